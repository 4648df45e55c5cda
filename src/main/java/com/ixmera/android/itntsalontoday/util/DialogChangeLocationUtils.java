/*
 * Shows a location picker dialog with two spinners: it loads the city list from the server into
 * the first spinner, loads the chosen city's areas into the second, and on OK posts the chosen
 * pair with the user id, then stores the ids the server returns in preferences. Each request
 * carries a service code (41 cities, 52 areas, 50 save) that onTaskCompleted switches on to pick
 * the handling. A progress dialog is shown before every request and removed in both the success
 * and error callbacks. scity and sarea hold placeholder text until the user makes a real choice,
 * and OK refuses to save while either still holds it. showDialog must run before any response
 * arrives, because it creates the lists and spinners that the callbacks fill.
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

public class DialogChangeLocationUtils implements Response.ErrorListener, AsyncTaskCompleteListener {
	private PreferenceHelper pHelper;
	private MainActivity mActivity;
	private RequestQueue requestQueue;
	private Dialog mDialog;
	private TextView mOK, mCancel;
	private final String KEY_SUCCESS = "success";
	public Spinner spinner_1,spinner_2;
	private ArrayList<city> cities;
	private ArrayList<area> areas;
	public Typeface spt,spt1;
	/**
	 * These start equal to the text of spinner item 0, so the OK handler can tell "nothing chosen"
	 * by comparing strings.
	 */
	String scity="Select City";
	String sarea="Select Area";

	public DialogChangeLocationUtils(MainActivity context) {
		this.mActivity = context;
		pHelper=new PreferenceHelper(context);
		requestQueue = Volley.newRequestQueue(context);
	}


	public void showDialog() {
		// The dialog object is reused across calls, but setContentView inflates fresh views each
		// time, so every view field is looked up again below.
		if (mDialog == null) {
			mDialog = new Dialog(mActivity, R.style.CustomDialogTheme);
		}
		mDialog.setContentView(R.layout.dialog_change_location);
		mDialog.show();
		// New lists on each show; the response handlers clear and refill these same lists.
		cities = new ArrayList<city>();
		areas=new ArrayList<area>();
		mOK = (TextView) mDialog.findViewById(R.id.dialog_location_ok);
		mCancel = (TextView) mDialog.findViewById(R.id.dialog_location_cancel);
		TextView ti=(TextView)mDialog.findViewById(R.id.dialoge_location_ti);
		spinner_1 = (Spinner) mDialog.findViewById(R.id.secity);
		spt = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Quicksand_Book.otf");
		spt1 = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Quicksand_Bold.otf");
		ti.setTypeface(spt1);

		// The request is asynchronous, so spinner_1 has no adapter yet; its adapter is set in case
		// 41 once the response arrives.
		getcity();
		spinner_1.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent,View v, int position, long id){
				// position 0 is the "Select City" placeholder
				if(position!=0){
					TextView spinner_item_text=(TextView)v;
					// The displayed city name itself becomes the city value, both for the area
					// request and for the later save request.
					String ciid=spinner_item_text.getText().toString();
					getarea(ciid);
					scity=ciid;
					// Changing city clears the area choice, so OK is refused until an area from
					// the newly loaded list is picked.
					sarea="Select Area";
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		spinner_2 = (Spinner) mDialog.findViewById(R.id.searea);
		spinner_2.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent,View v, int position, long id){
				// position 0 is the "Select Area" placeholder
				if(position!=0){
					TextView spinner_item_text=(TextView)v;
					String ciid=spinner_item_text.getText().toString();
					sarea=ciid;
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		mOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: a city is chosen but spinner_2 is still on "Select Area", so sarea
				// equals the placeholder and only the toast is shown.
				if (scity.equals("Select City") || sarea.equals("Select Area")) {
					AndyUtils.showToast("Please select City or Area!", mActivity);
				} else {
					savelocation();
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

	private void getcity(){
		
		// When offline nothing is requested, so the spinner stays without items until the dialog
		// is shown again.
		if (!AndyUtils.isNetworkAvailable(mActivity)) {
			AndyUtils.showToast("No Internet Available!",
					mActivity);
		} else {
			AndyUtils.showCustomProgressDialog(mActivity, "LOADING", false, null);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("url", "https://api.example/public/user/getcity");
			// Code 41 routes the reply to the cities case; this object serves as both the success
			// and the error listener.
			requestQueue.add(new VolleyHttpRequest(Request.Method.POST, map,
					41, this, this));
		}


	}
	private void getarea(String cityid){
		if (!AndyUtils.isNetworkAvailable(mActivity)) {
			AndyUtils.showToast("No Internet Available!",
					mActivity);
		} else {
			AndyUtils.showCustomProgressDialog(mActivity, "LOADING", false, null);
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put("url", "https://api.example/public/user/getareaname");
			map1.put("cityid",cityid);
			// Code 52 routes the reply to the areas case.
			requestQueue.add(new VolleyHttpRequest(Request.Method.POST, map1,
					52, this, this));
		}
	}

	private void savelocation(){
		if (!AndyUtils.isNetworkAvailable(mActivity)) {
			AndyUtils.showToast("No Internet Available!",
					mActivity);
		} else {
			AndyUtils.showCustomProgressDialog(mActivity, "LOADING", false, null);
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put("url", "https://api.example/public/user/savelocation");
			// Both values are spinner display text captured by the selection listeners.
			map1.put("cityid",scity);
			map1.put("areaid",sarea);
			map1.put("uid", pHelper.getUserId());
			// Code 50 routes the reply to the save case.
			requestQueue.add(new VolleyHttpRequest(Request.Method.POST, map1,
					50, this, this));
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
		// Only the progress dialog is removed; no message is shown and the dialog stays open as it
		// was.
		AndyUtils.removeCustomProgressDialog();
	}


	@Override
	public void onTaskCompleted(String response, int serviceCode) {
		// Removed before the switch so it disappears for every service code, including unknown
		// ones.
		AndyUtils.removeCustomProgressDialog();
		switch (serviceCode) {
		case 41:
			if (new ParseContent(mActivity).isSuccess(response)) {
				// Clearing first keeps a repeated load from appending duplicate cities.
				cities.clear();
				new ParseContent(mActivity).parseCities(response, cities);
				AppLog.Log("Pakistan Cities", "Cities : "+cities.size());
				List<String> list1 = new ArrayList<String>();
				// The placeholder shifts every city down one, so with 3 cities the spinner has 4
				// items and city i sits at position i+1.
				list1.add("Select City");
				for(int i=0;i<cities.size();i++){
					city ct=cities.get(i);
					list1.add(ct.getCname());
				}

				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mActivity,R.layout.simple_spinner_item,list1){
					public View getView(int position, View convertView,ViewGroup parent) {
						// Only the collapsed view gets the Quicksand font and 20dip size; dropdown
						// rows use the layout set below.
						spt = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Quicksand_Book.otf");
						TextView v = (TextView) super.getView(position, convertView, parent);
						v.setTypeface(spt);
						v.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
						return v;
					}
				};
				dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
				spinner_1.setAdapter(dataAdapter);
			}
			break;

		case 52:
			if (new ParseContent(mActivity).isSuccess(response)) {
				// Clearing replaces the previous city's areas when a different city is picked.
				areas.clear();
				new ParseContent(mActivity).parseAreas(response, areas);
				AppLog.Log("Pakistan Area", "Area : "+areas.size());
				List<String> list1 = new ArrayList<String>();
				list1.add("Select Area");
				for(int i=0;i<areas.size();i++){
					area ct=areas.get(i);
					list1.add(ct.getAname());
				}

				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mActivity,R.layout.simple_spinner_item,list1){
					public View getView(int position, View convertView,ViewGroup parent) {
						spt = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Quicksand_Book.otf");
						TextView v = (TextView) super.getView(position, convertView, parent);
						v.setTypeface(spt);
						v.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
						return v;
					}
				};
				dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
				spinner_2.setAdapter(dataAdapter);
			}
			break;

		case 50:
			if (new ParseContent(mActivity).isSuccess(response)) {
				try {
					JSONObject jsonObject = new JSONObject(response);

					// If "sl" holds several entries, each one overwrites the stored ids, so the
					// last entry's values remain.
					if (jsonObject.getBoolean(KEY_SUCCESS)) {
						JSONArray jsonArray = jsonObject.getJSONArray("sl");
						for (int i=0; i< jsonArray.length(); i++) {
							JSONObject cardJson = jsonArray.getJSONObject(i);
							pHelper.putarea(cardJson.getString("sareaid"));
							pHelper.putcity(cardJson.getString("scityid"));
						}
					}
					Toast.makeText(mActivity, "Save Successfully!", Toast.LENGTH_LONG).show();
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
}
