/*
 * Purchase request built from the game's values; only amount and callbackInfo can be read back
 * through this class.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * One purchase as the game asks for it. The amount is in cents.
 */
public class PayParams {

    private String itemId;
    private String itemName;
    /**
     * An int of cents, for example 1234 for 12.34.
     */
    private int amount;
    private int count;
    /**
     * Free text carried through the purchase, such as "role=7&zone=1" in the tests.
     */
    private String callbackInfo;

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCallbackInfo() {
        return callbackInfo;
    }

    public void setCallbackInfo(String callbackInfo) {
        this.callbackInfo = callbackInfo;
    }
}
