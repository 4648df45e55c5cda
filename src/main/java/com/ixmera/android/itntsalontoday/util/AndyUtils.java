/*
 * Static helpers shared by the screens. Two progress dialogs live in static fields. The general
 * one is shown before a request and removed in both the reply and the error callback; the splash
 * one is separate. Both are cleared through dismiss(), which always returns null, so the field is
 * reset.
 */
package com.ixmera.android.itntsalontoday.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixmera.android.itntsalontoday.interfaces.OnProgressCancelListener;

/**
 * Shared helpers: network check, toasts, the one progress dialog and e-mail validation.
 */
public class AndyUtils {

	private static ProgressDialog mProgressDialog, mSplashProgressDialog;

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives null, which counts as offline.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void showToast(String msg, Context context) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Several fragments load at once: while a dialog shows, it only takes the new title.
	 */
	public static void showCustomProgressDialog(Context context, String title, boolean iscancelable,
			OnProgressCancelListener listener) {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.setMessage(title);
			return;
		}
		mProgressDialog = createDialog(context, title, iscancelable, listener);
	}

	/**
	 * Dismisses only a dialog that is showing, and clears the field either way, so the next show
	 * builds a fresh dialog.
	 */
	public static void removeCustomProgressDialog() {
		mProgressDialog = dismiss(mProgressDialog);
	}

	/**
	 * For a screen that goes away: its queue's pending replies are dropped, the queue's threads
	 * end, and the dialog that those replies would have closed is closed.
	 */
	public static void stopRequests(RequestQueue queue) {
		// A filter that accepts every request cancels all of them, so none of their listeners runs
		// afterwards. That is why the dialog has to be removed here rather than in a callback.
		queue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return true;
			}
		});
		queue.stop();
		removeCustomProgressDialog();
	}

	public static void showCustomProgressDialogSplash(Context context, String title, boolean iscancelable,
			OnProgressCancelListener listener) {
		// Unlike the general dialog, the splash dialog is always replaced: the old one is
		// dismissed before the new one is built.
		removeCustomProgressDialogSplash();
		mSplashProgressDialog = createDialog(context, title, iscancelable, listener);
	}

	public static void removeCustomProgressDialogSplash() {
		mSplashProgressDialog = dismiss(mSplashProgressDialog);
	}

	private static ProgressDialog createDialog(Context context, String title, boolean iscancelable,
			final OnProgressCancelListener listener) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(title);
		dialog.setCancelable(iscancelable);
		// The cancel listener is attached only when one is given. With iscancelable false, a back
		// press cannot trigger it.
		if (listener != null) {
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface d) {
					listener.onProgressCancel();
				}
			});
		}
		dialog.show();
		return dialog;
	}

	private static ProgressDialog dismiss(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		return null;
	}

	public static boolean eMailValidation(String email) {
		// Null or empty input is rejected before the platform's e-mail pattern is applied.
		return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
