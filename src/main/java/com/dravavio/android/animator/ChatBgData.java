/*
 * Holds an image url, its animation string and a public AnimatorSet field that no shown code
 * assigns, so getAnimatorSet returns null unless the field is set from outside.
 */
package com.dravavio.android.animator;

import android.animation.AnimatorSet;

public class ChatBgData {
    public String url="";
    public String animatorStr="";
    public AnimatorSet animatorSet ;

    public ChatBgData(String url, String animatorStr) {
        this.url = url;
        this.animatorStr = animatorStr;
        animatorStr.isEmpty();
    }

    public String getUrl() {
        return url;
    }

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

    public String getAnimatorStr() {
        return animatorStr;
    }
}
