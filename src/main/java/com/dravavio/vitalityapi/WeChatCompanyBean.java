/*
 * Serializable holder for the get_weixin response that VitalityApi.queryCompanyWeChat requests,
 * with the string fields code and weixin and plain accessors.
 */
package com.dravavio.vitalityapi;

import java.io.Serializable;

public class WeChatCompanyBean implements Serializable{
    /**
     * code : 0
     * weixin : 0
     */

    private String code;
    private String weixin;

    public String getCode() {
        return code;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }
}
