/*
 * Stand-in for the Umeng update SDK (com.umeng.update), which no registry serves. The details of
 * an available update; the stand-in never finds one, so it never makes one.
 */
package com.umeng.update;

public class UpdateResponse {

    public String version;
    public String path;
    public String updateLog;
}
