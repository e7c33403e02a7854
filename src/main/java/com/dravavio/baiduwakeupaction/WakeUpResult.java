/*
 * Turns a wakeup engine event's params JSON into an error code and a description; any non-zero
 * code counts as an error.
 */
package com.dravavio.baiduwakeupaction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The params JSON of a wakeup engine event: errorCode (0 = no error) and errorDesc.
 */
public class WakeUpResult {
    private int errorCode;
    private String desc;

    /**
     * name is the event name the params came with; only the params are read.
     */
    public static WakeUpResult parseJson(String name, String params) {
        WakeUpResult result = new WakeUpResult();
        try {
            JSONObject json = new JSONObject(params);
            // optInt gives 0 for a missing key, and the catch keeps the defaults, so unparsable
            // params read as errorCode 0, desc null and hasError false.
            result.errorCode = json.optInt("errorCode");
            result.desc = json.optString("errorDesc");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean hasError() {
        return errorCode != 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDesc() {
        return desc;
    }
}
