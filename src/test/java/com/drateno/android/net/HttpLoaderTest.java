/*
 * Checks that HttpLoader reports a read timeout to its listener. A local ServerSocket never
 * accepts or answers, so the TCP connect completes through its backlog but no reply comes. The
 * request gets a 500 ms timeout, and the test polls until onFailed receives a
 * SocketTimeoutException, idling the main looper on each pass so callbacks posted to it can run.
 */
package com.drateno.android.net;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpLoaderTest {

	@Test
	public void aServerThatNeverAnswersFailsTheRequestOnceItsTimeoutPasses() throws Exception {
		ServerSocket silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		try {
			// A one-slot array, because the anonymous listener can only write through a final
			// reference.
			final Object[] failure = new Object[1];
			HttpLoader loader = NetUtils.getHttpLoader(0, true);
			loader.setListener(new IHttpConnListener() {
				public void onCanceled(HttpLoader l) {
				}

				public void onFailed(HttpLoader l, Object result) {
					failure[0] = result;
				}

				public void onPostConnect(HttpLoader l, Object result) {
				}

				public void onPreConnect(HttpLoader l) {
				}

				public void onUpdate(HttpLoader l, Object update) {
				}
			});
			HttpConnInfo info = new HttpConnInfo("http://127.0.0.1:" + silent.getLocalPort() + "/");
			info.setTimeout(500);
			loader.connect(info);
			// At most 500 polls of 10 ms, about five seconds, ten times the timeout.
			for (int i = 0; i < 500 && failure[0] == null; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// The message shows what arrived if it was not a timeout.
			assertTrue(String.valueOf(failure[0]), failure[0] instanceof SocketTimeoutException);
		} finally {
			silent.close();
		}
	}
}
