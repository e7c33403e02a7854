/*
 * Drives paged list loading. A caller-supplied OnQueryListListener fetches a page and reports
 * success together with a ListData, and an AdapterDataProvider puts the rows into the adapter.
 * refresh requests the first page and replaces the data. loadMore requests page + 1 and appends,
 * and advances page only when the returned rows are non-empty and within totalPage. setup wires an
 * optional RefreshLoadView's pull gestures and an optional StateLayout's retry control to these
 * methods. The StateLayout switches among loading, empty, error and content views chosen by string
 * tags. Both listeners must be set before any load starts.
 */
package com.renberia.app.module.story;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.dravavio.widget.refreshloadview.RefreshLoadView;
import com.dravavio.widget.refreshloadview.RefreshLoadViewBehavior;
import com.dravavio.widget.statelayout.StateLayout;
import com.dravavio.widget.universeview.UniverseView;
import com.renberia.app.R;

import androidx.core.util.Consumer;
import androidx.core.util.Pair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListLoadHelper<T> {

    /**
     * Holds the number of the last page successfully applied. Only the callbacks in refresh and
     * loadMore change it.
     */
    private int page = getFirstPage();

    private RefreshLoadView refreshLoadView;
    private StateLayout stateLayout;
    private RecyclerView recyclerView;

    private OnQueryListListener<T> onQueryListListener;
    private AdapterDataProvider<T> adapterDataProvider;

    public void setAdapterDataProvider(AdapterDataProvider<T> adapterDataProvider) {
        this.adapterDataProvider = adapterDataProvider;
    }

    public void setOnQueryListListener(OnQueryListListener<T> onQueryListListener) {
        this.onQueryListListener = onQueryListListener;
    }

    public void setup(RecyclerView recyclerView) {
        setup(null, null, recyclerView);
    }

    /**
     * The completion callback here does nothing, so the success flag is discarded.
     */
    public void loadMore() {
        loadMore(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {

            }
        });
    }

    /**
     * Requires setup to have received a non-null RefreshLoadView; otherwise this dereferences a
     * null field.
     */
    public void loadMoreAnimate() {
        this.refreshLoadView.beginLoadmore();
    }

    public void refresh() {
        refresh(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {

            }
        });
    }

    public void refreshAnimate() {
        this.refreshLoadView.beginRefresh();
    }

    public void loadMore(Consumer<Boolean> completeCallback) {
        loadMore(new HashMap<String, Object>(), completeCallback);
    }

    public void refresh(Consumer<Boolean> completeCallback) {
        refresh(new HashMap<String, Object>(), completeCallback);
    }

    public void setup(RefreshLoadView refreshLoadView, StateLayout stateLayout, RecyclerView recyclerView) {
        this.refreshLoadView = refreshLoadView;
        this.stateLayout = stateLayout;
        this.recyclerView = recyclerView;

        // Pull gestures feed into refresh and loadMore. The view's animation is stopped on
        // completion whatever the outcome, because the Boolean is ignored.
        if (refreshLoadView != null) {
            refreshLoadView.setOnRefreshLoadListener(new RefreshLoadViewBehavior.OnRefreshLoadListener() {
                @Override
                public void onLoadmore() {
                    loadMore(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) {
                            refreshLoadView.completeLoadmore();
                        }
                    });
                }

                @Override
                public void onRefresh() {
                    refresh(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) {
                            refreshLoadView.completeRefresh();
                        }
                    });
                }
            });
        }

        if (stateLayout != null) {
            // The error view is found by its tag string. If it is a UniverseView, its positive
            // view is the retry target; otherwise the whole error view is.
            final View errorView = stateLayout.findViewWithTag(stateLayout.getContext().getString(R.string.state_tag_error));
            if (errorView != null) {
                final View retryView;
                if (errorView instanceof UniverseView) {
                    retryView = ((UniverseView) errorView).getPositiveView();
                } else {
                    retryView = errorView;
                }
                retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks act only while the error view is visible. The listener is
                        // detached first, so taps made during the refresh do nothing.
                        if (errorView.getVisibility() == View.VISIBLE) {
                            // Block repeated clicks until the refresh completes
                            retryView.setOnClickListener(null);
                            refresh(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) {
                                    // The listener is reattached on both success and failure. If
                                    // onQueryList never calls back, the retry control stays
                                    // detached.
                                    resetClickListener();
                                }
                            });
                        }
                    }

                    // Here this refers to the anonymous listener itself, so the same instance is
                    // put back.
                    private void resetClickListener() {
                        retryView.setOnClickListener(this);
                    }
                });
            }
        }

        if (stateLayout != null) {
            // Setup leaves the layout showing its content state.
            stateLayout.showView(stateLayout.getContext().getString(R.string.state_tag_content));
        }
    }

    public void loadMore(final Map<String, ?> requestParams, final Consumer<Boolean> completeCallback) {
        // nextPage is computed from page as it stands now, and page advances only in the callback.
        // Example: with page at 1, two loadMore calls made before either result arrives both
        // request page 2.
        final int nextPage = page + 1;
        onQueryListListener.onQueryList(nextPage, requestParams, new Consumer<Pair<Boolean, ListData<T>>>() {
            @Override
            public void accept(Pair<Boolean, ListData<T>> booleanListDataF_2) {
                if (Boolean.TRUE.equals(booleanListDataF_2.first)) {
                    // Example: with page 3 and totalPage 3, nextPage 4 is greater than 3, so the
                    // rows are ignored and page stays 3. When totalPage is null, only an empty
                    // list stops paging. In both cases the callback still receives true.
                    if (!CollectionUtils.isEmpty(booleanListDataF_2.second.list)
                            && (booleanListDataF_2.second.totalPage == null || nextPage <= booleanListDataF_2.second.totalPage)) {
                        page += 1;
                        adapterDataProvider.onLoadMoreData(requestParams, booleanListDataF_2.second.list, nextPage);
                    }
                    completeCallback.accept(true);
                } else {
                    completeCallback.accept(false);
                }
            }
        });
    }

    public void refresh(final Map<String, ?> requestParams, final Consumer<Boolean> completeCallback) {
        // The loading view is shown only when the adapter is empty and a loading-tagged view
        // exists, so refreshing over existing rows keeps them visible. When stateLayout is null,
        // the && short-circuits before recyclerView is read.
        if (stateLayout != null && recyclerView.getAdapter().getItemCount() <= 0) {
            View view = stateLayout.findViewWithTag(stateLayout.getContext().getString(R.string.state_tag_loading));
            if (view != null) {
                stateLayout.showView(stateLayout.getContext().getString(R.string.state_tag_loading));
            }
        }
        onQueryListListener.onQueryList(getFirstPage(), requestParams, new Consumer<Pair<Boolean, ListData<T>>>() {
            @Override
            public void accept(Pair<Boolean, ListData<T>> booleanListDataF_2) {
                if (Boolean.TRUE.equals(booleanListDataF_2.first)) {
                    // On success, page returns to the first page and the rows are replaced, even
                    // when the new list is empty.
                    page = getFirstPage();
                    adapterDataProvider.onRefreshData(requestParams, booleanListDataF_2.second.list);
                    if (stateLayout != null) {
                        // When no empty-tagged view exists, the layout keeps whatever state it was
                        // in, which can be the loading view shown above.
                        if (CollectionUtils.isEmpty(booleanListDataF_2.second.list)) {
                            View view = stateLayout.findViewWithTag(stateLayout.getContext().getString(R.string.state_tag_empty));
                            if (view != null) {
                                stateLayout.showView(stateLayout.getContext().getString(R.string.state_tag_empty));
                            }
                        } else {
                            stateLayout.showView(stateLayout.getContext().getString(R.string.state_tag_content));
                        }
                    }
                    completeCallback.accept(true);
                } else {
                    // recyclerView and its adapter are read here before stateLayout is checked, so
                    // a failed refresh needs a set-up RecyclerView with an adapter. An error view
                    // replaces the list only when the list is empty, so a failure leaves existing
                    // rows on screen.
                    if (recyclerView.getAdapter().getItemCount() <= 0 && stateLayout != null) {
                        View view = stateLayout.findViewWithTag(stateLayout.getContext().getString(R.string.state_tag_error));
                        if (view != null) {
                            stateLayout.showView(stateLayout.getContext().getString(R.string.state_tag_error));
                        }
                    }
                    completeCallback.accept(false);
                }
            }
        });
    }

    /**
     * The first page is 1, so the first loadMore after a refresh requests page 2.
     */
    public int getFirstPage() {
        return 1;
    }

    /**
     * The one-argument constructor leaves totalPage null, which places no upper bound on loadMore.
     */
    public static class ListData<T> {
        private List<T> list;
        private Integer totalPage;

        public ListData(List<T> list) {
            this.list = list;
        }

        public ListData(List<T> list, Integer totalPage) {
            this.list = list;
            this.totalPage = totalPage;
        }
    }

    /**
     * The implementer must call completeCallback with a Pair of success flag and data. Only
     * Boolean.TRUE counts as success, so null or false is treated as failure. On success, second
     * must be non-null, because its list field is read.
     */
    public interface OnQueryListListener<T> {
        void onQueryList(int page, Map<String, ?> requestParams, Consumer<Pair<Boolean, ListData<T>>> completeCallback);
    }

    public interface AdapterDataProvider<T> {
        void onLoadMoreData(Map<String, ?> requestParams, List<T> model, int page);

        void onRefreshData(Map<String, ?> requestParams, List<T> model);
    }

}
