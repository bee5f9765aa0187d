/*
 * Holds one set of billing details as plain strings and logs the first name at error level both
 * when it is built and each time it is read through its getter. Every field can be read and
 * written on its own, and nothing is validated, so any value, including null, is stored as given.
 */
package com.synelia.synelia.CardView;

import android.util.Log;

public class Address {
    private String  B_Fname;
    private String  B_Lname, B_Add1, B_Add2, B_City, B_State, B_Postcode, B_Country, B_Gstn, B_phone, B_Email;

    /**
     * Parameters take phone before country, which differs from the field order, so callers must
     * pass B_phone eighth and B_Country ninth or the two values end up swapped.
     */
    public Address(String B_Fname, String B_Lname, String B_Add1, String B_Add2, String B_City, String B_State, String B_Postcode, String B_phone, String B_Country,String B_Gstn, String B_Email) {
        this.B_Fname = B_Fname;
        this.B_Lname = B_Lname;
        this.B_Add1= B_Add1;
        this.B_Add2 = B_Add2;
        this.B_City = B_City;
        this.B_State = B_State;
        this.B_Postcode = B_Postcode;
        this.B_Country = B_Country;
        this.B_Gstn = B_Gstn;
        this.B_phone = B_phone;
        this.B_Email = B_Email;
        // String.valueOf makes a null first name log as the text null instead of throwing.
        Log.e("SetValue",String.valueOf(B_Fname));
    }

    public String getB_Gstn() {
        return B_Gstn;
    }

    public void setB_Gstn(String b_Gstn) {
        B_Gstn = b_Gstn;
    }

    public String getB_Fname() {
        // Logs on every read, so each call from binding or display code adds another log line.
        Log.e("getValue",String.valueOf(B_Fname));
        return B_Fname;
    }

    public void setB_Fname(String b_Fname) {
        B_Fname = b_Fname;
    }

    public String getB_Lname() {
        return B_Lname;
    }

    public void setB_Lname(String b_Lname) {
        B_Lname = b_Lname;
    }

    public String getB_Add1() {
        return B_Add1;
    }

    public void setB_Add1(String b_Add1) {
        B_Add1 = b_Add1;
    }

    public String getB_Add2() {
        return B_Add2;
    }

    public void setB_Add2(String b_Add2) {
        B_Add2 = b_Add2;
    }

    public String getB_City() {
        return B_City;
    }

    public void setB_City(String b_City) {
        B_City = b_City;
    }

    public String getB_State() {
        return B_State;
    }

    public void setB_State(String b_State) {
        B_State = b_State;
    }

    public String getB_Postcode() {
        return B_Postcode;
    }

    public void setB_Postcode(String b_Postcode) {
        B_Postcode = b_Postcode;
    }

    public String getB_Country() {
        return B_Country;
    }

    public void setB_Country(String b_Country) {
        B_Country = b_Country;
    }

    public String getB_phone() {
        return B_phone;
    }

    public void setB_phone(String b_phone) {
        B_phone = b_phone;
    }

    public String getB_Email() {
        return B_Email;
    }

    public void setB_Email(String b_Email) {
        B_Email = b_Email;
    }
}
