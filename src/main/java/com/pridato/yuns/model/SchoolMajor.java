/*
 * Holds a major's id and name, plus an ownCollege back link that Schoolnfo.getSchoolMajors fills
 * in. toString returns the name.
 */
package com.pridato.yuns.model;

public class SchoolMajor {

    /**
     * id : 279
     * name : 泰语B
     */
    public College ownCollege;
    public int id;
    public String name;

    @Override
    public String toString() {
        return this.name;
    }

}
