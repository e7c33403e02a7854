/*
 * Holds a user's input mode and sex, as returned by queryUserPortrait. The no-argument constructor
 * leaves both null; the two-argument one sets both.
 */
package com.renberia.app.api;

import java.io.Serializable;

public class UserPortrait implements Serializable {

    private InputMode inputMode;
    private Sex sex;


    public UserPortrait(){

    }

    public InputMode getInputMode() {
        return inputMode;
    }

    public Sex getSex() {
        return sex;
    }

    public void setInputMode(InputMode inputMode) {
        this.inputMode = inputMode;
    }

    public void setSex(Sex sex) {
        this.sex = sex;
    }

    public UserPortrait(InputMode inputMode, Sex sex) {
        this.inputMode = inputMode;
        this.sex = sex;
    }
}
