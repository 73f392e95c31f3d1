/*
 * Stand-in for the Umeng update SDK (com.umeng.update), which no registry serves. The status
 * codes the callers compare, with the SDK's values.
 */
package com.umeng.update;

public class UpdateStatus {

    public static final int No = 1;
    public static final int Timeout = 3;
}
