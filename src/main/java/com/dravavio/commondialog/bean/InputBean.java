/*
 * Describes one input field: hint, prefilled text, fixed non-editable text, maximum length and
 * Android input type. It is built through the overloaded constructors, or through setters that
 * return this, so calls chain, for example new
 * InputBean("Name").setMaxLength(20).setFixedText("+86"). equals and hashCode cover all five
 * fields, so two beans with the same settings compare equal.
 */
package com.dravavio.commondialog.bean;

import android.text.InputType;

public class InputBean {

    public InputBean() {
        super();
    }

    public InputBean(CharSequence hint) {
        super();
        this.hint = hint;
    }

    public InputBean(CharSequence hint, CharSequence text) {
        super();
        this.hint = hint;
        this.text = text;
    }

    /**
     * Field initializers run before this body, so the passed inputType replaces the
     * TYPE_CLASS_TEXT default.
     */
    public InputBean(CharSequence hint, CharSequence text, int maxLength,
                     int inputType) {
        super();
        this.hint = hint;
        this.text = text;
        this.maxLength = maxLength;
        this.inputType = inputType;
    }

    private CharSequence hint;
    private CharSequence text;
    private CharSequence fixedText;
    /**
     * This stays 0 unless the four-argument constructor or setMaxLength sets it.
     */
    private int maxLength;
    /**
     * Only the four-argument constructor and setInputType change this default.
     */
    private int inputType = InputType.TYPE_CLASS_TEXT;

    public CharSequence getFixedText() {
        return fixedText;
    }

    public CharSequence getHint() {
        return hint;
    }

    public int getInputType() {
        return inputType;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public CharSequence getText() {
        return text;
    }

    /**
     * 不可编辑文本
     */
    public InputBean setFixedText(CharSequence fixedText) {
        this.fixedText = fixedText;
        return this;
    }

    public InputBean setHint(CharSequence hint) {
        this.hint = hint;
        return this;
    }

    /**
     * @see InputType
     */
    public InputBean setInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    public InputBean setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public InputBean setText(CharSequence text) {
        this.text = text;
        return this;
    }

    @Override
    public String toString() {
        return "InputBean{" +
                "hint=" + hint +
                ", text=" + text +
                ", fixedText=" + fixedText +
                ", maxLength=" + maxLength +
                ", inputType=" + inputType +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is compared rather than instanceof, so a subclass instance never equals a plain
        // InputBean.
        if (o == null || getClass() != o.getClass()) return false;

        InputBean inputBean = (InputBean) o;

        if (maxLength != inputBean.maxLength) return false;
        if (inputType != inputBean.inputType) return false;
        // Each CharSequence uses its own equals, so a String hint does not equal a StringBuilder
        // holding the same characters.
        if (hint != null ? !hint.equals(inputBean.hint) : inputBean.hint != null)
            return false;
        if (text != null ? !text.equals(inputBean.text) : inputBean.text != null) return false;
        return fixedText != null ? fixedText.equals(inputBean.fixedText) : inputBean.fixedText == null;

    }

    @Override
    public int hashCode() {
        // Null fields count as 0 and the fields are folded with 31. With all text fields null,
        // maxLength 0 and TYPE_CLASS_TEXT (1), the steps give 0, 0, 0, 0 and then 1.
        int result = hint != null ? hint.hashCode() : 0;
        result = 31 * result + (text != null ? text.hashCode() : 0);
        result = 31 * result + (fixedText != null ? fixedText.hashCode() : 0);
        result = 31 * result + maxLength;
        result = 31 * result + inputType;
        return result;
    }
}
