/*
 * Holds a version-condition string and a Boolean state. The defaults are ">=1.0.5" and true, and
 * only state can be changed.
 */
package com.renberia.app.api.model;

public class UnloginPay {
    /**
     * The condition is stored as text; nothing in this class parses or compares it.
     */
    private String version = ">=1.0.5";

    private Boolean state = true;

    public Boolean getState() {
        return state;
    }

    public String getVersion() {
        return version;
    }

    public void setState(Boolean state) {
        this.state = state;
    }
}
