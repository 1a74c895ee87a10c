/*
 * Runs one HTTP GET or POST on a background thread through the Apache HttpClient and reports the
 * outcome to an IHttpConnListener. connect() hands the HttpConnInfo to AsyncTask.execute, and
 * doInBackground times performRequest. performRequest builds the client, using the HTTPS-capable
 * one from getHttpsHttpClient for https URLs, sends the headers and any body, and reads the whole
 * response into data while recording statusCode and currentUrl. Exceptions are caught and passed
 * through a Handler message to listener.onFailed, while the AsyncTask callbacks map to
 * onPreConnect, onUpdate, onPostConnect and onCanceled. After onPostConnect, clear() drops the
 * data, the log and the listener, so results must be read inside that callback.
 */
package com.drateno.android.net;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import java.util.HashMap;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * Each instance is an AsyncTask and so carries out a single request; the same object is also the
 * Handler callback that turns background failures into listener calls.
 */
public class AsyncApacheLoader extends AsyncTask<HttpConnInfo, NetProcessInfo, NetProcessInfo> implements
        Handler.Callback, HttpLoader {
    public static final String TAG = "HttpLoader";
    public static final boolean VERBOSE = true;

    public static final int ERROR_NETWORKERROR = 0;
    public static final int ERROR_CONNECTIONERROR = 1;
    public static final int ERROR_SERVERERROR = 2;

    private int requestId;
    private Object tag;
    private String currentUrl;
    /**
     * While true, no NetProcessInfo is created and progressInfo stays null, so every progress step
     * guarded by !quiet is skipped and doInBackground returns null.
     */
    private boolean quiet = true;

    /**
     * Shared read buffer; each read pulls at most 10240 bytes, so a 25000-byte body takes at least
     * three reads.
     */
    private byte[] buffer = new byte[10240];

    /**
     * Created when the loader is constructed, so it is bound to the Looper of the constructing
     * thread and handleMessage runs there, not on the worker thread; the loader must be built on a
     * thread that has a Looper.
     */
    private Handler handler = new Handler(this);

    private boolean finished;
    private boolean cancelled;
    private int statusCode;
    private byte[] data;

    private IHttpConnListener listener;
    private SSLVerifier sslVerifier;

    /**
     * Collects url, method and elapsed time for verbose(); clear() sets it to null.
     */
    private StringBuffer log = new StringBuffer();

    public AsyncApacheLoader() {
    }

    public AsyncApacheLoader(int id) {
        this();
        this.requestId = id;
    }

    /**
     * Builds a client whose thread-safe connection manager serves http on port 80 and https on 443
     * with the default SSL socket factory, using HTTP/1.1 and a UTF-8 content charset; if any step
     * throws, a plain default client is returned instead, so the result is never null.
     */
    public static HttpClient getHttpsHttpClient() {
        DefaultHttpClient httpClient = null;
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
            httpClient = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            httpClient = new DefaultHttpClient();
        }
        return httpClient;
    }

    /**
     * Releases references after completion; afterwards getData and getUrl return null and the
     * handler is gone, so no further error messages can be posted.
     */
    public void clear() {
        buffer = null;
        handler = null;
        listener = null;
        data = null;
        sslVerifier = null;
        log = null;
        currentUrl = null;
    }

    @Override
    public void connect(HttpConnInfo connInfo) {
        execute(connInfo);
    }

    @Override
    protected NetProcessInfo doInBackground(HttpConnInfo... params) {
        NetProcessInfo result = null;
        HttpConnInfo conn = null;

        if (params != null) {
            conn = params[0];
            URL url = conn.getUrl();

            log.append("url: " + url + "\n");
            log.append("method: " + (conn.isPost() ? "POST" : "GET") + "\n");

            long startTime = System.currentTimeMillis();
            result = performRequest(conn);
            long endTime = System.currentTimeMillis();
            long timeConsumed = endTime - startTime;
            log.append("time: " + timeConsumed + "ms\n");
        }

        return result;
    }

    @Override
    public byte[] getData() {
        return data;
    }

    @Override
    public int getId() {
        return requestId;
    }

    @Override
    public int getResponseCode() {
        return statusCode;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public String getUrl() {
        return currentUrl;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Log.v(TAG, "handleMessage(" + msg.what + "," + msg.arg1 + "," + msg.arg2 + ")");

        switch (msg.what) {
            case ERROR_NETWORKERROR:
                if (listener != null) {
                    listener.onFailed(this, msg.obj);
                }
                break;
        }

        return true;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        cancelled = true;
        data = null;
        if (listener != null) {
            listener.onCanceled(this);
        }
    }

    @Override
    protected void onPostExecute(NetProcessInfo result) {
        if (listener != null) {
            listener.onPostConnect(this, result);
        }
        finished = true;
        clear();
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreConnect(this);
        }
    }

    @Override
    protected void onProgressUpdate(NetProcessInfo... values) {
        if (listener != null) {
            listener.onUpdate(this, values[0]);
        }
    }

    /**
     * Set resource ID for this task.
     * 
     * @param id Resource ID.
     */
    public void setId(int id) {
        this.requestId = id;
    }

    @Override
    public void setListener(IHttpConnListener l) {
        listener = l;
    }

    public void setSSLVerifier(SSLVerifier verifier) {
        this.sslVerifier = verifier;
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Try to cancel the request.
     * 
     * @return <code>true</code> if request can be canceled; <code>false</code>
     *         otherwise.
     */
    public boolean terminate() {
        // Cancels with thread interruption only while the task is neither finished nor already
        // cancelled; otherwise it returns false without calling cancel.
        boolean result = !finished && !isCancelled() ? cancel(true) : false;
        return result;
    }

    public String verbose() {
        return log.toString();
    }

    /**
     * Returns the progress object whether the request succeeds or fails; success shows as data
     * being set, failure as the handler message.
     */
    private NetProcessInfo performRequest(HttpConnInfo connInfo) {
        NetProcessInfo progressInfo = null;

        try {
            if (!quiet) {
                progressInfo = new NetProcessInfo();
                progressInfo.process = 0;
                publishProgress(progressInfo);
            }

            URL url = connInfo.getUrl();
            currentUrl = url.toString();

            // A plain client serves http; for https it is replaced below before any parameters are
            // set, so the timeouts apply to whichever client executes the request.
            HttpClient httpClient = new DefaultHttpClient();
            HttpRequestBase method;

            if (connInfo.isPost()) {
                method = new HttpPost(currentUrl);
            } else {
                method = new HttpGet(currentUrl);
            }

            String protocol = url.getProtocol();
            if (protocol.equals("https")) {
                httpClient = getHttpsHttpClient();
            }
            // The connect timeout and the socket read timeout both take the same millisecond value
            // from connInfo.
            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), connInfo.getTimeout());
            HttpConnectionParams.setSoTimeout(httpClient.getParams(), connInfo.getTimeout());

            // Set http header fields.
            HashMap<String, String> headers = connInfo.getHeaderFields();
            if (headers != null) {
                Set<String> names = headers.keySet();
                // Headers go on the request before the body is attached, so a caller-supplied
                // Content-Type is found by the check below and kept.
                for (String key : names) {
                    String value = headers.get(key);
                    method.setHeader(key, value);
                }
            }

            Log.v(TAG, "method = " + (connInfo.isPost() ? "POST" : "GET"));

            if (!quiet) {
                progressInfo.process = 1;
            }

            // Send data.
            if (connInfo.isPost()) {
                HttpPost post = (HttpPost) method;
                // Raw postData takes precedence over postString, which is encoded as UTF-8; if
                // both are null, the POST is sent without a body.
                byte[] sendData = connInfo.getPostData();
                if (sendData == null) {
                    String postString = connInfo.getPostString();
                    if (postString != null) {
                        sendData = postString.getBytes(HTTP.UTF_8);
                    }
                }

                if (sendData != null) {
                    if (!quiet) {
                        progressInfo.bytes2Upload = sendData.length;
                        publishProgress(progressInfo);
                    }

                    Log.v(TAG, "prepare to post data: len=" + sendData.length);

                    post.setEntity(new ByteArrayEntity(sendData));

                    // The form-urlencoded default is added only when the caller's headers set no
                    // Content-Type.
                    Header[] types = post.getHeaders("Content-Type");
                    if (types == null || types.length == 0) {
                        post.setHeader("Content-Type", "application/x-www-form-urlencoded");
                    }

                    Log.v(TAG, "posted " + sendData.length + " bytes.");
                }
            }

            // HttpClient returns error statuses such as 404 or 500 as normal responses, so their
            // bodies are read into data just like successful ones.
            HttpResponse response = httpClient.execute(method);
            StatusLine status = response.getStatusLine();

            // Get response code.
            statusCode = status.getStatusCode();

            Log.v(TAG, "response code: " + statusCode);

            publishProgress(progressInfo);

            // Fetch remote data.
            HttpEntity entity = response.getEntity();
            // available() only estimates the bytes readable without blocking, so bytes2Download
            // can be 0 or smaller than the body.
            InputStream is = entity.getContent();
            if (!quiet) {
                progressInfo.process = 2;
                progressInfo.bytes2Download = is.available();
            }

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Reads until end of stream and appends each chunk; e.g. a 25000-byte body read in
            // full chunks yields 10240, 10240 and 4520 bytes, with downloadBytes reaching 10240,
            // 20480 and then 25000.
            for (int len = is.read(buffer); len != -1; len = is.read(buffer)) {
                bos.write(buffer, 0, len);
                if (!quiet) {
                    progressInfo.downloadBytes = bos.size();
                    publishProgress(progressInfo);
                }
            }

            is.close();

            data = bos.toByteArray();

            Log.v(TAG, "downloaded " + data.length + " bytes.");

            bos.close();

            if (!quiet) {
                progressInfo.process = 3;
                publishProgress(progressInfo);
            }
        } catch (Exception e) {
            // Any exception, from URL handling to reading the body, lands here; statusCode keeps
            // whatever was set before the failure, and the exception is posted so the listener
            // hears of it on the handler's thread.
            Log.e(TAG, "connection failed", e);

            // Notify error.
            Message msg = handler.obtainMessage(ERROR_NETWORKERROR, 0, 0);
            msg.obj = e;
            handler.sendMessage(msg);

            if (!quiet) {
                progressInfo.process = 3;
                publishProgress(progressInfo);
            }
        }

        return progressInfo;
    }

}
