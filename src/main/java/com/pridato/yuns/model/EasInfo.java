package com.pridato.yuns.model;

public class EasInfo {
    /**
     * id : js
     * type : 正方
     * name : 集美大学
     */

    public String id;
    public String name;
    /**
     * Not in the sample; when the field is absent it keeps the Java default of false.
     */
    public boolean has_verify_code;
}
