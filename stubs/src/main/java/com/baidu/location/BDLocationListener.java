/*
 * Stand-in for the Baidu location SDK's BDLocationListener (served by no registry).
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
