/*
 * Holds one payment gateway title; paymentmethodAdapter shows it as a radio label and passes it to
 * onpayment.
 */
package com.synelia.synelia.CardView;

public class paymentmethod {

    private String gateway_title;

    public paymentmethod(String gateway_title) {
        this.gateway_title = gateway_title;
    }

    public String getgateway_title() {
        return gateway_title;
    }

    public void setgateway_title(String gateway_title) {
        this.gateway_title = gateway_title;
    }
}
