/*
 * Shows one salon's details, its user comments and its position on an embedded map, for the salon
 * id given to newInstance. onCreate reads the arguments and builds a Volley queue. onCreateView
 * binds the views, starts the map asynchronously when Play Services are available, and posts the
 * salon request. onTaskCompleted fills the text views, rating bar and comment list from the JSON
 * reply, and keeps the coordinates in mylatlag. The map and the reply can arrive in either order,
 * so onTaskCompleted and onMapReady both call setlocation, which does nothing until map is set.
 */
package com.ixmera.android.itntsalontoday.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.ixmera.android.itntsalontoday.R;
import com.ixmera.android.itntsalontoday.TabTravelActivity;
import com.ixmera.android.itntsalontoday.adapter.CommentsAdapter;
import com.ixmera.android.itntsalontoday.model.Comment;
import com.ixmera.android.itntsalontoday.parse.AsyncTaskCompleteListener;
import com.ixmera.android.itntsalontoday.parse.ParseContent;
import com.ixmera.android.itntsalontoday.parse.VolleyHttpRequest;
import com.ixmera.android.itntsalontoday.util.AndyUtils;
import com.ixmera.android.itntsalontoday.util.DialogMediaUtils;
import com.ixmera.android.itntsalontoday.util.PreferenceHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles three callbacks: parsed responses and Volley errors, because the fragment passes itself
 * as both listeners to VolleyHttpRequest, and map readiness from getMapAsync.
 */
public class InfoFragment extends Fragment implements AsyncTaskCompleteListener, Response.ErrorListener, OnMapReadyCallback {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_POSITION = "position";
    private static final String ARG_SID = "sid";
    /**
     * Names the boolean in the reply that onTaskCompleted checks before reading "salons" and
     * "ucomment".
     */
    private final String KEY_SUCCESS = "success";
    private final String KEY_ERROR = "error";
    /**
     * Set in onCreate by a cast, so the fragment must be hosted by TabTravelActivity; it serves as
     * context and supplies getimg() and the label used as the marker title.
     */
    TabTravelActivity activity;

    private int position;
    private int sid;
    private ArrayList<Comment> arraycmt;
    Typeface bookTypeface, boldTypeface;
    private PreferenceHelper pHelper;
    View rootView;
    TextView sname;
    TextView saddress;
    TextView sabout;
    TextView scooments;
    RatingBar srating;
    TextView sshow;
    TextView srate;
    private LinearLayout sh;
    ListView clist;
    private CommentsAdapter cmtadapter;
    MapView mapView;
    GoogleMap map;
    /**
     * Salon coordinate from the latest reply. It stays null until a reply has both coordinate
     * strings longer than four characters, and setlocation reads it without a null check.
     */
    private LatLng mylatlag;
    /**
     * Request code handed to the Play Services error dialog in checkPlayServices.
     */
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private RequestQueue requestQueue;

    /*the content parser instance*/
    private ParseContent pContent;

    /**
     * Keeps position and sid in the argument bundle rather than in fields, so they are restored
     * when the system re-creates the fragment.
     */
    public static InfoFragment newInstance(int position, int sid) {
        InfoFragment f = new InfoFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        b.putInt(ARG_SID, sid);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment is built without newInstance, and these reads
        // would then throw.
        position = getArguments().getInt(ARG_POSITION);
        sid = getArguments().getInt(ARG_SID);
        activity = (TabTravelActivity) getActivity();
        pHelper = new PreferenceHelper(activity);
        // Each instance owns its queue, which onDestroy hands to AndyUtils.stopRequests.
        requestQueue = Volley.newRequestQueue(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_info, container, false);
        bookTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Quicksand_Book.otf");
        boldTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Quicksand_Bold.otf");

        sname = (TextView) rootView.findViewById(R.id.info_sname);
        saddress = (TextView) rootView.findViewById(R.id.info_scontact);
        sabout = (TextView) rootView.findViewById(R.id.info_about);
        scooments = (TextView) rootView.findViewById(R.id.info_coments);

        srating = (RatingBar) rootView.findViewById(R.id.info_rating);
        sshow = (TextView) rootView.findViewById(R.id.info_ratesalon);
        srate = (TextView) rootView.findViewById(R.id.info_ratesalon2);
        sh = (LinearLayout) rootView.findViewById(R.id.info_header);
        sname.setTypeface(boldTypeface);
        saddress.setTypeface(boldTypeface);
        sabout.setTypeface(bookTypeface);
        scooments.setTypeface(boldTypeface);
        sshow.setTypeface(bookTypeface);
        srate.setTypeface(bookTypeface);

        // Toggles the header on the label text. If it reads "Show", the header is hidden and the
        // label becomes "Hide". Any other text shows the header and resets the label to "Show".
        sshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sshow.getText().equals("Show")) {
                    sh.setVisibility(View.GONE);
                    sshow.setText("Hide");
                } else {
                    sh.setVisibility(View.VISIBLE);
                    sshow.setText("Show");
                }
            }
        });
        srate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the name as currently displayed, so before the reply arrives the dialog
                // gets the layout's default text rather than the salon name.
                DialogMediaUtils dg = new DialogMediaUtils(activity, sid,sname.getText().toString(),activity.getimg());
                dg.showDialog();
            }
        });
        clist = (ListView) rootView.findViewById(R.id.info_list_comments);
        mapView = (MapView) rootView.findViewById(R.id.mapView2);
        // A MapView needs its lifecycle forwarded, starting with onCreate before getMapAsync;
        // onResume, onPause, onDestroy and onLowMemory below do the same.
        mapView.onCreate(savedInstanceState);
        // Without Play Services, getMapAsync is never called and map stays null, so setlocation
        // always returns early and only the toast appears.
        if (checkPlayServices()) {
            mapView.getMapAsync(this);
        } else {
            Toast.makeText(activity, "Update play Service and on give Location permission to view Location",
                    Toast.LENGTH_LONG).show();
        }
        // Runs on every view creation, so recreating the view fetches the salon again.
        getsalon();
        return rootView;
    }


    private void getsalon() {

        // With no network, only a toast is shown: no progress dialog and no request.
        if (!AndyUtils.isNetworkAvailable(activity)) {
            AndyUtils.showToast("No Internet Available!", activity);
        } else {
            // Removed again in onTaskCompleted or onErrorResponse, whichever Volley calls.
            AndyUtils.showCustomProgressDialog(activity, "LOADING", false, null);
            HashMap<String, String> map = new HashMap<>();
            map.put("url", "https://api.example/public/user/getsalon");
            map.put("sid", String.valueOf(sid));
            // Service code 44 comes back in onTaskCompleted and selects the branch that parses
            // this reply.
            VolleyHttpRequest jsObjRequest = new VolleyHttpRequest(Request.Method.POST, map,
                    44, this,
                    this);
            requestQueue.add(jsObjRequest);
        }

    }


    // parsing the server response for specific service
    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        JSONObject jsonObject;
        JSONObject cardJson1;
        int i;
        JSONArray jsonArray, jsonArray1;

        // Removed before any parsing, so a JSON failure below cannot leave the dialog on screen.
        AndyUtils.removeCustomProgressDialog();
        switch (serviceCode) {
            case 44:
                // Two gates: ParseContent.isSuccess on the raw text, then the "success" boolean
                // itself.
                if (new ParseContent(activity).isSuccess(response)) {

                    try {
                        jsonObject = new JSONObject(response);
                        if (jsonObject.getBoolean(KEY_SUCCESS)) {
                            jsonArray = jsonObject.getJSONArray("salons");
                            // Each salon entry overwrites the same views, so with two entries the
                            // second one's text and rating remain. If the map is ready, each entry
                            // with coordinates adds its own marker and moves the camera. If it is
                            // not, only the last coordinate is kept for onMapReady.
                            for (i = 0; i < jsonArray.length(); i++) {
                                cardJson1 = jsonArray.getJSONObject(i);
                                sname.setText(cardJson1.getString("sname"));
                                saddress.setText(cardJson1.getString("saddress"));
                                scooments.setText("(" + cardJson1.getString("sratingcounter") + ")");
                                sabout.setText(cardJson1.getString("about"));
                                // "srating" comes as a string; an empty or null one (a salon not
                                // rated yet) shows as no stars.
                                srating.setRating((float) cardJson1.optDouble("srating", 0));
                                // Coordinates are used only when both strings exceed four
                                // characters. For example, "" or "0" leave the map without a
                                // marker, while "33.68" passes to parseDouble.
                                if (cardJson1.getString("slat").length() > 4
                                        && cardJson1.getString("slog").length() > 4) {
                                    mylatlag = new LatLng(Double.parseDouble(cardJson1.getString("slat")),
                                            Double.parseDouble(cardJson1.getString("slog")));
                                    // If the map is not ready yet, setlocation returns and
                                    // onMapReady applies this position once it is.
                                    setlocation();
                                }
                            }

                            // A missing "ucomment" throws JSONException here. The salon views are
                            // already filled, but the comment list keeps its previous adapter.
                            jsonArray1 = jsonObject.getJSONArray("ucomment");
                            arraycmt = new ArrayList<Comment>();
                            for (i = 0; i < jsonArray1.length(); i++) {
                                cardJson1 = jsonArray1.getJSONObject(i);
                                Comment vt = new Comment();
                                // The id is the comment's index in this reply; the server's own
                                // "id" goes to setuid.
                                vt.setId(i);
                                vt.setuid(cardJson1.getInt("id"));
                                vt.setUname(cardJson1.getString("uname"));
                                vt.setComt(cardJson1.getString("ubody"));
                                vt.setCdate(cardJson1.getString("udate"));
                                vt.setRating(cardJson1.getInt("urating"));
                                arraycmt.add(vt);
                            }
                            // A fresh list and adapter replace the previous ones on every reply.
                            cmtadapter = new CommentsAdapter(activity, arraycmt);
                            clist.setAdapter(cmtadapter);

                        }
                    } catch (JSONException e) {
                        // Failures are only logged; views set before the failing key keep their
                        // new values.
                        e.printStackTrace();
                    }
                }
                break;
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // On a network error, only the progress dialog is cleared; the views keep their layout
        // defaults.
        AndyUtils.removeCustomProgressDialog();

    }


    @Override

    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        map.getUiSettings().setMyLocationButtonEnabled(false);

        // Fixed default camera target at zoom 15. It is applied only when a location permission is
        // granted.
        LatLng coordinate = new LatLng(33.683322, 72.987163);
        CameraUpdate yourLocation = CameraUpdateFactory.newLatLngZoom(coordinate, 15f);
        // setMyLocationEnabled needs fine or coarse location permission. Without either, the map
        // keeps its initial camera and gets no zoom controls or toolbar.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            map.setMyLocationEnabled(true);
            map.getUiSettings().setZoomControlsEnabled(true);

            // Jumps to the point first, then animates to zoom 15 around it.
            map.moveCamera(CameraUpdateFactory.newLatLng(coordinate));
            map.animateCamera(yourLocation);
            map.getUiSettings().setMapToolbarEnabled(true);

        }
        // Covers a reply that arrived before the map was ready: the stored position is applied
        // now.
        if (mylatlag != null) {
            setlocation();
        }


    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. For other results it returns false and, when
     * the user can resolve the error, shows the Play Services dialog.
     */
    private boolean checkPlayServices() {
        int result;
        boolean available = true;
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        result = googleAPI.isGooglePlayServicesAvailable(activity);
        if (result != ConnectionResult.SUCCESS) {
            available = false;
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(activity, result,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
        }
        return available;
    }

    /**
     * Needs mylatlag to be non-null; both callers ensure it. Called once per salon with
     * coordinates, so repeated calls add repeated markers.
     */
    public void setlocation() {
        // the map is only set once Play Services are available and the map is ready
        if (map == null) {
            return;
        }

        LatLng coordinate = new LatLng(mylatlag.latitude, mylatlag.longitude);
        CameraUpdate yourLocation = CameraUpdateFactory.newLatLngZoom(coordinate, 15f);

        map.moveCamera(CameraUpdateFactory.newLatLng(coordinate));
        map.animateCamera(yourLocation);

        // The marker title comes from the hosting activity's label, not from the salon name in
        // sname.
        TextView nb = (TextView) activity.findViewById(R.id.activity_tab_travel_label);
        // Add a marker
        MarkerOptions marker = new MarkerOptions().position(coordinate).title(nb.getText().toString());
        map.addMarker(marker);

    }

    @Override
    public void onResume() {
        // Forwards onResume to the MapView so it resumes along with the fragment.
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Pending salon requests are handed to AndyUtils.stopRequests when the fragment ends.
        AndyUtils.stopRequests(requestQueue);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }
}
