/*
 * Generic reply envelope holding a return code and message, a payload of type T, token fields and
 * a timestamp, with plain getters and setters and no checks. BaseAPI.requestForCommonResponse
 * hands it to its callback.
 */
package com.dravavio.qiwuservice;

import java.io.Serializable;

/**
 * @description 服务器返回的通用数据格式
 */
public class CommonResponse<T> implements Serializable {
    /**
     * Access and refresh tokens and the token type travel in the same reply as the payload.
     */
    private String accessToken;
    private int encrypt;
    private String message;
    /**
     * The typed body of the reply; it stays null when never set.
     */
    private T payload;
    private String refreshToken;
    /**
     * Read through getRetCode but written through setRetcode; the field itself is named retcode.
     */
    private int retcode;
    private long timestamp;
    private String tokenType;

    public String getAccessToken() {
        return accessToken;
    }

    public int getEncrypt() {
        return encrypt;
    }

    public String getMessage() {
        return message;
    }

    public T getPayload() {
        return payload;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public int getRetCode() {
        return retcode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPayload(T payload) {
        this.payload = payload;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }
}
