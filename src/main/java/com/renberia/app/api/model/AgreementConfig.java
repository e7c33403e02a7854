/*
 * Groups three agreement entries: a third-party one, a privacy one and a user one. Each entry
 * holds a title, a url and an int version, read and written through plain accessors with no
 * checks.
 */
package com.renberia.app.api.model;

public class AgreementConfig {

    private Agreement third_party;
    private Agreement privacy;
    private Agreement user;

    public Agreement getThird_party() {
        return third_party;
    }

    public void setThird_party(Agreement third_party) {
        this.third_party = third_party;
    }

    public Agreement getPrivacy() {
        return privacy;
    }

    public void setPrivacy(Agreement privacy) {
        this.privacy = privacy;
    }

    public Agreement getUser() {
        return user;
    }

    public void setUser(Agreement user) {
        this.user = user;
    }

    /**
     * Agreement is a non-static inner class, so code can create one only through an
     * AgreementConfig instance (outer.new Agreement()). Its version stays 0 until it is set.
     */
    public class Agreement {

        private String title;
        private String url;
        private int version;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

}
