/*
 * Shows a login screen whose layout depends on a category extra, then signs the user in through
 * the remote service. onCreate uses the Travel layout unless the extra names another category. It
 * fills in the email field from an "email" extra. If a user id is already stored, it logs in at
 * once with the stored email and password. login posts a Volley request with service code 2, and
 * onTaskCompleted opens MainActivity when that succeeds. storecityarea sends two more requests,
 * codes 41 and 42, whose replies the same callback parses into the cities and areas lists.
 */
package com.ixmera.android.itntsalontoday;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.ixmera.android.itntsalontoday.model.area;
import com.ixmera.android.itntsalontoday.model.city;
import com.ixmera.android.itntsalontoday.parse.AsyncTaskCompleteListener;
import com.ixmera.android.itntsalontoday.parse.ParseContent;
import com.ixmera.android.itntsalontoday.parse.VolleyHttpRequest;
import com.ixmera.android.itntsalontoday.util.AndyUtils;
import com.ixmera.android.itntsalontoday.util.AppLog;
import com.ixmera.android.itntsalontoday.util.DialogPasswordRecoveryUtils;
import com.ixmera.android.itntsalontoday.util.PreferenceHelper;
import com.ixmera.android.itntsalontoday.view.FloatLabeledEditText;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.HashMap;

public class LogInPageActivity extends AppCompatActivity
        implements View.OnClickListener, Response.ErrorListener, AsyncTaskCompleteListener {

    /**
     * Extra key whose value selects the layout; DARK, LIGHT, MEDIA, SHOP, TRAVEL and SOCIAL are
     * the values compared against it.
     */
    public static final String LOGIN_PAGE_AND_LOADERS_CATEGORY = "com.ixmera.android.itntsalontoday.LogInPageAndLoadersActivity";

    public static final String DARK = "Dark";

    public static final String LIGHT = "Light";

    public static final String MEDIA = "Media";

    public static final String SHOP = "Shop";

    public static final String TRAVEL = "Travel";

    public static final String SOCIAL = "Social";

    private boolean isReceiverRegister;

    private PreferenceHelper pHelper;
    EditText passText;
    EditText loginText;
    FloatLabeledEditText memail, mpass;
    /**
     * Email to show in the Travel layout's field; stays empty unless the intent carries a
     * non-empty "email" extra.
     */
    private String eemail = "";
    private RequestQueue requestQueue;
    private ArrayList<city> cities;
    private ArrayList<area> areas;
    private ArrayList<String> list;

    Typeface bookTypeface, boldTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pHelper = new PreferenceHelper(this);
        cities = new ArrayList<city>();
        areas = new ArrayList<area>();
        requestQueue = Volley.newRequestQueue(this);
        isReceiverRegister = false;

        // Without extras the Travel layout is used; if the key is present but holds null,
        // getString falls back to Dark.
        String category = TRAVEL;
        Bundle extras = getIntent().getExtras();
        // Window features must be requested before any content is set, which is why the layout is
        // applied only afterwards.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        if (extras != null) {
            if (extras.containsKey(LOGIN_PAGE_AND_LOADERS_CATEGORY)) {
                category = extras.getString(LOGIN_PAGE_AND_LOADERS_CATEGORY, DARK);
            }
            if (extras.getString("email", "").length() != 0)
                eemail = extras.getString("email");
        }

        setContentView(category);

        // A stored user id is treated as an existing session, so login runs with the stored
        // credentials before the user types anything.
        if (!TextUtils.isEmpty(new PreferenceHelper(this).getUserId())) {
            login(pHelper.getEmail().toString(), pHelper.getPassword().toString());
        }
    }

    /**
     * Loads the layout for the category; unknown values, SHOP included, get the light layout. Only
     * the Travel branch assigns memail and mpass, which isValidate and onClick read.
     */
    private void setContentView(String category) {
        if (category.equals(DARK)) {
            setContentView(R.layout.activity_login_page_dark);
            // There is nothing more to do on Dark Login Page
        } else if (category.equals(LIGHT)) {
            setContentView(R.layout.activity_login_page_light);
            // There is nothing more to do on Light Login Page
        } else if (category.equals(TRAVEL)) {
            setContentView(R.layout.activity_login_page_travel);
            memail = (FloatLabeledEditText) findViewById(R.id.email);
            memail.setText(eemail);
            mpass = (FloatLabeledEditText) findViewById(R.id.password);
        } else if (category.equals(SOCIAL)) {
            setContentView(R.layout.activity_login_page_social);

            loginText = (EditText) findViewById(R.id.login_page_social_login_text);
            passText = (EditText) findViewById(R.id.login_page_social_login_password);

            Typeface sRobotoThin = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Thin.ttf");

            loginText.setTypeface(sRobotoThin);
            passText.setTypeface(sRobotoThin);
        } else if (category.equals(MEDIA)) {
            setContentView(R.layout.activity_login_page_media);

            loginText = (EditText) findViewById(R.id.login_page_media_login_text);
            passText = (EditText) findViewById(R.id.login_page_media_login_password);

            Typeface sRobotoThin = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Thin.ttf");

            loginText.setTypeface(sRobotoThin);
            passText.setTypeface(sRobotoThin);
        } else {
            setContentView(R.layout.activity_login_page_light);
            // By default we show light version
        }
        // These views are looked up in whichever layout was loaded, so every layout must define
        // the login, register, lost-password and sign ids.
        TextView login = (TextView) findViewById(R.id.login);
        TextView register = (TextView) findViewById(R.id.register);
        bookTypeface = Typeface.createFromAsset(getAssets(), "fonts/Quicksand_Book.otf");
        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Quicksand_Bold.otf");
        login.setTypeface(boldTypeface);
        register.setTypeface(boldTypeface);
        TextView lostpass = (TextView) findViewById(R.id.login_lostpass);
        TextView sig = (TextView) findViewById(R.id.login_sign1);
        lostpass.setTypeface(bookTypeface);
        sig.setTypeface(bookTypeface);
        lostpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPasswordRecoveryUtils hj = new DialogPasswordRecoveryUtils(LogInPageActivity.this);
                hj.showDialog();
            }
        });
        // Both buttons share this activity's onClick, which tells them apart by their visible
        // text.
        login.setOnClickListener(this);
        register.setOnClickListener(this);
    }


    /**
     * Checks run in order, and a later message replaces an earlier one; for email "abc" and an
     * empty password, the email message is set first and then replaced by "Please enter
     * password!". Any message means a toast and a false result.
     */
    protected boolean isValidate() {
        boolean temp = true;
        String msg = null;
        if (TextUtils.isEmpty(memail.getText().toString()) || TextUtils.isEmpty(mpass.getText().toString()))
            msg = "Please enter email id!";
        else if (!TextUtils.isEmpty(memail.getText().toString())) {
            if (!AndyUtils.eMailValidation(memail.getText().toString())) {
                msg = "Please enter email id!";
            }
        }
        if (TextUtils.isEmpty(mpass.getText().toString())) {
            msg = "Please enter password!";
        }
        if (msg != null) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            temp = false;
        }
        return temp;
    }


    /**
     * Sends two independent requests whose replies can arrive in either order; each one is handled
     * by its own service code.
     */
    private void storecityarea() {
        if (!AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showToast("No Internet Available!", this);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("url", "https://api.example/public/user/getcity");
            requestQueue.add(new VolleyHttpRequest(Request.Method.POST, map, 41, this, this));
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("url", "https://api.example/public/user/getarea");
            requestQueue.add(new VolleyHttpRequest(Request.Method.POST, map1, 42, this, this));
        }
    }

    private void login(String ememail, String empass) {

        if (!AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showToast("No Internet Available!", this);
        } else {
            AndyUtils.showCustomProgressDialog(this, getResources().getString(R.string.text_signing), false, null);
            HashMap<String, String> map = new HashMap<>();
            map.put("url", "https://api.example/public/user/userlogin");
            // Email is left out of the map when empty, while password and the device fields are
            // always sent.
            if (!TextUtils.isEmpty(ememail))
                map.put("email", ememail);
            // The current Firebase token is stored first so that the preference read two lines
            // below returns it.
            pHelper.putDeviceToken(FirebaseInstanceId.getInstance().getToken());
            map.put("password", empass);
            map.put("device_type", "android");
            map.put("device_token", new PreferenceHelper(this).getDeviceToken());
            map.put("login_by", "manual");
            // Service code 2 is the case onTaskCompleted treats as the login reply.
            requestQueue.add(new VolleyHttpRequest(Request.Method.POST, map, 2, this, this));
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch depends on the displayed text, not the view id, so changing the "REGISTER" or
        // "LOGIN" labels changes what a click does; any other text view just shows its text in a
        // toast.
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            if (tv.getText().toString().equals("REGISTER")) {
                Intent intent = new Intent(this, RegisterShopPageActivity.class);
                startActivity(intent);
            } else if (tv.getText().toString().equals("LOGIN")) {
                if (isValidate())
                    login(memail.getText().toString(), mpass.getText().toString());
                new Intent(this, MainActivity.class);
            } else {
                Toast.makeText(this, tv.getText(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed request closes the progress dialog and logs the error message; the user sees no
        // message.
        AndyUtils.removeCustomProgressDialog();
        AppLog.Log("ClientApp", error.getMessage());
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        ParseContent parseContent = new ParseContent(this);
        // The dialog is closed for every service code, including the city and area replies, which
        // never opened it.
        AndyUtils.removeCustomProgressDialog();
        switch (serviceCode) {
            case 2:
                // Login success is tested with isSuccessWithStoreId, unlike the city and area
                // replies; finishing afterwards means Back from MainActivity does not return to
                // this screen.
                if (parseContent.isSuccessWithStoreId(response)) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    AndyUtils.showToast("Signin Failed", this);
                }
                break;
            case 41:
                if (parseContent.isSuccess(response)) {
                    // Clearing before parsing makes a repeated fetch replace the list instead of
                    // adding duplicates.
                    cities.clear();
                    parseContent.parseCities(response, cities);
                    AppLog.Log("Pakistan Cities", "Cities : " + cities.size());
                }
                break;
            case 42:
                if (parseContent.isSuccess(response)) {
                    areas.clear();
                    parseContent.parseAreas(response, areas);
                    AppLog.Log("Pakistan Areas", "Areas : " + areas.size());
                }
                break;
        }
    }
}
