/*
 * Shows one category of the user's orders in a paged list with pull-to-refresh and load-more. The
 * category comes from the first entry of the Labels string array in the argument bundle. Each time
 * the fragment becomes visible, refresh requests the first 10 orders and replaces the adapter's
 * list, and loadMore asks for the next 10 using the last loaded item's id as the cursor and
 * appends them. Network results are posted to the UI thread before any view is touched. Rows in
 * state 0 get a countdown kept in the item view's tag, whose expiry triggers another refresh, and
 * a pay button that fetches order details before starting payment.
 */
package com.renberia.app.module.user.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.storyapi.order.OrderAPI;
import com.dravavio.storyapi.order.OrderInfo;
import com.dravavio.storyapi.order.OrderListItem;
import com.dravavio.tool.json.JsonConverter;
import com.blankj.utilcode.util.ActivityUtils;
import com.dravavio.tool.utils.BundleUtil;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.dravavio.tool.utils.ToastUtils;
import com.dravavio.widget.commonadapter.CommonAdapter;
import com.dravavio.widget.commonadapter.CommonViewHolder;
import com.dravavio.widget.refreshloadview.RefreshLoadView;
import com.dravavio.widget.refreshloadview.RefreshLoadViewBehavior;
import com.dravavio.widget.statelayout.StateLayout;
import com.dravavio.widget.universeview.UniverseView;
import com.renberia.app.R;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseFragment;
import com.renberia.app.module.pay.PayBusiness;

import androidx.core.util.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class UserOrderListFragment extends BaseFragment {
    public static final String Tag = "UserOrderListFragment";

    /**
     * Bundle key for a String array that onInitParam stores in labels; only element 0 is ever
     * read, and it picks between the Unpaid, CompleteOrder and AllOrder queries.
     */
    public static final String KEY_LABELS = "Labels";

    @AutoFindViewId(id = R.id.stateLayout)
    private StateLayout stateLayout;

    @AutoFindViewId(id = R.id.refreshLoadView)
    private RefreshLoadView refreshLoadView;

    @AutoFindViewId(id = R.id.orderRecyclerView)
    private RecyclerView orderRecyclerView;

    @AutoFindViewId(id = R.id.emptyDataLayout)
    private View emptyDataLayout;

    @AutoFindViewId(id = R.id.errorView)
    private UniverseView errorView ;

    private CommonAdapter<OrderListItem> mAdapter;

    /**
     * Set once in onInitParam. refresh and loadMore read get(0), so they need at least one entry,
     * and a value matching no case sends no request and never runs the completion callback.
     */
    private List<String> labels;

    /**
     * Callbacks for the countdown run by postFutureTime: onRemainingTime gets the millisecond
     * count that step was scheduled with, and onTimeEnd fires once the next step would reach zero
     * or below.
     */
    public interface OnRemainingTimeListener{

        /** 剩余时间 */
        void onRemainingTime(int mill);

        /** 结束 */
        void onTimeEnd();

    }


    /**
     * Fetches the next page of 10 orders after the last loaded item and appends it. It does
     * nothing while the list is empty. completeCallback runs on the UI thread, with null on failure.
     */
    private void loadMore(Consumer<List<OrderListItem>> completeCallback) {

        // In the empty case this returns without invoking completeCallback, so onLoadmore's
        // completeLoadmore is not reached from here.
        if (orderRecyclerView.getAdapter().getItemCount()>0){

            // One callback object is built before the request and shared by all three query
            // branches.
            APICallback<List<OrderListItem>> loadMoreAPICall = new APICallback<List<OrderListItem>>() {
                @Override
                public void onSuccess(final List<OrderListItem> orderListEntities) {
                    LogUtils.d("添加数据列表" + orderListEntities.size());
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonAdapter adapter = (CommonAdapter) orderRecyclerView.getAdapter();
                            adapter.addItemList(orderListEntities);
                            completeCallback.accept(orderListEntities);
                        }
                    });
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show("网络请求失败，请稍后再试");
                            completeCallback.accept(null);
                        }
                    });
                }
            };

            CommonAdapter adapter = (CommonAdapter) orderRecyclerView.getAdapter();
            List<OrderListItem> itemList = adapter.getItemList();
            // The cursor is the id of the last row; the item-count check above keeps index at 0 or
            // more.
            int index = adapter.getItemList().size()-1;
            String term = itemList.get(index).getId();
            // Same label-to-query mapping as refresh, with the cursor passed in place of null.
            switch (labels.get(0)) {
                case "Unpaid": {
                    QiWuService.getInstance().getRequestAPI(OrderAPI.class).queryUnpaidOrderList(term, 10, loadMoreAPICall);
                    break;
                }
                case "CompleteOrder": {
                    QiWuService.getInstance().getRequestAPI(OrderAPI.class).
                            queryOverdueOrderList(term, 10, loadMoreAPICall);
                    break;
                }
                case "AllOrder": {
                    QiWuService.getInstance().getRequestAPI(OrderAPI.class).
                            queryAllOrderList(term, 10, loadMoreAPICall);
                    break;
                }
            }
        }
    }



    /**
     * Its caller passes seconds (mill / 1000). Zero hours or minutes are dropped but seconds are
     * always written: 3725 gives 1小时2分钟5秒 (3725/3600 = 1, remainder 125; 125/60 = 2, remainder 5),
     * 3605 gives 1小时5秒 and 45 gives 45秒.
     */
    private String millisToStringShort(long mill) {
        StringBuilder sb = new StringBuilder();
        if (sb.length() > 0) {
            sb.delete(0, sb.length() - 1);
        }
        long seconds = mill;
        if (seconds / 3600 > 0) {
            sb.append(seconds / 3600);
            sb.append("小时");
            seconds %= 3600;
        }
        if (seconds / 60 > 0) {
            sb.append(seconds / 60);
            sb.append("分钟");
            seconds %= 60;
        }
        sb.append(seconds).append("秒");
        return sb.toString();
    }

    /**
     * Schedules one countdown step on the view and chains the next step from inside it. The
     * runnable is stored in the view's tag, and when it runs it continues only if the tag still
     * holds that same runnable, so a later call that replaced the tag stops this chain.
     */
    private void postFutureTime(final View view, final int millisUntilFinished, final int intervalInFuture,
                                final OnRemainingTimeListener onTimeListener) {
        //用原子引用保存 runnable
        final AtomicReference<Runnable> futureTimeCall = new AtomicReference<>();
        // The AtomicReference lets the anonymous runnable reach itself for the tag comparison,
        // since a local variable cannot be read inside its own initializer.
        futureTimeCall.set(new Runnable(){
            @Override
            public void run() {
                //如果相等说明此定时器没有被取消，如果不相等说明被取消了
                if (futureTimeCall.get().equals(view.getTag())){
                    // Trace with 3000 ms and a 1000 ms interval: after 1 s mill is 2000, so 3000
                    // is reported and 2000 rescheduled; after 2 s 2000 is reported and 1000
                    // rescheduled; after 3 s mill is 0 and onTimeEnd fires. A start of 1000 or
                    // less ends after the first interval with no remaining-time report.
                    int mill = millisUntilFinished-intervalInFuture;
                    if (mill>0){
                        onTimeListener.onRemainingTime(millisUntilFinished);
                        postFutureTime(view,mill,intervalInFuture,onTimeListener);
                    }else {
                        onTimeListener.onTimeEnd();
                    }
                }
            }
        });
        // Setting the tag before posting makes this runnable the current one; reStartTimer reads
        // the tag to remove it.
        view.setTag(futureTimeCall.get());

        view.postDelayed(futureTimeCall.get(),intervalInFuture);
    }

    /** 取消当前定时器并重新开启 */
    private void reStartTimer(final View view, final int millisInFuture, final OnRemainingTimeListener onTimeListener)  {
        //首先取消定时器当前的runnable
        view.removeCallbacks((Runnable) view.getTag());
        //开启定时器
        postFutureTime(view, millisInFuture, 1000, onTimeListener);
    }

    /**
     * Requests the first page (null cursor, 10 items) for the current label and replaces the
     * adapter's list, switching stateLayout to the content view on success or the error view on
     * failure. completeCallback gets the list, or null on failure, on the UI thread.
     */
    private void refresh(Consumer<List<OrderListItem>> completeCallback) {
        APICallback<List<OrderListItem>> firstRefreshAPICall = new APICallback<List<OrderListItem>>() {
            @Override
            public void onSuccess(final List<OrderListItem> orderListEntities) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When stateLayout is null nothing is updated and completeCallback is not
                        // invoked, so a caller's indicator is not completed in that case.
                        if (stateLayout != null){
                            stateLayout.showView(getResources().getString(R.string.state_tag_content));
                            CommonAdapter adapter = (CommonAdapter) orderRecyclerView.getAdapter();
                            adapter.setItemList(orderListEntities);
                            completeCallback.accept(orderListEntities);
                        }
                    }
                });
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (stateLayout != null){
                            stateLayout.showView(getResources().getString(R.string.state_tag_error));
                            completeCallback.accept(null);
                        }
                    }
                });
            }
        };

        // Unpaid maps to queryUnpaidOrderList, CompleteOrder to queryOverdueOrderList and AllOrder
        // to queryAllOrderList.
        switch (labels.get(0)) {
            case "Unpaid": {
                QiWuService.getInstance().getRequestAPI(OrderAPI.class)
                        .queryUnpaidOrderList(null,10,firstRefreshAPICall);
                break;
            }
            case "CompleteOrder": {
                QiWuService.getInstance().getRequestAPI(OrderAPI.class)
                        .queryOverdueOrderList(null,10,firstRefreshAPICall);
                break;
            }
            case "AllOrder": {
                QiWuService.getInstance().getRequestAPI(OrderAPI.class)
                        .queryAllOrderList(null,10,firstRefreshAPICall);
                break;
            }
        }
    }

    @Override
    public void onInitParam(Bundle bundle) {
        super.onInitParam(bundle);
        if (bundle.containsKey(KEY_LABELS)){
            // Arrays.asList gives a fixed-size list backed by the array; the code only reads it.
            labels = Arrays.asList(bundle.getStringArray(KEY_LABELS));
        }else {
            labels = new ArrayList<>();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_user_order_list;
    }

    /**
     * Wires the list, adapter and listeners but does not fetch; the first data load comes from
     * onSupportVisible.
     */
    @Override
    public void onSupportCreate( Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);


        //设置RecyclerView的LayoutManager
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        //RecyclerView根据List来设置Item
        mAdapter = new CommonAdapter<OrderListItem>() {
            @Override
            public Object getItemView(int viewType) {
                //指定Item对应的Layout布局
                return R.layout.item_user_order;
            }

            @Override
            public void onItemViewCreated(CommonViewHolder holder) {
                super.onItemViewCreated(holder);
            }

            @Override
            public void onItemViewConvert(final CommonViewHolder commonViewHolder, final OrderListItem orderListEntity, int position) {
                LogUtils.d("获取订单信息 " + JsonConverter.toJson(orderListEntity));
                commonViewHolder.getView(R.id.cardView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳转至详情
                        ActivityUtils.startActivity(BundleUtil.newBuilder()
                                .putString("OrderId",orderListEntity.getOrderId()).build(), UserOrderDetailActivity.class);
                    }
                });
                commonViewHolder.getTextView(R.id.work_name).setText(orderListEntity.getContent());
                // Seat type "0" gets the 剧情点付费 label and every other value the 技能付费 label.
                if (orderListEntity.getSeatType().equals("0")) {
                    commonViewHolder.getTextView(R.id.work_pay_type).setText("剧情点付费");
                } else {
                    commonViewHolder.getTextView(R.id.work_pay_type).setText("技能付费");
                }

                // The pay area is hidden first because item views are reused; only the state-0
                // branch shows it again, so rows in other states never keep an earlier row's pay
                // button.
                View payLayout = commonViewHolder.getView(R.id.order_payLayout);
                payLayout.setVisibility(View.GONE);
                // States 0, 3 and 8 each set the state text and colour; any other state leaves
                // order_state as an earlier bind on this view set it.
                if (orderListEntity.getState() == 0) {
                    commonViewHolder.getTextView(R.id.order_state).setText("待支付");
                    commonViewHolder.getTextView(R.id.order_state).setTextColor(getResources().getColor(R.color.red));

                    // getTerm() is compared with the current time in whole seconds, so term is the
                    // seconds left, e.g. 90 when the deadline is 90 s away, becoming 90000 ms
                    // below. A past deadline gives a non-positive value and the countdown ends
                    // after one second. term * 1000 is int arithmetic, so it stays in range only
                    // up to 2,147,483 seconds.
                    int term = (int) Math.ceil(orderListEntity.getTerm() - System.currentTimeMillis() / 1000);
                    // Restarting on every bind keeps one countdown per item view, even when the
                    // view is reused for another row. The timer counts milliseconds.
                    reStartTimer(commonViewHolder.itemView, term * 1000, new OnRemainingTimeListener() {
                        @Override
                        @SuppressLint("SetTextI18n")
                        public void onRemainingTime(int mill) {
                            // mill arrives in milliseconds and is cut to whole seconds for the
                            // formatter, e.g. 125000 shows 2分钟5秒.
                            commonViewHolder.getTextView(R.id.end_time).setText("剩余支付时间: " + millisToStringShort(mill / 1000));
                        }

                        @Override
                        public void onTimeEnd() {
                            // Expiry reloads the current label's first page rather than editing
                            // this row.
                            refresh(new Consumer<List<OrderListItem>>(){
                                @Override
                                public void accept(List<OrderListItem> orderListItems) {

                                    // The empty layout shows only for a successful, empty result;
                                    // on failure (null) refresh has already switched to the error
                                    // state, so it is hidden.
                                    if (orderListItems != null &&
                                            orderListItems.size() == 0){
                                        //显示空数据布局
                                        emptyDataLayout.setVisibility(View.VISIBLE);
                                    }else {

                                        //隐藏空数据布局
                                        emptyDataLayout.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    });

                    payLayout.setVisibility(View.VISIBLE);
                    commonViewHolder.getTextView(R.id.wait_pay_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Payment starts from order details fetched again by order id, not
                            // from the list row's fields.
                            QiWuService.getInstance().getRequestAPI(OrderAPI.class).queryOrderInfo(orderListEntity.getOrderId(), new APICallback<OrderInfo>() {
                                @Override
                                public void onError(ErrorInfo errorInfo) {
                                    ThreadUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.show("网络请求失败，请稍后再试");
                                            // A failure here reveals errorView, whose click
                                            // listener retries with a refresh, and hides the empty
                                            // layout.
                                            errorView.setVisibility(View.VISIBLE);
                                            emptyDataLayout.setVisibility(View.INVISIBLE);
                                        }
                                    });

                                    LogUtils.e("支付失败信息：" + errorInfo.getInfo() + "，失败码：" + errorInfo.getCode());
                                }

                                @Override
                                public void onSuccess(final OrderInfo orderInfo) {
                                    // Posting to the root view moves the payment call onto the UI
                                    // thread; getContext() is cast to Activity, so the fragment
                                    // must be attached to an Activity.
                                    getRootView().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            PayBusiness.pay((Activity) getContext(),orderInfo.getSkillName(), orderInfo.getOrderId(),orderInfo.getAmount(), new PayBusiness.OnPayResultListener() {
                                                @Override
                                                public void onSuccess() {
                                                    ToastUtils.show("支付成功");
                                                }

                                                @Override
                                                public void onError(String info, String code) {
                                                    ToastUtils.show("支付失败");
                                                    LogUtils.e("支付失败信息：" +info+ "，失败码：" + code);
                                                }

                                                @Override
                                                public void onCancel() {
                                                    ToastUtils.show("取消支付");
                                                }

                                                // A payment timeout shows nothing.
                                                @Override
                                                public void onTimeOut() {
                                                }
                                            });
                                        }
                                    });
                                }
                            });

                        }
                    });

                } else if (orderListEntity.getState() == 3) {
                    commonViewHolder.getTextView(R.id.order_state).setText("已完成");
                    commonViewHolder.getTextView(R.id.order_state).setTextColor(getResources().getColor(R.color.gray));
                } else if (orderListEntity.getState() == 8) {
                    commonViewHolder.getTextView(R.id.order_state).setText("已取消");
                    commonViewHolder.getTextView(R.id.order_state).setTextColor(getResources().getColor(R.color.gray));
                }
                commonViewHolder.getTextView(R.id.work_order_id).setText("订单号: " + orderListEntity.getOrderId());
                commonViewHolder.getTextView(R.id.work_order_time).setText("订单时间: " + orderListEntity.getCreateTime());
                commonViewHolder.getTextView(R.id.order_price).setText(String.valueOf(orderListEntity.getTotal()));

            }
        };

        //设置Adapter
        orderRecyclerView.setAdapter(mAdapter);



        refreshLoadView.setOnRefreshLoadListener(new RefreshLoadViewBehavior.OnRefreshLoadListener() {
            @Override
            public void onRefresh() {
                refresh(new Consumer<List<OrderListItem>>() {
                    @Override
                    public void accept(List<OrderListItem> orderListItems) {
                        // The refresh indicator is stopped when the refresh succeeds or fails.
                        refreshLoadView.completeRefresh();
                    }
                });
            }

            // Drag-up appends the next page through loadMore, and its callback stops the load-more
            // indicator whether data arrived or not.
            @Override
            public void onLoadmore() {
                loadMore(new Consumer<List<OrderListItem>>() {
                    @Override
                    public void accept(List<OrderListItem> orderListItems) {
                        refreshLoadView.completeLoadmore();
                    }
                });
            }
        });

        // Starts on the content state; refresh later switches between content and error.
        stateLayout.showView(getResources().getString(R.string.state_tag_content));

        // Tapping the error view retries with a refresh and applies the same empty-layout rule as
        // onSupportVisible.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh(new Consumer<List<OrderListItem>>(){
                    @Override
                    public void accept(List<OrderListItem> orderListItems) {

                        if (orderListItems !=null &&
                                orderListItems.size() == 0){
                            //显示空数据布局
                            emptyDataLayout.setVisibility(View.VISIBLE);
                        }else {

                            //隐藏空数据布局
                            emptyDataLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });

        // errorView stays hidden until a failed order-info request in the pay flow shows it.
        errorView.setVisibility(View.INVISIBLE);

    }



    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    /**
     * Reloads the first page each time the fragment becomes visible, so pages appended by loadMore
     * are replaced.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        refresh(new Consumer<List<OrderListItem>>() {
            @Override
            public void accept(List<OrderListItem> orderListItems) {

                // Shows the empty layout only for a successful empty result; a null from a failed
                // request hides it.
                if (orderListItems != null && orderListItems.isEmpty() &&
                        orderListItems.size() == 0){
                    //显示空数据布局
                    emptyDataLayout.setVisibility(View.VISIBLE);
                    
                }else {

                    //隐藏空数据布局
                    emptyDataLayout.setVisibility(View.GONE);
                }
            }
        });
    }
}
