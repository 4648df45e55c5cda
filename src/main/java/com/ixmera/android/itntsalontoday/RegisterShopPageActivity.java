/*
 * Collects a new user's name, mobile, email, password, city and area, and registers them. onCreate
 * styles the form and requests the city list (code 41). Choosing a city stores its name, resets
 * the area choice and requests that city's areas (code 52). Choosing an area stores its name.
 * Submit runs isValidate, then register posts the form through MultiPartRequester (code 1). Every
 * reply lands in onTaskCompleted, which either fills a spinner or opens a success dialog that
 * leads to the login page with the email filled in.
 */
package com.ixmera.android.itntsalontoday;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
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
import com.ixmera.android.itntsalontoday.parse.MultiPartRequester;
import com.ixmera.android.itntsalontoday.parse.ParseContent;
import com.ixmera.android.itntsalontoday.parse.VolleyHttpRequest;
import com.ixmera.android.itntsalontoday.util.AndyUtils;
import com.ixmera.android.itntsalontoday.util.AppLog;
import com.ixmera.android.itntsalontoday.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegisterShopPageActivity extends AppCompatActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener,
        Response.ErrorListener, AsyncTaskCompleteListener {
    TextView fullNameLabel, mobileLabel, emailLabel, passwordLabel, register;
    EditText fullNameInput, mobileInput, emailInput, passwordInput;
    public static final String LOGIN_PAGE_AND_LOADERS_CATEGORY = "com.ixmera.android.itntsalontoday.RegisterShopPageActivity";
    public static final String REGISTER_SHOP ="Register Parlorhub";
    public Typeface spt, q2;
    private int currentItem = 0;
    private PreferenceHelper pHelper;
    public Spinner spinner_1,spinner_2;
    private ParseContent pContent;
    private RequestQueue requestQueue;
    private ArrayList<city> cities;
    private ArrayList<area> areas;
    /**
     * These hold the placeholder texts until the user picks a real city or area. isValidate
     * refuses to proceed while either still holds its placeholder.
     */
    String scity="Select City",sarea="Select Area";
    /**
     * register builds a request only when type is "manual". socialId is passed along but that
     * branch never reads it.
     */
    private String type="manual", socialId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, which is why it comes first here.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_register_shop);
        pHelper = new PreferenceHelper(this);
        requestQueue=Volley.newRequestQueue(this);
        cities=new ArrayList<city>();
        areas=new ArrayList<area>();

        register = (TextView) findViewById(R.id.activity_register_shop_submit);
        // Each label is looked up by the same ID as its input below, so label and input refer to
        // one view. Setting the typeface on the label therefore styles the input.
        fullNameLabel = (TextView) findViewById(R.id.activity_register_shop_fullname);
        mobileLabel = (TextView) findViewById(R.id.activity_register_shop_mobileno);
        emailLabel = (TextView) findViewById(R.id.activity_register_shop_email);
        passwordLabel = (TextView) findViewById(R.id.activity_register_shop_password);

        fullNameInput = (EditText) findViewById(R.id.activity_register_shop_fullname);
        mobileInput = (EditText) findViewById(R.id.activity_register_shop_mobileno);
        emailInput = (EditText) findViewById(R.id.activity_register_shop_email);
        passwordInput = (EditText) findViewById(R.id.activity_register_shop_password);

        spt = Typeface.createFromAsset(getAssets(), "fonts/Quicksand_Book.otf");
        fullNameLabel.setTypeface(spt);
        mobileLabel.setTypeface(spt);
        emailLabel.setTypeface(spt);
        passwordLabel.setTypeface(spt);

        q2 = Typeface.createFromAsset(getAssets(), "fonts/Quicksand_Bold.otf");
        register.setTypeface(q2);
        register.setOnClickListener(this);


        TextView t=findViewById(R.id.register_title);
        t.setTypeface(q2);


        spinner_1 = (Spinner) findViewById(R.id.spinner);
        // The city request starts before the listener is set. The spinner's first automatic
        // selection of position 0 is then ignored by the position check.
        getcity();
        spinner_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is always the "Select City" placeholder, so it triggers no area
                // request.
                if(position != 0) {

                    TextView spinner_item_text = (TextView) view;
                    // The displayed city name, not a numeric id, is both sent as the cityid
                    // parameter and stored in scity. Picking the third real city (position 3)
                    // sends the text of cities.get(2).
                    String ciid = spinner_item_text.getText().toString();
                    getarea(ciid);
                    scity =ciid;
                    // The area choice is reset so that an area picked for the previous city cannot
                    // pass validation. spinner_2 gets a new list when the code 52 reply arrives.
                    sarea ="Select Area";

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        spinner_2 = (Spinner) findViewById(R.id.spinner2);

        spinner_2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select Area" placeholder and leaves sarea unchanged.
                if(position != 0) {


                    TextView spinner_item_text = (TextView) view;
                    String ciid = spinner_item_text.getText().toString();
                    sarea =ciid;


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

    }

    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener.
        switch (v.getId()) {
            case R.id.activity_register_shop_submit:

                if(isValidate()){
                    register(type,socialId);
                }

                break;

            default:
                break;
        }
    }

    /**
     * These activity-level selection callbacks are empty. Both spinners use their own anonymous
     * listeners from onCreate.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id){}

    @Override
    public void onNothingSelected(AdapterView<?> parent){

    }

    @Override
    public void onErrorResponse(VolleyError error){
        // Closes whichever progress dialog is open (city, area or registration) without showing a
        // message.
        AndyUtils.removeCustomProgressDialog();
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode){

        AndyUtils.removeCustomProgressDialog();

        switch (serviceCode) {
            case 1:
                // Code 1 is the registration reply from register().
                if (new ParseContent(this).isSuccess(response)) {

                    openSuccessDialog();
                } else {
                    Toast.makeText(this, "Registration Failed", Toast.LENGTH_SHORT).show();
                }
                break;

            case 41:

                if (new ParseContent(this).isSuccess(response)) {
                    // Clearing first means a repeated city reply replaces the list instead of
                    // adding duplicates.
                    cities.clear(); // clear list
                    // Parse the response into city models
                    new ParseContent(this).parseCities(response, cities);
                    AppLog.Log("Pakistan Cities", "Cities : " + cities.size());
                    List<String> list1 = new ArrayList<String>();
                    // The placeholder sits at index 0, so spinner position i matches cities.get(i
                    // - 1).
                    list1.add("Select City");
                    for (int i = 0; i < cities.size(); i++) {
                        city ct = cities.get(i);
                        list1.add(ct.getCname());
                    }
                    // getView restyles the visible spinner text on every call. Each call loads the
                    // Light font from assets and overwrites the shared spt field, so later uses of
                    // spt (such as in openSuccessDialog) get the Light font.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, list1) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            spt = Typeface.createFromAsset(getAssets(), "fonts/Quicksand_Light.otf");
                            TextView v = (TextView) super.getView(position, convertView, parent);
                            v.setTypeface(spt);
                            v.setTextColor(getResources().getColor(R.color.main_color_500));
                            v.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
                            return v;
                        }
                    };
                    // Drop-down rows use their own layout and are not restyled by getView.
                    adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item1);
                    spinner_1.setAdapter(adapter);            }
                break;
            case 52:

                if (new ParseContent(this).isSuccess(response)) {
                    // The areas are cleared so that switching city shows only the new city's
                    // areas.
                    areas.clear(); // clear list
                    // Parse the response into area models
                    new ParseContent(this).parseAreas(response, areas);
                    AppLog.Log("Pakistan Area", "Area : " + areas.size());
                    List<String> list1 = new ArrayList<String>();
                    // As with cities, position i in spinner_2 matches areas.get(i - 1).
                    list1.add("Select Area");
                    for (int i = 0; i < areas.size(); i++) {
                        area ct = areas.get(i);
                        list1.add(ct.getAname());
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, list1) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            spt = Typeface.createFromAsset(getAssets(), "fonts/Quicksand_Light.otf");
                            TextView v = (TextView) super.getView(position, convertView, parent);
                            v.setTypeface(spt);
                            v.setTextColor(getResources().getColor(R.color.main_color_500));
                            v.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
                            return v;
                        }
                    };
                    adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item1);
                    spinner_2.setAdapter(adapter);            }
                break;

            default:
                break;

        }

    }

    /**
     * Runs the checks in order and shows only the first failing message. For example, mobile
     * "0300123" (7 characters, under 11) gives "Enter Valid Mobile No!" even if the email is also
     * bad. Mobile and password have only minimum lengths, so longer values pass. Returns true only
     * when every check passes.
     */
    protected boolean isValidate(){
        boolean value=false;
        String msg=null;
        if(!TextUtils.isEmpty(fullNameInput.getText().toString()) && !TextUtils.isEmpty(mobileInput.getText().toString())
                && !TextUtils.isEmpty(emailInput.getText().toString()) && !TextUtils.isEmpty(passwordInput.getText().toString())){

            if(!TextUtils.isEmpty(mobileInput.getText().toString()) && mobileInput.getText().length()<11){
                msg = "Enter Valid Mobile No!";
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }else if(!TextUtils.isEmpty(emailInput.getText().toString()) && !AndyUtils.eMailValidation(emailInput.getText().toString())){
                msg = "Please enter valid email id!";
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }else if(!TextUtils.isEmpty(passwordInput.getText().toString()) && passwordInput.getText().length()<8){
                msg = "Your Password must be min 8 characters!";
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }else if(scity=="Select City" || sarea=="Select Area"){
                msg = "Please select City or Area!";
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }else{
                value=true;
            }

        }else{
            msg = "Please Fill Fields!";
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }

        return value;
    }
    /**
     * When offline it returns without a request or dialog, and the city spinner stays empty.
     */
    private void getcity() {
        if (!AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showToast("No Internet Available!", this);
            return;
        }
        AndyUtils.showCustomProgressDialog(this,
                "LOADING",false,null);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("url", "https://parlorhub.example/public/user/getcity");

        // Code 41 sends this reply to the city-list branch of onTaskCompleted.
        VolleyHttpRequest jsObjRequest = new VolleyHttpRequest(Request.Method.POST,
                map, 41, this, this);

        requestQueue.add(jsObjRequest);

    }

    /**
     * The cityid argument receives the selected city's display name from the spinner listener.
     */
    private void getarea(String cityid) {
        if (!AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showToast("No Internet Available!", this);
            return;
        }
        AndyUtils.showCustomProgressDialog(this,
                "LOADING",false,null);
        HashMap<String, String> map1 = new HashMap<String, String>();
        map1.put("url", "https://parlorhub.example/public/user/getareaname");
        map1.put("cityid",cityid);

        // Code 52 sends this reply to the area-list branch of onTaskCompleted.
        VolleyHttpRequest jsObjRequest1 = new VolleyHttpRequest(Request.Method.POST,
                map1, 52, this, this);

        requestQueue.add(jsObjRequest1);

    }
    /**
     * For any type other than "manual" nothing is sent and no dialog appears.
     */
    private void register(final String type, final String id) {
        if (type.equalsIgnoreCase("manual")) {

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("url", "https://parlorhub.example/public/user/userregister");
            String[] n;

            // The name is split once at the first run of whitespace. "Ali Raza Khan" gives first
            // "Ali" and last "Raza Khan". " Ali" contains a space but trims to "Ali", so the split
            // yields one part and last_name becomes "".
            if(fullNameInput.getText().toString().contains(" ")){
                n = fullNameInput.getText().toString().trim().split("\\s+", 2);
                if(n.length==2){
                    map.put("first_name", n[0]);
                    map.put("last_name", n[1]);
                }else{
                    map.put("first_name", n[0]);
                    map.put("last_name", "");
                }
            }else{
                map.put("first_name", fullNameInput.getText().toString());
                map.put("last_name", "");
            }
            map.put("phone", mobileInput.getText().toString());
            map.put("email", emailInput.getText().toString());

            map.put("password", passwordInput.getText().toString());
            // This is the token MyFirebaseInstanceIDService saved. City and area are sent as their
            // display names.
            map.put("device_token", pHelper.getDeviceToken());
            map.put("device_type", "android");
            map.put("area", sarea);
            map.put("city", scity);
            map.put("login_by", "manual");
            // The dialog is removed by onTaskCompleted or onErrorResponse when the request
            // finishes.
            AndyUtils.showCustomProgressDialog(this,
                    "User Registring", true,null);

            // The requester gets code 1 and this activity as listener, so its reply arrives in the
            // case 1 branch.
            new MultiPartRequester(this, map, 1, this);
        }
    }

    /**
     * Shows a translucent, untitled success dialog. Its OK button closes the dialog and opens
     * LogInPageActivity. This activity is not finished, so pressing back returns to the form.
     */
    public void openSuccessDialog() {

        final Dialog mDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(R.layout.registersuccess);
        TextView k=mDialog.findViewById(R.id.regsuccess_title);
        TextView k1=mDialog.findViewById(R.id.registersuccess_sb);




        TextView mok=mDialog.findViewById(R.id.successok);
        // spt may already hold the Light font here, because the spinner adapters overwrite it.
        mok.setTypeface(spt);
        k.setTypeface(q2);
        k1.setTypeface(spt);


        mok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                Intent it=new Intent(RegisterShopPageActivity.this,LogInPageActivity.class);
                // The entered email is passed under the "email" extra so the login page can
                // receive it.
                it.putExtra("email",emailInput.getText().toString());
                startActivity(it);
            }
        });
        mDialog.show();
    }
}
