/*
 * Shows a paged list of stories filtered by the labels passed in the fragment arguments, with a
 * nested row of label chips in each row. onInitParam reads the labels, and onSupportCreate wires
 * the row adapter, a query listener and an adapter data provider into ListLoadHelper before
 * calling setup. The helper asks the query listener for a page, and the listener calls StoryAPI
 * and posts the result back to the UI thread through the consumer. The helper then passes the
 * items to the data provider, which replaces or appends adapter items. onSupportVisible starts the
 * first load only while the adapter is still empty.
 */
package com.renberia.app.module.main;

import android.os.Bundle;
import android.view.View;

import androidx.core.util.Consumer;
import androidx.core.util.Pair;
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
import com.renberia.app.manager.UpdateManager;
import com.renberia.app.manager.config.AppConfigManager;
import com.renberia.app.module.story.ListLoadHelper;
import com.renberia.app.module.story.OnStartStoryListener;
import com.renberia.app.module.story.StoryUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class StoryListFragment extends BaseFragment {

    /**
     * Bundle key for a String array of labels, read in onInitParam and sent with every story
     * query; HomeClassifyFragment puts a one-element array under it.
     */
    public final static String KEY_LABELS = "Labels";

    @AutoFindViewId(id = R.id.stateLayout)
    private StateLayout stateLayout;
    @AutoFindViewId(id = R.id.refreshLoadView)
    private RefreshLoadView refreshLoadView;
    @AutoFindViewId(id = R.id.storyRecyclerView)
    private RecyclerView storyRecyclerView;

    /**
     * Drives paging: it calls the query listener with a page index and passes each successful page
     * to the adapter data provider; setup links it to the refresh view, state layout and recycler
     * view.
     */
    private final ListLoadHelper<StoryListItem> listLoadHelper = new ListLoadHelper<>();

    /**
     * Assigned in onInitParam and never null afterward; an empty list when the key is absent,
     * which is then sent to queryStoryWithLabels as is.
     */
    private List<String> labels;

    /**
     * Exact, case-sensitive scan, so ["Love", "VIP"] gives true and ["vip"] gives false; a null
     * list would throw in the for-each, so the click handler checks for null first.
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
    public int getLayoutId() {
        return R.layout.layout_story_list;
    }

    @Override
    public void onInitParam(Bundle bundle) {
        super.onInitParam(bundle);

        if (bundle.containsKey(KEY_LABELS)) {
            // Arrays.asList gives a fixed-size list backed by the bundle's array, so labels cannot
            // be added or removed later.
            labels = Arrays.asList(bundle.getStringArray(KEY_LABELS));
        } else {
            labels = new ArrayList<>();
        }
    }

    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);

        storyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        storyRecyclerView.setAdapter(new CommonAdapter<StoryListItem>() {
            @Override
            public Object getItemView(int viewType) {
                return R.layout.item_home_story;
            }

            @Override
            public void onItemViewCreated(CommonViewHolder holder) {
                super.onItemViewCreated(holder);
                // The nested label adapter is built once per view holder rather than per bind, so
                // a recycled row keeps its adapter and onItemViewConvert only swaps its item list.
                holder.getRecyclerView(R.id.tagRecyclerView).setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                holder.getRecyclerView(R.id.tagRecyclerView).setAdapter(new CommonAdapter<String>() {
                    @Override
                    public Object getItemView(int viewType) {
                        return R.layout.item_story_label;
                    }

                    @Override
                    public void onItemViewConvert(CommonViewHolder holder, String label, int position) {
                        // Label text goes through DictionaryManager.translate into the view
                        // instead of a direct setText.
                        DictionaryManager.getInstance().translate(label, holder.getTextView(R.id.titleView));
                    }
                });
            }

            @Override
            public void onItemViewConvert(CommonViewHolder holder, final StoryListItem item, int position) {
                ImageLoader.loadImage(getContext(), item.getImage(), R.mipmap.pic_story_default, holder.getImageView(R.id.imageView));
                DictionaryManager.getInstance().translate(item.getWorkName(), holder.getTextView(R.id.nameView));
                DictionaryManager.getInstance().translate(item.getIntro(), holder.getTextView(R.id.text_desc));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The story starts through the parent that implements
                        // OnStartStoryListener, before any analytics and whatever the item's
                        // labels are.
                        getParentBehavior(OnStartStoryListener.class).onStartStory(item.getWorkName());
                        // Analytics are sent only when the item has a label list; each click sends
                        // two updateAction calls under one event name, the story name and then
                        // is_vip as "1" or "0".
                        if(item.getLabels()!=null) {
                            if (isVip(item.getLabels())) {
                                UpdateManager.updateAction("click_main_page_story", "story_name", item.getWorkName());
                                UpdateManager.updateAction("click_main_page_story", "is_vip", "1");
                            } else {
                                UpdateManager.updateAction("click_main_page_story", "story_name", item.getWorkName());
                                UpdateManager.updateAction("click_main_page_story", "is_vip", "0");
                            }
                        }
                    }
                });
                ((CommonAdapter) holder.getRecyclerView(R.id.tagRecyclerView).getAdapter()).setItemList(item.getLabels() == null ? new ArrayList<>() : item.getLabels());

                // The VIP badge shows only when the item has the "VIP" label and the app config
                // enables it; every other case sets GONE explicitly because a recycled row may
                // still have it visible.
                if (item.getLabels() != null && item.getLabels().contains("VIP")) {
                    if(AppConfigManager.getInstance().isShowVipTag()) {
                        holder.getView(R.id.ivVIPTag).setVisibility(View.VISIBLE);
                    }
                    else {
                        holder.getView(R.id.ivVIPTag).setVisibility(View.GONE);
                    }
                } else {
                    holder.getView(R.id.ivVIPTag).setVisibility(View.GONE);
                }
                // Adds the story to favourites by work name; the only feedback is a success or
                // failure toast.
                holder.getImageView(R.id.ic_fav).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QiWuService.getInstance().getRequestAPI(StoryAPI.class).addFavouriteStory(item.getWorkName(), new APICallback<Void>() {
                            @Override
                            public void onSuccess(Void unused) {
                                ToastUtils.show("加入书架成功");
                            }

                            @Override
                            public void onError(ErrorInfo error) {
                                ToastUtils.show("加入书架失败");
                            }
                        });
                    }
                });
            }
        });
        listLoadHelper.setOnQueryListListener(new ListLoadHelper.OnQueryListListener<StoryListItem>() {
            @Override
            public void onQueryList(int pageIndex, Map<String, ?> queryExtras, final Consumer<Pair<Boolean, ListLoadHelper.ListData<StoryListItem>>> consumer) {
                // Each page request uses the fixed page size from StoryUtils, the helper's page
                // index and the labels field; queryExtras is not used.
                QiWuService.getInstance().getRequestAPI(StoryAPI.class).queryStoryWithLabels(StoryUtils.getPageSize(), pageIndex, labels,new APICallback<StoryList>() {
                    @Override
                    public void onSuccess(final StoryList storyList) {
                        // Posting to the root view runs the consumer on the UI thread, handing it
                        // (true, works plus page count) so the helper can tell when the last page
                        // has been reached.
                        getRootView().post(new Runnable() {
                            @Override
                            public void run() {
                                consumer.accept(new Pair<>(true, new ListLoadHelper.ListData<>(storyList.getWorks(), storyList.getPageCount())));
                            }
                        });
                    }

                    @Override
                    public void onError(ErrorInfo error) {
                        // After the toast, (false, null) is still posted so the helper can leave
                        // its loading state.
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
        // A refresh replaces the whole adapter list, while load-more appends the new page after
        // the rows already shown.
        listLoadHelper.setAdapterDataProvider(new ListLoadHelper.AdapterDataProvider<StoryListItem>() {
            @Override
            public void onLoadMoreData(Map<String, ?> queryExtras, List<StoryListItem> data, int pageIndex) {
                ((CommonAdapter) storyRecyclerView.getAdapter()).addItemList(data);
            }

            @Override
            public void onRefreshData(Map<String, ?> queryExtras, List<StoryListItem> data) {
                ((CommonAdapter) storyRecyclerView.getAdapter()).setItemList(data);
            }
        });
        // setup runs only after both the query listener and the data provider are set.
        listLoadHelper.setup(refreshLoadView, stateLayout, storyRecyclerView);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Loads only while the list is empty, so returning to a tab that already has rows keeps
        // them and their scroll position.
        if (storyRecyclerView.getAdapter().getItemCount() <= 0) {
            listLoadHelper.refresh();
        }
    }
}
