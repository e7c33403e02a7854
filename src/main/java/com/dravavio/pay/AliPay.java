/*
 * Runs an Alipay PayTask payment off the main thread and reports the result on the main thread.
 * startPay hands the blocking payV2 call to a one-thread executor and wraps the returned map in
 * PayResult. It then posts either onPaySuccess or onPayError through a Handler on the main looper,
 * so the listener runs on the main thread.
 */
package com.dravavio.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AliPay implements IPay {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One core thread, one maximum thread and an unbounded queue, so payments started on the same
     * instance run one after another in submission order.
     */
    private final ExecutorService singleThread = new ThreadPoolExecutor(1,
            1,
            15,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>());

    @Override
    public void startPay(Context context, String payInfo, final OnPayListener onPayListener) {
        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // before anything is queued.
        final PayTask payTask = new PayTask((Activity) context);
        singleThread.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = payTask.payV2(payInfo, true);
                final PayResult payResult = new PayResult(map);
                // Only a resultStatus of exactly "9000" counts as success. Any other value goes to
                // onPayError with the raw result and status, including null when the map lacked
                // the key.
                if (TextUtils.equals("9000", payResult.getResultStatus())) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onPayListener.onPaySuccess();
                        }
                    });
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onPayListener.onPayError(payResult.getResult(), payResult.getResultStatus());
                        }
                    });
                }
            }
        });
    }

    public class PayResult {

        private String resultStatus;
        private String result;
        private String memo;

        public PayResult(Map<String, String> rawResult) {
            if (rawResult == null) {
                return;
            }

            // Copies only the three known keys and ignores the rest. A null map or a missing key
            // leaves the field null.
            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult.get(key);
                }
            }
        }

        public String getMemo() {
            return memo;
        }

        public String getResult() {
            return result;
        }

        public String getResultStatus() {
            return resultStatus;
        }
    }
}
