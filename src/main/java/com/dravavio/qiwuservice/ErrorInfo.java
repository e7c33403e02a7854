/*
 * Error details handed to APICallback.onError: a message, a code, a source way and a source code.
 * toString prints the message, then the source way byte-shifted by simpleEncrypt, then the source
 * code.
 */
package com.dravavio.qiwuservice;

import java.io.Serializable;

public class ErrorInfo implements Serializable {
    private String info, code, sourceWay, sourceCode;

    public ErrorInfo(String info, String code, String sourceWay, String sourceCode) {
        this.info = info;
        this.code = code;
        this.sourceWay = sourceWay;
        this.sourceCode = sourceCode;
    }


    /**
     * Reverses simpleEncrypt by lowering each byte of the default-charset encoding by one, so "b"
     * becomes "a".
     */
    private String simpleDecrypt(String encryptStr) {
        byte[] bytes = encryptStr.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            bytes[i]--;
        }
        return new String(bytes);
    }

    /**
     * 最简单的加密
     */
    private String simpleEncrypt(String primalStr) {
        if (primalStr.isEmpty()) {
            return primalStr;
        }
        // Raising each byte of the default-charset encoding by one turns "abc" into "bcd".
        byte[] bytes = primalStr.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            bytes[i]++;
        }
        return new String(bytes);
    }


    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public String getSourceWay() {
        return sourceWay;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public void setSourceWay(String sourceWay) {
        this.sourceWay = sourceWay;
    }

    @Override
    public String toString() {
        // sourceWay must be non-null here, since simpleEncrypt calls isEmpty on it; an empty
        // sourceWay is printed as is.
        return String.format("%s\n" +
                "(错误源：%s；错误码：%s)", info, simpleEncrypt(sourceWay), sourceCode);
    }
}
