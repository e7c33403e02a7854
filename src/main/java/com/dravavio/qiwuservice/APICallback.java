/*
 * Receives one request's outcome: an ErrorInfo on failure or the result data on success.
 */
package com.dravavio.qiwuservice;

public interface APICallback<T> {
    void onError(ErrorInfo errorInfo);

    void onSuccess(T data);
}
