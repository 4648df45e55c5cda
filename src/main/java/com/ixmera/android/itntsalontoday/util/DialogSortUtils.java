/*
 * Shows a dialog that lets the user pick how the shop list in GoogleCardsShopActivity is sorted.
 * The sort code passed to the constructor ("1" to "4") decides which radio button starts checked.
 * Tapping a radio button writes its code back to the activity, reloads the activity's list with a
 * matching label, and closes the dialog. The dialog is created on the first showDialog call and
 * reused afterwards, so dismissDialog needs showDialog to have run first.
 */
package com.ixmera.android.itntsalontoday.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ixmera.android.itntsalontoday.GoogleCardsShopActivity;
import com.ixmera.android.itntsalontoday.R;
import com.ixmera.android.itntsalontoday.parse.ParseContent;

public class DialogSortUtils {

    private Dialog mDialog;
    private ImageView mImg;
    private TextView mCancelButton, mOKButton;
    private EditText mDialogComment;
    private ImageView mDialogImage;
    /**
     * sttype holds the current sort code, and showDialog reads it only to preselect a radio
     * button.
     */
    private String simag, sname, sttype;
    private Typeface bookTypeface, boldTypeface;
    private EditText mComment;
    private TextView mName;
    private final String KEY_SUCCESS = "success";

    private RequestQueue requestQueue;
    public ParseContent pContent;
    public PreferenceHelper pHelper;
    private GoogleCardsShopActivity mActivity;
    private int salonId;
    private RadioButton sortAzRadio, sortHighRatedRadio, sortPopularRadio,sortNearestRadio;

    /**
     * Only the activity and the current sort code are stored here; the views, fonts and queue are
     * all set up in showDialog.
     */
    public DialogSortUtils(GoogleCardsShopActivity mActivity,String stype) {
        this.mActivity = mActivity;
        this.sttype = stype;
    }

    public void showDialog() {

        // The same Dialog instance is reused on later calls, but setContentView below inflates
        // fresh views each time, so every listener is bound again.
        if (mDialog == null) {
            mDialog = new Dialog(mActivity, R.style.CustomDialogTheme);
        }

        mDialog.setContentView(R.layout.dialog_sort);
        mDialog.show();
        // A new queue is built on every show, and the dismiss listener stops whichever queue was
        // built most recently.
        this.requestQueue = Volley.newRequestQueue(mActivity);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                requestQueue.stop();
            }
        });
        pHelper = new PreferenceHelper(mActivity);
        bookTypeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Quicksand_Book.otf");
        boldTypeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Quicksand_Bold.otf");

        // The close icon only dismisses, so the activity's sort code and list are left as they
        // were.
        mImg = (ImageView) mDialog.findViewById(R.id.sort_close);
        mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        sortAzRadio = (RadioButton) mDialog.findViewById(R.id.sort_az);
        sortHighRatedRadio = (RadioButton) mDialog.findViewById(R.id.sort_hr);
        sortPopularRadio = (RadioButton) mDialog.findViewById(R.id.sort_tp);
        sortNearestRadio = (RadioButton) mDialog.findViewById(R.id.sort_ntm);
        TextView tit = (TextView) mDialog.findViewById(R.id.dialog_sort_title);

        tit.setTypeface(boldTypeface);
        sortAzRadio.setTypeface(bookTypeface);
        sortHighRatedRadio.setTypeface(bookTypeface);
        sortPopularRadio.setTypeface(bookTypeface);
        sortNearestRadio.setTypeface(bookTypeface);
        // The codes map to radios as "1" A-Z, "2" Highest Rated, "3" Most Popular and "4" Nearest
        // To Me; any other value leaves every radio in its layout default. For example, sttype "3"
        // checks only sortPopularRadio.
        if(sttype.equals("1")){ sortAzRadio.setChecked(true);sortHighRatedRadio.setChecked(false);sortPopularRadio.setChecked(false);sortNearestRadio.setChecked(false);}
        else if(sttype.equals("2")){sortAzRadio.setChecked(false);sortHighRatedRadio.setChecked(true);sortPopularRadio.setChecked(false);sortNearestRadio.setChecked(false);}
        else if(sttype.equals("3")){sortAzRadio.setChecked(false);sortHighRatedRadio.setChecked(false);sortPopularRadio.setChecked(true);sortNearestRadio.setChecked(false);}
        else if(sttype.equals("4")){sortAzRadio.setChecked(false);sortHighRatedRadio.setChecked(false);sortPopularRadio.setChecked(false);sortNearestRadio.setChecked(true);}

        // Each handler sets the code before calling loadlist, reloads the list the activity
        // already holds via getsclist, and dismisses last. The code is stored even if loadlist
        // throws.
        sortAzRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 mActivity.setsttype("1");
                 mActivity.loadlist(mActivity.getsclist(),"A-Z");
                 mDialog.dismiss();
            }
        });
        sortHighRatedRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.setsttype("2");
                mActivity.loadlist(mActivity.getsclist(),"Highest Rated");
                mDialog.dismiss();
            }
        });
        sortPopularRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.setsttype("3");
                mActivity.loadlist(mActivity.getsclist(),"Most Popular");
                mDialog.dismiss();
            }
        });
        sortNearestRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.setsttype("4");
                mActivity.loadlist(mActivity.getsclist(),"Nearest To Me");
                mDialog.dismiss();
            }
        });

    }

    /**
     * This throws if showDialog was never called, because mDialog is only created there.
     */
    public void dismissDialog() {
        mDialog.dismiss();
    }

}
