/*
 * Holds a user name and a real name.
 */
package com.pridato.yuns.model;

public class MeInfoUser {

    public String uname;
    public String realname;
}
