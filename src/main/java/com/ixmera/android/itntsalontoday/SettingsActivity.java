/*
 * Lets the signed-in user change the account password. A click on the save label runs isvalidate
 * against both fields and the password held in PreferenceHelper. If every check passes,
 * saveusernewpass posts the old and new values through a Volley queue. The reply reaches
 * onTaskCompleted, which on success stores the new password locally and clears both fields, while
 * onErrorResponse only closes the progress dialog. The typefaces must be loaded before setTitle
 * runs, because the title span is built from boldTypeface.
 */
package com.ixmera.android.itntsalontoday;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.ixmera.android.itntsalontoday.parse.AsyncTaskCompleteListener;
import com.ixmera.android.itntsalontoday.parse.ParseContent;
import com.ixmera.android.itntsalontoday.parse.VolleyHttpRequest;
import com.ixmera.android.itntsalontoday.util.AndyUtils;
import com.ixmera.android.itntsalontoday.util.CustomTypefaceSpan;
import com.ixmera.android.itntsalontoday.util.PreferenceHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends AppCompatActivity implements Response.ErrorListener, AsyncTaskCompleteListener {
    private SettingsActivity activity;
    private final String KEY_SUCCESS = "success";
    Typeface boldTypeface,bookTypeface;
    private EditText oldpass,newpass;
    private PreferenceHelper pHelper;
    private RequestQueue requestQueue;
    private TextView changepass,msetloc,mact;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ixmera.android.itntsalontoday.R.layout.activity_settings);
        activity = this;
        pHelper = new PreferenceHelper(activity);
        // One queue per activity instance; every request this screen sends goes through it.
        requestQueue = Volley.newRequestQueue(activity);

        bookTypeface = Typeface.createFromAsset(getAssets(), "fonts/Quicksand_Book.otf");
        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Quicksand_Bold.otf");

       // Must come after boldTypeface is loaded, since the overridden setTitle builds its span
       // from that field; called earlier, the span would carry a null typeface.
       setTitle("Account Settings");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        oldpass = (EditText) findViewById(com.ixmera.android.itntsalontoday.R.id.activity_acount_setting_oldpassword);
        newpass = (EditText) findViewById(com.ixmera.android.itntsalontoday.R.id.activity_acount_setting_newpassword);
        changepass = (TextView) findViewById(com.ixmera.android.itntsalontoday.R.id.activity_acount_setting_savepassword);


        // The request is sent only when every check in isvalidate passes; a failed check just
        // shows its toast.
        changepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isvalidate()){
                    saveusernewpass();
                }
            }
        });


        oldpass.setTypeface(bookTypeface);
        newpass.setTypeface(bookTypeface);
        changepass.setTypeface(bookTypeface);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Wraps the whole title in one span with the bold asset typeface, so all 16 characters of
        // "Account Settings" (span 0 to 16) are drawn bold in the action bar.
        SpannableStringBuilder SS = new SpannableStringBuilder(title);
        SS.setSpan(new CustomTypefaceSpan("", boldTypeface), 0, SS.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(SS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean flag;

        // The up arrow enabled in onCreate arrives as android.R.id.home; finishing returns to the
        // previous screen, and true marks the event as consumed.
        if (item.getItemId() == android.R.id.home) {

            finish();


            flag = true;

        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    private boolean isvalidate(){
        boolean valid = false;
        String msg = "";
        // Checks run in order and stop at the first failure, so only one toast appears: both
        // fields filled, then the old password equal to the stored one, then a new length of at
        // least 8, e.g. a 7-character new password is refused while 8 passes.
        if (TextUtils.isEmpty(oldpass.getText())||TextUtils.isEmpty(newpass.getText())) {
            msg = "Please Fill Both Passwords!";
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }else if(!oldpass.getText().toString().equals(pHelper.getPassword())){
            msg = "Old Password don't Match!";
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();

        } else if (newpass.getText().toString().length() < 8) {
            msg = "New Password must be Min 8 Character!";
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();

        }
        else {
            valid = true;
        }

        return valid;
    }
    //saveusernewpass ==== 57
    private void saveusernewpass() {
        // Without a connection only the toast is shown, and no dialog is opened that would need
        // dismissing later.
        if (!AndyUtils.isNetworkAvailable(activity)) {
            AndyUtils.showToast("No Internet Available!", activity);
        } else {
            // The dialog stays up until onTaskCompleted or onErrorResponse removes it.
            AndyUtils.showCustomProgressDialog(activity,
                    "SAVING", false, null);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("url", "https://backend.example/public/user/saveusernewpassword");
            // The server receives the stored user id plus both typed values, although the old
            // password was already compared locally in isvalidate.
            map.put("sid", pHelper.getUserId());
            map.put("oldpass", oldpass.getText().toString());
            map.put("newpass", newpass.getText().toString());


            // Code 57 travels with the request and is handed back to onTaskCompleted, which picks
            // its branch by it; this activity acts as both the success and the error listener.
            VolleyHttpRequest jsObjRequest = new VolleyHttpRequest(
                    Request.Method.POST, map, 57,
                    SettingsActivity.this, SettingsActivity.this);
            requestQueue.add(jsObjRequest);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AndyUtils.removeCustomProgressDialog();
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        // Dismissed before any parsing, so the dialog closes whatever the outcome.
        AndyUtils.removeCustomProgressDialog();
        switch (serviceCode) {

            case 57:


                // ParseContent judges success first; the JSON is then parsed again here to read
                // the flag itself.
                if(new ParseContent(activity).isSuccess(response)){

                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        if (jsonObj.getBoolean("success")) {

                            // The value is discarded, but getJSONArray throws JSONException when
                            // the key is absent or not an array, which jumps to the catch and
                            // skips storing the password.
                            jsonObj.getJSONArray("supstatus");



                            // The new password is read before the fields are cleared below;
                            // storing it keeps later isvalidate checks and the splash screen's
                            // automatic login in step with the server.
                            pHelper.putPassword(newpass.getText().toString());
                            AndyUtils.showToast("Password Successfully Changed!", activity);

                            newpass.setText("");
                            oldpass.setText("");




                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                break;

            default:
                break;
        }

    }
}
