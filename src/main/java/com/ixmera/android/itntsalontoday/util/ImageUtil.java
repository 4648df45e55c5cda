/*
 * Shows the placeholder at once, then fetches the image through one shared Volley queue and
 * replaces the placeholder only when a bitmap arrives, so a null URL or a failed request leaves
 * the placeholder showing.
 */
package com.ixmera.android.itntsalontoday.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

/**
 * Loads an image from its URL into an ImageView.
 */
public class ImageUtil {

	private static RequestQueue requestQueue;

	public static void displayImage(final ImageView view, final String url, Drawable placeholder) {
		view.setImageDrawable(placeholder);
		if (url == null) {
			return;
		}
		if (requestQueue == null) {
			// Built once, on first use, from the application context rather than the view's.
			requestQueue = Volley.newRequestQueue(view.getContext().getApplicationContext());
		}
		requestQueue.add(new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				view.setImageBitmap(bitmap);
			}
		}, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, null));
	}
}
