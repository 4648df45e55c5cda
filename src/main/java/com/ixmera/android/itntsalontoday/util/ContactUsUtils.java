/*
 * Builds and shows the contact dialog for MainActivity. showDialog sets the dialog layout, applies
 * a bold font to the title and the two options, and wires the clicks. A tap on the
 * dialog_contactus_rl layout closes the dialog, chat shows an unavailable toast, and email opens a
 * composer with the stored user name in the subject. The dialog object is created once and reused.
 * dismissDialog needs showDialog to have run first. A Volley error only removes the progress
 * dialog.
 */
package com.ixmera.android.itntsalontoday.util;

import android.app.Dialog;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.ixmera.android.itntsalontoday.MainActivity;
import com.ixmera.android.itntsalontoday.R;
import com.ixmera.android.itntsalontoday.model.DummyModel;
import com.ixmera.android.itntsalontoday.parse.AsyncTaskCompleteListener;

import de.cketti.mailto.EmailIntentBuilder;

import java.util.ArrayList;

public class ContactUsUtils implements Response.ErrorListener, AsyncTaskCompleteListener {

	/** {@link MainActivity} Object. */
	private MainActivity mActivity;

	/** The m dialog. */
	private Dialog mDialog;

	/** The m title. */
	private TextView mtitle, mchat, memail, mCancel, mOK;

	/** The m image. */
	private ImageView mImage;

	private final String KEY_SUCCESS = "success";

	/** An array for storing the {@link DummyModel} object. */
	private ArrayList<DummyModel> mDummyModelList;
	public Typeface q2;
	public Typeface q3;
	public Typeface spt;

	private int currentImage;

	/** The preference helper. */
	private PreferenceHelper pHelper;
	private RequestQueue requestQueue;
	private Fragment fg;

	/**
	 * Constructor of {@link ContactUsUtils} setting the context of
	 * {@link MainActivity} for further operations.
	 * 
	 * @param mActivity
	 *            the main activity
	 */
	public ContactUsUtils(MainActivity mActivity) {
		this.mActivity = mActivity;
		// Load the dummy models with the help of DummyContent class.
		mDummyModelList = DummyContent.getDummyModelDragAndDropTravelList();
		pHelper = new PreferenceHelper(this.mActivity);
		// Each instance creates its own Volley request queue, bound to the activity passed in.
		requestQueue = Volley.newRequestQueue(mActivity);
	}

	/**
	 * Show dialog.
	 */
	public void showDialog() {
		// The same Dialog is reused across calls. setContentView below replaces its views each
		// time, so the listeners are attached again to the new views.
		if (mDialog == null) {
			mDialog = new Dialog(mActivity,
					R.style.CustomDialogTheme);
		}
		mDialog.setContentView(R.layout.dialog_contactus);
		mDialog.show();
		// The three fonts are read from the assets folder on every call and kept in public fields.
		spt = Typeface.createFromAsset(
				mActivity.getAssets(), "fonts/Quicksand_Light.otf");
		q2 = Typeface.createFromAsset(
				mActivity.getAssets(), "fonts/Quicksand_Book.otf");
		q3 = Typeface.createFromAsset(
				mActivity.getAssets(), "fonts/Quicksand_Bold.otf");
		mchat = (TextView) mDialog.findViewById(R.id.dialog_contactus_chat);
		memail = (TextView) mDialog.findViewById(R.id.dialog_contactus_email);
		mchat.setTypeface(q3);
		memail.setTypeface(q3);
		TextView mTitleText=(TextView) mDialog.findViewById(R.id.dialog_cont_title);
		mTitleText.setTypeface(q3);
		
		RelativeLayout con=(RelativeLayout) mDialog.findViewById(R.id.dialog_contactus_rl);
		con.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				
			}
		});
		
		mchat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			AndyUtils.showToast("Live Chat is not available right Now!", mActivity);
				
			}
		});
		memail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The builder fills in a fixed recipient and a subject made from the stored user
				// name. start then hands the message to an email app.
				final EmailIntentBuilder builder = EmailIntentBuilder.from(mActivity);
				builder.to("info@glamora.example");			 
				builder.subject(pHelper.getUsername()+" Glamora User!");			 
				
				builder.start();
				
			}
		});
	}

	private void initDialogButtons() {

	}

	/**
	 * Dismiss dialog.
	 */
	public void dismissDialog() {
		// mDialog is null until showDialog has run once, so calling this first throws a
		// NullPointerException.
		mDialog.dismiss();

	}

	private void displayCurrentImage(int new_current_image) {

	}

	@Override
	public void onTaskCompleted(String response, int serviceCode) {

	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Removes the progress dialog on any Volley error. The error itself is not shown to the
		// user.
		AndyUtils.removeCustomProgressDialog();
	}
}
