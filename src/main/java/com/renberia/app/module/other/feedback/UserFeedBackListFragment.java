/*
 * Shows the user's past feedback as a paged list with pull-to-refresh. refresh fetches page index
 * 0, replaces the items and sets page to 1. loadMore fetches index page and appends it when more
 * pages remain, so a refresh must have run first for the indexes to line up. Both pass the result,
 * or null on error, to a callback that ends the refresh or load spinner and toggles the
 * empty-state view. A refresh runs each time the fragment becomes visible and when the error view
 * is tapped; tapping a row opens its detail screen.
 */
package com.renberia.app.module.other.feedback;

import android.os.Bundle;
import android.view.View;

import androidx.core.util.Consumer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.storyapi.feedback.FeedbackAPI;
import com.dravavio.storyapi.feedback.FeedbackList;
import com.blankj.utilcode.util.ActivityUtils;
import com.dravavio.tool.utils.BundleUtil;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.dravavio.widget.commonadapter.CommonAdapter;
import com.dravavio.widget.commonadapter.CommonViewHolder;
import com.dravavio.widget.refreshloadview.RefreshLoadView;
import com.dravavio.widget.refreshloadview.RefreshLoadViewBehavior;
import com.dravavio.widget.statelayout.StateLayout;
import com.dravavio.widget.universeview.UniverseView;
import com.renberia.app.R;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseFragment;
import com.renberia.app.module.story.StoryUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserFeedBackListFragment extends BaseFragment {

    @AutoFindViewId(id = R.id.refreshLoadView)
    private RefreshLoadView refreshLoadView;

    @AutoFindViewId(id = R.id.stateLayout)
    private StateLayout stateLayout;

    @AutoFindViewId(id = R.id.feedbackRecyclerView)
    private RecyclerView feedbackRecyclerView;

    @AutoFindViewId(id = R.id.errorView)
    private UniverseView errorView;

    @AutoFindViewId(id = R.id.emptyDataLayout)
    private View emptyDataLayout;

    /**
     * Pages loaded so far: 0 before the first successful refresh, 1 after it, and one more for
     * each loadMore that finds more pages. It also serves as the next request index.
     */
    private int page = 0;

    @Override
    public int getLayoutId() {
        return R.layout.layout_user_my_feedback;
    }

    /**
     * The empty view appears only for a successful response with a non-null, empty content list
     * while page is 1, i.e. right after a refresh. Errors (null) and non-empty results hide it.
     */
    private void NoFeedBackList(FeedbackList feedbackList){
        //无反馈建议列表时显示的View
        if( feedbackList != null && feedbackList.getContent()!=null && feedbackList.getContent().isEmpty() && page==1 ){
            emptyDataLayout.setVisibility(View.VISIBLE);
        }else{
            emptyDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for the next page (pageIndex counts from 0, as in refresh, so it is the number of pages
     * loaded) and appends it. page only advances while nextPage is within totalPages, e.g. page 1
     * of 3 becomes 2. The onError callback runs on the calling thread, not posted.
     */
    private void loadMore(Consumer<FeedbackList> completeCallback) {
        int nextPage = page + 1;
        QiWuService.getInstance().getRequestAPI(FeedbackAPI.class).queryFeedbackList(StoryUtils.getPageSize(), page, new APICallback<FeedbackList>() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                completeCallback.accept(null);
            }

            @Override
            public void onSuccess(final FeedbackList data) {
             ThreadUtils.runOnUiThread(new Runnable() {
                 @Override
                 public void run() {
                     if (nextPage <= data.getTotalPages()) {
                         page++;
                         CommonAdapter adapter = (CommonAdapter) feedbackRecyclerView.getAdapter();
                         adapter.addItemList(data.getContent());
                     }
                     completeCallback.accept(data);
                 }
             });
            }
        });
    }

    /**
     * Always requests index 0. page and the item list are reset on the UI thread before
     * completeCallback sees the data, so the caller's NoFeedBackList check reads page as 1.
     */
    private void refresh(Consumer<FeedbackList> completeCallback) {
        QiWuService.getInstance().getRequestAPI(FeedbackAPI.class).queryFeedbackList(StoryUtils.getPageSize(), 0, new APICallback<FeedbackList>() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                // Errors skip the UI-thread hop and leave page and the items unchanged; callers
                // get null.
                completeCallback.accept(null);
            }

            @Override
            public void onSuccess(final FeedbackList data) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        CommonAdapter adapter = (CommonAdapter) feedbackRecyclerView.getAdapter();
                        adapter.setItemList(data.getContent());
                        completeCallback.accept(data);
                    }
                });

            }
        });
    }


    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);
        feedbackRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        decoration.setDrawable(ResourceUtils.getDrawable(R.drawable.spacing_small));
        feedbackRecyclerView.addItemDecoration(decoration);
        // Each row shows the type name, the text and the creation time. createTime is passed to
        // Date as epoch milliseconds and formatted as yyyy-MM-dd HH:mm:ss in the device's default
        // time zone.
        feedbackRecyclerView.setAdapter(new CommonAdapter<FeedbackList.Content>() {
            @Override
            public Object getItemView(int viewType) {
                return R.layout.item_user_feedback;
            }

            @Override
            public void onItemViewConvert(CommonViewHolder viewHolder, FeedbackList.Content content, int position) {
                viewHolder.getTextView(R.id.feedback_title).setText(content.getTypeName());
                viewHolder.getTextView(R.id.feedback_des).setText(content.getWords());
                viewHolder.getTextView(R.id.feedback_time).setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(content.getCreateTime())));
                viewHolder.getView(R.id.card_click).setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // The detail screen receives the feedback id under the key data.
                        ActivityUtils.startActivity(BundleUtil.newBuilder().putString("data", content.getId()).build(), UserFeedBackDesActivity.class);
                    }
                });

            }
        });

        // Pull-up loads the next page and pull-down refreshes; only refresh updates the empty
        // view. Each callback ends its own spinner whether the result is data or null.
        refreshLoadView.setOnRefreshLoadListener(new RefreshLoadViewBehavior.OnRefreshLoadListener() {
            @Override
            public void onLoadmore() {
                loadMore(new Consumer<FeedbackList>() {
                    @Override
                    public void accept(FeedbackList data) {
                        refreshLoadView.completeLoadmore();
                    }
                });
            }

            @Override
            public void onRefresh() {
                refresh(new Consumer<FeedbackList>() {
                    @Override
                    public void accept(FeedbackList data) {
                        NoFeedBackList(data);
                        refreshLoadView.completeRefresh();
                    }
                });
            }
        });
        // Starts on the content state tag.
        stateLayout.showView(getResources().getString(R.string.state_tag_content));
        //当进入页面网络异常时，点击错误页面刷新出空数据页面
        errorView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                refresh(new Consumer<FeedbackList>() {
                    @Override
                    public void accept(FeedbackList data) {
                        NoFeedBackList(data);
                    }
                });
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reloads from the first page every time the fragment becomes visible. A successful reload
        // replaces the list, drops pages added by loadMore and sets page back to 1.
        refresh(new Consumer<FeedbackList>() {
            @Override
            public void accept(FeedbackList data) {
                NoFeedBackList(data);
            }
        });
    }
}
