/*
 * Shows the signed-in user's bookings in a swipe-to-dismiss list. onCreate builds the Volley queue
 * and helpers, hooks up the pull-to-refresh layout, then posts the stored user id under service
 * code 51. The reply comes back through onTaskCompleted. It turns each entry of the "getmybooking"
 * array into a MyBookingsModel, appends it to mydata, and then installs the swipe adapter on the
 * list view. A network error only closes the progress dialog. A pull to refresh only turns the
 * spinner off after five seconds.
 */
package com.ixmera.android.itntsalontoday;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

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
import com.ixmera.android.itntsalontoday.util.PreferenceHelper;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.SimpleSwipeUndoAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBookings extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
        Response.ErrorListener, AsyncTaskCompleteListener {
    SwipeRefreshLayout swipeLayout;
    private DynamicListView mDynamicListView;
    public PreferenceHelper pHelper;
    private ArrayList<MyBookingsModel> mydata;
    public ParseContent pContent;
    private RequestQueue requestQueue;
    /**
     * The response's boolean flag, read a second time after ParseContent.isSuccess has already
     * accepted the response.
     */
    private final String KEY_SUCCESS = "success";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybookings);
        // Every request this activity makes goes through this one queue.
        requestQueue = Volley.newRequestQueue(this);
        pHelper = new PreferenceHelper(this);
        pContent = new ParseContent(this);
        swipeLayout =  findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        mydata=new ArrayList<MyBookingsModel>();
        mDynamicListView = (DynamicListView) findViewById(R.id.activity_swip_to_dissmiss_mybookings);


        // The fetch runs once per creation, and its result arrives asynchronously in
        // onTaskCompleted.
        getMyBookings();
    }
    /**
     * Wraps the row adapter in a SimpleSwipeUndoAdapter whose dismiss callback removes the swiped
     * rows, then attaches it to the list view.
     */
    private void setUpSwipeToDissmiss() {
        final MyBookingAdapter adapter = null;
        SimpleSwipeUndoAdapter swipeUndoAdapter = new SimpleSwipeUndoAdapter(adapter, this, new OnDismissCallback() {
            @Override
            public void onDismiss(@NonNull final ViewGroup listView, @NonNull final int[] reverseSortedPositions) {
                // The positions come highest first, so removing one row never shifts the index of
                // a row still waiting to be removed.
                for (int position : reverseSortedPositions) {
                    adapter.remove(position);
                }
            }
        });
        // The undo adapter is given the list view before it becomes that view's adapter.
        swipeUndoAdapter.setAbsListView(mDynamicListView);
        mDynamicListView.setAdapter(swipeUndoAdapter);

    }
    @Override
    public void onRefresh() {
        // The Handler posts to the looper of the thread that created it (here the main thread), so
        // the indicator is cleared on the UI thread after 5000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(false);
            }
        }, 5000);
    }
    private void getMyBookings() {
        // When offline it returns before showing the dialog, so no dialog is left waiting for a
        // response that will never come.
        if (!AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showToast("No Internet Available!", this);
            return;
        }
        AndyUtils.showCustomProgressDialog(this,
                "LOADING",false,null);
        HashMap<String, String> map = new HashMap<>();
        // The endpoint travels in the same map as the posted uid field.
        map.put("url", "https://parlorhub.example/public/user/getmybookings");
        map.put("uid",pHelper.getUserId());

        // Code 51 is how onTaskCompleted recognises this reply. The activity is both the
        // completion listener and the error listener.
        VolleyHttpRequest jsObjRequest = new VolleyHttpRequest(Request.Method.POST,
                map, 51, this, this);

        requestQueue.add(jsObjRequest);

    }
    @Override
    public void onErrorResponse(VolleyError error) {
        // Only the dialog is closed. No message is shown and the list keeps whatever it already
        // had.
        AndyUtils.removeCustomProgressDialog();

    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {

        // This local ParseContent hides the field of the same name for the rest of the method.
        ParseContent pContent = new ParseContent(this);
        AndyUtils.removeCustomProgressDialog();
        switch (serviceCode) {
            case 51:
                if (pContent.isSuccess(response)){
                    try{
                        JSONObject jsonObject=new JSONObject(response);
                        if(jsonObject.getBoolean(KEY_SUCCESS)) {
                            JSONArray jsonArray = jsonObject.getJSONArray("getmybooking");
                            // getInt and getString throw JSONException when a key is missing. If
                            // entry 2 of 5 lacks "sid", entry 0 stays in mydata, entries 2 to 4
                            // are skipped, and setUpSwipeToDissmiss is never reached.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject cardJson1 = jsonArray.getJSONObject(i);
                                MyBookingsModel bk=new MyBookingsModel();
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
                                // mydata is appended to without being cleared, so a second
                                // successful reply adds its entries after the first reply's
                                // entries.
                                mydata.add(bk);
                            }
                            // The list adapter is set up only after every entry has parsed.
                            setUpSwipeToDissmiss();
                        }
                    } catch (JSONException e){
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }
}
