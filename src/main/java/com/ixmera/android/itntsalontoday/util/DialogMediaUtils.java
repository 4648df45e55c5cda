/*
 * Rating dialog for one salon, shown over TabTravelActivity with the salon's name and image. OK
 * checks that a rating and a non-empty comment were given. ratesalon() then posts them with the
 * salon id and the stored user id. The reply comes back to this object, which thanks the user and
 * closes the dialog on success. On an error or a failed reply only the progress dialog goes away,
 * so the user can correct the input and press OK again.
 */
package com.ixmera.android.itntsalontoday.util;

import android.app.Dialog;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.ixmera.android.itntsalontoday.R;
import com.ixmera.android.itntsalontoday.TabTravelActivity;
import com.ixmera.android.itntsalontoday.parse.AsyncTaskCompleteListener;
import com.ixmera.android.itntsalontoday.parse.ParseContent;
import com.ixmera.android.itntsalontoday.parse.VolleyHttpRequest;

import java.util.HashMap;

/**
 * Rate a salon: a rating and a comment, sent with the user's id.
 */
public class DialogMediaUtils implements Response.ErrorListener, AsyncTaskCompleteListener {

    private TabTravelActivity mActivity;
    private Dialog mDialog;
    private int salonId;
    private String sname, simag;
    private RatingBar mRating;
    private EditText mComment;
    private RequestQueue requestQueue;

    public DialogMediaUtils(TabTravelActivity mActivity, int sid, String sname, String simage) {
        this.mActivity = mActivity;
        this.salonId = sid;
        this.sname = sname;
        this.simag = simage;
    }

    public void showDialog() {
        // The Dialog object is kept across calls, but setContentView runs every time. Each showing
        // therefore gets fresh views, with the rating and comment cleared. A new request queue is
        // also made on each call.
        if (mDialog == null) {
            mDialog = new Dialog(mActivity, R.style.CustomDialogTheme);
        }
        mDialog.setContentView(R.layout.dialog_media);
        mDialog.show();
        requestQueue = Volley.newRequestQueue(mActivity);
        Typeface bookTypeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Quicksand_Book.otf");
        Typeface boldTypeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Quicksand_Bold.otf");

        TextView name = (TextView) mDialog.findViewById(R.id.dialog_media_name);
        name.setText(sname);
        name.setTypeface(boldTypeface);
        ImageUtil.displayImage((ImageView) mDialog.findViewById(R.id.dialog_media_image), simag, null);
        mRating = (RatingBar) mDialog.findViewById(R.id.dialog_media_rating);
        mComment = (EditText) mDialog.findViewById(R.id.dialog_media_comment);
        mComment.setTypeface(bookTypeface);
        TextView ok = (TextView) mDialog.findViewById(R.id.dialog_media_ok);
        TextView cancel = (TextView) mDialog.findViewById(R.id.dialog_media_cancel);
        ok.setTypeface(bookTypeface);
        cancel.setTypeface(bookTypeface);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rating of 0 counts as no rating. The comment is checked after trimming, so
                // spaces alone are refused.
                if (mRating.getRating() == 0) {
                    AndyUtils.showToast("Please rate the salon!", mActivity);
                } else if (TextUtils.isEmpty(mComment.getText().toString().trim())) {
                    AndyUtils.showToast("Please write a comment!", mActivity);
                } else {
                    ratesalon();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    private void ratesalon() {
        if (!AndyUtils.isNetworkAvailable(mActivity)) {
            AndyUtils.showToast("No Internet Available!", mActivity);
        } else {
            // Not cancelable; onTaskCompleted or onErrorResponse removes it.
            AndyUtils.showCustomProgressDialog(mActivity, "SAVING", false, null);
            HashMap<String, String> map = new HashMap<>();
            map.put("url", "https://api.example/public/user/ratesalon");
            map.put("sid", String.valueOf(salonId));
            // The user id is read from PreferenceHelper at send time.
            map.put("uid", new PreferenceHelper(mActivity).getUserId());
            // The float rating is sent in Java's float form: four stars become "4.0" and three and
            // a half become "3.5".
            map.put("rating", String.valueOf(mRating.getRating()));
            map.put("comment", mComment.getText().toString().trim());
            // Service code 56 lets onTaskCompleted recognise this reply.
            requestQueue.add(new VolleyHttpRequest(Request.Method.POST, map, 56, this, this));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AndyUtils.removeCustomProgressDialog();
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        // The progress dialog is removed first, so it never outlives the reply. The rating dialog
        // closes only on a successful code-56 reply.
        AndyUtils.removeCustomProgressDialog();
        if (serviceCode == 56 && new ParseContent(mActivity).isSuccess(response)) {
            AndyUtils.showToast("Thanks for rating " + sname + "!", mActivity);
            mDialog.dismiss();
        }
    }
}
