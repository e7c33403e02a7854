/*
 * Names the pull-to-refresh and load-more operations that RefreshLoadView supplies. Header and
 * footer setters take Object, so an implementation casts them to its own view types.
 */
package com.dravavio.widget.refreshloadview;

/**
 * 上拉加载，下拉刷新控件行为协议
 */
public interface RefreshLoadViewBehavior {

    /**
     * 触发自动刷新
     */
    void beginRefresh();

    /**
     * 触发自动加载
     */
    void beginLoadmore();

    /**
     * 关闭刷新
     */
    void completeRefresh();

    /**
     * 关闭加载
     */
    void completeLoadmore();

    /**
     * 设置启用刷新功能
     */
    void setRefreshEnabled(boolean enabled);

    /**
     * 设置是否启用加载更多功能
     */
    void setLoadmoreEnabled(boolean enabled);

    /**
     * 设置刷新头的视图
     *
     * @param view 类型为：j.n.a.b.d.a.d
     */
    void setRefreshHeaderView(Object view);

    /**
     * 设置加载尾部视图
     *
     * @param view 类型为：j.n.a.b.d.a.c
     */
    void setLoadmoreFooterView(Object view);

    /**
     * 设置刷新加载监听器
     */
    void setOnRefreshLoadListener(OnRefreshLoadListener listener);

    /**
     * 启用纯滚动模式
     */
    void setPureScrollModeOn(boolean enabled);

    /**
     * Callback pair that RefreshLoadView calls once a refresh or a load-more has started, whether
     * by gesture or by a begin method.
     */
    interface OnRefreshLoadListener {

        /**
         * 在开始刷新后回调
         */
        void onRefresh();

        /**
         * 在开始加载后回调
         */
        void onLoadmore();
    }
}
