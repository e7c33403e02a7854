/*
 * Adapts the SmartRefreshLayout pull-to-refresh container to the RefreshLoadViewBehavior
 * interface, so callers drive refresh and load-more through that interface's method names.
 * Construction installs the classic header and footer and registers one library listener for
 * refresh and one for load-more. Both library listeners forward to a single OnRefreshLoadListener
 * held in a field. Callers start work from that listener and must call completeRefresh or
 * completeLoadmore to end the running state.
 */
package com.dravavio.widget.refreshloadview;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 上拉加载，下拉刷新控件
 */
public class RefreshLoadView extends SmartRefreshLayout implements RefreshLoadViewBehavior {


    /**
     * May be null; until a listener is set, refresh and load-more callbacks from the library are
     * dropped.
     */
    private OnRefreshLoadListener onRefreshLoadListener;

    public RefreshLoadView(Context context) {
        super(context);

        init();
    }

    public RefreshLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    /**
     * Both constructors call this, so every instance starts with the classic header, the classic
     * footer and the two forwarding listeners.
     */
    private void init() {
        setRefreshHeader(new ClassicsHeader(getContext()));

        setRefreshFooter(new ClassicsFooter(getContext()));

        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The field is read at callback time, so a listener set after construction still
                // receives events.
                if (onRefreshLoadListener != null) {
                    onRefreshLoadListener.onRefresh();
                }
            }
        });

        setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (onRefreshLoadListener != null) {
                    onRefreshLoadListener.onLoadmore();
                }
            }
        });
    }

    @Override
    public void beginLoadmore() {
        // Starts a load-more from code, which reaches onLoadmore through the listener registered
        // in init.
        super.autoLoadMore();
    }

    @Override
    public void beginRefresh() {
        // Starts a refresh from code, as if the user had pulled, which reaches onRefresh through
        // the listener registered in init.
        super.autoRefresh();
    }

    @Override
    public void completeLoadmore() {
        super.finishLoadMore();
    }

    @Override
    public void completeRefresh() {
        super.finishRefresh();
    }

    @Override
    public void setLoadmoreEnabled(boolean enabled) {
        super.setEnableLoadMore(enabled);
    }

    @Override
    public void setLoadmoreFooterView(Object view) {
        // The cast fails at runtime unless the object is of type RefreshFooter; the Object signature keeps the
        // library type out of the interface.
        super.setRefreshFooter((RefreshFooter) view);
    }

    @Override
    public void setOnRefreshLoadListener(OnRefreshLoadListener listener) {
        // Replaces any earlier listener; passing null makes later callbacks no-ops.
        onRefreshLoadListener = listener;
    }

    @Override
    public void setPureScrollModeOn(boolean enabled) {
        setEnablePureScrollMode(enabled);
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        super.setEnableRefresh(enabled);
    }

    @Override
    public void setRefreshHeaderView(Object view) {
        // The cast fails at runtime unless the object is of type RefreshHeader.
        super.setRefreshHeader((RefreshHeader) view);
    }
}
