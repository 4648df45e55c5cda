/*
 * Lets the user choose a city and an area from server-supplied lists and saves the pair for the
 * user. The flow is: showDialog calls getcity (service code 41), and its response fills spinner_1.
 * Picking a city calls getarea (code 52), whose response fills spinner_2. OK then calls
 * savelocation (code 50), whose response stores the returned ids in PreferenceHelper and closes
 * the dialog. All three requests share one queue and post back to this object, where
 * onTaskCompleted routes them by service code. Each request opens a progress dialog, which
 * onTaskCompleted or onErrorResponse removes. The fields scity and sarea carry the current choice
 * between the spinner listeners and the OK handler.
 */
package com.ixmera.android.itntsalontoday.util;

import android.app.Dialog;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.ixmera.android.itntsalontoday.MainActivity;
import com.ixmera.android.itntsalontoday.R;
import com.ixmera.android.itntsalontoday.model.area;
import com.ixmera.android.itntsalontoday.model.city;
import com.ixmera.android.itntsalontoday.parse.AsyncTaskCompleteListener;
import com.ixmera.android.itntsalontoday.parse.ParseContent;
import com.ixmera.android.itntsalontoday.parse.VolleyHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class implements both Volley's error callback and the app's completion callback, so each
 * request passes this object twice, once for each.
 */
public class DialogTravelUtils implements Response.ErrorListener,AsyncTaskCompleteListener{


    private Dialog mDialog;
    private TextView mOK,mCancel;
    public Spinner spinner_1,spinner_2;
    public Typeface spt;
    private ArrayList<city> cities;
    private ArrayList<area> areas;
    private MainActivity mActivity;
    private final String KEY_SUCCESS = "success";

    private RequestQueue requestQueue;
    private PreferenceHelper pHelper;
    /**
     * These placeholders also mean nothing has been chosen yet. They equal the first entry that
     * onTaskCompleted puts in each spinner list, and the OK handler compares against them.
     */
    String scity="Select City",sarea="Select Area";

    /**
     * The queue is made once per instance and shared by the city, area and save requests for every
     * showing of the dialog.
     */
    public DialogTravelUtils(MainActivity mActivity) {
        this.mActivity = mActivity;
        this.pHelper = new PreferenceHelper(mActivity);
        this.requestQueue = Volley.newRequestQueue(mActivity);
    }

    public void showDialog() {

        if (mDialog == null) {
            mDialog = new Dialog(mActivity, R.style.CustomDialogTheme);
        }

        mDialog.setContentView(R.layout.dialog_travel);
        mDialog.show();
        // Both lists start empty on each showing and are filled only when the server responses
        // arrive.
        cities = new ArrayList<city>();
        areas = new ArrayList<area>();
        mOK = (TextView) mDialog.findViewById(R.id.dialog_travel_ok);
        mCancel = (TextView) mDialog.findViewById(R.id.dialog_travel_cancel);
        spinner_1 = (Spinner) mDialog.findViewById(R.id.secity);
        this.spt = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Quicksand_Light.otf");

        // The request is asynchronous, so spinner_1 has no adapter until the code-41 response is
        // handled in onTaskCompleted.
        getcity();
        spinner_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, so it triggers nothing. For any other position,
                // the displayed city name itself is sent as cityid. Resetting sarea stops an area
                // picked for the previous city from being saved with the new one.
                if (position != 0) {
                    TextView spinner_item_text = (TextView) view;
                    String ciid = spinner_item_text.getText().toString();
                    getarea(ciid);
                    scity = ciid;
                    sarea = "Select Area";
                }
            }
            public void onNothingSelected(AdapterView<?> arg0) {}
        });

        spinner_2 = (Spinner) mDialog.findViewById(R.id.searea);
        spinner_2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The area name shown in the row is kept as sarea, and savelocation later sends it
                // as areaid.
                if (position != 0) {
                    TextView spinner_item_text = (TextView) view;
                    String ciid = spinner_item_text.getText().toString();
                    sarea = ciid;
                }
            }
            public void onNothingSelected(AdapterView<?> arg0) {}
        });

        mOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving proceeds only when both a real city and a real area have been picked;
                // otherwise the dialog stays open with a toast.
                if (scity.equals("Select City") || sarea.equals("Select Area")) {
                    AndyUtils.showToast("Please select City or Area!", mActivity);
                } else {
                    savelocation();
                }
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

    }

    /**
     * Without a network connection, only a toast is shown, and spinner_1 stays without entries.
     */
    private void getcity() {
        if (!AndyUtils.isNetworkAvailable(mActivity)) {
            AndyUtils.showToast("No Internet Available!", mActivity);
        } else {
            AndyUtils.showCustomProgressDialog(mActivity, "LOADING", false, null);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("url", "https://api.example/public/user/getcity");
            // The service code 41 comes back with the response in onTaskCompleted, which uses it
            // to pick the city-list branch.
            requestQueue.add(new VolleyHttpRequest(Request.Method.POST, params, 41, this, this));
        }
    }
    /**
     * The cityid parameter receives the name text read from spinner_1, not a numeric id.
     */
    private void getarea(String cityid) {
        if (!AndyUtils.isNetworkAvailable(mActivity)) {
            AndyUtils.showToast("No Internet Available!", mActivity);
        } else {
            AndyUtils.showCustomProgressDialog(mActivity, "LOADING", false, null);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("url", "https://api.example/public/user/getareaname");
            params.put("cityid", cityid);

            requestQueue.add(new VolleyHttpRequest(Request.Method.POST, params, 52, this, this));
        }
    }
    /**
     * This sends the chosen names as cityid and areaid together with the stored user id. The
     * response comes back under code 50.
     */
    private void savelocation() {
        if (!AndyUtils.isNetworkAvailable(mActivity)) {
            AndyUtils.showToast("No Internet Available!", mActivity);
        } else {
            AndyUtils.showCustomProgressDialog(mActivity, "LOADING", false, null);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("url", "https://api.example/public/user/savelocation");
            params.put("cityid", scity);
            params.put("areaid", sarea);
            params.put("uid", pHelper.getUserId());
            requestQueue.add(new VolleyHttpRequest(Request.Method.POST, params, 50, this, this));
        }
    }

    private void displayCurrentImage(int position) {
    }

    private void initDialogButtons() {
    }

    public void dismissDialog() {
        mDialog.dismiss();
    }

    /**
     * Only the progress dialog is removed here, so the travel dialog stays open and the spinners
     * keep their current entries.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        AndyUtils.removeCustomProgressDialog();
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        // The progress dialog is removed before the switch, so it closes for every service code,
        // including unknown ones.
        ParseContent mParseContent = new ParseContent(mActivity);
        AndyUtils.removeCustomProgressDialog();
        switch (serviceCode) {
            case 50:
                // For each element of the "sl" array, the area and city ids are written to
                // preferences, so with several elements the last one wins. A JSONException skips
                // both the toast and the dismiss, which leaves the dialog open.
                if (mParseContent.isSuccess(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getBoolean(KEY_SUCCESS)) {
                            JSONArray jsonArray = jsonObject.getJSONArray("sl");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject cardJson1 = jsonArray.getJSONObject(i);

                                pHelper.putarea(cardJson1.getString("sareaid"));
                                pHelper.putcity(cardJson1.getString("scityid"));
                            }
                        }
                        Toast.makeText(mActivity,"Save Successfully!",Toast.LENGTH_LONG).show();
                        mDialog.dismiss();


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 41:
                if (mParseContent.isSuccess(response)) {
                    // Clearing first keeps repeated city responses from adding duplicate entries.
                    cities.clear();
                    mParseContent.parseCities(response, cities);
                    AppLog.Log("Pakistan Cities", "Cities : " + cities.size());
                    List<String> list1 = new ArrayList<String>();
                    // The placeholder sits at index 0, so spinner position n maps to cities.get(n
                    // - 1). For example, with two cities the list has three rows, and position 2
                    // is the second city.
                    list1.add("Select City");
                    for (int i = 0; i < cities.size(); i++) {
                        city ct = cities.get(i);
                        list1.add(ct.getCname());
                    }
                    // getView styles only the collapsed spinner view; dropdown rows use the
                    // dropdown layout set below without this font and size.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, R.layout.simple_spinner_item, list1) {
                        public View getView(int position, View convertView, ViewGroup parent) {
                            spt = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Quicksand_Light.otf");
                            TextView v = (TextView) super.getView(position, convertView, parent);
                            v.setTypeface(spt);
                            v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                            return v;
                        }
                    };
                    adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                    spinner_1.setAdapter(adapter);
                    break;
                }
                break;
            case 52:
                if (mParseContent.isSuccess(response)) {
                    // The areas are cleared so that picking a new city replaces the previous
                    // city's areas instead of adding to them.
                    areas.clear();
                    mParseContent.parseAreas(response, areas);
                    AppLog.Log("Pakistan Area", "Area : " + areas.size());
                    List<String> list1 = new ArrayList<String>();
                    list1.add("Select Area");
                    for (int i = 0; i < areas.size(); i++) {
                        area ct = areas.get(i);
                        list1.add(ct.getAname());
                    }
                    // Setting a new adapter resets spinner_2 to the placeholder at position 0, and
                    // that position leaves sarea unchanged.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, R.layout.simple_spinner_item, list1) {
                        public View getView(int position, View convertView, ViewGroup parent) {
                            spt = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Quicksand_Light.otf");
                            TextView v = (TextView) super.getView(position, convertView, parent);
                            v.setTypeface(spt);
                            v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                            return v;
                        }
                    };
                    adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                    spinner_2.setAdapter(adapter);
                    break;
                }
                break;
            default:
                break;
        }
    }
}
