/*
 * Holds one shop in an activity, with its logo, name, address, link, id and a list of
 * ActivityGoods.
 */
package com.pridato.yuns.model;

import java.util.List;

public class ActivityShop {

    public String shop_logo;
    public String shop_name;
    public String url;
    public String shop_address;
    public int shop_id;
    public List<ActivityGoods> goods;
}
