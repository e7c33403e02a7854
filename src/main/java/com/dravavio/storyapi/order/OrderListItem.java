/*
 * Serializable element of the list that OrderAPI.queryOrderList and its shortcuts deliver through
 * getListType(OrderListItem.class). It holds one order's identifiers, times, payment amounts and
 * codes, invoice and refund data, and a nested Type with four integer counts, all exposed through
 * getters and setters. Type is an inner, non-static class, so each instance carries a hidden
 * reference to the OrderListItem it belongs to. Creating one outside this class needs an existing
 * item, as in item.new Type().
 */
package com.dravavio.storyapi.order;

import java.io.Serializable;
import java.util.List;

public class OrderListItem implements Serializable {

    /**
     * id, orderId and actualId are three independent fields, and nothing here keeps them in sync.
     */
    private String id;
    private String content;
    private String createTime;
    /**
     * A numeric stamp kept next to the String createTime, and neither value is derived from the
     * other.
     */
    private long createStampTime;
    /**
     * The getter for this flag is named getDrawBill rather than isDrawBill.
     */
    private boolean drawBill;
    private int invoiceState;
    private String orderId;
    private int orderType;
    private String paymentId;
    private String paymentTime;
    /**
     * paymentTotal and total are doubles, so sums such as 0.1 + 0.2 give 0.30000000000000004.
     * Round them before displaying or comparing.
     */
    private double paymentTotal;
    private int paymentType;
    private int refundNum;
    /**
     * Reads as 0 when unset, a value outside the 1 to 3 state codes that OrderAPI.queryOrderList
     * documents.
     */
    private int state;
    private int supplyType;
    /**
     * A primitive long that reads as 0 when unset, and no unit is stated in this class.
     */
    private long term;
    private String title;
    private double total;
    /**
     * Null until set, and its four counts live in the nested Type class below.
     */
    private Type type;
    private String updateTime;
    private String userId;
    private String channelType;
    private String actualId;
    private String flightNoRelation;
    private String seatType;
    private int status;
    /**
     * A list of refund numbers stored separately from refundNum, which is not computed from this
     * list's size.
     */
    private List<String> refundNo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getCreateStampTime() {
        return createStampTime;
    }

    public void setCreateStampTime(long createStampTime) {
        this.createStampTime = createStampTime;
    }

    /**
     * Follows the get prefix, so code that looks for an is-style accessor will not find one.
     */
    public boolean getDrawBill() {
        return drawBill;
    }

    public void setDrawBill(boolean drawBill) {
        this.drawBill = drawBill;
    }

    public int getInvoiceState() {
        return invoiceState;
    }

    public void setInvoiceState(int invoiceState) {
        this.invoiceState = invoiceState;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public void setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
    }

    public double getPaymentTotal() {
        return paymentTotal;
    }

    public void setPaymentTotal(double paymentTotal) {
        this.paymentTotal = paymentTotal;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public int getRefundNum() {
        return refundNum;
    }

    public void setRefundNum(int refundNum) {
        this.refundNum = refundNum;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSupplyType() {
        return supplyType;
    }

    public void setSupplyType(int supplyType) {
        this.supplyType = supplyType;
    }

    public long getTerm() {
        return term;
    }

    public void setTerm(long term) {
        this.term = term;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getActualId() {
        return actualId;
    }

    public void setActualId(String actualId) {
        this.actualId = actualId;
    }

    public String getFlightNoRelation() {
        return flightNoRelation;
    }

    public void setFlightNoRelation(String flightNoRelation) {
        this.flightNoRelation = flightNoRelation;
    }

    public String getSeatType() {
        return seatType;
    }

    public void setSeatType(String seatType) {
        this.seatType = seatType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the list itself, not a copy, so changes the caller makes to it alter this item.
     */
    public List<String> getRefundNo() {
        return refundNo;
    }

    public void setRefundNo(List<String> refundNo) {
        this.refundNo = refundNo;
    }

    /**
     * Implements Serializable and is an inner class, so serializing a Type also writes out its
     * enclosing OrderListItem through the hidden reference.
     */
    public class Type implements Serializable {

        /**
         * The four counts are primitive ints and read as 0 when unset.
         */
        private int major;
        private int hotel;
        private int baby;
        private int child;

        public int getMajor() {
            return major;
        }

        public void setMajor(int major) {
            this.major = major;
        }

        public int getHotel() {
            return hotel;
        }

        public void setHotel(int hotel) {
            this.hotel = hotel;
        }

        public int getBaby() {
            return baby;
        }

        public void setBaby(int baby) {
            this.baby = baby;
        }

        public int getChild() {
            return child;
        }

        public void setChild(int child) {
            this.child = child;
        }
    }
}
