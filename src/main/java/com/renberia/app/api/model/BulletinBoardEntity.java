/*
 * Describes one bulletin notice. It holds an id, a min and a max version as raw strings, a title
 * and description pair, a show count and a priority. There are no setters, and no version
 * comparison happens here.
 */
package com.renberia.app.api.model;

public class BulletinBoardEntity {

    private String id;
    private String max_version;
    private String min_version;
    private BulletinBoardData data;
    /**
     * Defaults to 1 when no value replaces it. priority defaults to 0 the same way.
     */
    private int showCount = 1;
    private int priority = 0;

    public String getId() {
        return id;
    }

    public String getMax_version() {
        return max_version;
    }

    public String getMin_version() {
        return min_version;
    }

    public BulletinBoardData getData() {
        return data;
    }

    public int getShowCount() {
        return showCount;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Non-static inner class holding the notice text, so it needs an enclosing BulletinBoardEntity
     * instance.
     */
    public class BulletinBoardData {

        private String des;
        private String title;

        public String getDes() {
            return des;
        }

        public String getTitle() {
            return title;
        }
    }

}
