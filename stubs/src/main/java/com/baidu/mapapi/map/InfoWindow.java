/*
 * Stand-in for the Baidu map SDK's InfoWindow (served by no registry): a view shown over a map
 * point; it keeps the view, its vertical offset from the point, and the listener told of a click on it.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    final BitmapDescriptor view;
    final int yOffset;
    final OnInfoWindowClickListener listener;

    public InfoWindow(BitmapDescriptor view, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.view = view;
        this.yOffset = yOffset;
        this.listener = listener;
    }
}
