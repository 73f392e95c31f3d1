/*
 * Holds a school entry's id and name. toString prints both, for example SchoolEntry{id=13,
 * name='国际学院'}.
 */
package com.pridato.yuns.model;

public class SchoolEntry {
    /**
     * id : 13
     * name : 国际学院
     */

    public int id;
    public String name;

    @Override
    public String toString() {
        return "SchoolEntry{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }
}
