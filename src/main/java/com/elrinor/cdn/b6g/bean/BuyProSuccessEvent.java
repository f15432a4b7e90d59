package com.elrinor.cdn.b6g.bean;

/**
 * Posted when pro cards were bought or unlocked.
 */
public class BuyProSuccessEvent {
    public String message;

    public BuyProSuccessEvent(String message) {
        // WordCardFragment refreshes on this event without reading message.
        this.message = message;
    }
}
