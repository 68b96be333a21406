/*
 * Stand-in for the Baidu map SDK's MyLocationConfiguration (served by no registry).
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode {
        NORMAL
    }
}
