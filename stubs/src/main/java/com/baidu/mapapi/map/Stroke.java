/*
 * Stand-in for the Baidu map SDK's Stroke (served by no registry): an outline width and colour.
 */
package com.baidu.mapapi.map;

public class Stroke {
    public Stroke(int strokeWidth, int color) {
    }
}
