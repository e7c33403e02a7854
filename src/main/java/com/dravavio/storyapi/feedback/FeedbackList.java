/*
 * Maps one page of the feedback list, field by field with the same names as the JSON keys; each
 * Content is one submitted feedback entry.
 */
package com.dravavio.storyapi.feedback;

import java.util.List;

/**
 * One page of the user's feedback list: {"totalPages", "content":[{"id","typeName","words",
 * "createTime"}]}; createTime is epoch milliseconds.
 */
public class FeedbackList {

    private int totalPages;
    private List<Content> content;

    public int getTotalPages() {
        return totalPages;
    }

    public List<Content> getContent() {
        return content;
    }

    public static class Content {
        private String id;
        private String typeName;
        private String words;
        /**
         * long because millisecond counts overflow an int after about 24.8 days.
         */
        private long createTime;

        public String getId() {
            return id;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getWords() {
            return words;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
