/*
 * Holds a single int count named uncheck.
 */
package com.pridato.yuns.model;

public class FeedbackInfo {
    /**
     * uncheck : 20
     */

    public int uncheck;
}
