/*
 * A plain latitude and longitude pair with a readable toString.
 */
package com.zenlebex.youjia.model;

public class Loc {
    public double lat;
    public double lng;

    @Override
    public String toString() {
        return "Loc [lat=" + lat + ", lng=" + lng + "]";
    }
}
