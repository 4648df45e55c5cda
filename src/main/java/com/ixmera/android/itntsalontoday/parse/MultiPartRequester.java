/*
 * Sends a multipart/form-data POST on a new background thread as soon as it is constructed. It
 * then posts the result back to the activity's UI thread as onTaskCompleted(response,
 * serviceCode). The "url" entry names the endpoint and is left out of the body; every other entry
 * becomes one text part. Any exception ends in a null response, so listeners have to allow for
 * null.
 */
package com.ixmera.android.itntsalontoday.parse;

import android.app.Activity;

import com.ixmera.android.itntsalontoday.util.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Posts the map as multipart/form-data to the URL held under the "url" key, off the UI thread,
 * and answers the listener on the UI thread with the reply body and the service code.
 */
public class MultiPartRequester {

	public MultiPartRequester(final Activity activity, final Map<String, String> map, final int serviceCode,
			final AsyncTaskCompleteListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String response = post(map);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onTaskCompleted(response, serviceCode);
					}
				});
			}
		}).start();
	}

	private static String post(Map<String, String> map) {
		String boundary = UUID.randomUUID().toString();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(map.get("url")).openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			for (Map.Entry<String, String> entry : map.entrySet()) {
				if (!entry.getKey().equals("url")) {
					// Each part is the boundary line, a Content-Disposition header naming the
					// field after the key, a blank line, the value in UTF-8, then CRLF.
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
				}
			}
			// The closing boundary has the extra trailing "--" that ends the multipart body.
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			// Status 400 and above reads the error stream, so a server's error body is still
			// returned as the response text.
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
					: connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			AppLog.handleException("MultiPartRequester", e);
			return null;
		}
	}
}
