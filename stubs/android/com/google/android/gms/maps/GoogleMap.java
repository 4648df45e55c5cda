// Stand-in for the Google Maps SDK (not served on Maven Central): keeps the camera and the markers,
// shows the camera as a line of text and each marker as a label; tapping a label calls the
// OnMarkerClickListener.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final TextView cameraLabel;
    private final UiSettings uiSettings = new UiSettings();
    private OnMarkerClickListener markerClickListener;
    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraZoom = 2;

    GoogleMap(MapView view) {
        this.view = view;
        cameraLabel = new TextView(view.getContext());
        view.addView(cameraLabel);
        showCamera();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        if (update.zoom != null) {
            cameraZoom = update.zoom;
        }
        showCamera();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker();
        TextView label = new TextView(view.getContext());
        label.setText("\u25CF " + options.getTitle());
        label.setPadding(16, 16, 16, 16);
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
            }
        });
        view.addView(label);
        return marker;
    }

    private void showCamera() {
        cameraLabel.setText(cameraTarget.latitude + ", " + cameraTarget.longitude + " (zoom " + cameraZoom + ")");
    }
}
