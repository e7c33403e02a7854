/*
 * Shows a grid of stories filtered by the labels passed in the fragment arguments, and pages
 * through them with ListLoadHelper. onInitParam reads the labels. onSupportCreate builds the story
 * adapter, with a nested horizontal tag list for each row. It then wires the helper's query
 * listener to StoryAPI.queryStoryWithLabels and a data provider that either replaces or extends
 * the adapter's items. Network results are posted to the root view before they reach the helper.
 * onSupportVisible starts a refresh only while the adapter holds nothing.
 */
package com.renberia.app.module.main.home;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.storyapi.StoryAPI;
import com.dravavio.storyapi.StoryList;
import com.dravavio.storyapi.StoryListItem;
import com.dravavio.tool.imageloader.ImageLoader;
import com.dravavio.tool.utils.ToastUtils;
import com.dravavio.widget.commonadapter.CommonAdapter;
import com.dravavio.widget.commonadapter.CommonViewHolder;
import com.dravavio.widget.refreshloadview.RefreshLoadView;
import com.dravavio.widget.statelayout.StateLayout;
import com.renberia.app.DictionaryManager;
import com.renberia.app.R;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseFragment;
import com.renberia.app.manager.config.AppConfigManager;
import com.renberia.app.module.story.ListLoadHelper;
import com.renberia.app.module.story.OnStartStoryListener;
import com.renberia.app.module.story.StoryUtils;

import androidx.core.util.Consumer;
import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class HomeStoryListFragment extends BaseFragment {

    /**
     * Argument key for a String array of labels; every page request sends these labels.
     */
    public static final String KEY_LABELS = "Labels";

    @AutoFindViewId(id = R.id.refreshLoadView)
    private RefreshLoadView refreshLoadView;
    @AutoFindViewId(id = R.id.stateLayout)
    private StateLayout stateLayout;
    @AutoFindViewId(id = R.id.storyRecyclerView)
    private RecyclerView storyRecyclerView;

    /**
     * Sent unchanged with every page query; it is an empty list when the arguments lack
     * KEY_LABELS, and a fixed-size list backed by the argument array otherwise.
     */
    private List<String> labels;

    /**
     * Owns page numbering and the refresh/load-more state; it is bound to the views only after
     * both of its listeners are set below.
     */
    private final ListLoadHelper<StoryListItem> listLoadHelper = new ListLoadHelper<>();

    @Override
    public void onInitParam(Bundle bundle) {
        super.onInitParam(bundle);
        if (bundle.containsKey(KEY_LABELS)) {
            labels = Arrays.asList(bundle.getStringArray(KEY_LABELS));
        } else {
            labels = new ArrayList<>();
        }
    }

    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);

        // Column count comes from StoryUtils, so the grid width is configured in one place shared
        // with other story lists.
        storyRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), StoryUtils.getColumnSize()));
        storyRecyclerView.setAdapter(new CommonAdapter<StoryListItem>() {

            @Override
            public Object getItemView(int viewType) {
                return R.layout.item_home_story;
            }

            @Override
            public void onItemViewCreated(CommonViewHolder holder) {
                super.onItemViewCreated(holder);
                // The tag list's layout manager and adapter are created once per view holder, not
                // per bind; onItemViewConvert later only swaps the item list of this adapter,
                // which is why it can cast getAdapter() to CommonAdapter<String>.
                holder.getRecyclerView(R.id.tagRecyclerView).setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                holder.getRecyclerView(R.id.tagRecyclerView).setAdapter(new CommonAdapter<String>() {

                    @Override
                    public Object getItemView(int viewType) {
                        return R.layout.item_story_label;
                    }

                    @Override
                    public void onItemViewConvert(CommonViewHolder holder, String item, int position) {
                        // Each label is passed through DictionaryManager before display rather
                        // than shown raw.
                        DictionaryManager.getInstance().translate(item, holder.getTextView(R.id.titleView));
                    }
                });
            }

            @Override
            public void onItemViewConvert(CommonViewHolder holder, StoryListItem item, int position) {
                // The default story picture is used as the placeholder while the image loads or
                // when it fails.
                ImageLoader.loadImage(getContext(), item.getImage(), R.mipmap.pic_story_default, holder.getImageView(R.id.imageView));
                DictionaryManager.getInstance().translate(item.getWorkName(), holder.getTextView(R.id.nameView));
                DictionaryManager.getInstance().translate(item.getIntro(), holder.getTextView(R.id.text_desc));

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click is delegated to whichever parent implements
                        // OnStartStoryListener, identified only by the story's work name.
                        getParentBehavior(OnStartStoryListener.class).onStartStory(item.getWorkName());
                    }
                });

                // 加载故事标签
                ((CommonAdapter<String>) holder.getRecyclerView(R.id.tagRecyclerView).getAdapter()).setItemList(item.getLabels() == null ?
                        new ArrayList<String>() : item.getLabels());
                // 当故事包含VIP标签时，在首页故事列表右上角显示VIP角标
                if (item.getLabels() != null && item.getLabels().contains("VIP") && AppConfigManager.getInstance().isShowVipTag()) {
                    // Both branches set visibility because holders are recycled; without the GONE
                    // branch a row that once showed the VIP badge would keep it for a non-VIP
                    // story. The badge needs the "VIP" label and the config switch both.
                    holder.getView(R.id.ivVIPTag).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.ivVIPTag).setVisibility(View.GONE);
                }
            }
        });
        // The helper supplies the page number; page size comes from StoryUtils, and the label
        // filter is the fixed list read in onInitParam.
        listLoadHelper.setOnQueryListListener(new ListLoadHelper.OnQueryListListener<StoryListItem>() {
            @Override
            public void onQueryList(int pageNumber, Map<String, ?> params, final Consumer<Pair<Boolean, ListLoadHelper.ListData<StoryListItem>>> callback) {
                QiWuService.getInstance().getRequestAPI(StoryAPI.class)
                        .queryStoryWithLabels(StoryUtils.getPageSize(),
                                pageNumber,
                                labels,
                                new APICallback<StoryList>() {
                                    @Override
                                    public void onError(ErrorInfo errorInfo) {
                                        // Failure shows the server's message and reports (false,
                                        // null) so the helper can end its loading state without
                                        // data.
                                        ToastUtils.show(errorInfo.getInfo());
                                        // Posting to the root view runs the callback on the UI
                                        // thread, so the helper and adapter are updated there
                                        // whatever thread delivers the API result.
                                        getRootView().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.accept(new Pair<Boolean, ListLoadHelper.ListData<StoryListItem>>(false, null));
                                            }
                                        });
                                    }

                                    @Override
                                    public void onSuccess(final StoryList storyList) {
                                        getRootView().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // On success the page's works and the total page
                                                // count travel together in ListData for the helper
                                                // to use.
                                                callback.accept(new Pair<Boolean, ListLoadHelper.ListData<StoryListItem>>(true,
                                                        new ListLoadHelper.ListData<StoryListItem>(storyList.getWorks(), storyList.getPageCount())));
                                            }
                                        });
                                    }
                                });
            }
        });
        // Load-more appends only the newly fetched page, while refresh replaces the adapter
        // contents with the full list the helper holds.
        listLoadHelper.setAdapterDataProvider(new ListLoadHelper.AdapterDataProvider<StoryListItem>() {
            @Override
            public void onLoadMoreData(Map<String, ?> params, List<StoryListItem> dataList, int pageNumber) {
                ((CommonAdapter<StoryListItem>) storyRecyclerView.getAdapter()).addItemList(dataList);
            }

            @Override
            public void onRefreshData(Map<String, ?> params, List<StoryListItem> allDataList) {
                ((CommonAdapter<StoryListItem>) storyRecyclerView.getAdapter()).setItemList(allDataList);
            }
        });
        // Binds the helper to the refresh view, the state layout and the list; both listeners
        // above are already in place by this point.
        listLoadHelper.setup(refreshLoadView, stateLayout, storyRecyclerView);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // A reload happens only when nothing is shown. For example, returning to this tab with 20
        // stories loaded keeps them, but if the last query returned zero items every visit
        // refreshes again.
        if (storyRecyclerView.getAdapter().getItemCount() <= 0) {
            listLoadHelper.refresh();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_story_list;
    }

}
