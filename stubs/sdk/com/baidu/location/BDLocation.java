/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves. A fix from
 * Android's LocationManager: coordinates as Android gives them (WGS-84, whatever coordinate type
 * was asked for), and the address parts from Android's Geocoder, or null where it has none.
 */
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String district;

    BDLocation(double latitude, double longitude, String province, String city, String district) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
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
}
