/*
 * A Volley Request<String>. The constructor takes the "url" entry out of the map to use as the
 * target, and the rest of the map is sent as form parameters. The decoded body is delivered
 * together with the stored service code, while failures go to the error listener.
 */
package com.ixmera.android.itntsalontoday.parse;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Sends the map as form fields to the URL held under the "url" key and hands the reply body,
 * with the caller's service code, to its AsyncTaskCompleteListener.
 */
public class VolleyHttpRequest extends Request<String> {

	private final Map<String, String> params;
	private final int serviceCode;
	private final AsyncTaskCompleteListener listener;

	public VolleyHttpRequest(int method, Map<String, String> params, int serviceCode,
			AsyncTaskCompleteListener listener, Response.ErrorListener errorListener) {
		// remove() both returns the URL and deletes it from the caller's map. The same map
		// therefore cannot be reused for another request without putting "url" back.
		super(method, params.remove("url"), errorListener);
		this.params = params;
		this.serviceCode = serviceCode;
		this.listener = listener;
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String body;
		try {
			// The charset comes from the Content-Type header, or UTF-8 when there is none. An
			// unsupported charset name falls back to the platform default.
			body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			body = new String(response.data);
		}
		return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		listener.onTaskCompleted(response, serviceCode);
	}
}
