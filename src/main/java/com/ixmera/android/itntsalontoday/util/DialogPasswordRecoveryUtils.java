/*
 * Shows a password recovery dialog with an email field and fonts applied from assets. OK first
 * checks the email format with isValidate, then posts the address with service code 53. When the
 * reply reports success and contains the expected array, the user is told to check their email and
 * the dialog closes. A progress dialog is shown before the request and removed in both the success
 * and error callbacks.
 */
package com.ixmera.android.itntsalontoday.util;

import android.app.Dialog;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.ixmera.android.itntsalontoday.LogInPageActivity;
import com.ixmera.android.itntsalontoday.R;
import com.ixmera.android.itntsalontoday.model.DummyModel;
import com.ixmera.android.itntsalontoday.model.category;
import com.ixmera.android.itntsalontoday.parse.AsyncTaskCompleteListener;
import com.ixmera.android.itntsalontoday.parse.ParseContent;
import com.ixmera.android.itntsalontoday.parse.VolleyHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogPasswordRecoveryUtils implements Response.ErrorListener, AsyncTaskCompleteListener {
	private Fragment fg;
	private PreferenceHelper pHelper;
	private LogInPageActivity mActivity;
	private RequestQueue requestQueue;
	private Dialog mDialog;
	private TextView mOK, mCancel;
	private final String KEY_SUCCESS = "success";
	private EditText memail,saprice,sdprice;
	private ProgressBar mBar;
	public Spinner spinner_1;
	private ArrayList<category> cat1;
	public Typeface spt;
	String scatid;
	private Typeface bookTypeface,boldTypeface;
	String sactprice="0";
	String sdisprice="0";
	private TextView mtitle;
	private TextView mPrevious,mNext;
	private ImageView mImage;
	public DialogPasswordRecoveryUtils(LogInPageActivity context) {
		this.mActivity = context;
		this.mDummyModelList = DummyContent.getDummyModelDragAndDropTravelList();
		pHelper=new PreferenceHelper(mActivity);
		requestQueue = Volley.newRequestQueue(mActivity);
	}
	private int currentImage;
	private ArrayList<DummyModel> mDummyModelList;
	/**
	 * The dialog instance is reused, but its content is inflated again on each call, so views,
	 * fonts and listeners are rebound every time.
	 */
	public void showDialog() {
		if (mDialog == null) {
			mDialog = new Dialog(mActivity, R.style.CustomDialogTheme);
		}
		mDialog.setContentView(R.layout.dialog_passwordrecovery);
		mDialog.show();
		cat1=new ArrayList<category>();
		bookTypeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Quicksand_Book.otf");
		boldTypeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Quicksand_Bold.otf");
		mOK = (TextView) mDialog.findViewById(R.id.dialog_addservice_ok);
		mCancel = (TextView) mDialog.findViewById(R.id.dialog_addservice_cancel);
		mtitle = (TextView) mDialog.findViewById(R.id.dialog_paasrec_methodtittle);
		memail = (EditText) mDialog.findViewById(R.id.dialog__name);
		memail.setTypeface(bookTypeface);
		mtitle.setTypeface(boldTypeface);
		mOK.setTypeface(bookTypeface);
		mCancel.setTypeface(bookTypeface);
		spt = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Quicksand_Light.otf");


		mOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is sent unless validation passes; an invalid address only shows a toast
				// and leaves the dialog open.
				if(isValidate()){
					recoverpassword();
				}
			}
		});
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}

	private void recoverpassword(){
		// Offline, the user sees a toast and no request is queued.
		if (!AndyUtils.isNetworkAvailable(mActivity)) {
			AndyUtils.showToast("No Internet Available!",
					mActivity);
		} else {
			AndyUtils.showCustomProgressDialog(mActivity, "LOADING", false, null);
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put("url", "https://api.example/public/user/passrec");
			// The text is sent exactly as typed; only isValidate has inspected it.
			map1.put("email",memail.getText().toString());
			// Code 53 routes the reply to the matching case in onTaskCompleted, with this object
			// as both listeners.
			requestQueue.add(new VolleyHttpRequest(Request.Method.POST, map1,
					53, this, this));
		}


	}
	private void displayCurrentImage(int position) {

	}

	private void initDialogButtons() {
	}

	public void dismissDialog() {
		mDialog.dismiss();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Only the progress dialog is removed, so a failed request gives no message and keeps the
		// dialog open for another try.
		AndyUtils.removeCustomProgressDialog();
	}


	@Override
	public void onTaskCompleted(String response, int serviceCode) {
		// Removed before the switch so the progress dialog never stays up after a reply.
		AndyUtils.removeCustomProgressDialog();
		switch (serviceCode) {
		case 53:
			if (new ParseContent(mActivity).isSuccess(response)) {
				try {
					JSONObject jsonObject = new JSONObject(response);

					if (jsonObject.getBoolean(KEY_SUCCESS)) {
						// org.json throws JSONException when this key is missing or is not an
						// array, which jumps to the catch and skips the toast and dismissal.
						jsonObject.getJSONArray("passwordrecovery");
					}
					Toast.makeText(mActivity, "Check Email for new password and use it for login!", Toast.LENGTH_LONG).show();
					mDialog.dismiss();
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Returns true only when no message was set; for example "abc" fails the email check, so the
	 * toast "Please enter valid email id!" appears and false is returned.
	 */
	protected boolean isValidate() {
		boolean status = false;
		String msg = null;
		if (!AndyUtils.eMailValidation(memail.getText().toString())) {
			msg = "Please enter valid email id!";
		}

		if (msg != null) {
			Toast.makeText(mActivity, msg,
					Toast.LENGTH_SHORT).show();
		}else
			status = true;
		return status;
	}
}
