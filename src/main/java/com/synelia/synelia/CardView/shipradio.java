/*
 * Holds a single gateway title string with a getter and a setter, the same shape as paymentmethod.
 */
package com.synelia.synelia.CardView;

public class shipradio {

    private String gateway_title;

    public shipradio(String gateway_title) {
        this.gateway_title = gateway_title;
    }

    public String getgateway_title() {
        return gateway_title;
    }

    public void setgateway_title(String gateway_title) {
        this.gateway_title = gateway_title;
    }
}
