/*
 * Serializable result of OrderAPI.confirmPay, holding a price string and an integer mark that read
 * as null and 0 until set.
 */
package com.dravavio.storyapi.order;

import java.io.Serializable;

public class OrderConfirm implements Serializable {

    private String price;
    private int mark;

    public String getPrice() {
        return price;
    }

    public int getMark() {
        return mark;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

}
