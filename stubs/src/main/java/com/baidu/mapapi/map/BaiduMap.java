/*
 * Stand-in for the Baidu map SDK's BaiduMap (served by no registry): keeps the map status
 * (centre and zoom; at first Beijing, as the SDK) and the overlays; a status set by the screen is
 * reported to the status listener (start, change, finish) on the main thread, as the SDK does.
 * Nothing is drawn; a click on the MapView is a tap at the map's centre, told to the click listener.
 * An info window's view shows as a popup over the MapView's centre (the tapped point), where a
 * click on it is told to the window's listener; hiding the window takes the popup away.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
    private OnMapStatusChangeListener statusListener;
    private OnMapClickListener clickListener;
    private final MapView mapView;
    private PopupWindow infoWindow;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    void tapAtCentre() {
        if (clickListener != null) {
            clickListener.onMapClick(status.target);
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = new MapStatus(update.target != null ? update.target : status.target,
                update.zoom != null ? update.zoom : status.zoom);
        final MapStatus changed = status;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) {
                    statusListener.onMapStatusChangeStart(changed);
                    statusListener.onMapStatusChange(changed);
                    statusListener.onMapStatusChangeFinish(changed);
                }
            }
        });
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        overlays.clear();
    }

    public void showInfoWindow(final InfoWindow window) {
        hideInfoWindow();
        window.view.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.listener.onInfoWindowClick();
            }
        });
        infoWindow = new PopupWindow(window.view.view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoWindow.showAtLocation(mapView, Gravity.CENTER, 0, window.yOffset);
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            infoWindow.dismiss();
            infoWindow = null;
        }
    }
}
