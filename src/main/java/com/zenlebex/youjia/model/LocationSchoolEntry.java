/*
 * Extends SchoolEntry with a list of coordinates, search keywords, city, province and distance;
 * toString returns only the inherited name.
 */
package com.zenlebex.youjia.model;

import com.pridato.yuns.model.SchoolEntry;

import java.util.List;

public class LocationSchoolEntry extends SchoolEntry{
    public List<Loc> locactions;
    public String keywords;
    public String city;
    public String province;
    private static final char CITY_PREFIX ='市';
    public float distance;

    @Override
    public String toString() {
        return name;
    }
}
