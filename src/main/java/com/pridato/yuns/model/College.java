/*
 * Holds a college's id, name and list of SchoolMajor. toString returns only the name, so printing
 * a college shows its plain name.
 */
package com.pridato.yuns.model;

import java.util.List;

public class College {

    /**
     * id : 3
     * name : 计算机与信息工程学院
     * major : [{"id":76,"name":"通信工程"}]
     */

    public int id;
    public String name;
    public List<SchoolMajor> major;

    @Override
    public String toString() {
        return this.name;
    }

}
