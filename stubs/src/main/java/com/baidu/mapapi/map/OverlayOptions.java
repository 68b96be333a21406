/*
 * Stand-in for the Baidu map SDK's OverlayOptions (served by no registry).
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}
