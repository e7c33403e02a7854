/*
 * Holds one search entry: the key text compared when de-duplicating history, the text shown on
 * screen, and a type string. The search fragment keeps lists of these as JSON in preferences and
 * passes the shown text and type on to the results screen. SearchType holds the two type values
 * the fragment uses.
 */
package com.renberia.app.module.story.storysearch;

import java.io.Serializable;

@Deprecated
public class SearchDataEntity implements Serializable {
    private String searchText;
    private String searchShowText;
    private String searchType;

    public SearchDataEntity(String searchText, String searchShowText,String searchType) {
        this.searchText = searchText;
        this.searchShowText = searchShowText;
        this.searchType = searchType;
    }

    public class SearchType implements Serializable {
        public static final String TYPE = "type";

        public static final String TEXT = "name";

    }


    public String getSearchShowText() {
        return searchShowText;
    }

    public String getSearchText() {
        return searchText;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchShowText(String searchShowText) {
        this.searchShowText = searchShowText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }
}
