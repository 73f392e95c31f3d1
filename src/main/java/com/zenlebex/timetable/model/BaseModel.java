/*
 * Serializable base of stored models, with a row id that is zero by default.
 */
package com.zenlebex.timetable.model;

import android.provider.BaseColumns;

import java.io.Serializable;

public abstract class BaseModel implements BaseColumns, Serializable {

    public int _id = 0;

}
