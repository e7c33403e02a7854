// Stand-in for iFlytek MSC: a user-word lexicon written as {"userword":[{"name":..,"words":[..]}]}.
package com.iflytek.cloud.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class UserWords {

    private final Map<String, ArrayList<String>> words = new LinkedHashMap<>();

    public void putWords(String name, ArrayList<String> list) {
        words.put(name, list);
    }

    @Override
    public String toString() {
        JSONArray array = new JSONArray();
        try {
            for (Map.Entry<String, ArrayList<String>> entry : words.entrySet()) {
                array.put(new JSONObject().put("name", entry.getKey()).put("words", new JSONArray(entry.getValue())));
            }
            return new JSONObject().put("userword", array).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
