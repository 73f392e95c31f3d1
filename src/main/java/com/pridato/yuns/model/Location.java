/*
 * Holds longitude and latitude as doubles, both of which start at zero.
 */
package com.pridato.yuns.model;

public class Location {

    public double lng = 0.d;
    public double lat = 0.d;

}
