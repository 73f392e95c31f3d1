/*
 * Holds one activity goods entry: picture, link, integer id and float selling price.
 */
package com.pridato.yuns.model;

public class ActivityGoods {

    /*"goods_id": 23,
            "price_selling": 5*/
    public String goods_pic;
    public String url;
    public int goods_id;
    public float price_selling;
}
