/*
 * One nested object with three strings and getters only; shareAppCard and each of its strings are
 * null until a parser sets them, so a card may lack any part.
 */
package com.renberia.app.api;

/**
 * The app config field shareAppCard: {"shareAppCard":{"title","des","imageUrl"}}, the card shown
 * when the app is shared.
 */
public class AppShareConfig {

    private ShareAppCard shareAppCard;

    public ShareAppCard getShareAppCard() {
        return shareAppCard;
    }

    public static class ShareAppCard {
        private String title;
        private String des;
        private String imageUrl;

        public String getTitle() {
            return title;
        }

        public String getDes() {
            return des;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
