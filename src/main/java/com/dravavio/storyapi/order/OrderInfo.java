/*
 * Serializable result class of OrderAPI.queryOrderInfo, holding plain fields with getters and
 * setters. It covers both goods-order data (unit price, amount, number, goods name and type, work
 * id, countdown) and skill-order data (actual id, node, skill name, term, state and status) in one
 * object. The numeric fields are primitives and read as 0 when unset. By the codes in the block
 * comment, an unset state therefore looks like unpaid and an unset status looks like not opened.
 */
package com.dravavio.storyapi.order;

import java.io.Serializable;

public class OrderInfo implements Serializable {

    private String orderId;
    /**
     * Both money values are Strings, so any arithmetic on them needs parsing first.
     */
    private String unitPrice;
    private String amount;
    /**
     * The count sent by queryOrderId is a boxed int, and it is stored here as a primitive int.
     */
    private int number;
    private String goodsName;
    private String goodsType;
    private String workId;
    /**
     * A primitive long that reads as 0 when unset.
     */
    private long countdown;
    /**
     * The creation and update times are Strings, while term is a numeric timestamp.
     */
    private String createTime;
    private String updateTime;


    /**
     * actualId 对应系统的订单Id
     * orderId 客户端创建所用的creatId
     * appChannel 渠道号
     * state  状态:0未支付
     * 1已支付
     * 2已经关闭
     * status 状态:0表示未开通
     * 1表示可以进入看剧
     * node  技能所属智能体
     * skillName 技能名称
     * term 卡券到期时间时间戳，毫秒级
     */

    private String actualId;
    private String appChannel;
    private String node;
    /**
     * State and status are separate codes: state follows payment (0, 1, 2) and status follows
     * access (0, 1), per the block comment above.
     */
    private int state;
    private String skillName;
    private long term;

    private int status;
    /**
     * Kept alongside appChannel as a separate field, and neither one is derived from the other.
     */
    private String channelType;


    public String getActualId() {
        return actualId;
    }

    public void setActualId(String actualId) {
        this.actualId = actualId;
    }

    public String getAppChannel() {
        return appChannel;
    }

    /**
     * Returns the access code, not the payment code, which is getState.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    /**
     * Returns 0 both for an unpaid order and for a field that was never set.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;

    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    /**
     * The block comment describes term as a millisecond timestamp, and it reads as 0 when unset.
     */
    public long getTerm() {
        return term;
    }

    public void setTerm(long term) {
        this.term = term;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }
}
