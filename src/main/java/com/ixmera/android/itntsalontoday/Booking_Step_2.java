/*
 * Shows a cart of chosen services for one salon, lets the user swipe entries away while a running
 * total follows, and submits the booking. onCreate reads the cart, salon, time and note from the
 * intent extras, splits the cart string into BookingCartModel rows and sums their prices into
 * total. The submit button rebuilds the service list, the price list and the total from the rows
 * left in mydata. It also splits the shown time and salon texts back into their parts and posts
 * them through submitrequest. onTaskCompleted then opens ConfirmActivity with the returned bid.
 */
package com.ixmera.android.itntsalontoday;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.ixmera.android.itntsalontoday.adapter.SwipeToDissmissBookingCartAdapter;
import com.ixmera.android.itntsalontoday.model.BookingCartModel;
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

public class Booking_Step_2 extends AppCompatActivity implements Response.ErrorListener,AsyncTaskCompleteListener{

    private DynamicListView mDynamicListView;
    private RequestQueue requestQueue;
    private ArrayList<BookingCartModel> mydata;
    /**
     * The whole cart as one string, read from the "bcart" extra and split into rows in onCreate.
     */
    private String bcart;
    private String sname;
    private TextView mtm;
    private TextView mtotal;
    private String tm;
    private TextView msname;
    private String servicelst;
    private String sid;
    private String adnote;
    private String bid;
    private String sad;
    private String servicelstpri;
    /**
     * Sum of cart prices: set in onCreate, lowered on each dismiss, and recomputed from the
     * remaining rows on submit.
     */
    private int total;
    private final String KEY_SUCCESS = "success";
    private Typeface fontBook;
    private Typeface fontBold;
    private PreferenceHelper ph;
    private String date;
    private String time;
    private String sn;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking__step_2);


        // Both fonts are loaded before setTitle runs, because setTitle applies fontBold.
        fontBook = Typeface.createFromAsset(Booking_Step_2.this.getAssets(), "fonts/Quicksand_Book.otf");
        fontBold = Typeface.createFromAsset(Booking_Step_2.this.getAssets(), "fonts/Quicksand_Bold.otf");

        // Without extras every field stays null and bcart.split below throws a
        // NullPointerException, so the starting intent must carry these extras.
        if (this.getIntent().getExtras() != null) {

            Bundle b = this.getIntent().getExtras();
            bcart = b.getString("bcart");
            // The salon text is built as the name, three spaces, then the address in parentheses;
            // the submit handler relies on this shape to split it apart again.
            sname = b.getString("sname")+"   ("+b.getString("saddress")+")";
            sid = b.getString("sid");
            tm = b.getString("tm");
            adnote = b.getString("adnote");

        }

        // Resolves to the String overload below, which puts a bold span on the action bar title.
        setTitle("Booking Details");

        mydata = new ArrayList<BookingCartModel>();
            mtm = (TextView) findViewById(R.id.mtime);
        msname= (TextView) findViewById(R.id.msname);

        mtm.setText(tm);
        msname.setText(sname);


        mtotal = (TextView) findViewById(R.id.mtime2);

        mtm.setTypeface(fontBold);
        msname.setTypeface(fontBold);
        mtotal.setTypeface(fontBold);

        requestQueue = Volley.newRequestQueue(this);
        ph = new PreferenceHelper(Booking_Step_2.this);

        final TextView submit = (TextView) findViewById(R.id.next_step_2);
        final TextView addother = (TextView) findViewById(R.id.next_step_bk);
        addother.setTypeface(fontBook);
        submit.setTypeface(fontBook);

        addother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the previous screen without submitting anything.
                finish();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reset before the loop so that repeated taps do not append to the previous
                // submission's lists.
                servicelst = "";
                servicelstpri = "";
                total = 0;

                // every service left in the cart, also those scrolled out of view
                for (int i = 0; i < mydata.size(); i++) {
                    String sl = mydata.get(i).gettitle();
                    String[] pr = mydata.get(i).getprice().split(" ");

                    // Each price is taken as the second space-separated token, so "PKR 500" gives
                    // 500. Both lists end with a trailing comma: two services priced 500 and 200
                    // give "500,200," and a total of 700.
                    servicelstpri = (servicelstpri + pr[1] + ",");
                    total = total + Integer.parseInt(pr[1]);
                    servicelst = (servicelst + sl + ",");

                }

                // time text is "date-time", salon text is "name   (address)"
                String[] dt = mtm.getText().toString().split("-");
                // For "Name   (Place)", splitting on "(" gives "Name   " and "Place)", and
                // splitting the second part on ")" gives "Place"; sn keeps the three trailing
                // spaces.
                String[] snd=msname.getText().toString().split("\\(");
                String[] snd1=snd[1].split("\\)");
                sn=snd[0];
                sad=snd1[0];
                date=dt[0];
                // Only the first two dash-separated parts are used, so anything after a second
                // dash is dropped.
                time=dt[1];

                submitrequest();


            }
        });

        mDynamicListView = (DynamicListView) findViewById(R.id.activity_swip_to_dissmiss_media_dynamic_listview);
        // cart entries are separated by "!", each entry is "service-price"
        String[] bcartls=bcart.split("!");
        total = 0;
        // For example, "Cut-PKR 500!Shave-PKR 200" yields rows (0, "Cut", "PKR 500") and (1,
        // "Shave", "PKR 200") and a total of 700.
        for(int i=0;i<bcartls.length;i++) {
            String[] mt = bcartls[i].split("-");
            mydata.add(new BookingCartModel(i, mt[0],mt[1]));
            String[] pr = mt[1].split(" ");
            total = total + Integer.parseInt(pr[1]);
        }
        mtotal.setText("TOTAL: PKR "+String.valueOf(total));
        // The adapter is set only after mydata has been filled and the total shown.
        setUpSwipeToDissmiss();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Overload of setTitle that takes a String. The title is spanned end to end with fontBold, so
     * that font must already be loaded.
     */
    public void setTitle(String title){
        SpannableStringBuilder SS = new SpannableStringBuilder(title);
        SS.setSpan(new CustomTypefaceSpan("", fontBold), 0, SS.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(SS);
    }

    /**
     * Sends the fields prepared by the submit handler, so it must run after that handler has
     * filled sn, sad, date, time, total and both lists; 49 is the service code that
     * onTaskCompleted matches.
     */
    private void submitrequest() {
        if (!AndyUtils.isNetworkAvailable(Booking_Step_2.this)) {
            AndyUtils.showToast("No Internet Available!", Booking_Step_2.this);
        } else {

            AndyUtils.showCustomProgressDialog(Booking_Step_2.this, "LOADING", false, null);

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("url", "https://api.example/public/user/bsubmitrequest");
            map.put("sid", sid);
            map.put("sname", sn);
            map.put("saddress", sad);
            map.put("sdate", date);
            map.put("stime", time);
            map.put("stotal", String.valueOf(total));
            map.put("sslist", servicelst);
            map.put("sslistpri", servicelstpri);
            map.put("adnote", adnote);

            map.put("uid", ph.getUserId());

            requestQueue.add(new VolleyHttpRequest(Request.Method.POST, map, 49, Booking_Step_2.this, Booking_Step_2.this));

        }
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

    private void setUpSwipeToDissmiss() {
        final SwipeToDissmissBookingCartAdapter adapter = new SwipeToDissmissBookingCartAdapter(this, mydata);
        final SimpleSwipeUndoAdapter simpleSwipeUndoAdapter = new SimpleSwipeUndoAdapter(
                adapter, this, new OnDismissCallback() {
            @Override
            public void onDismiss(@NonNull final ViewGroup listView, @NonNull final int[] reverseSortedPositions) {
                for (int position : reverseSortedPositions) {
                    // The price is read from mydata at that position before the adapter removes
                    // the row, then subtracted; dismissing "PKR 200" from a total of 700 leaves
                    // 500. Positions arrive highest first, so the lower indexes stay valid.
                    total = total - Integer.parseInt(mydata.get(position).getprice().split(" ")[1]);
                    adapter.remove(position);
                }
                // The label is refreshed once, after all dismissed rows have been handled.
                mtotal.setText("TOTAL: PKR "+String.valueOf(total));
            }
        }
        );
        simpleSwipeUndoAdapter.setAbsListView(mDynamicListView);
        mDynamicListView.setAdapter(simpleSwipeUndoAdapter);
        mDynamicListView.enableSimpleSwipeUndo();
    }

    /**
     * Callback method to be invoked when an error has occurred
     * while processing the request.
     *
     * @param error The error that occurred.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // Only the progress dialog is dismissed; the user stays on this screen and can tap submit
        // again.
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

        ParseContent pContent = new ParseContent(Booking_Step_2.this);
        // The dialog is dismissed before parsing, so it closes whatever the reply holds.
        AndyUtils.removeCustomProgressDialog();


        switch (serviceCode) {

            case 49:
                if (pContent.isSuccess(response)) {

                    JSONArray dealarr;

                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        if (jsonObject.getBoolean(KEY_SUCCESS)) {
                            dealarr = jsonObject.getJSONArray("req");

                            // When the array has several elements, bid ends up holding the last
                            // element's value.
                            for (int i = 0; i < dealarr.length(); i++) {
                                final JSONObject cardJson1 = dealarr.getJSONObject(i);
                                bid = cardJson1.getString("bid");


                            }


                        }
                        // The confirmation screen opens whenever the reply parses, even when the
                        // success flag is false, and it carries whatever bid holds at that point;
                        // bid stays null until a reply sets it.
                        Intent intent = new Intent(Booking_Step_2.this,ConfirmActivity.class);
                        intent.putExtra("bid",bid);
                        startActivity(intent);

                    } catch (JSONException e) {
                        // A parse failure is only logged; ConfirmActivity is not started and the
                        // user stays on this screen.
                        e.printStackTrace();
                    }
                }
                break;

            default:
                break;


        }
    }

}
