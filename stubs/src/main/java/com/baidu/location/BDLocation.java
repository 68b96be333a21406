/*
 * Stand-in for the Baidu location SDK's BDLocation (served by no registry): one location fix.
 */
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String province;
    private final String city;
    private final String district;
    private final String street;

    /**
     * Package-private, with no setters, unlike the Baidu SDK's BDLocation, which has a public
     * constructor and setters like setLatitude.
     */
    BDLocation(double latitude, double longitude, float radius, String province, String city, String district,
            String street) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }
}
