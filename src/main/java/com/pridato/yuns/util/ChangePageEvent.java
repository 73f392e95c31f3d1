/*
 * Plain holder carrying one page name string, used as an event object.
 */
package com.pridato.yuns.util;

public class ChangePageEvent {
    public String pageName;
}
