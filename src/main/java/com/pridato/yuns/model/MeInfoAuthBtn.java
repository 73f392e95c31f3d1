package com.pridato.yuns.model;

public class MeInfoAuthBtn {


    /**
     * title : 认证信息
     * text : 添加
     * url :
     */

    public String title;
    public String text;
    /**
     * May be empty, as in the sample.
     */
    public String url;
}
