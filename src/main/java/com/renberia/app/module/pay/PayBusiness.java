/*
 * Runs the purchase of VIP cards. It fetches the goods data and lets the user pick a card and a
 * payment way. It then creates an order on the server, gets prepay parameters, hands them to
 * PayManager and checks the order with the server's confirmPay call until it is paid, failed or
 * out of time. One chain is vipPay, showBuyGoodsDialogAndPay, showBuyGoodsDialog, pay,
 * showPaymentToPay and confirmPay, which polls on one background thread and reports on the main
 * thread. A second chain, showPayDialog, reads the SkillPayData stored in a one-item static slot
 * by an earlier addSkillPayData call, creates the order, then starts startPay and queryPayState
 * side by side; queryPayState reschedules itself on the UI thread and stops early when
 * interruptQueryPay is true.
 */
package com.renberia.app.module.pay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dravavio.commondialog.bean.ItemBehavior;
import com.dravavio.commondialog.dialog.base.BaseDialog;
import com.dravavio.commondialog.dialog.base.BaseListDialog;
import com.dravavio.pay.IPay;
import com.dravavio.pay.PayManager;
import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.storyapi.order.OrderAPI;
import com.dravavio.storyapi.order.OrderConfirm;
import com.dravavio.tool.threadknife.getting.Getting;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.dravavio.tool.utils.ToastUtils;
import com.renberia.app.R;
import com.renberia.app.api.MobileAPI;
import com.renberia.app.manager.PhoneNumAuthManager;
import com.renberia.app.manager.UpdateManager;
import com.renberia.app.manager.config.VipPayPageManager;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PayBusiness {

    /**
     * One worker with an unbounded queue, so confirmPay jobs run one at a time in the order they
     * were submitted. Core and maximum size are both one, so the keep-alive time never removes
     * that worker. A job waiting in the queue is already spending its budget, because confirmPay
     * fixes its deadline before submitting.
     */
    public static final ExecutorService confirmThread = new ThreadPoolExecutor(1, 1, 15L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * Bound to the main looper so confirmPay can hand its final result from the worker thread to
     * the listener on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps cardTime strings to display names for getCardNameByCardTime. The keys match the strings
     * getCardTimeByCardName returns for 周卡, 月卡 and 年卡. The 半年卡 value it returns has no entry here,
     * so looking that value up gives null.
     */
    private static final Map<String, String> mapCardName = new HashMap<String, String>() {
        {
            put("0", "单次体验");
            put("10080", "VIP周卡");
            put("44640", "VIP月卡");
            put("525600", "VIP年卡");
        }
    };
    /**
     * Holds at most one SkillPayData: addSkillPayData empties it before adding, and
     * getSkillPayData reads index 0. showPayDialog needs it filled first and does nothing while it
     * is empty.
     */
    private static List<SkillPayData> list = new ArrayList<>();
    // 退出VIP支付查询
    public static boolean interruptQueryPay = false;


    /**
     * Replaces whatever was stored, so getSkillPayData and showPayDialog see only the data from
     * the latest call.
     */
    public static void addSkillPayData(SkillPayData data) {
        if (list.size() != 0) {
            list.clear();
        }
        list.add(data);
    }

    /**
     * Polls the order's confirm endpoint until the order is paid or failed, or until
     * maxWaitingTime milliseconds have passed since this call, then tells the listener once. A
     * pending answer sends a new request at once, with no pause between requests. Example: with
     * 30000 ms, if the first request answers pending after 400 ms, the second may wait at most
     * about 29600 ms.
     */
    public static void confirmPay(int maxWaitingTime, final String orderId, final OnConfirmListener listener) {
        // The deadline is fixed here, before the job is queued, so time spent behind other confirm
        // jobs on the single worker counts against the budget.
        long endTime = System.currentTimeMillis() + maxWaitingTime;
        confirmThread.execute(new Runnable() {
            @Override
            public void run() {
                State state;
                long remainingTime;
                // A one-slot array lets the anonymous callbacks store the last error while the
                // variable stays effectively final. The post after the loop reads it.
                final ErrorInfo[] lastError = new ErrorInfo[1];
                // Each pass recomputes the time left and waits at most that long for one request.
                // Only a result other than POLLING leaves the loop.
                do {
                    long currentTime = System.currentTimeMillis();
                    remainingTime = endTime - currentTime;
                    try {
                        // Getting runs onAsyncWork, and its get call waits up to the remaining
                        // milliseconds for the value passed to complete. The code after the loop
                        // treats a null result as a timeout, and onTimeOut cancels the request
                        // that is still in flight.
                        state = new Getting<State>() {
                            // Set from the confirmPay call's return value so onTimeOut can cancel
                            // that request.
                            String requestId;

                            @Override
                            public void onAsyncWork() {
                                // The request id comes back at once; the answer arrives later
                                // through the callback, which completes the Getting with a State.
                                requestId = QiWuService.getInstance().getRequestAPI(OrderAPI.class).confirmPay(orderId, new APICallback<OrderConfirm>() {
                                    @Override
                                    public void onError(ErrorInfo error) {
                                        // This error is kept and reported once on the main thread
                                        // after the loop exits.
                                        lastError[0] = error;
                                        complete(State.ERROR);
                                    }

                                    @Override
                                    public void onSuccess(OrderConfirm orderConfirm) {
                                        // The server's mark: 1 means paid; 2 means still pending,
                                        // so the loop asks again. Any other value, 0 included,
                                        // becomes an ERROR whose message carries the mark.
                                        if (orderConfirm.getMark() == 1) {
                                            complete(State.SUCCESS);
                                        } else if (orderConfirm.getMark() == 2) {
                                            complete(State.POLLING);
                                        } else {
                                            lastError[0] = new ErrorInfo("未知错误，orderConfirm.getMark() =" + orderConfirm.getMark(), null, null, null);
                                            complete(State.ERROR);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onTimeOut() {
                                super.onTimeOut();
                                // Cancels the pending confirm request, by the id saved in
                                // onAsyncWork, once this pass's wait runs out.
                                QiWuService.getInstance().cancel(requestId);
                            }
                        }.get((int) remainingTime);
                        // SUCCESS, ERROR and a null timeout result all end the loop; POLLING
                        // starts the next pass with less time.
                        if (state != State.POLLING) {
                            break;
                        }
                    } catch (InterruptedException e) {
                        // An interrupted wait calls the listener's onError right here on the
                        // worker thread, not through mainHandler, and the loop then starts another
                        // pass.
                        listener.onError(new ErrorInfo(e.getMessage(), null, null, null));
                        e.printStackTrace();
                    }
                } while (true);

                // state can only be null, SUCCESS or ERROR here, because the loop breaks on
                // anything but POLLING.
                if (state == null) {
                    // Each outcome is posted to the main looper, so the listener runs on the UI
                    // thread no matter which thread the confirm callback used.
                    mainHandler.post(() -> listener.onTimeout());
                } else if (state == State.SUCCESS) {
                    mainHandler.post(() -> listener.onSuccess());
                } else if (state == State.ERROR) {
                    // Falls back to a generic error when no ErrorInfo was stored.
                    mainHandler.post(() -> listener.onError(lastError[0] != null ? lastError[0] : new ErrorInfo("未知错误", null, null, null)));
                }
            }
        });
    }

    /**
     * Divides price by duration to two decimal places, rounding half up, and returns the decimal
     * string. Example: price "30" and duration "7" give 4.2857…, returned as "4.29". Non-numeric
     * input throws NumberFormatException from the BigDecimal constructor, and a zero duration
     * throws ArithmeticException.
     */
    private static String getAveragePrice(String price, String duration) {
        BigDecimal total = new BigDecimal(price);
        BigDecimal days = new BigDecimal(duration);
        BigDecimal averagePrice = total.divide(days, 2, BigDecimal.ROUND_HALF_UP);
        return averagePrice.toString();
    }

    /**
     * 根据cardTime获得卡名称 如:10080->VIP周卡
     */
    private static String getCardNameByCardTime(String cardTime) {
        // Returns null for any cardTime that is not a key of mapCardName.
        return mapCardName.get(cardTime);
    }

    // 根据cardName返回cardTime
    public static String getCardTimeByCardName(String cardName) {
        // Objects.equals sends a null cardName through to the null result. Only the short names
        // without the VIP prefix match, so a name from mapCardName such as VIP周卡 returns null.
        if (Objects.equals("周卡", cardName))
            return "10080";
        else if (Objects.equals("月卡", cardName))
            return "44640";
        else if (Objects.equals("年卡", cardName))
            return "525600";
        else if (Objects.equals("半年卡", cardName))
            return "263520";
        // showBuyGoodsDialog reads this null as no known card selected and keeps its dialog open.
        return null;
    }

    /**
     * Returns the single stored item, or null when addSkillPayData has not been called.
     */
    public static SkillPayData getSkillPayData() {
        if (list.size() != 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Shows the payment-way dialog for an existing order. When the payment SDK reports success, it
     * confirms the order with a 30-second budget before telling listener. An SDK success alone
     * does not reach onSuccess; only the server's paid mark from confirmPay does.
     */
    public static void pay(Activity activity, String name, String orderId, String price, OnPayResultListener listener) {
        showPaymentToPay(activity, name, orderId, price, new OnPaymentListener() {
            @Override
            public void onSuccess(PayManager.PayWay payWay) {
                // 30 * 1000 is the confirm budget in milliseconds. The callbacks below arrive on
                // the main thread through mainHandler, apart from the interrupted-wait error.
                PayBusiness.confirmPay(30 * 1000, orderId, new OnConfirmListener() {
                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        // The server's ErrorInfo is dropped here. Every confirm failure reaches
                        // the caller as the order id followed by "is unvalid", with code "-1".
                        listener.onError(orderId + "is unvalid", String.valueOf(-1));
                    }

                    @Override
                    public void onSuccess() {
                        listener.onSuccess();
                    }

                    @Override
                    public void onTimeout() {
                        // A confirm timeout reaches the caller through onError, with message
                        // "Timeout" and code "-1".
                        listener.onError("Timeout", String.valueOf(-1));
                    }
                });
            }

            @Override
            public void onCancel() {
                // Closing the payment dialog without paying creates no confirm job and only passes
                // the cancel on.
                listener.onCancel();
            }

            @Override
            public void onError(PayManager.PayWay payWay, String message, String code) {
                listener.onError(message, code);
            }
        });
    }

    /**
     * 轮询查询在线支付订单的支付状态
     * <p>
     * 0：订单支付失败 | 1：订单已支付 | 2：继续查询
     */
    public static void queryPayState(int timeOut, int intervalTime, String orderId, OnQueryPayStateListener onPayListener) {
        // Sends one confirm request per call. A pending answer reschedules the same call on the UI
        // thread after intervalTime ms, with timeOut reduced by intervalTime, so the budget counts
        // only the delays and not request latency. Example: timeOut 30000 and intervalTime 1000
        // give calls at 30000, 29000, … 1000, 0, which is up to 31 requests, and a pending answer
        // at 0 reports onPayTimeOut.
        QiWuService.getInstance().getRequestAPI(OrderAPI.class).confirmPay(orderId, new APICallback<OrderConfirm>() {
            @Override
            public void onError(ErrorInfo error) {
                LogUtils.i("queryPayState error = " + error.getInfo());
                // A request error ends polling at once, with no retry.
                onPayListener.onPayFail(error);
            }

            @Override
            public void onSuccess(OrderConfirm orderConfirm) {
                // A mark other than 0, 1 or 2 matches no case, so polling stops without any
                // listener call.
                switch (orderConfirm.getMark()) {
                    case 1:
                        onPayListener.onQueryPaySuccess(orderId);
                        break;
                    case 2:
                        if (timeOut > 0) {
                            // Checked only when about to reschedule, so a request already in
                            // flight can still deliver a paid or failed result. Stopping here
                            // calls no listener.
                            if (PayBusiness.interruptQueryPay) {
                                return;
                            }
                            // The recursion carries the shrinking budget; when a pending answer
                            // arrives with timeOut at zero or below, the run ends with
                            // onPayTimeOut.
                            ThreadUtils.runOnUiThreadDelayed(() -> PayBusiness.queryPayState(timeOut - intervalTime, intervalTime, orderId, onPayListener), intervalTime);
                        } else {
                            onPayListener.onPayTimeOut(orderId);
                        }
                        break;
                    case 0:
                        onPayListener.onPayFail(new ErrorInfo("订单支付失败", null, null, null));
                        break;

                }
            }
        });
    }


    // 使支付查询不再继续进行
    public static void setInterruptQueryPay(boolean flag) {
        // Sets the flag queryPayState reads before rescheduling. It stays set until changed, so it
        // has to be put back to false before a new polling run, or that run stops at its first
        // pending answer.
        interruptQueryPay = flag;
    }

    /**
     * Lets the user pick a VIP card and creates an order for it. It reports a GoodsBean with the
     * chosen name, the new order id and the dialog's current price. A user without a phone number
     * gets a toast, an onError with code "-1" and the bind page instead of the dialog.
     */
    public static void showBuyGoodsDialog(Activity activity, SkillPayData skillPayData, OnChooseGoodsListener listener) {
        if (QiWuService.getInstance().getUserInfo().getUserPhone() == null) {
            ToastUtils.show("为了您的虚拟财产安全,需要手机号登录才能购买VIP");
            String string = "为了您的虚拟财产安全,需要手机号登录才能购买VIP";
            listener.onError(string, "-1");
            PhoneNumAuthManager.getInstance().openBindPage(activity, QiWuService.getInstance().getCurrentUserId(),
                    QiWuService.getInstance().getAccessToken(), new APICallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // Records the login action only after the bind page reports success;
                            // errors from the bind page are ignored.
                            UpdateManager.updateAction("Immersion_Mode_Login_Phone");
                        }

                        @Override
                        public void onError(ErrorInfo error) {

                        }
                    });
            // No dialog is shown on this path, and the listener has already had onError.
            return;
        }

        BuyVipCardDialog buyVipCardDialog = new BuyVipCardDialog(activity, skillPayData);
        buyVipCardDialog
                .setPositiveText("解锁").setPositiveListener(new BaseDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(final BaseDialog dia) {
                        // The name is read before the dialog is dismissed. The price is read
                        // later, inside the order callback, from the same dialog object.
                        final String currentSelectCardName = buyVipCardDialog.getCurrentSelectCardName();
                        String cardTime = getCardTimeByCardName(currentSelectCardName);
                        // With no recognised card the method returns before dismiss, so the dialog
                        // stays open for another choice.
                        if (cardTime == null) {
                            ToastUtils.show("请选择要解锁的VIP会员卡");
                            return;
                        }
                        dia.dismiss();
                        // Order creation is asynchronous, and both results are moved to the UI
                        // thread with activity.runOnUiThread before they reach the listener.
                        QiWuService.getInstance().getRequestAPI(OrderAPI.class).createOrder(skillPayData.getSkillId(), skillPayData.getSkillTypeId(), cardTime, new APICallback<String>() {
                            @Override
                            public void onError(ErrorInfo error) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(error.getInfo(), error.getCode());
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(String orderId) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only reached once the server has created the order, so
                                        // the bean carries the id createOrder returned.
                                        listener.onSuccess(new GoodsBean(currentSelectCardName, orderId, buyVipCardDialog.getCurrentSelectPrice()));
                                    }
                                });
                            }
                        });
                    }
                })
                .setNegativeText("取消")
                .setNegativeListener(new BaseDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
                        // Cancel dismisses the dialog and reports onCancel; no order is created.
                        dialog.dismiss();
                        listener.onCancel();
                    }
                })
                .create();
        // create() builds the dialog from the settings above and must come before show.
        buyVipCardDialog.show();

    }


    /**
     * Chains card choice into payment. A chosen GoodsBean goes straight to pay with its name,
     * order id and price, and cancels and errors pass through unchanged.
     */
    public static void showBuyGoodsDialogAndPay(Activity activity, SkillPayData skillPayData, OnPayResultListener listener) {
        showBuyGoodsDialog(activity, skillPayData, new OnChooseGoodsListener() {
            @Override
            public void onSuccess(GoodsBean bean) {
                // A null bean is reported as an error with an empty code, not as a cancel.
                if (bean != null) {
                    PayBusiness.pay(activity, bean.goodsName, bean.orderId, bean.price, listener);
                } else {
                    String string = "支付中途被取消";
                    listener.onError(string, "");
                }
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }

            @Override
            public void onError(String message, String code) {
                listener.onError(message, code);
            }
        });
    }

    /**
     * Creates an order for the card named cardName from the stored SkillPayData. It then starts
     * the SDK payment through startPay and, at the same time, polls the order with queryPayState
     * for 30 seconds in 1-second steps. guestEnabled is unboxed, so it must not be null, and
     * cardName must not be null because equals is called on it.
     */
    public static void showPayDialog(Context context, String cardName, String amount, final PayManager.PayWay payWay, Boolean guestEnabled, final OnQueryPayStateListener onQueryPayStateListener, final OnStartPayListener onStartPayListener, OnPayResultDiaLogListener listener) {
        LogUtils.d("是否支持游客支付", guestEnabled);
        // 是否支持游客支付
        if (!guestEnabled) {
            // When guests are not allowed and the user has no phone number, the bind page opens on
            // the top activity and the method returns without calling any listener.
            if (QiWuService.getInstance().getUserInfo().getUserPhone() == null) {
                ToastUtils.show("为了您的虚拟财产安全,需要手机号登录才能购买VIP");
                PhoneNumAuthManager.getInstance().openBindPage(ActivityUtils.getTopActivity(), QiWuService.getInstance().getCurrentUserId(),
                        QiWuService.getInstance().getAccessToken(), new APICallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                            }

                            @Override
                            public void onError(ErrorInfo error) {
                            }
                        });
                return;
            }
        }

        SkillPayData skillPayData = PayBusiness.getSkillPayData();
        // Returns quietly, with no listener call, when addSkillPayData has stored nothing.
        if (skillPayData == null) {
            return;
        }

        // The loop keeps the last entry whose card name matches. With no match, createOrder
        // receives the empty string.
        String cardTime = "";
        for (SkillPayData.MergedSkillPrices mergedSkillPrice : skillPayData.getMergedSkillPrice()) {
            if (cardName.equals(mergedSkillPrice.getCardName())) {
                cardTime = mergedSkillPrice.getCardTime();
            }
        }

        QiWuService.getInstance().getRequestAPI(OrderAPI.class).createOrder(skillPayData.getSkillId(), skillPayData.getSkillTypeId(), cardTime, new APICallback<String>() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                LogUtils.e("error = " + errorInfo);
                // A failed order reaches only onStartPayListener; the query listener and the
                // dialog listener hear nothing.
                onStartPayListener.onPayFail(errorInfo);
            }

            @Override
            public void onSuccess(String orderId) {
                // Built on every successful order. When the user has no phone number it also gets
                // a negative button that reports the dialog's result without binding.
                PaymentResultDialog dialog = new PaymentResultDialog(context);
                //避免用户丢失账号的风险
                if (QiWuService.getInstance().getUserInfo().getUserPhone() == null) {
                    dialog
                            .setContent("为了保障您的个人权益，强烈建议您绑定个人手机号。以防账号遗失。")
                            .setNegativeText("不了（存在账号丢失风险）").setNegativeListener(new BaseDialog.OnDialogClickListener() {
                        @Override
                        public void onClick(BaseDialog clickedDialog) {
                            // The result is read before dismiss and then passed to the caller.
                            Boolean result = dialog.getResult();
                            dialog.dismiss();
                            listener.dialogClick(result);
                        }
                    });
                }
                // The positive button reports the result only for users with a phone number;
                // anyone else is sent to the bind page, and listener is not called.
                dialog.setPositiveText("确定").setPositiveListener(new BaseDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(BaseDialog clickedDialog) {
                        Boolean result = dialog.getResult();
                        dialog.dismiss();
                        if (QiWuService.getInstance().getUserInfo().getUserPhone() == null) {
                            PhoneNumAuthManager.getInstance().openBindPage(ActivityUtils.getTopActivity(), QiWuService.getInstance().getCurrentUserId(),
                                    QiWuService.getInstance().getAccessToken(), new APICallback<String>() {
                                        @Override
                                        public void onSuccess(String s) {
                                        }

                                        @Override
                                        public void onError(ErrorInfo error) {
                                        }
                                    });
                        } else {
                            listener.dialogClick(result);
                        }
                    }
                });
                LogUtils.i("支付方式 = " + payWay);
                // startPay and queryPayState both start here without waiting on each other, so
                // polling begins while the payment SDK is still open. Their two listeners report
                // independently.
                startPay(context, orderId, payWay, dialog, onStartPayListener, listener);
                PayBusiness.queryPayState(30 * 1000, 1000, orderId, onQueryPayStateListener);
            }
        });
    }

    /**
     * Shows the payment-way dialog for an order. Only the WX way is handled: the server's prepay
     * parameters go to PayManager, and the SDK result dismisses the dialog and goes to listener.
     * Any other way dismisses the dialog and reports an error naming that way.
     */
    public static void showPaymentToPay(Activity activity, String name, String orderId, String price, OnPaymentListener listener) {
        final ChoosePaymentDialog dialog = new ChoosePaymentDialog(activity);
        dialog
                .setTitle("请选择支付方式")
                .setPrice("￥：" + price)
                .setDescription("商品：" + name)
                .addOnCancelListener(new BaseDialog.OnDialogCancelListener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        // Closing the dialog by cancelling reports onCancel through this listener.
                        listener.onCancel();
                    }
                })
                .setPositiveText("立即支付").setPositiveListener(new BaseListDialog.OnItemCompletedListener() {
            @Override
            public void onItemCompleted(BaseListDialog dialog, List<ItemBehavior> behaviors) {
                // Choosing nothing only shows a toast and leaves the dialog open.
                if (behaviors.size() > 0) {
                    // Only the first selected item is used, and it must be a PayTypeEntity or the
                    // cast throws ClassCastException.
                    final ChoosePaymentDialog.PayTypeEntity paymentEntity = (ChoosePaymentDialog.PayTypeEntity) behaviors.get(0);
                    final PayManager.PayWay payWay = paymentEntity.getPayWay();
                    switch (payWay) {
                        case WX:
                            // Asks the server for this order's payment parameters; the string it
                            // returns goes unchanged to PayManager.startPay.
                            QiWuService.getInstance().getRequestAPI(OrderAPI.class).prepayWX(orderId, "APP", new APICallback<String>() {
                                @Override
                                public void onError(final ErrorInfo error) {
                                    dialog.dismiss();
                                    // After the dialog is dismissed, the prepay error goes to
                                    // listener on the UI thread through activity.runOnUiThread.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onError(payWay, error.getInfo(), error.getCode());
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess(String payParam) {
                                    // The SDK results are passed on without a runOnUiThread hop,
                                    // on the thread PayManager calls them from, and each one
                                    // dismisses the dialog first.
                                    PayManager.getInstance().startPay(activity, payWay, payParam, new IPay.OnPayListener() {

                                        @Override
                                        public void onPayError(String message, String code) {
                                            dialog.dismiss();
                                            listener.onError(payWay, message, code);
                                        }

                                        @Override
                                        public void onPaySuccess() {
                                            dialog.dismiss();
                                            listener.onSuccess(payWay);
                                        }
                                    });
                                }
                            });
                            break;
                        default:
                            // Ways other than WX are not paid here: the dialog closes and the
                            // error message names the way, with a null code.
                            dialog.dismiss();
                            listener.onError(payWay, "No payment: " + payWay, null);
                            break;
                    }
                } else {
                    ToastUtils.show("请选择一种支付方式进行支付");
                }
            }
        })
                .setNegativeText("取消支付").setNegativeListener(new BaseDialog.OnDialogClickListener() {
            @Override
            public void onClick(BaseDialog dialog) {
                // The cancel button dismisses the dialog and reports onCancel.
                dialog.dismiss();
                listener.onCancel();
            }
        })
                .show();
    }

    /**
     * Asks the server for prepay parameters for the chosen way, starts the SDK payment and shows a
     * full-screen result overlay built with NewbieGuide: a failure page after prepay or SDK
     * errors, a success page otherwise. WX uses prepayWX and ALI uses prepayALi. Any other way
     * does nothing and calls no listener. onPayListener is told right after the overlay is posted,
     * not when the user taps it.
     */
    private static void startPay(final Context context, final String orderId, final PayManager.PayWay payWay, final PaymentResultDialog dialog, final OnStartPayListener onPayListener, final OnPayResultDiaLogListener listener) {
        // The guide builder is made on the UI thread against the current top activity, so the
        // overlay covers whatever screen is in front when payment starts.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // alwaysShow(true) lets the payResult overlay appear on every payment, not only
                // the first time the label is used. The callbacks below share this one builder;
                // each adds its page before calling build.
                final Builder builder = NewbieGuide.with(ActivityUtils.getTopActivity())
                        .alwaysShow(true)
                        .setLabel("payResult");

                if (payWay == PayManager.PayWay.WX) {
                    QiWuService.getInstance().getRequestAPI(OrderAPI.class).prepayWX(orderId, "APP", new APICallback<String>() {
                        @Override
                        public void onError(ErrorInfo error) {
                            // Prepay failure: the overlay is built on the UI thread, and onPayFail
                            // is called right after it is posted.
                            LogUtils.e("error =" + error.toString());
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // setEverywhereCancelable(false) keeps the overlay up until
                                    // its button calls controller.remove.
                                    builder.addGuidePage(new GuidePage()
                                            .setLayoutRes(R.layout.dialog_buy_vip_result)
                                            .setBackgroundColor(Color.parseColor("#C8000000")).setEverywhereCancelable(false)
                                            .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                                @Override
                                                public void onLayoutInflated(View view, final Controller controller) {
                                                    ImageView img = view.findViewById(R.id.content);
                                                    ImageView right = view.findViewById(R.id.negativeView);
                                                    ImageView left = view.findViewById(R.id.positiveView);
                                                    // Glide loads the configured failure image and
                                                    // button and falls back to the bundled mipmaps when
                                                    // loading fails. The left view is hidden, so the
                                                    // right view is the only way out.
                                                    Glide.with(context).load(VipPayPageManager.getFailImg()).error(R.mipmap.pay_result_2_bg).into(img);
                                                    Glide.with(context).load(VipPayPageManager.getFailButton()).error(R.mipmap.pay_result_btn_4).into(right);
                                                    left.setVisibility(View.GONE);
                                                    right.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            controller.remove();
                                                            // dialogClick receives true even on this failure
                                                            // page, so the value does not tell success from
                                                            // failure.
                                                            listener.dialogClick(true);
                                                        }
                                                    });
                                                }
                                            }));
                                    // build().show() shows the page added just above.
                                    builder.build().show();
                                }
                            });
                            // Runs right after the overlay is posted, before the user sees or taps
                            // it.
                            onPayListener.onPayFail(error);
                        }

                        @Override
                        public void onSuccess(String payInfo) {
                            LogUtils.i("payInfo = " + payInfo);
                            // The string from prepay goes unchanged to the SDK as payInfo.
                            PayManager.getInstance().startPay(context, payWay, payInfo, new IPay.OnPayListener() {
                                @Override
                                public void onPayError(String message, String code) {
                                    LogUtils.e("error =" + message);
                                    ThreadUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // SDK failure builds the same failure page as the
                                            // prepay error above.
                                            builder.addGuidePage(new GuidePage()
                                                    .setLayoutRes(R.layout.dialog_buy_vip_result)
                                                    .setBackgroundColor(Color.parseColor("#C8000000")).setEverywhereCancelable(false)
                                                    .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                                        @Override
                                                        public void onLayoutInflated(View view, final Controller controller) {
                                                            ImageView img = view.findViewById(R.id.content);
                                                            ImageView right = view.findViewById(R.id.negativeView);
                                                            ImageView left = view.findViewById(R.id.positiveView);
                                                            Glide.with(context).load(VipPayPageManager.getFailImg()).error(R.mipmap.pay_result_2_bg).into(img);
                                                            Glide.with(context).load(VipPayPageManager.getFailButton()).error(R.mipmap.pay_result_btn_4).into(right);
                                                            left.setVisibility(View.GONE);
                                                            right.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    controller.remove();
                                                                    listener.dialogClick(true);
                                                                }
                                                            });
                                                        }
                                                    }));
                                            builder.build().show();
                                        }
                                    });
                                    // The SDK's message and code are wrapped in an ErrorInfo, so
                                    // both failure paths report the same type.
                                    onPayListener.onPayFail(new ErrorInfo(message, code, null, null));
                                }

                                @Override
                                public void onPaySuccess() {
                                    // SDK success: the success overlay is posted to the UI thread,
                                    // and onPaySucceed follows at once.
                                    ThreadUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            builder.addGuidePage(new GuidePage()
                                                    .setLayoutRes(R.layout.dialog_buy_vip_result)
                                                    .setBackgroundColor(Color.parseColor("#C8000000")).setEverywhereCancelable(false)
                                                    .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                                        @Override
                                                        public void onLayoutInflated(View view, final Controller controller) {
                                                            ImageView img = view.findViewById(R.id.content);
                                                            ImageView right = view.findViewById(R.id.negativeView);
                                                            ImageView left = view.findViewById(R.id.positiveView);
                                                            // The phone check is made when the layout is
                                                            // inflated, so it reflects the user's state when the
                                                            // overlay appears.
                                                            if (QiWuService.getInstance().getUserInfo().getUserPhone() == null) {
                                                                Glide.with(context).load(VipPayPageManager.getSuccessImg()).error(R.mipmap.pay_result_1_bg).into(img);
                                                                Glide.with(context).load(VipPayPageManager.getBindButton()).error(R.mipmap.pay_result_btn_1).into(right);
                                                                // A user without a phone sees the success image, a
                                                                // bind button on the right and a fixed image button
                                                                // on the left.
                                                                left.setImageResource(R.mipmap.pay_result_btn_2);
                                                                right.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        // The bind button opens the bind page and removes
                                                                        // the overlay without calling dialogClick; the bind
                                                                        // page's result is ignored.
                                                                        PhoneNumAuthManager.getInstance().openBindPage(ActivityUtils.getTopActivity(), QiWuService.getInstance().getCurrentUserId(),
                                                                                QiWuService.getInstance().getAccessToken(), new APICallback<String>() {
                                                                                    @Override
                                                                                    public void onSuccess(String s) {
                                                                                    }

                                                                                    @Override
                                                                                    public void onError(ErrorInfo error) {
                                                                                    }
                                                                                });
                                                                        controller.remove();
                                                                    }
                                                                });
                                                                left.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        // The left button closes the overlay and reports
                                                                        // dialogClick(true).
                                                                        controller.remove();
                                                                        listener.dialogClick(true);
                                                                    }
                                                                });
                                                            } else {
                                                                // A user with a phone sees only the right button,
                                                                // which closes the overlay and reports
                                                                // dialogClick(true).
                                                                Glide.with(context).load(VipPayPageManager.getSuccessImg()).error(R.mipmap.pay_result_0_bg).into(img);
                                                                Glide.with(context).load(VipPayPageManager.getSuccessButton()).error(R.mipmap.pay_result_btn_0).into(right);
                                                                left.setVisibility(View.GONE);
                                                                right.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        controller.remove();
                                                                        listener.dialogClick(true);
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    }));
                                            builder.build().show();
                                        }
                                    });
                                    // Called right after the success overlay is posted; in
                                    // showPayDialog, queryPayState confirms the order's paid state
                                    // separately.
                                    onPayListener.onPaySucceed();

                                }
                            });
                        }
                    });
                } else if (payWay == PayManager.PayWay.ALI) {
                    // The ALI branch follows the WX branch step for step; only the prepay call,
                    // prepayALi, differs.
                    QiWuService.getInstance().getRequestAPI(OrderAPI.class).prepayALi(orderId, "APP", new APICallback<String>() {
                        @Override
                        public void onError(ErrorInfo error) {
                            LogUtils.e("error =" + error.toString());
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    builder.addGuidePage(new GuidePage()
                                            .setLayoutRes(R.layout.dialog_buy_vip_result)
                                            .setBackgroundColor(Color.parseColor("#C8000000")).setEverywhereCancelable(false)
                                            .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                                @Override
                                                public void onLayoutInflated(View view, final Controller controller) {
                                                    ImageView img = view.findViewById(R.id.content);
                                                    ImageView right = view.findViewById(R.id.negativeView);
                                                    ImageView left = view.findViewById(R.id.positiveView);
                                                    Glide.with(context).load(VipPayPageManager.getFailImg()).error(R.mipmap.pay_result_2_bg).into(img);
                                                    Glide.with(context).load(VipPayPageManager.getFailButton()).error(R.mipmap.pay_result_btn_4).into(right);
                                                    left.setVisibility(View.GONE);
                                                    right.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            controller.remove();
                                                            listener.dialogClick(true);
                                                        }
                                                    });
                                                }
                                            }));
                                    builder.build().show();
                                }
                            });
                            // As in the WX branch, the failure listener runs before the user has
                            // seen the overlay.
                            onPayListener.onPayFail(error);
                        }

                        @Override
                        public void onSuccess(String payInfo) {
                            LogUtils.i("payInfo = " + payInfo);
                            // The ALI parameters go unchanged to the same PayManager.startPay call
                            // used for WX.
                            PayManager.getInstance().startPay(context, payWay, payInfo, new IPay.OnPayListener() {
                                @Override
                                public void onPayError(String message, String code) {
                                    LogUtils.e("error =" + message);
                                    ThreadUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            builder.addGuidePage(new GuidePage()
                                                    .setLayoutRes(R.layout.dialog_buy_vip_result)
                                                    .setBackgroundColor(Color.parseColor("#C8000000")).setEverywhereCancelable(false)
                                                    .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                                        @Override
                                                        public void onLayoutInflated(View view, final Controller controller) {
                                                            ImageView img = view.findViewById(R.id.content);
                                                            ImageView right = view.findViewById(R.id.negativeView);
                                                            ImageView left = view.findViewById(R.id.positiveView);
                                                            Glide.with(context).load(VipPayPageManager.getFailImg()).error(R.mipmap.pay_result_2_bg).into(img);
                                                            Glide.with(context).load(VipPayPageManager.getFailButton()).error(R.mipmap.pay_result_btn_4).into(right);
                                                            left.setVisibility(View.GONE);
                                                            right.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    controller.remove();
                                                                    listener.dialogClick(true);
                                                                }
                                                            });
                                                        }
                                                    }));
                                            builder.build().show();
                                        }
                                    });
                                    // The SDK failure is wrapped into an ErrorInfo, the same as in
                                    // the WX branch.
                                    onPayListener.onPayFail(new ErrorInfo(message, code, null, null));
                                }

                                @Override
                                public void onPaySuccess() {
                                    ThreadUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            builder.addGuidePage(new GuidePage()
                                                    .setLayoutRes(R.layout.dialog_buy_vip_result)
                                                    .setBackgroundColor(Color.parseColor("#C8000000")).setEverywhereCancelable(false)
                                                    .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                                        @Override
                                                        public void onLayoutInflated(View view, final Controller controller) {
                                                            ImageView img = view.findViewById(R.id.content);
                                                            ImageView right = view.findViewById(R.id.negativeView);
                                                            ImageView left = view.findViewById(R.id.positiveView);
                                                            // Same phone check as the WX branch: without a phone
                                                            // the user gets bind and close buttons, with a phone
                                                            // a single close button.
                                                            if (QiWuService.getInstance().getUserInfo().getUserPhone() == null) {
                                                                Glide.with(context).load(VipPayPageManager.getSuccessImg()).error(R.mipmap.pay_result_1_bg).into(img);
                                                                Glide.with(context).load(VipPayPageManager.getBindButton()).error(R.mipmap.pay_result_btn_1).into(right);
                                                                left.setImageResource(R.mipmap.pay_result_btn_2);
                                                                right.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        PhoneNumAuthManager.getInstance().openBindPage(ActivityUtils.getTopActivity(), QiWuService.getInstance().getCurrentUserId(),
                                                                                QiWuService.getInstance().getAccessToken(), new APICallback<String>() {
                                                                                    @Override
                                                                                    public void onSuccess(String s) {
                                                                                    }

                                                                                    @Override
                                                                                    public void onError(ErrorInfo error) {
                                                                                    }
                                                                                });
                                                                        // Closes the overlay after opening the bind page;
                                                                        // dialogClick is not called on this path.
                                                                        controller.remove();
                                                                    }
                                                                });
                                                                left.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        controller.remove();
                                                                        listener.dialogClick(true);
                                                                    }
                                                                });
                                                            } else {
                                                                Glide.with(context).load(VipPayPageManager.getSuccessImg()).error(R.mipmap.pay_result_0_bg).into(img);
                                                                Glide.with(context).load(VipPayPageManager.getSuccessButton()).error(R.mipmap.pay_result_btn_0).into(right);
                                                                left.setVisibility(View.GONE);
                                                                right.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        controller.remove();
                                                                        listener.dialogClick(true);
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    }));
                                            builder.build().show();
                                        }
                                    });
                                    // Success is reported before the user closes the overlay.
                                    onPayListener.onPaySucceed();

                                }
                            });
                        }
                    });
                }
            }
        });
    }

    // vip支付
    public static void vipPay(final Activity activity, final OnPayResultListener listener, boolean guestEnabled) {
        // Fetches the VIP goods data from the server. On success it moves to the UI thread to run
        // the card dialog and payment chain; a fetch error is logged and passed to listener
        // without a thread hop.
        QiWuService.getInstance().getRequestAPI(MobileAPI.class).buyVip(new APICallback<SkillPayData>() {
            @Override
            public void onSuccess(SkillPayData skillPayData) {
                activity.runOnUiThread(() -> PayBusiness.showBuyGoodsDialogAndPay(activity, skillPayData, listener));
            }

            @Override
            public void onError(ErrorInfo error) {
                LogUtils.e(error);
                listener.onError(error.getInfo(), error.getCode());
            }
        });
    }

    /**
     * Receives startPay's outcome: onPayFail for a prepay or SDK error and onPaySucceed for SDK
     * success, each called right after the result overlay is posted.
     */
    public interface OnStartPayListener {
        void onPayFail(ErrorInfo errorInfo);

        void onPaySucceed();
    }

    /**
     * 支付
     */
    public interface OnPaymentListener {
        /**
         * Receives showPaymentToPay's outcome. onSuccess means only that the SDK reported success;
         * pay then confirms the order with the server.
         */
        void onSuccess(PayManager.PayWay payWay);

        void onError(PayManager.PayWay payWay, String message, String code);

        void onCancel();
    }

    /**
     * Receives queryPayState's outcome. Each polling run ends in at most one of these calls, and
     * in none when interrupted or given an unknown mark.
     */
    public interface OnQueryPayStateListener {
        //订单支付成功
        void onQueryPaySuccess(String orderId);

        //倒计时结束
        void onPayTimeOut(String orderId);

        //支付产生异常
        void onPayFail(ErrorInfo error);
    }

    /**
     * 支付结果弹窗点击回调
     */
    public interface OnPayResultDiaLogListener {
        /**
         * result is always true from the startPay overlays, and dialog.getResult() from the
         * buttons of showPayDialog's PaymentResultDialog.
         */
        void dialogClick(Boolean result);
    }

    /**
     * 确认订单状态 成功 | 异常 | 轮询中
     */
    public enum State {
        /**
         * Result of one confirm pass in confirmPay. POLLING sends the loop around again and never
         * reaches a listener.
         */
        SUCCESS, ERROR, POLLING
    }

    /**
     * 确认订单
     */
    public interface OnConfirmListener {
        /**
         * Callbacks of confirmPay, posted to the main thread, except an onError after an
         * interrupted wait, which runs on the worker.
         */
        void onTimeout();

        void onSuccess();

        void onError(ErrorInfo error);
    }

    /**
     * 选取商品
     */
    public interface OnChooseGoodsListener {
        /**
         * showBuyGoodsDialog calls onSuccess only after createOrder succeeds, passing the id it
         * returned.
         */
        void onSuccess(GoodsBean bean);

        void onCancel();

        void onError(String message, String code);
    }

    /**
     * 购买商品结果回调
     */
    public interface OnPayResultListener {
        /**
         * Final result of pay and showBuyGoodsDialogAndPay; a confirm timeout in pay arrives
         * through onError.
         */
        void onSuccess();

        void onTimeOut();

        void onCancel();

        void onError(String message, String code);
    }

    /**
     * 商品实体类
     */
    public static class GoodsBean {
        /**
         * PayBusiness reads these private fields directly, which Java allows because GoodsBean is
         * nested in it. They hold the card name, the server's order id and the price shown in the
         * dialog.
         */
        private final String goodsName;
        private final String orderId;
        private final String price;

        public GoodsBean(String goodsName, String orderId, String price) {
            this.goodsName = goodsName;
            this.orderId = orderId;
            this.price = price;
        }
    }

}
