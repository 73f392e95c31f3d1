package com.pridato.yuns.model;

/**
 * 入学年份
 * One choice in the enrollment-year list. Adapters show it through toString, so the row reads as
 * the bare year, e.g. "2014".
 */
public class EnrollYear {

    private final int year;

    public EnrollYear(int year) {
        this.year = year;
    }

    public int getYear() {
        return year;
    }

    @Override
    public String toString() {
        return String.valueOf(this.year);
    }

}
