/*
 * Stand-in for the Baidu map SDK's Overlay (served by no registry): something added to the map.
 */
package com.baidu.mapapi.map;

public class Overlay {
    Overlay() {
    }
}
