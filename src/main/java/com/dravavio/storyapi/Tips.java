/*
 * Holds the search recommendations from app config, each a label paired with the text to search.
 * The nesting Tips, ApiRecommend, TextArray mirrors the JSON, with fields named like its keys.
 */
package com.dravavio.storyapi;

import java.io.Serializable;
import java.util.List;

/**
 * Search recommendations from the app config field apiRecommend: {"apiRecommend":{"textArray":
 * [{"label","text"}]}}.
 */
public class Tips implements Serializable {

    private ApiRecommend apiRecommend;

    public ApiRecommend getApiRecommend() {
        return apiRecommend;
    }

    /**
     * Every level is Serializable, so a whole Tips object can travel as one Bundle or Intent
     * extra.
     */
    public static class ApiRecommend implements Serializable {
        private List<TextArray> textArray;

        public List<TextArray> getTextArray() {
            return textArray;
        }

        public static class TextArray implements Serializable {
            private String label;
            private String text;

            public String getLabel() {
                return label;
            }

            public String getText() {
                return text;
            }
        }
    }
}
