/*
 * Stand-in for the Umeng update SDK (com.umeng.update), which no registry serves.
 */
package com.umeng.update;

public interface UmengDialogButtonListener {

    void onClick(int status);
}
