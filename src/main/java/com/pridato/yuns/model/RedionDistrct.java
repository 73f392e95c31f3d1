package com.pridato.yuns.model;

import java.util.List;

public class RedionDistrct {

    /**
     * id : 154
     * name : 鼓楼区
     * sort : 0
     * parentId : 153
     * distrct : []
     * isDeleted : 0
     * status : 1
     */

    public int id;
    public String name;
    public int sort;
    public int parentId;
    public int isDeleted;
    public int status;
    /**
     * Typed as a List of Object because the sample only shows it empty.
     */
    public List<Object> distrct;
}
