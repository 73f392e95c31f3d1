/*
 * Holds one credit record with its time, credit amount and type string. It also defines the type
 * constants that the type can be compared against, each built from a shared prefix.
 */
package com.pridato.yuns.model;

public class CreditMessage {

    /**
     * created : 1418609081
     * credit : 3
     * type : credit_goods_apply
     */

    public long created;
    /**
     * credit is the amount for this record as an int, 3 in the sample.
     */
    public int credit;
    public String type;

    /**
     * Every type constant below is built from this prefix, so changing it changes them all. For
     * example, MessageType_goods_apply becomes "credit_goods_apply", which matches the sample
     * type.
     */
    private static final String MessageType_Prefix = "credit_";

    public static final String MessageType_goods_apply = MessageType_Prefix + "goods_apply";
    public static final String MessageType_goods_apply_cancel = MessageType_Prefix + "goods_apply_cancel";
    public static final String MessageType_takeout_receipt = MessageType_Prefix + "takeout_receipt";
    public static final String MessageType_sign_in = MessageType_Prefix + "sign_in";
    public static final String MessageType_topic_thread = MessageType_Prefix + "topic_thread";
    public static final String MessageType_topic_reply = MessageType_Prefix + "topic_reply";
    public static final String MessageType_topic_share = MessageType_Prefix + "topic_share";
    public static final String MessageType_topic_manual = MessageType_Prefix + "topic_manual";

}
