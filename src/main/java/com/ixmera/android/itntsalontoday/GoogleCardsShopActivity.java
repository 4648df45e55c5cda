/*
 * Shows an animated list of salon cards, which the user can swipe away, for the category named in
 * the launching intent. onCreate reads the "key" and "type" extras into tt and salontype, wires up
 * the map and sort buttons, and then calls getsalons. getsalons posts a Volley request with
 * service code 43. The reply reaches onTaskCompleted, which parses it into the shared sclist and
 * passes that list to loadlist. loadlist sorts sclist and builds a new adapter chain on every
 * call. sttype holds the sort value handed to the sort dialog and can be replaced through
 * setsttype.
 */
package com.ixmera.android.itntsalontoday;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.ixmera.android.itntsalontoday.adapter.CardSalonAdapter;
import com.ixmera.android.itntsalontoday.model.SalonCard;
import com.ixmera.android.itntsalontoday.parse.AsyncTaskCompleteListener;
import com.ixmera.android.itntsalontoday.parse.ParseContent;
import com.ixmera.android.itntsalontoday.parse.VolleyHttpRequest;
import com.ixmera.android.itntsalontoday.util.AndyUtils;
import com.ixmera.android.itntsalontoday.util.AppLog;
import com.ixmera.android.itntsalontoday.util.DialogSortUtils;
import com.ixmera.android.itntsalontoday.util.PreferenceHelper;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.SwipeDismissAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class GoogleCardsShopActivity extends AppCompatActivity implements OnDismissCallback, Response.ErrorListener, AsyncTaskCompleteListener {

    /**
     * Delay in milliseconds before the first card starts its swing-in animation; loadlist passes
     * it to the view animator.
     */
    private static final int INITIAL_DELAY_MILLIS = 300;
    ListView listView;
    private CardSalonAdapter mGoogleCardsAdapter;
    private Typeface bookTypeface;
    private Typeface boldTypeface;
    private String type = "manual";
    private RequestQueue requestQueue;
    private PreferenceHelper pHelper;
    private TextView tot;
    private ParseContent pContent;
    private String tt;
    private String salontype;
    /**
     * Shared list that onTaskCompleted refills and loadlist sorts in place; getsclist returns this
     * same instance, so callers see later changes.
     */
    private ArrayList<SalonCard> sclist;
    /**
     * Sort value given to DialogSortUtils; onCreate sets it to "2" and setsttype can change it.
     */
    String sttype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_viewgs);
        pHelper = new PreferenceHelper(this);
        requestQueue = Volley.newRequestQueue(this);
        listView = (ListView) findViewById(R.id.list_viewgs1);
        sclist = new ArrayList<SalonCard>();
        listView.setBackgroundResource(R.color.material_mainback);
        tot = (TextView) findViewById(R.id.list_item_google_cards_shop_title);
        if (getIntent().getExtras() != null) {
            Bundle b = getIntent().getExtras();
            tt = b.getString("key");
            // Only the three known "key" values change the title, each to its upper-case form; any
            // other value keeps the title from the layout.
            if (tt.equals("Gents")) {
                tot.setText("GENTS");
            } else if (tt.equals("Ladies")) {
                tot.setText("LADIES");
            } else if (tt.equals("Top Rated Salons"))
                tot.setText("TOP RATED SALONS");
            salontype = b.getString("type");
        }

        bookTypeface = Typeface.createFromAsset(getAssets(), "fonts/Quicksand_Book.otf");
        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Quicksand_Bold.otf");

        TextView mp = (TextView) findViewById(R.id.list_item_google_cards_shop_map);
        mp.setTypeface(boldTypeface);

        tot.setTypeface(boldTypeface);
        mp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoogleCardsShopActivity.this, MapViewCards.class);
                // The map screen gets the title as displayed, for example "GENTS", not the raw
                // "key" extra.
                intent.putExtra("stype", tot.getText().toString());
                startActivity(intent);
            }
        });
        TextView srt = (TextView) findViewById(R.id.list_item_google_cards_shop_sort);
        srt.setTypeface(boldTypeface);
        srt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // sttype is read at click time, so a setsttype call made earlier affects the next
                // dialog that opens.
                DialogSortUtils dg = new DialogSortUtils(GoogleCardsShopActivity.this, sttype);
                dg.showDialog();
            }
        });
        setsttype("2");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setTitle("");
        // Runs last so that tt and salontype from the intent are already set when the request map
        // is built.
        getsalons();
    }

    /**
     * Stores the sort value and returns the same string, so a caller can assign and use it in one
     * expression.
     */
    public String setsttype(String ttype) {
        sttype = ttype;
        return ttype;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /*
    Implement OnDismissCallback
     */
    @Override
    public void onDismiss(@NonNull ViewGroup listView, @NonNull final int[] reverseSortedPositions) {
        // Positions arrive sorted from highest to lowest, so removing a later row first leaves
        // earlier indexes valid; for [5, 2], row 5 goes first and index 2 still points at the
        // original item.
        for (int position : reverseSortedPositions) {
            mGoogleCardsAdapter.remove(mGoogleCardsAdapter.getItem(position));
        }
    }

    private void getsalons() {
        // With no network only a toast appears; no request is sent and the current list stays as
        // it is.
        if (!AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showToast("No Internet Available!", this);
        } else {
            // The progress dialog stays open until onTaskCompleted or onErrorResponse closes it.
            AndyUtils.showCustomProgressDialog(this, "LOADING", false, null);
            HashMap<String, String> map = new HashMap<>();
            map.put("url", "https://api.example/public/user/getladiessalon");
            map.put("cityid", pHelper.getcity());
            map.put("areaid", pHelper.getarea());
            map.put("salontype", salontype);
            map.put("stype", tt);
            // Service code 43 is the value onTaskCompleted matches; this activity is both the
            // success and the error listener.
            requestQueue.add(new VolleyHttpRequest(Request.Method.POST, map, 43, this, this));
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed request only closes the progress dialog; the list and sclist stay unchanged and
        // no message is shown.
        AndyUtils.removeCustomProgressDialog();
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        ParseContent parseContent = new ParseContent(this);
        // The dialog closes before the switch, so it closes for any service code and for
        // unsuccessful replies too.
        AndyUtils.removeCustomProgressDialog();

        switch (serviceCode) {
            case 43:
                if (parseContent.isSuccess(response)) {
                    // Clearing first makes a repeated load replace the cards instead of appending
                    // duplicates.
                    sclist.clear();
                    parseContent.parseSalons(response, sclist);
                    AppLog.Log("Pakistan Cities", "Salons : " + sclist.size());
                    // The first load is always ordered by rating.
                    loadlist(sclist, "Highest Rated");
                }
                break;
        }
    }

    public ArrayList<SalonCard> getsclist() {
        return this.sclist;
    }

    /**
     * Sorting always works on the shared sclist, while the adapter is built from lsti;
     * onTaskCompleted passes sclist itself, so there the shown list is the sorted one. Values
     * other than the ones listed leave the order as it is.
     */
    public void loadlist(ArrayList<SalonCard> lsti, String sorttype) {
        if (sorttype.equals("A-Z"))
            Collections.sort(sclist, SalonCard.BY_AZ);
        // "Most Popular" and "Highest Rated" both use the same rating comparator.
        if (sorttype.equals("Most Popular") || sorttype.equals("Highest Rated"))
            Collections.sort(sclist, SalonCard.BY_RATING);
        if (sorttype.equals("Nearest To Me")) {
        }
        // Each call builds a new chain: CardSalonAdapter holds the data, SwipeDismissAdapter sends
        // swipes to onDismiss, and SwingBottomInAnimationAdapter animates rows as they appear.
        mGoogleCardsAdapter = new CardSalonAdapter(this, lsti);
        SwipeDismissAdapter swipeDismissAdapter = new SwipeDismissAdapter(mGoogleCardsAdapter, GoogleCardsShopActivity.this);
        SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(swipeDismissAdapter);

        // The list view is attached before the animator is read, which the assert on the next line
        // relies on.
        swingBottomInAnimationAdapter.setAbsListView(listView);

        assert swingBottomInAnimationAdapter.getViewAnimator() != null;
        swingBottomInAnimationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);

        listView.setClipToPadding(false);
        // setDivider(null) also resets the divider height to zero, so the height must be set after
        // it; the 8dp then remains as empty space between cards.
        listView.setDivider(null);
        Resources r = getResources();
        // Converts 8dp to pixels for the current density; at density 2.0 this gives 16 px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, r.getDisplayMetrics());
        listView.setDividerHeight(px);
        listView.setFadingEdgeLength(0);
        listView.setFitsSystemWindows(true);
        // 12dp of padding on every side, for example 24 px at density 2.0; clipToPadding is false,
        // so cards scroll through the padded area instead of being cut off at it.
        px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, r.getDisplayMetrics());
        listView.setPadding(px, px, px, px);
        listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        listView.setAdapter(swingBottomInAnimationAdapter);
    }

}
