/*
 * Shows a paged list of stories from queryHistoryStory, with a spacing divider between rows.
 * Tapping a row opens the chat screen for that work name. ListLoadHelper asks the query listener
 * for each page, which posts the result to the UI thread, and the data provider then replaces or
 * appends items in the adapter. Every time the fragment becomes visible the list reloads from the
 * start.
 */
package com.renberia.app.module.main.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.util.Consumer;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.storyapi.StoryAPI;
import com.dravavio.storyapi.StoryList;
import com.dravavio.storyapi.StoryListItem;
import com.dravavio.tool.imageloader.ImageLoader;
import com.blankj.utilcode.util.ResourceUtils;
import com.dravavio.tool.utils.ToastUtils;
import com.dravavio.widget.commonadapter.CommonAdapter;
import com.dravavio.widget.commonadapter.CommonViewHolder;
import com.dravavio.widget.refreshloadview.RefreshLoadView;
import com.dravavio.widget.statelayout.StateLayout;
import com.renberia.app.DictionaryManager;
import com.renberia.app.R;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseFragment;
import com.renberia.app.module.story.ListLoadHelper;
import com.renberia.app.module.story.StoryUtils;
import com.renberia.app.utils.JumpActivityUtil;

import java.util.List;
import java.util.Map;

public class Book_RebuildFragment  extends BaseFragment {
    @AutoFindViewId(id = R.id.back)
    private ImageView back;

    @AutoFindViewId(id = R.id.stateLayout)
    private StateLayout stateLayout;
    @AutoFindViewId(id = R.id.refreshLoadView)
    private RefreshLoadView refreshLoadView;
    @AutoFindViewId(id = R.id.storyRecyclerView)
    private RecyclerView storyRecyclerView;
    /**
     * Calls the query listener per page index and hands results to the data provider; setup
     * connects it to the views found by AutoFindViewId.
     */
    private final ListLoadHelper<StoryListItem> listLoadHelper = new ListLoadHelper<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_book_rebuild;
    }

    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);

        storyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The vertical decoration draws the spacing_small drawable between consecutive rows.
        DividerItemDecoration mLinearItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        mLinearItemDecoration.setDrawable(ResourceUtils.getDrawable(R.drawable.spacing_small));
        storyRecyclerView.addItemDecoration(mLinearItemDecoration);
        storyRecyclerView.setAdapter(new CommonAdapter<StoryListItem>() {
            @Override
            public Object getItemView(int viewType) {
                return R.layout.item_book_love_story;
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onItemViewConvert(CommonViewHolder holder, final StoryListItem item, int position) {
                ImageLoader.loadImage(getContext(), item.getImage(), R.mipmap.pic_story_default, holder.getImageView(R.id.book_image));
                // Only the name goes through DictionaryManager.translate; the intro is set as raw
                // text.
                DictionaryManager.getInstance().translate(item.getWorkName(), holder.getTextView(R.id.book_text));
                holder.getTextView(R.id.book_des).setText(item.getIntro());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the chat screen keyed by the work name alone.
                        JumpActivityUtil.jumpToChatActivity(getActivity(), item.getWorkName());
                    }
                });
            }
        });
        listLoadHelper.setOnQueryListListener(new ListLoadHelper.OnQueryListListener<StoryListItem>() {
            @Override
            public void onQueryList(int pageIndex, Map<String, ?> queryExtras, final Consumer<Pair<Boolean, ListLoadHelper.ListData<StoryListItem>>> consumer) {
                // No label filter here; each request carries only the page size from StoryUtils
                // and the helper's page index.
                QiWuService.getInstance().getRequestAPI(StoryAPI.class).queryHistoryStory(StoryUtils.getPageSize(), pageIndex, new APICallback<StoryList>() {
                    @Override
                    public void onSuccess(final StoryList storyList) {
                        // The result is posted so the consumer runs on the UI thread with (true,
                        // works plus page count).
                        getRootView().post(new Runnable() {
                            @Override
                            public void run() {
                                consumer.accept(new Pair<>(true, new ListLoadHelper.ListData<>(storyList.getWorks(), storyList.getPageCount())));
                            }
                        });
                    }

                    @Override
                    public void onError(ErrorInfo error) {
                        // After the error toast, (false, null) is posted so the helper can end its
                        // loading state.
                        ToastUtils.show(error.getInfo());
                        getRootView().post(new Runnable() {
                            @Override
                            public void run() {
                                consumer.accept(new Pair<>(false, null));
                            }
                        });
                    }
                });
            }
        });
        listLoadHelper.setAdapterDataProvider(new ListLoadHelper.AdapterDataProvider<StoryListItem>() {
            @Override
            public void onLoadMoreData(Map<String, ?> queryExtras, List<StoryListItem> data, int pageIndex) {
                // Load-more appends the page after the rows already shown, while a refresh below
                // replaces the whole list.
                getStoryAdapter().addItemList(data);
            }

            @Override
            public void onRefreshData(Map<String, ?> queryExtras, List<StoryListItem> data) {
                getStoryAdapter().setItemList(data);
            }
        });
        listLoadHelper.setup(refreshLoadView, stateLayout, storyRecyclerView);
    }

    /**
     * An unchecked cast that holds because onSupportCreate installs a
     * CommonAdapter<StoryListItem>; before that the adapter is null.
     */
    private CommonAdapter<StoryListItem> getStoryAdapter() {
        return (CommonAdapter<StoryListItem>) storyRecyclerView.getAdapter();
    }
    /**
     * Exact, case-sensitive scan for the "VIP" label; a null list would throw in the for-each.
     */
    private boolean isVip(List<String> labels){
        for (String label : labels ) {
            if ("VIP".equals(label)) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reloads from the first page on every visibility change, so the shown items are replaced
        // through onRefreshData each time.
        listLoadHelper.refresh();
    }
}
