/*
 * Salon search screen. GO sends the trimmed name and the city id stored in preferences to the
 * server. A successful reply is parsed into SalonCard items shown through CardSalonAdapter. A
 * progress dialog covers each request and is removed when either the reply or a network error
 * arrives; this activity is the listener for both.
 */
package com.ixmera.android.itntsalontoday;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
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
import com.ixmera.android.itntsalontoday.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Searches the salons of the user's city by name and shows them as salon cards.
 */
public class SearchBarMediaActivity extends AppCompatActivity implements Response.ErrorListener, AsyncTaskCompleteListener {

    private EditText searchText;
    private ListView listView;
    /**
     * One queue serves the activity's whole lifetime, so repeated searches share it.
     */
    private RequestQueue requestQueue;
    private PreferenceHelper pHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_bar_media);
        pHelper = new PreferenceHelper(this);
        requestQueue = Volley.newRequestQueue(this);
        Typeface bookTypeface = Typeface.createFromAsset(getAssets(), "fonts/Quicksand_Book.otf");
        searchText = (EditText) findViewById(R.id.search_bar_text);
        listView = (ListView) findViewById(R.id.search_bar_list);
        TextView go = (TextView) findViewById(R.id.search_bar_go);
        searchText.setTypeface(bookTypeface);
        go.setTypeface(bookTypeface);
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void search() {
        // Whitespace-only input counts as empty, and the same trimmed text is what gets sent
        // below.
        if (TextUtils.isEmpty(searchText.getText().toString().trim())) {
            AndyUtils.showToast("Please enter salon name!", this);
        } else if (!AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showToast("No Internet Available!", this);
        } else {
            // The dialog is not cancelable, so it stays until onTaskCompleted or onErrorResponse
            // removes it. If one is already showing, AndyUtils only changes its message.
            AndyUtils.showCustomProgressDialog(this, "LOADING", false, null);
            HashMap<String, String> map = new HashMap<>();
            map.put("url", "https://api.example/public/user/searchsalon");
            map.put("sname", searchText.getText().toString().trim());
            // The city id last stored in PreferenceHelper is sent with every search.
            map.put("cityid", pHelper.getcity());
            requestQueue.add(new VolleyHttpRequest(Request.Method.POST, map, 55, this, this));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AndyUtils.removeCustomProgressDialog();
    }

    /**
     * The dialog is removed before the reply is checked, so a failed or unrelated reply still
     * clears it. Only code 55 with a successful body replaces the list, and each success builds a
     * new adapter over a fresh list rather than appending to the old one.
     */
    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        AndyUtils.removeCustomProgressDialog();
        ParseContent parseContent = new ParseContent(this);
        if (serviceCode == 55 && parseContent.isSuccess(response)) {
            ArrayList<SalonCard> salons = parseContent.parseSalons(response, new ArrayList<SalonCard>());
            listView.setAdapter(new CardSalonAdapter(this, salons));
        }
    }
}
