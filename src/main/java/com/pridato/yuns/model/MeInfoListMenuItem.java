/*
 * Holds one list menu row: title, url, icon and tip, plus repayment amounts and remaining days,
 * all kept as strings.
 */
package com.pridato.yuns.model;

public class MeInfoListMenuItem {

    public String title;
    public String month_wait_repay_money;
    public String total_wait_repay_money;
    public String url;
    public String icon;
    public String tip;
    public String repay_remain_day;

}
