package com.elrinor.cdn.b6g.bean;

/**
 * Posted when the user became VIP.
 */
public class ProVipEvent {
    public boolean isVip;

    public ProVipEvent(boolean isVip) {
        // WordCardFragment refreshes its locks on this event, whatever isVip holds.
        this.isVip = isVip;
    }
}
