// Stand-in for Umeng share SDK: share board look; the stand-in board uses the title and cancel texts.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {

    String titleText;
    String cancelButtonText;

    /**
     * Keeps nothing, like the colour and indicator setters; Umeng's config applies these to its
     * board.
     */
    public ShareBoardConfig setStatusBarHeight(int height) {
        return this;
    }

    public ShareBoardConfig setShareboardBackgroundColor(int color) {
        return this;
    }

    public ShareBoardConfig setTitleTextColor(int color) {
        return this;
    }

    public ShareBoardConfig setMenuItemBackgroundColor(int color) {
        return this;
    }

    public ShareBoardConfig setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public ShareBoardConfig setCancelButtonText(String cancelButtonText) {
        this.cancelButtonText = cancelButtonText;
        return this;
    }

    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        return this;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getCancelButtonText() {
        return cancelButtonText;
    }
}
