/*
 * Shows a map of salons for the signed-in user's city and lets the user pick one to continue into
 * TabTravelActivity. onCreateView sets up the MapView, starts loading the map asynchronously and
 * posts one request to the server. The response comes back through onTaskCompleted under service
 * code 54; it moves the camera to the city coordinates and adds a marker for each salon. Clicking
 * a marker stores its tag in tg, and the save button splits tg to build the intent extras. The map
 * and the response arrive independently, and the camera moves and markers only appear if map is
 * already set when the response is handled.
 */
package com.ixmera.android.itntsalontoday.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.ixmera.android.itntsalontoday.MainActivity;
import com.ixmera.android.itntsalontoday.MapViewCards;
import com.ixmera.android.itntsalontoday.R;
import com.ixmera.android.itntsalontoday.TabTravelActivity;
import com.ixmera.android.itntsalontoday.parse.AsyncTaskCompleteListener;
import com.ixmera.android.itntsalontoday.parse.ParseContent;
import com.ixmera.android.itntsalontoday.parse.VolleyHttpRequest;
import com.ixmera.android.itntsalontoday.util.AndyUtils;
import com.ixmera.android.itntsalontoday.util.PreferenceHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardsDisplayFragment extends Fragment implements OnMapReadyCallback, Response.ErrorListener, AsyncTaskCompleteListener {

    /**
     * Set in onCreate by casting the host activity, so this fragment can only be attached to a
     * MapViewCards.
     */
    MapViewCards activity;
    View rootView;
    private TextView tx;
    private MapView mMapView;
    private LocationManager mLocationManager;
    private LatLng curretLatLng;
    private GoogleMap map;

    public static final int LOCATION_UPDATE_MIN_DISTANCE = 10;
    public static final int LOCATION_UPDATE_MIN_TIME = 5000;

    private RequestQueue requestQueue;

    private final String KEY_SUCCESS = "success";

    private final String KEY_ERROR = "error";
    private FrameLayout mapFrameLayout;
    private float currentZoom = -1;
    ArrayList<Marker> mapMarker;
    /**
     * Static, so the flag is shared by every instance and readable from other classes. It is true
     * while a finger moves on the map frame and false once it lifts.
     */
    public static boolean isMapTouched = false;
    public PreferenceHelper pHelper;
    // Tag of the selected salon marker: sid, sname and simage on separate lines
    private String tg = null;

    /**
     * Set to the position of the last salon marker drawn; isvalidate treats null as meaning no
     * salon location exists yet.
     */
    private LatLng yllatlang = null;
    private AutoCompleteTextView etSource;

    public static CardsDisplayFragment newInstance() {
        CardsDisplayFragment cd = new CardsDisplayFragment();
        return cd;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = (MapViewCards) getActivity();
        // The queue lives as long as the fragment; onDestroy passes it to AndyUtils.stopRequests.
        this.requestQueue = Volley.newRequestQueue(activity);
        pHelper = new PreferenceHelper(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cards_display, container, false);
        try {
            // A failure to initialise the maps library is ignored, and setup continues with the
            // MapView.
            MapsInitializer.initialize(activity);
        } catch (Exception e) {
        }
        mMapView = (MapView) rootView.findViewById(R.id.map);
        // MapView needs its lifecycle calls forwarded by hand; this call and those in onResume,
        // onPause, onDestroy and onLowMemory keep the embedded map in step with the fragment.
        mMapView.onCreate(savedInstanceState);

        mapFrameLayout = (FrameLayout) rootView.findViewById(R.id.mapFrameLayout);
        mapFrameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only MOVE and UP change the flag; DOWN and CANCEL leave it as it was.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        isMapTouched = true;
                        Log.e("Map", "Touch sdf -------------------------");
                        break;
                    case MotionEvent.ACTION_UP:
                        isMapTouched = false;
                        Log.e("Map", "NoTouch sdf -------------------------");
                        break;
                }
                return true;
            }
        });
        // The label is looked up in the activity's layout, not in this fragment's. Its text is
        // later sent as the stype parameter, so the activity must contain map_tt by now.
        tx = (TextView) activity.findViewById(R.id.map_tt);
        mLocationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        mapMarker = new ArrayList<>();
        // Without usable Play Services the map is never requested and the host activity is closed.
        if (checkPlayServices()) {
            mMapView.getMapAsync(this);
        } else {
            Toast.makeText(activity, "Updated your google play services first to view Map!",
                    Toast.LENGTH_LONG).show();
            activity.finish();
        }
        TextView syl = (TextView) rootView.findViewById(R.id.set_location_save);
        syl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tg!=null) {
                    // The tag splits into three parts: "12\nHair Studio\nlogo.png" gives sid 12,
                    // the salon name and the logo file name, which is appended to the uploads
                    // path. The first part must be an integer or parseInt throws.
                    String p[] = tg.split("\n");
                    int pt = Integer.parseInt(p[0]);
                    if (isvalidate()) {
                        Intent i = new Intent(v.getContext(), TabTravelActivity.class);
                        i.putExtra("key", 1);
                        i.putExtra("sid", pt);
                        i.putExtra("sname", p[1]);
                        i.putExtra("simage", "http://api.example/public/uploads/" + p[2]);
                        v.getContext().startActivity(i);
                    }
                }else{
                    Toast.makeText(activity, "First Select Salon!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        getusercitylatlang();
        return rootView;
    }

    private void getusercitylatlang() {
        if (!AndyUtils.isNetworkAvailable(activity)) {
            AndyUtils.showToast("No Internet Available!", activity);
        } else {
            // The dialog opened here is removed in both onTaskCompleted and onErrorResponse, so
            // every outcome of the request clears it.
            AndyUtils.showCustomProgressDialog(activity, "LOADING", false, null);

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("url", "https://api.example/public/user/getusercitylatlang");
            map.put("sid", pHelper.getUserId());
            map.put("ucity", pHelper.getcity());
            map.put("stype", tx.getText().toString());
            // Service code 54 comes back in onTaskCompleted and selects the branch that parses
            // this response. The fragment acts as both the success and the error listener.
            requestQueue.add(new VolleyHttpRequest(Request.Method.POST,
                    map, 54, this, this));
        }
    }


    /**
     * Called once the map is ready; keeps a reference to it and configures it.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        initMap();
    }

    private void initMap() {

        // A second availability check through the older GooglePlayServicesUtil API. On failure it
        // shows the error dialog and opens MainActivity instead of configuring the map.
        int googlePlayStatus = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(activity);
        if (googlePlayStatus != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(googlePlayStatus, activity,
                    -1).show();
            Toast.makeText(activity, "Location Service not allowed!",
                    Toast.LENGTH_SHORT).show();
            Intent i = new Intent(
                    activity,
                    MainActivity.class);
            activity.startActivity(i);
        } else {
            if (map != null) {
                // Either fine or coarse permission is enough. The my-location layer is only
                // switched on once one of them is granted, because enabling it without permission
                // throws a SecurityException.
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    map.setMyLocationEnabled(true);
                    map.getUiSettings().setMyLocationButtonEnabled(true);
                    map.getUiSettings().setAllGesturesEnabled(true);
                }
            }
        }
    }

    private void getCurrentLocation(String clat, String clang) {
        // Both strings must parse as doubles; a NumberFormatException is not caught by the
        // JSONException handler in onTaskCompleted.
        LatLng lt = new LatLng(Double.parseDouble(clat), Double.parseDouble(clang));
        if (lt != null && map != null) {
            // The camera jumps to the point first and then animates to zoom level 10 on it.
            CameraUpdate yourLocation = CameraUpdateFactory.newLatLngZoom(lt,
                    10);
            map.getUiSettings().setZoomControlsEnabled(true);
            map.moveCamera(CameraUpdateFactory.newLatLng(lt));
            map.animateCamera(yourLocation);
            // The listener is set again for each city point handled. Returning false keeps the
            // map's default click behaviour of centring on the marker and opening its info window.
            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    tg = marker.getTag().toString();
                    return false;
                }
            });
        }
    }


    private void drawMarker(LatLng location, String sid, String sname,String saddress, String simg) {
        if (map != null) {
            // Each marker drawn overwrites this field, so after the loop it holds the last salon's
            // position.
            yllatlang = location;
            MarkerOptions markerOptions = new MarkerOptions().position(location)
                    .title(sname);
            Marker marker = map.addMarker(markerOptions);
            marker.setSnippet(saddress);
            // The tag packs sid, name and logo with newlines between them. The save button splits
            // it in that order, so a newline inside a name would shift the parts.
            marker.setTag(sid+"\n"+sname+"\n"+simg);
        }
    }

    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        AndyUtils.stopRequests(requestQueue);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AndyUtils.removeCustomProgressDialog();
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        AndyUtils.removeCustomProgressDialog();

        switch (serviceCode) {
            case 54:

                // The response must pass ParseContent.isSuccess and also carry a true success flag
                // before anything is read.
                if (new ParseContent(activity).isSuccess(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getBoolean("success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("mclat");
                            // Every entry moves the camera, so when there are several city points
                            // the last one decides the view.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject cardJson = jsonArray.getJSONObject(i);
                                String clat = cardJson.getString("clat");
                                String clang = cardJson.getString("clang");
                                getCurrentLocation(clat, clang);

                            }
                            JSONArray jsonArray1 = jsonObject.getJSONArray("salons");
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                JSONObject cardJson = jsonArray1.getJSONObject(i);
                                String clat = cardJson.getString("slat");
                                String clang = cardJson.getString("slang");
                                String sid = cardJson.getString("sid");
                                String sname = cardJson.getString("sname");
                                String saddress = cardJson.getString("saddress");
                                String simg = cardJson.getString("slogo");
                                // Coordinates of four characters or fewer are skipped: "0" or
                                // "12.9" draws no marker, while "12.97" does.
                                if (clang.length() > 4) {
                                    if (clat.length() > 4) {
                                        LatLng k = new LatLng(Double.parseDouble(clat), Double.parseDouble(clang));
                                        drawMarker(k, sid, sname,saddress, simg);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A missing or mistyped key stops parsing at that entry, and markers
                        // already added stay on the map.
                        e.printStackTrace();
                    }
                }

                break;

            default:
                break;
        }
    }

    // Checks that a salon location has been set; shows a message otherwise.
    private boolean isvalidate() {
        boolean ret = true;
        String msg = null;

        // This passes once any salon marker has been drawn, whichever marker was clicked.
        if (yllatlang==null) {
            msg = "Please Set Location!";
        }

        if (msg != null) {
            ret = false;
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
        return ret;
    }


    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * The resolution dialog is shown only for errors the user can fix, but any result other than
     * SUCCESS returns false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(activity);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(activity, result,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }

    /**
     * location manager listener to listen location update
     */
    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };
}
