/*
 * Holds a delivery-style address record of receiver, mobile, address text, address detail and a
 * default flag. It has plain getters and setters and a toString that prints every field.
 */
package com.pridato.yuns.model;

public class Address {

    public String receiver;
    public String mobile;
    public String address;
    public String address_detail;
    /**
     * is_default is a plain int flag, and the class gives no meaning to its values.
     */
    public int is_default;

    public String getAddress() {
        return address;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public int getIs_default() {
        return is_default;
    }

    public String getMobile() {
        return mobile;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    @Override
    public String toString() {
        // The label starts with "list{" rather than the class name, and string fields print
        // unquoted, or as null when unset. For example, receiver "A" with is_default 1 and nothing
        // else set gives list{receiver=A, mobile=null, address=null, address_detail=null,
        // is_default=1}.
        return "list{" +
                "receiver=" + receiver +
                ", mobile=" + mobile +
                ", address=" + address +
                ", address_detail=" + address_detail +
                ", is_default=" + is_default +
                '}';
    }
}
