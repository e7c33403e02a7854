/*
 * Three levels of plain data: the root wraps one AccountCancel, which holds the page strings and
 * two nested groups. Statement has a title and a description; Notice has a title only. There are
 * no setters, so the fields are filled only by the parser of the config.
 */
package com.renberia.app.api;

/**
 * The app config field accountCancel: {"accountCancel":{"title","tips","statement":{"title",
 * "des"},"checkTips","notice":{"title"}}}, the texts of the account log-off page.
 */
public class AccountCancelConfig {

    /**
     * Null on a new instance, and each nested part can be null on its own, so callers check every
     * level before reading a text.
     */
    private AccountCancel accountCancel;

    public AccountCancel getAccountCancel() {
        return accountCancel;
    }

    public static class AccountCancel {
        private String title;
        private String tips;
        private Statement statement;
        private String checkTips;
        private Notice notice;

        public String getTitle() {
            return title;
        }

        public String getTips() {
            return tips;
        }

        public Statement getStatement() {
            return statement;
        }

        public String getCheckTips() {
            return checkTips;
        }

        public Notice getNotice() {
            return notice;
        }
    }

    public static class Statement {
        private String title;
        private String des;

        public String getTitle() {
            return title;
        }

        public String getDes() {
            return des;
        }
    }

    public static class Notice {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
