/*
 * Stand-in for the Baidu search SDK's ReverseGeoCodeResult (served by no registry): "no result",
 * that is no location and an address whose parts are empty.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeResult {
    private final AddressComponent addressDetail = new AddressComponent();

    public static class AddressComponent {
        public String province = "";
        public String city = "";
        public String district = "";
        public String street = "";
    }

    ReverseGeoCodeResult() {
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public LatLng getLocation() {
        return null;
    }
}
