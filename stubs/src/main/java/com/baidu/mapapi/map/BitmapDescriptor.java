/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor (served by no registry): an icon for the map;
 * one made from a view keeps that view, which an info window shows.
 */
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
    final View view;

    BitmapDescriptor(View view) {
        this.view = view;
    }
}
