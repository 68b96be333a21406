/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor (served by no registry): an icon for the map.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
