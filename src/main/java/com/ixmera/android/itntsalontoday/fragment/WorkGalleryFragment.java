/*
 * Loads one salon's work gallery from the server and lists its pictures, opening a full-screen
 * view when one is tapped. getwg sends the request with service code 47 from onCreateView, and
 * onTaskCompleted turns each gallery entry into ten models for slots "g1" to "g10", using a
 * placeholder picture for any empty slot. The same pass builds urls, a comma-separated string of
 * every picture address in list order, which onItemClick passes to FullImageActivity along with
 * the tapped address and position.
 */
package com.ixmera.android.itntsalontoday.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.ixmera.android.itntsalontoday.FullImageActivity;
import com.ixmera.android.itntsalontoday.R;
import com.ixmera.android.itntsalontoday.TabTravelActivity;
import com.ixmera.android.itntsalontoday.adapter.WorkGalleryAdapter;
import com.ixmera.android.itntsalontoday.model.ImageGallerySubcategoryModel;
import com.ixmera.android.itntsalontoday.parse.AsyncTaskCompleteListener;
import com.ixmera.android.itntsalontoday.parse.ParseContent;
import com.ixmera.android.itntsalontoday.parse.VolleyHttpRequest;
import com.ixmera.android.itntsalontoday.util.AndyUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkGalleryFragment extends Fragment implements AdapterView.OnItemClickListener, Response.ErrorListener, AsyncTaskCompleteListener{
        /**
         * Bundle keys written by newInstance and read back in onCreate.
         */
        private static final String ARG_POSITION = "position", ARG_SID = "sid";
    private RequestQueue requestQueue;
    View rootView;
    private ListView mListView;
    private int position, sid;
    TabTravelActivity activity;
    private final String KEY_SUCCESS = "success", KEY_ERROR = "error";
    BaseAdapter adapter;
    ArrayList<ImageGallerySubcategoryModel> mlist;
    /**
     * Comma-separated picture addresses in the same order as mlist, each followed by a comma, so
     * position n in the list is the n-th address.
     */
    public String urls;
    public static WorkGalleryFragment newInstance(int position, int sid) {
        WorkGalleryFragment f = new WorkGalleryFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        b.putInt(ARG_SID, sid);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt(ARG_POSITION);
        sid = getArguments().getInt(ARG_SID);
        // The cast requires the host to be a TabTravelActivity.
        activity = (TabTravelActivity) getActivity();
        // Each fragment owns its own request queue, which onDestroy hands to
        // AndyUtils.stopRequests.
        requestQueue = Volley.newRequestQueue(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_work_gallery, container, false);
        mListView =(ListView) rootView.findViewById(R.id.list_view);
        mListView.setOnItemClickListener(this);
        // The gallery is requested again each time the view is created.
        getwg();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AndyUtils.stopRequests(requestQueue);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The adapter is built from mlist, so a list position indexes mlist directly.
        ImageGallerySubcategoryModel lst = mlist.get(position);
        String ur = lst.getUrl();
        Intent intent = new Intent(getActivity(),FullImageActivity.class);
        intent.putExtra("ur",ur);
        intent.putExtra("urls",urls);
        // The position lets the full-image screen start at the tapped picture within urls.
        intent.putExtra("pt",position);
        startActivity(intent);
    }


    private void getwg() {
        // Without a network only a toast is shown and the list stays empty.
        if (!AndyUtils.isNetworkAvailable(activity)) {
            AndyUtils.showToast("No Internet Available!", activity);
        } else {
            AndyUtils.showCustomProgressDialog(activity, "LOADING", false, null);
            HashMap<String, String> map = new HashMap<>();

            map.put("url", "https://bookings.example/public/user/getsalonwg");
            map.put("sid", String.valueOf(sid));

            // Service code 47 routes the reply to the matching case in onTaskCompleted.
            requestQueue.add(new VolleyHttpRequest(Request.Method.POST, map, 47, this,
                    this));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed request only dismisses the dialog; nothing else changes.
        AndyUtils.removeCustomProgressDialog();
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        AndyUtils.removeCustomProgressDialog();
        switch (serviceCode) {
            case 47:
                if (new ParseContent(activity).isSuccess(response)) {
                    // A fresh list replaces any earlier one each time a successful reply arrives.
                    mlist = new ArrayList<>();
                    try {


                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getBoolean("success")) {

                            JSONArray jsonArray = jsonObject.getJSONArray("salonwg");
                            // urls is reset here so addresses from an earlier load are not carried
                            // over.
                            urls ="";
                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                JSONObject cardJson1 = jsonArray.getJSONObject(i);
                                // Each entry holds up to ten image slots, "g1" to "g10"
                                for (int j = 0; j < 10; j++) {
                                    String g = "g"+String.valueOf(j+1);
                                  // getString throws JSONException when a slot key is missing,
                                  // which ends the parse before the adapter is set.
                                  if(cardJson1.getString(g).equals(""))
                                  {
                                      ImageGallerySubcategoryModel imageGallerySubcategoryModel = new ImageGallerySubcategoryModel();
                                      // The id is the slot number 0 to 9 within its entry, so ids
                                      // repeat across entries.
                                      imageGallerySubcategoryModel.setId(j);
                                      imageGallerySubcategoryModel
                                              .setUrl("http://bookings.example/public/uploads/empt.png");
                                      // An empty slot still takes a place in both the list and
                                      // urls, so positions stay aligned with the ten slots.
                                      urls = urls + "http://bookings.example/public/uploads/empt.png,";
                                      mlist.add(imageGallerySubcategoryModel);
                                  }
                                    else
                                  {
                                      ImageGallerySubcategoryModel imageGallerySubcategoryModel = new ImageGallerySubcategoryModel();
                                      imageGallerySubcategoryModel.setId(j);
                                      imageGallerySubcategoryModel
                                              .setUrl("http://bookings.example/public/uploads/"+ cardJson1.getString(g));
                                      // A slot value "a.jpg" adds the uploads folder address plus
                                      // "a.jpg," to urls, matching the model's address.
                                      urls = urls + "http://bookings.example/public/uploads/"+ cardJson1.getString(g)+",";
                                      mlist.add(imageGallerySubcategoryModel);
                                  }
                                }
                            }
                            adapter = new WorkGalleryAdapter(rootView.getContext(), mlist,
                                    true);
                            mListView.setAdapter(adapter);



                        }
                    }catch (
                            JSONException e
                            )

                    {
                        // A JSON error only prints the stack trace; no adapter is set.
                        e.printStackTrace();
                    }
                }

                break;
        }

}

    /**
     * Returns the comma-separated address string, which stays null until a gallery reply has been
     * parsed.
     */
    public String geturls()
    {
        return urls;
    }

}
