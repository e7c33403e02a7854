/*
 * Carries the twelve image addresses for the VIP pay page as strings.
 * VipPayPageManager.downImageFromUrl reads each one through its getter and loads it into the
 * bitmap slot of the same name, but only when the background address is non-null. The bean itself
 * does no checking, and any field may be null.
 */
package com.renberia.app.manager.config.bean;

public class VipPayPageBean {
    /**
     * One comma-separated declaration holds all twelve strings, and each is null until its setter
     * runs. Names start with a capital letter and match the manager's bitmap slots one to one.
     */
    private String Background // 背景
            , LayerTable, LayerBottom // 分层
            , CardSelected, CardDefault//卡片选中与未选中
            , ActivateButton, ReactivateButton//激活状态下发按钮
            , FailImg //购买失败
            , SuccessImg //购买成功
            , FailButton //失败弹窗下发按钮
            , SuccessButton //成功弹窗下发按钮
            , BindButton;//需要绑定手机弹窗的下发按钮

    /**
     * Getters return the stored string as it is, and the manager passes it straight to Glide's
     * load.
     */
    public String getActivateButton() {
        return ActivateButton;
    }

    /**
     * A null value here makes the manager skip all twelve loads, not just the background.
     */
    public String getBackground() {
        return Background;
    }

    public String getBindButton() {
        return BindButton;
    }

    public String getCardDefault() {
        return CardDefault;
    }

    public String getCardSelected() {
        return CardSelected;
    }

    public String getFailButton() {
        return FailButton;
    }

    public String getFailImg() {
        return FailImg;
    }

    public String getLayerBottom() {
        return LayerBottom;
    }

    public String getLayerTable() {
        return LayerTable;
    }

    public String getReactivateButton() {
        return ReactivateButton;
    }

    public String getSuccessButton() {
        return SuccessButton;
    }

    public String getSuccessImg() {
        return SuccessImg;
    }

    /**
     * Setters use the plain field name because the lowercase parameter does not shadow the
     * capitalized field.
     */
    public void setActivateButton(String activateButton) {
        ActivateButton = activateButton;
    }

    public void setBackground(String background) {
        Background = background;
    }

    public void setBindButton(String bindButton) {
        BindButton = bindButton;
    }

    public void setCardDefault(String cardDefault) {
        CardDefault = cardDefault;
    }

    public void setCardSelected(String cardSelected) {
        CardSelected = cardSelected;
    }

    public void setFailButton(String failButton) {
        FailButton = failButton;
    }

    public void setFailImg(String failImg) {
        FailImg = failImg;
    }

    public void setLayerBottom(String layerBottom) {
        LayerBottom = layerBottom;
    }

    public void setLayerTable(String layerTable) {
        LayerTable = layerTable;
    }

    public void setReactivateButton(String reactivateButton) {
        ReactivateButton = reactivateButton;
    }

    public void setSuccessButton(String successButton) {
        SuccessButton = successButton;
    }

    public void setSuccessImg(String successImg) {
        SuccessImg = successImg;
    }

    /**
     * Prints all twelve addresses in declaration order, each wrapped in single quotes, so a null
     * field prints as 'null'.
     */
    @Override
    public String toString() {
        return "VipPayPageBean{" +
                "Background='" + Background + '\'' +
                ", LayerTable='" + LayerTable + '\'' +
                ", LayerBottom='" + LayerBottom + '\'' +
                ", CardSelected='" + CardSelected + '\'' +
                ", CardDefault='" + CardDefault + '\'' +
                ", ActivateButton='" + ActivateButton + '\'' +
                ", ReactivateButton='" + ReactivateButton + '\'' +
                ", FailImg='" + FailImg + '\'' +
                ", SuccessImg='" + SuccessImg + '\'' +
                ", FailButton='" + FailButton + '\'' +
                ", SuccessButton='" + SuccessButton + '\'' +
                ", BindButton='" + BindButton + '\'' +
                '}';
    }
}
