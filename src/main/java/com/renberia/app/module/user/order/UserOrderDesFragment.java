/*
 * Shows one order's details. The order id is read from the incoming bundle, and every time the
 * fragment becomes visible it asks OrderAPI for that order. On success, the UI is filled on the
 * main thread, then StoryAPI is queried by the order's skill name for the intro and cover image.
 * The pay button is wired to PayBusiness and the copy button to the clipboard. Tapping the error
 * view repeats the same refresh.
 */
package com.renberia.app.module.user.order;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.storyapi.StoryAPI;
import com.dravavio.storyapi.StoryInfo;
import com.dravavio.storyapi.order.OrderAPI;
import com.dravavio.storyapi.order.OrderInfo;
import com.dravavio.tool.imageloader.ImageLoader;
import com.blankj.utilcode.util.LogUtils;
import com.dravavio.tool.utils.ResourceUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.dravavio.tool.utils.ToastUtils;
import com.dravavio.widget.statelayout.StateLayout;
import com.dravavio.widget.titlebar.TitleBar;
import com.dravavio.widget.universeview.UniverseView;
import com.renberia.app.R;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseFragment;
import com.renberia.app.module.pay.PayBusiness;

public class UserOrderDesFragment extends BaseFragment {

    public static final String Tag = "UserOrderDesFragment";

    /**
     * This is the bundle key under which the caller passes the order id.
     */
    public static final String KEY_ORDER_ID = "OrderId";

    @AutoFindViewId(id = R.id.errorView)
    private UniverseView errorView;

    @AutoFindViewId(id = R.id.stateLayout)
    private StateLayout stateLayout;

    /**
     * Falls back to "" when the bundle has no id, and the query is still sent with that value.
     */
    private String orderId;


    @AutoFindViewId(id = R.id.pay_state_text)
    private TextView pay_state_text;

    @AutoFindViewId(id = R.id.pay_state_icon)
    private ImageView pay_state_icon;

    @AutoFindViewId(id = R.id.pay_work_name)
    public TextView pay_work_name;

    @AutoFindViewId(id = R.id.pay_work_des)
    public TextView pay_work_des;

    @AutoFindViewId(id = R.id.pay_work_icon)
    private ImageView pay_work_icon;

    @AutoFindViewId(id = R.id.pay_work_price)
    public TextView pay_work_price;

    @AutoFindViewId(id = R.id.order_create_time)
    public TextView order_create_time;

    @AutoFindViewId(id = R.id.order_pay_time)
    public TextView order_pay_time;

    @AutoFindViewId(id = R.id.order_id)
    public TextView order_id;

    @AutoFindViewId(id = R.id.copy_order)
    public TextView copy_order;

    @AutoFindViewId(id = R.id.pay_price)
    public TextView pay_price;

    @AutoFindViewId(id = R.id.wait_pay_btn)
    public TextView wait_pay_btn;

    @AutoFindViewId(id = R.id.order_pay_count_down_time_des)
    public TextView order_pay_count_down_time_des;

    @AutoFindViewId(id = R.id.order_pay_time_des)
    public TextView order_pay_time_des;

    @AutoFindViewId(id = R.id.order_pay_count_down_time)
    public TextView order_pay_count_down_time;

    public UserOrderDesFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_user_orde_des;
    }

    @Override
    public void onInitParam(Bundle savedInstanceState) {
        super.onInitParam(savedInstanceState);
        if (savedInstanceState.containsKey(KEY_ORDER_ID)) {
            orderId = savedInstanceState.getString(KEY_ORDER_ID);
        } else {
            orderId = "";
        }
    }

    @Override
    public void onInitTitleBar(TitleBar titleBar) {
        super.onInitTitleBar(titleBar);
        titleBar.setTitle("订单详情");
        titleBar.setNavigationIcon(R.mipmap.ic_back);
        titleBar.getNavigationView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onSupportCreate(@Nullable Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);
        getTitleBar();
        // The content state is shown up front, without waiting for the first response. The error
        // view click is wired only to retry.
        stateLayout.showView(getResources().getString(R.string.state_tag_content));
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The order is reloaded each time the fragment becomes visible, so state and times are
        // fetched again, for example after the user comes back from the payment flow.
        refresh();
    }

    private void refresh() {
        // A failed query leaves the views as they were and only toasts. A successful one rewrites
        // every field below.
        QiWuService.getInstance().getRequestAPI(OrderAPI.class).queryOrderInfo(orderId, new APICallback<OrderInfo>() {
            @Override
            public void onSuccess(final OrderInfo orderInfo) {
                // Every view write happens inside this runnable, so it runs on the UI thread
                // whatever thread the callback arrives on.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pay_work_name.setText(orderInfo.getSkillName());
                        // The optional rows are hidden first so that a refresh does not keep rows
                        // shown for an earlier state.
                        order_pay_time_des.setVisibility(View.GONE);
                        order_pay_time.setVisibility(View.GONE);
                        order_pay_count_down_time_des.setVisibility(View.GONE);
                        order_pay_count_down_time.setVisibility(View.GONE);
                        wait_pay_btn.setVisibility(View.GONE);
                        // State 3 shows "transaction succeeded" and state 8 "transaction closed",
                        // and both reveal the pay-time row. State 0 and any other value keep the
                        // layout's default status text and icon, with the pay-time rows left
                        // hidden.
                        if (orderInfo.getState() != 0) {
                            if (orderInfo.getState() == 3) {
                                pay_state_text.setText("交易成功");
                                pay_state_icon.setImageResource(R.mipmap.success_pay);
                                order_pay_time_des.setVisibility(View.VISIBLE);
                                order_pay_time.setVisibility(View.VISIBLE);
                            } else if (orderInfo.getState() == 8) {
                                pay_state_text.setText("交易关闭");
                                pay_state_icon.setImageResource(R.mipmap.error_pay);
                                order_pay_time_des.setVisibility(View.VISIBLE);
                                order_pay_time.setVisibility(View.VISIBLE);

                            }
                        }
                        // The story is looked up by skill name. A failure is ignored, so the intro
                        // and image keep their current content.
                        QiWuService.getInstance().getRequestAPI(StoryAPI.class).queryStoryInfo(orderInfo.getSkillName(), new APICallback<StoryInfo>() {
                            @Override
                            public void onSuccess(final StoryInfo storyInfo) {
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A null pay_work_icon means the views are not bound, so
                                        // nothing is written. A null context means the fragment is
                                        // detached, so the image load is skipped.
                                        if (pay_work_icon != null) {
                                            pay_work_des.setText(storyInfo.getIntro());
                                            if (getContext() != null)
                                                ImageLoader.loadImage(UserOrderDesFragment.this.getContext(), storyInfo.getImage(), R.mipmap.pic_story_default, pay_work_icon);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(ErrorInfo errorInfo) {

                            }
                        });
                        wait_pay_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // getContext() is cast to Activity for the payment call, which
                                // takes the skill name, order id and amount. Success, failure and
                                // cancel each show a toast, failure is also logged with its code,
                                // and a timeout gives no feedback.
                                PayBusiness.pay((Activity) getContext(), orderInfo.getSkillName(), orderInfo.getOrderId(), orderInfo.getAmount(), new PayBusiness.OnPayResultListener() {
                                    @Override
                                    public void onSuccess() {
                                        ToastUtils.show("支付成功");
                                    }

                                    @Override
                                    public void onError(String message, String code) {
                                        ToastUtils.show("支付失败");
                                        LogUtils.e("支付失败信息：" + message + "，失败码：" + code);
                                    }

                                    @Override
                                    public void onCancel() {
                                        ToastUtils.show("取消支付");
                                    }

                                    @Override
                                    public void onTimeOut() {
                                    }
                                });
                            }
                        });
                        pay_work_price.setText(String.valueOf(orderInfo.getAmount()));
                        order_id.setText(orderInfo.getOrderId());
                        order_create_time.setText(orderInfo.getCreateTime());
                        // The pay-time row shows updateTime, and that row is visible only for
                        // states 3 and 8.
                        order_pay_time.setText(orderInfo.getUpdateTime());
                        pay_work_price.setText(String.valueOf(orderInfo.getAmount()));
                        pay_price.setText(String.valueOf(orderInfo.getAmount()));
                        copy_order.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The order id is copied as plain text labelled "orderInfo_id".
                                // The toast text is qiwu_operate_success formatted with qiwu_copy.
                                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("orderInfo_id", orderInfo.getOrderId());
                                clipboard.setPrimaryClip(clip);
                                ToastUtils.show(String.format(ResourceUtils.getString(R.string.qiwu_operate_success), ResourceUtils.getString(R.string.qiwu_copy)));
                            }
                        });

                    }
                });

            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // Covers a failed order query. The toast asks the user to retry later, and the
                // error's info and code are logged.
                ToastUtils.show("网络请求失败，请稍后再试");
                LogUtils.e("支付失败信息：" + errorInfo.getInfo() + "，失败码：" + errorInfo.getCode());
            }
        });
    }


}
