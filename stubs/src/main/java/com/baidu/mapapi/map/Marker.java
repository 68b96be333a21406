/*
 * Stand-in for the Baidu map SDK's Marker (served by no registry).
 */
package com.baidu.mapapi.map;

public class Marker extends Overlay {
    Marker() {
    }
}
