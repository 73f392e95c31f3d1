/*
 * Holds one rate value, rate_1, as a string.
 */
package com.pridato.yuns.model;

public class SosRate {


    /**
     * rate_1 : 26
     */

    public String rate_1;
}
