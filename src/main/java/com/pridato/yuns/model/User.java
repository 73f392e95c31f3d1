/*
 * Holds a user profile: name, identity status, gender, result, real name, start year and avatar.
 * Each field has a plain getter and setter, and no accessor adds checks or conversions.
 */
package com.pridato.yuns.model;

/**
 * 用户信息
 */
public class User {

    public String name;
    /**
     * Kept as a free string rather than a fixed set of values.
     */
    public String indenify_status;
    /**
     * gender is an int, and the class gives no mapping for its values.
     */
    public int gender;
    public String result;
    public String realname;
    /**
     * start_year is an int, so it reads 0 when no value has been set.
     */
    public int start_year;

    /**
     * The field and both of its accessors use the spelling avastar.
     */
    public String avastar;

    public String getAvastar() {
        return avastar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getIndenify_status() {
        return indenify_status;
    }

    public String getName() {
        return name;
    }

    public String getRealname() {
        return realname;
    }

    public String getResult() {
        return result;
    }

    public int getStart_year() {
        return start_year;
    }

    public void setAvastar(String avastar) {
        this.avastar = avastar;
    }

    public void setIndenify_status(String indenify_status) {
        this.indenify_status = indenify_status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setStart_year(int start_year) {
        this.start_year = start_year;
    }
}
