/*
 * Represents a missing school. It is built from empty JSON, and isNull returns true while
 * isNotNull returns false.
 */
package com.zenlebex.youjia.model;

import com.alibaba.fastjson.JSONObject;

/**
 * 只是为了填补School为空的情况
 */

public class NullSchool extends School {
    public NullSchool(){
        super(new JSONObject());
    }

    @Override
    public boolean isNotNull() {
        return false;
    }

    @Override
    public boolean isNull() {
        return true;
    }

}
