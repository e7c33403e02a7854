/*
 * Unpacks engine error payloads into ErrorInfo.
 */
package com.dravavio.qiwusession;

import com.dravavio.qiwuservice.ErrorInfo;

import java.lang.reflect.Array;

public class Utils {
    public static ErrorInfo convertToErrorInfo(Object data) {
        // Needs an array of at least four String elements; Array.get throws otherwise.
        return new ErrorInfo(
                (String) Array.get(data, 0), (String)Array.get(data, 1),
                (String)Array.get(data, 2), (String)Array.get(data, 3));
    }
}
