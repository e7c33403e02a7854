/*
 * Contract for payment providers: startPay begins a payment, and OnPayListener reports success or
 * an error with info and a code.
 */
package com.dravavio.pay;

import android.content.Context;

public interface IPay {

    void startPay(Context context, String payInfo, OnPayListener onPayListener);

    interface OnPayListener {

        void onPaySuccess();

        void onPayError(String info, String code);
    }

}
