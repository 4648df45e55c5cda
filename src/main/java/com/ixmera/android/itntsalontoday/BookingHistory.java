/*
 * Shows the signed-in user's past bookings and lets them phone a salon. onCreate sets up the bold
 * title and an empty list, then getMyBookings posts the user id. onTaskCompleted turns the
 * "getmybooking" array into MyBookingsModel rows in mydata, and only then attaches the
 * swipe-to-dismiss adapter, so the list shows nothing until a successful reply. A number stored by
 * setnumber is dialed by onRequestPermissionsResult when CALL_PHONE is granted under REQUEST_CODE.
 * phoneCall checks that permission again before it dials.
 */
package com.ixmera.android.itntsalontoday;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.ixmera.android.itntsalontoday.adapter.MyBookingAdapter;
import com.ixmera.android.itntsalontoday.model.MyBookingsModel;
import com.ixmera.android.itntsalontoday.parse.AsyncTaskCompleteListener;
import com.ixmera.android.itntsalontoday.parse.ParseContent;
import com.ixmera.android.itntsalontoday.parse.VolleyHttpRequest;
import com.ixmera.android.itntsalontoday.util.AndyUtils;
import com.ixmera.android.itntsalontoday.util.CustomTypefaceSpan;
import com.ixmera.android.itntsalontoday.util.PreferenceHelper;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.SimpleSwipeUndoAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingHistory extends AppCompatActivity implements Response.ErrorListener,AsyncTaskCompleteListener{

    private DynamicListView mDynamicListView;
    private RequestQueue requestQueue;
    /**
     * Rows parsed from the server reply; created empty in onCreate and filled in onTaskCompleted
     * before the adapter is built over it.
     */
    private ArrayList<MyBookingsModel> mydata;
    public PreferenceHelper pHelper;
    public ParseContent pContent;
    private final String KEY_SUCCESS = "success";
    /**
     * Number that is dialed once a permission result arrives; it is empty until setnumber stores
     * one.
     */
    public String number="";



    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_history);
        requestQueue = Volley.newRequestQueue(this);
        pHelper = new PreferenceHelper(this);
        pContent = new ParseContent(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Typeface fontBold = Typeface.createFromAsset(getAssets(), "fonts/Quicksand_Bold.otf");
        SpannableStringBuilder SS = new SpannableStringBuilder("My Bookings");
        // The span covers the whole title, so every character uses the bold asset font.
        SS.setSpan(new CustomTypefaceSpan("", fontBold), 0, SS.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(SS);

       mydata = new ArrayList<MyBookingsModel>();

        mDynamicListView = (DynamicListView) findViewById(R.id.activity_swip_to_dissmiss_mybookings);
               // Loading starts as soon as the list view is found; the adapter is attached later,
               // in onTaskCompleted.
               getMyBookings();
    }
    /**
     * Wraps MyBookingAdapter in a swipe-with-undo adapter and binds it to the list; called only
     * after mydata has been filled. The activity is passed to the adapter as its third argument.
     */
    private void setUpSwipeToDissmiss() {
        final MyBookingAdapter adapter = new MyBookingAdapter(this, mydata,this);
        final SimpleSwipeUndoAdapter simpleSwipeUndoAdapter = new SimpleSwipeUndoAdapter(
                adapter, this, new OnDismissCallback() {
            @Override
            public void onDismiss(@NonNull final ViewGroup listView, @NonNull final int[] reverseSortedPositions) {
                // Positions arrive highest first, so removing one leaves the indexes still to be
                // handled unchanged; for example [4, 1] removes row 4 and then row 1.
                for (int position : reverseSortedPositions) {
                    adapter.remove(position);
                }
            }
        }
        );
        // The undo adapter is given its list view before it is set as the list's adapter and swipe
        // undo is enabled.
        simpleSwipeUndoAdapter.setAbsListView(mDynamicListView);
        mDynamicListView.setAdapter(simpleSwipeUndoAdapter);
        mDynamicListView.enableSimpleSwipeUndo();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result=false;

        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; close this screen
                finish();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }


    /**
     * Stores the number that onRequestPermissionsResult will dial, so it must be set before that
     * result arrives.
     */
    public void setnumber(String s){
        this.number = s;
    }


    private void getMyBookings() {
        // When offline, only a toast is shown and no request is made, so the list stays empty on
        // this screen.
        if (!AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showToast("No Internet Available!", this);
        } else {

            AndyUtils.showCustomProgressDialog(this, "LOADING", false, null);

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("url", "https://api.example/public/user/getmybookings");
            map.put("uid", pHelper.getUserId());

            // 51 is the service code handed back to onTaskCompleted, which matches it to parse
            // this reply; the activity serves as both the completion listener and the error
            // listener.
            requestQueue.add(new VolleyHttpRequest(Request.Method.POST, map, 51, this, this));

        }
    }
    /**
     * Request code that onRequestPermissionsResult matches; any other code leaves isGranted false
     * and shows the refusal toast.
     */
    public static final int REQUEST_CODE = 9;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        boolean isGranted = false;
        switch (requestCode) {
            case REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isGranted = true;
                } else {
                    isGranted = false;
                }
            }
        }

        if (isGranted) {
            // Dials the number last given to setnumber; phoneCall checks CALL_PHONE again before
            // starting the call.
            phoneCall(number);
        } else {
            Toast.makeText(this, "You don't assign permission.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts an ACTION_CALL intent for a tel: URI built from num, which places the call directly
     * instead of opening the dialer; without the CALL_PHONE grant only a toast is shown.
     */
    public void phoneCall(String num){
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:"+num));
            startActivity(callIntent);
        }else{
            Toast.makeText(this, "You don't assign permission.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Callback method to be invoked when an error has occurred
     * while processing the request.
     *
     * @param error The error that occurred.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // Only the progress dialog is dismissed; mydata stays as it was and no adapter is set.
        AndyUtils.removeCustomProgressDialog();
    }

    /**
     * Method to be called when async. task is completed.
     *
     * @param response    Response obtained.
     * @param serviceCode Service code corresponding to the task executed.
     */
    @Override
    public void onTaskCompleted(String response, int serviceCode) {

        ParseContent pContent = new ParseContent(this);
        // The dialog is dismissed before parsing, so it goes away even when the reply fails or
        // throws.
        AndyUtils.removeCustomProgressDialog();


        switch (serviceCode) {

            case 51:
                if (pContent.isSuccess(response)) {

                    JSONArray dealarr;

                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // The success flag is read again from the raw JSON; a reply without it
                        // throws JSONException, which is only logged.
                        if (jsonObject.getBoolean(KEY_SUCCESS)) {
                            dealarr = jsonObject.getJSONArray("getmybooking");

                            // Each element must carry all ten keys. A missing key throws
                            // JSONException and stops the loop, which leaves the earlier rows in
                            // mydata but attaches no adapter.
                            for (int i = 0; i < dealarr.length(); i++) {
                                final JSONObject cardJson1 = dealarr.getJSONObject(i);

                                MyBookingsModel bk = new MyBookingsModel();
                                bk.setid(cardJson1.getInt("bid"));
                                bk.setSid(cardJson1.getInt("sid"));
                                bk.setSname(cardJson1.getString("sname"));
                                bk.setSadddress(cardJson1.getString("saddress"));
                                bk.setSlist(cardJson1.getString("sslist"));
                                bk.setSprice(cardJson1.getString("stotal"));
                                bk.setSdate(cardJson1.getString("sdate"));
                                bk.setStime(cardJson1.getString("stime"));
                                bk.setSstatus(cardJson1.getString("sstatus"));
                                bk.setSnumber(cardJson1.getString("snumber"));
                                mydata.add(bk);

                            }

                            // The adapter is built only after every row has been added, so the
                            // whole list appears at once.
                            setUpSwipeToDissmiss();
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
