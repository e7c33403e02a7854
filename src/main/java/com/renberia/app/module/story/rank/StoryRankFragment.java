/*
 * Lists ranked stories with a favourite toggle on each row, paged through ListLoadHelper with
 * pull-to-refresh and load-more. For every page the query first fetches the user's favourites. It
 * then fetches that page of stories by rank and pairs each story with whether its work name is
 * among the favourites. Results go back to the helper on the UI thread. The helper feeds them to
 * the adapter, which replaces the list on refresh and appends on load-more. The list refreshes
 * each time the fragment becomes visible, so favourite flags changed elsewhere show up again.
 */
package com.renberia.app.module.story.rank;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.storyapi.StoryAPI;
import com.dravavio.storyapi.StoryList;
import com.dravavio.storyapi.StoryListItem;
import com.dravavio.tool.imageloader.ImageLoader;
import com.dravavio.tool.utils.ResourceUtils;
import com.dravavio.tool.utils.ToastUtils;
import com.dravavio.widget.commonadapter.CommonAdapter;
import com.dravavio.widget.commonadapter.CommonViewHolder;
import com.dravavio.widget.refreshloadview.RefreshLoadView;
import com.dravavio.widget.statelayout.StateLayout;
import com.dravavio.widget.titlebar.TitleBar;
import com.renberia.app.DictionaryManager;
import com.renberia.app.R;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseFragment;
import com.renberia.app.manager.UpdateManager;
import com.renberia.app.module.story.ListLoadHelper;
import com.renberia.app.module.story.OnStartStoryListener;
import com.renberia.app.module.story.StoryUtils;

import androidx.core.util.Consumer;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 故事排行榜列表
 */
public class StoryRankFragment extends BaseFragment {
    @AutoFindViewId(id = R.id.stateLayout)
    private StateLayout stateLayout;

    @AutoFindViewId(id = R.id.refreshLoadView)
    private RefreshLoadView refreshLoadView;

    @AutoFindViewId(id = R.id.storyRecyclerView)
    private RecyclerView storyRecyclerView;

    /**
     * Each element pairs a story with its favourite flag; first is the item and second is true
     * when it is a favourite.
     */
    private final ListLoadHelper<Pair<StoryListItem, Boolean>> listLoadHelper = new ListLoadHelper<>();

    @Override
    public void onInitTitleBar(TitleBar titleBar) {
        super.onInitTitleBar(titleBar);

        titleBar.setTitle(ResourceUtils.getString(R.string.qiwu_rank));
        titleBar.setNavigationIcon(R.mipmap.ic_back);

        // The navigation icon just triggers back().
        titleBar.getNavigationView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

    }

    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);

        getTitleBar();

        storyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // 1：垂直方向的分隔线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), 1);
        // The divider drawable provides the gap between rows.
        itemDecoration.setDrawable(ResourceUtils.getDrawable(R.drawable.spacing_small));
        storyRecyclerView.addItemDecoration(itemDecoration);
        storyRecyclerView.setAdapter(new CommonAdapter<Pair<StoryListItem, Boolean>>() {
            @Override
            public Object getItemView(int viewType) {
                return R.layout.item_story_rank;
            }

            @Override
            public void onItemViewConvert(CommonViewHolder holder, Pair<StoryListItem, Boolean> aBooleanItem, int position) {
                StoryListItem item = aBooleanItem.first;
                Boolean isFavourite = aBooleanItem.second;
                ImageLoader.loadImage(getContext(), item.getImage(), R.mipmap.pic_story_default, holder.getImageView(R.id.imageView));
                DictionaryManager.getInstance().translate(item.getWorkName(), holder.getTextView(R.id.nameView));
                // 正在处理rank，前三的图片与其他文本不同
                if (position < 3) {
                    // Positions 0 to 2 get a medal background and empty text; every later row
                    // clears the background, since recycled holders may still carry a medal, and
                    // shows position + 1 (position 3 shows "4").
                    switch (position) {
                        case 0:
                            holder.getTextView(R.id.rank_index).setBackgroundResource(R.mipmap.rank_0);
                            break;
                        case 1:
                            holder.getTextView(R.id.rank_index).setBackgroundResource(R.mipmap.rank_1);
                            break;
                        case 2:
                            holder.getTextView(R.id.rank_index).setBackgroundResource(R.mipmap.rank_2);
                            break;
                    }
                    holder.getTextView(R.id.rank_index).setText("");
                } else {
                    holder.getTextView(R.id.rank_index).setBackground(null);
                    holder.getTextView(R.id.rank_index).setText(String.valueOf(position + 1));
                }
                // Builds one "%s " placeholder per label. Two labels give "%s %s ", which
                // translate fills from the label array passed next.
                StringBuilder builder = new StringBuilder();
                for (String ignored : item.getLabels()) {
                    builder.append("%s ");
                }
                DictionaryManager.getInstance().translate(builder.toString(), item.getLabels().toArray(new String[0]), holder.getTextView(R.id.tips_view));

                if (isFavourite) {
                    holder.getImageView(R.id.favorite_icon).setImageResource(R.mipmap.favourite);
                } else {
                    holder.getImageView(R.id.favorite_icon).setImageResource(R.mipmap.no_favourite);
                }
                // The captured isFavourite is the value at bind time. The row is redrawn with the
                // flipped flag first, then the add or delete request is sent; neither callback
                // changes the row again.
                holder.getImageView(R.id.favorite_icon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isFavourite) {
                            updateItem(position, new Pair<>(item, false));
                            QiWuService.getInstance().getRequestAPI(StoryAPI.class).deleteFavouriteStory(item.getWorkName(), new APICallback<Void>() {
                                @Override
                                public void onError(ErrorInfo errorInfo) {

                                }

                                @Override
                                public void onSuccess(Void aVoid) {

                                }
                            });
                        } else {
                            updateItem(position, new Pair<>(item, true));
                            QiWuService.getInstance().getRequestAPI(StoryAPI.class).addFavouriteStory(item.getWorkName(), new APICallback<Void>() {
                                @Override
                                public void onError(ErrorInfo errorInfo) {

                                }

                                @Override
                                public void onSuccess(Void aVoid) {

                                }
                            });
                        }
                    }
                });

                // Row taps go to the parent implementing OnStartStoryListener (the hosting
                // activity opens the chat), and the action "Rank_Enter_Work" is reported.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getParentBehavior(OnStartStoryListener.class).onStartStory(item.getWorkName());
                        UpdateManager.updateAction("Rank_Enter_Work");
                    }
                });
            }
        });
        listLoadHelper.setOnQueryListListener(new ListLoadHelper.OnQueryListListener<Pair<StoryListItem, Boolean>>() {
            @Override
            public void onQueryList(int page, Map<String, ?> extraParams, Consumer<Pair<Boolean, ListLoadHelper.ListData<Pair<StoryListItem, Boolean>>>> consumer) {
                // Every page query, including load-more, first requests favourites page 1 with
                // page size 1024 to build the set of favourite names.
                QiWuService.getInstance()
                        .getRequestAPI(StoryAPI.class)
                        .queryFavouriteStory(1, 1024, new APICallback<StoryList>() {
                            @Override
                            public void onError(ErrorInfo errorInfo) {
                                // Either failure toasts the message and posts (false, null) to the
                                // helper's consumer on the UI thread.
                                ToastUtils.show(errorInfo.getInfo());
                                getRootView().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        consumer.accept(new Pair<>(false, null));
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(StoryList storyList) {
                                // Only the work names are kept; rank items are matched against
                                // them by name.
                                final List<String> favouriteList = new ArrayList<>();
                                for (StoryListItem item : storyList.getWorks()) {
                                    favouriteList.add(item.getWorkName());
                                }
                                // Passing null labels asks for the ranked list for the requested
                                // page, using the shared page size.
                                QiWuService.getInstance().getRequestAPI(StoryAPI.class).queryStoryWithLabels(
                                        StoryUtils.getPageSize(),
                                        page,
                                        null,
                                        new APICallback<StoryList>() {
                                            @Override
                                            public void onError(ErrorInfo errorInfo) {
                                                ToastUtils.show(errorInfo.getInfo());
                                                getRootView().post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        consumer.accept(new Pair<>(false, null));
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onSuccess(StoryList rankStoryList) {
                                                getRootView().post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        List<Pair<StoryListItem, Boolean>> itemList = new ArrayList<>();
                                                        for (StoryListItem item : rankStoryList.getWorks()) {
                                                            // contains() is a linear scan of the favourite names
                                                            // for each rank item.
                                                            itemList.add(new Pair<>(item, favouriteList.contains(item.getWorkName())));
                                                        }
                                                        // Reports success with the paired items and the
                                                        // server's page count, so the helper can page
                                                        // further.
                                                        consumer.accept(new Pair<>(true, new ListLoadHelper.ListData<>(itemList, rankStoryList.getPageCount())));
                                                    }
                                                });
                                            }
                                        });
                            }
                        });
            }
        });
        // Load-more appends the new page to the adapter, while refresh replaces the whole list.
        listLoadHelper.setAdapterDataProvider(new ListLoadHelper.AdapterDataProvider<Pair<StoryListItem, Boolean>>() {
            @Override
            public void onLoadMoreData(Map<String, ?> extraParams, List<Pair<StoryListItem, Boolean>> responseData, int pageCount) {
                // 加载更多的数据
                RecyclerView.Adapter<?> adapter = storyRecyclerView.getAdapter();
                //noinspection unchecked
                ((CommonAdapter<Pair<StoryListItem, Boolean>>) adapter).addItemList(responseData);
            }

            @Override
            public void onRefreshData(Map<String, ?> extraParams, List<Pair<StoryListItem, Boolean>> responseData) {
                // 刷新数据
                RecyclerView.Adapter<?> adapter = storyRecyclerView.getAdapter();
                //noinspection unchecked
                ((CommonAdapter<Pair<StoryListItem, Boolean>>) adapter).setItemList(responseData);
            }
        });
        // Must come after both listeners are set, since it hands the helper the views it drives.
        listLoadHelper.setup(refreshLoadView, stateLayout, storyRecyclerView);
    }

    @Override
    public void onSupportVisible() {
        // Every time the fragment becomes visible, the list refreshes from the first page and
        // favourites are re-read.
        super.onSupportVisible();
        // 页面可见时刷新列表
        listLoadHelper.refresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_story_rank;
    }
}
