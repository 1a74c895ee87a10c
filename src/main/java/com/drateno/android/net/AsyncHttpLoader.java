/*
 * Runs one HTTP request on a background thread with HttpURLConnection and reports the outcome to
 * an IHttpConnListener. connect() passes the HttpConnInfo to AsyncTask.execute, and doInBackground
 * times performRequest. performRequest opens the connection, with a TLS context built from an
 * SSLVerifier for https URLs, and applies the headers, method, timeouts and redirect policy. It
 * then writes any body, records statusCode and reads the whole response into data. Exceptions are
 * caught and passed through a Handler message to listener.onFailed, while the AsyncTask callbacks
 * map to onPreConnect, onUpdate, onPostConnect and onCanceled; clear() after onPostConnect drops
 * the data, the log and the listener.
 */
package com.drateno.android.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * Each instance is an AsyncTask and so carries out a single request; it is also the Handler
 * callback that delivers background failures to the listener.
 */
public class AsyncHttpLoader extends AsyncTask<HttpConnInfo, NetProcessInfo, NetProcessInfo> implements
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
     * While true, progressInfo stays null, every progress step guarded by !quiet is skipped, and
     * the POST body is written in a single call.
     */
    private boolean quiet = true;

    /**
     * Shared 10240-byte buffer, used both as the upload chunk size and for reading the response.
     */
    private byte[] buffer = new byte[10240];

    /**
     * Created when the loader is constructed, so it is bound to that thread's Looper and
     * handleMessage runs there; the loader must be built on a thread that has a Looper.
     */
    private Handler handler = new Handler(this);

    private boolean finished;
    private boolean cancelled;
    private int statusCode;
    private byte[] data;

    private IHttpConnListener listener;
    private SSLVerifier sslVerifier;

    private StringBuffer log = new StringBuffer();

    public AsyncHttpLoader() {
    }

    public AsyncHttpLoader(int id) {
        this();
        this.requestId = id;
    }

    public AsyncHttpLoader(Context context, int id, String ua) {
        this();
        this.requestId = id;
    }

    /**
     * Releases references after completion; afterwards getData and getUrl return null and no more
     * error messages can be posted.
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
            log.append("method: " + conn.getMethod() + "\n");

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
        // cancelled; otherwise it returns false.
        boolean result = !finished && !isCancelled() ? cancel(true) : false;
        return result;
    }

    public String verbose() {
        return log.toString();
    }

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
            HttpURLConnection urlConnection;

            String protocol = url.getProtocol();
            if (protocol.equals("https")) {
                // If no verifier was set, a default SSLVerifier is created and stored in the
                // field.
                if (sslVerifier == null) {
                    sslVerifier = new SSLVerifier();
                }

                // Open socket connection.
                SSLContext sc = SSLContext.getInstance("TLS");
                sc.init(null, new TrustManager[]{
                    sslVerifier
                }, new SecureRandom());
                HttpsURLConnection httpsConnection = (HttpsURLConnection) url.openConnection();
                httpsConnection.setSSLSocketFactory(sc.getSocketFactory());
                httpsConnection.setHostnameVerifier(sslVerifier);
                urlConnection = httpsConnection;
            } else {
                urlConnection = (HttpURLConnection) url.openConnection();
            }

            // Set http header fields.
            HashMap<String, String> headers = connInfo.getHeaderFields();
            if (headers != null) {
                Set<String> names = headers.keySet();
                for (String key : names) {
                    String value = headers.get(key);
                    urlConnection.setRequestProperty(key, value);
                }
            }

            Log.v(TAG, "method = " + connInfo.getMethod());

            boolean doPost = connInfo.isPost();
            // Method, timeouts and output mode are set before connect(), because HttpURLConnection
            // rejects these changes once connected; doOutput is enabled only for POST, since
            // getOutputStream is refused without it.
            urlConnection.setRequestMethod(connInfo.getMethod());
            urlConnection.setConnectTimeout(connInfo.getTimeout());
            urlConnection.setReadTimeout(connInfo.getTimeout());
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(doPost);
            // Redirects are followed unless connInfo disables them; when disabled, a 3xx status
            // becomes statusCode.
            urlConnection.setInstanceFollowRedirects(!connInfo.isDisableRedirecting());
            urlConnection.connect();

            if (!quiet) {
                progressInfo.process = 1;
            }

            // Send data.
            if (connInfo.isPost()) {
                byte[] sendData = connInfo.getPostData();
                if (sendData == null) {
                    String postString = connInfo.getPostString();
                    if (postString != null) {
                        // Raw postData takes precedence over postString, which is encoded as
                        // UTF-8; with both null, nothing is written.
                        sendData = postString.getBytes("utf-8");
                    }
                }

                if (sendData != null) {
                    if (!quiet) {
                        progressInfo.bytes2Upload = sendData.length;
                        publishProgress(progressInfo);
                    }

                    Log.v(TAG, "prepare to post data: len=" + sendData.length);

                    OutputStream os = urlConnection.getOutputStream();

                    if (quiet) {
                        // Write everything at one time.
                        os.write(sendData, 0, sendData.length);
                    } else {
                        // Write data in chunks so that we can easily get
                        // progress update.
                        int offset = 0;
                        int len = sendData.length;
                        // Writes at most buffer.length bytes per pass and stops after the first
                        // short pass; e.g. 25000 bytes go out as 10240, 10240 and 4520, while
                        // exactly 20480 bytes end with a zero-byte write.
                        do {
                            int count = Math.min(len - offset, buffer.length);
                            os.write(sendData, offset, count);
                            offset += count;
                            if (!quiet) {
                                progressInfo.uploadedBytes = offset;
                                publishProgress(progressInfo);
                            }

                            if (count < buffer.length) {
                                break;
                            }
                        } while (true);
                    }

                    // Closing the stream completes the request body before the response is
                    // requested.
                    os.close();

                    Log.v(TAG, "posted " + sendData.length + " bytes.");
                }
            }

            // Get response code.
            statusCode = urlConnection.getResponseCode();

            Log.v(TAG, "response code: " + statusCode);

            // Fetch remote data.
            InputStream is = urlConnection.getInputStream();
            if (!quiet) {
                publishProgress(progressInfo);
                progressInfo.process = 2;
                // available() is only an estimate, so bytes2Download may be 0 or less than the
                // full body.
                progressInfo.bytes2Download = is.available();
            }

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Appends each chunk until end of stream; e.g. a 25000-byte body in full reads gives
            // downloadBytes of 10240, 20480 and then 25000.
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
            // Any exception, from opening the connection to reading the body, ends here; the
            // exception is posted so the listener's onFailed runs on the handler's thread, and the
            // method then returns progressInfo.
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
