/*
 * Carries what a successful login returns: the user plus their university, college, campus and
 * major, alongside the BaseResult status fields.
 */
package com.pridato.yuns.http.response;

import com.pridato.yuns.model.College;
import com.pridato.yuns.model.SchoolCampus;
import com.pridato.yuns.model.SchoolMajor;
import com.pridato.yuns.model.University;
import com.pridato.yuns.model.User;

public class LoginResult extends BaseResult {

    /**
     * 登录用户信息
     */
    public User user;
    /**
     * 登录用户所在大学信息
     */
    public University university;
    /**
     * 登录用户所在学院信息
     */
    public College college;
    /**
     * 登录用户所在校区信息
     */
    public SchoolCampus campus;
    /**
     * 登录用户所在专业信息
     */
    public SchoolMajor major;

    /**
     * Builds a debug string from the five profile fields. Each field is concatenated through its
     * own toString, and a null field prints as null.
     */
    @Override
    public String toString() {
        return "LoginResult{" +
                "user=" + user +
                ", university=" + university +
                ", college=" + college +
                ", campus=" + campus +
                ", major=" + major +
                '}';
    }
}
