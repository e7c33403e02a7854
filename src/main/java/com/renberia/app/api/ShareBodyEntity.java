/*
 * Plain Serializable bean for share content: title, des, transfer URL, image URL and an extra-info
 * string, each with a getter and setter and each null until set. Nothing is validated; a setter
 * stores exactly what it receives, null included.
 */
package com.renberia.app.api;

import java.io.Serializable;

public class ShareBodyEntity implements Serializable {

    private String title;
    private String des;
    private String transferUrl;
    private String imageUrl;
    private String extraInfo;

    public String getDes() {
        return des;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTransferUrl() {
        return transferUrl;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTransferUrl(String transferUrl) {
        this.transferUrl = transferUrl;
    }
}
