/*
 * Keeps one shipping address as strings: first and last name, two address lines, city, state,
 * country, pincode, a shipping id and a phone number. It only stores and returns values, with a
 * getter and a setter for each field and no checks on format or emptiness.
 */
package com.synelia.synelia.CardView;

public class ShipAddress {

    private String s_name,s_lname,s_add1,s_add2,s_city,s_state,s_country,s_pincode,shipping_id,s_phone;

    /**
     * Parameter order differs from the fields: after the two address lines come country, city,
     * pincode, then state, followed by id and phone. A caller passing city before country would
     * store each in the other's field.
     */
    public ShipAddress(String name ,String lname ,String add1,String add2,String country,String city,String pincode,String state,String id,String phone) {
        s_name=name;
        s_lname=lname;
        s_city=city;
        s_state=state;
        s_country=country;
        s_pincode=pincode;
        s_add1=add1;
        s_add2=add2;
        shipping_id=id;
        s_phone=phone;
    }

    public String gets_name() {
        return s_name;
    }

    public void sets_name(String name) {
        s_name = name;
    }

    public String gets_lname() {
        return s_lname;
    }

    public void sets_lname(String name) {
        s_lname = name;
    }

    public void setshipping_id(String name) {
        shipping_id = name;
    }

    public String getshipping_id() {
        return shipping_id;
    }

    public void sets_phone(String name) {
        s_phone = name;
    }

    public String gets_phone() {
        return s_phone;
    }

    public String gets_city() {
        return s_city;
    }

    public void sets_city(String name) {
        s_city = name;
    }

    public String gets_state() {
        return s_state;
    }

    public void sets_state(String ordercustom) {
        s_state = ordercustom;
    }

    public String gets_country() {
        return s_country;
    }

    public void sets_country(String payment) {
        s_country = payment;
    }

    public String gets_pincode() {
        return s_pincode;
    }

    public void sets_pincode(String status) {
        s_pincode = status;
    }

    public String gets_add1() {
        return s_add1;
    }

    public void sets_add1(String total) {
        s_add1 = total;
    }

    public String gets_add2() {
        return s_add2;
    }

    public void sets_add2(String id) {
        s_add2 = id;
    }
}
