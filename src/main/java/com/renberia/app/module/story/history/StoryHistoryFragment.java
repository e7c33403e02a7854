/*
 * Shows the story history as a paged list, with a manage mode for selecting and deleting several
 * entries at once. A ListLoadHelper drives refresh and load-more. Its query listener calls
 * StoryAPI.queryHistoryStory and hands each result back on the UI thread, and its data provider
 * either replaces or appends the adapter's items. Selection lives in MultiChooseAdapter as a set
 * of row positions, which the row checkboxes, the check-all button and the delete button all read
 * or change. Deleting sends the selected work names to StoryAPI.deleteHistoryStoryList and, on
 * success, removes those rows locally. Tapping a row outside manage mode asks the hosting
 * OnStartStoryListener to start that story.
 */
package com.renberia.app.module.story.history;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravavio.commondialog.dialog.LoadingDialog;
import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.storyapi.StoryAPI;
import com.dravavio.storyapi.StoryList;
import com.dravavio.storyapi.StoryListItem;
import com.dravavio.tool.imageloader.ImageLoader;
import com.blankj.utilcode.util.LogUtils;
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
import com.renberia.app.manager.config.AppConfigManager;
import com.renberia.app.module.story.ListLoadHelper;
import com.renberia.app.module.story.OnStartStoryListener;
import com.renberia.app.module.story.StoryUtils;
import com.renberia.app.utils.TimeFormatUtil;

import androidx.core.util.Consumer;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class StoryHistoryFragment extends BaseFragment {

    /**
     * Container that is visible only while manage mode is on; the manager title action switches it
     * between VISIBLE and GONE.
     */
    @AutoFindViewId(id = R.id.action_bar)
    private View action_bar;

    @AutoFindViewId(id = R.id.check_all)
    public TextView check_all;
    @AutoFindViewId(id = R.id.delete)
    public TextView delete;
    @AutoFindViewId(id = R.id.storyRecyclerView)
    private RecyclerView storyRecyclerView;

    /**
     * 是否处于管理（编辑）模式
     */
    private boolean isActionMode = false;

    /**
     * Holds the paging state. setup in onSupportCreate wires it to refreshLoadView, stateLayout
     * and the recycler view, and refresh from onSupportVisible starts the first load.
     */
    private final ListLoadHelper<StoryListItem> listLoadHelper = new ListLoadHelper<>();

    /**
     * Casts the recycler's adapter back to the anonymous MultiChooseAdapter installed in
     * onSupportCreate, so it is only usable after that method has set the adapter.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private MultiChooseAdapter<StoryListItem> getStoryAdapter() {
        return (MultiChooseAdapter<StoryListItem>) storyRecyclerView.getAdapter();
    }

    @AutoFindViewId(id = R.id.refreshLoadView)
    private RefreshLoadView refreshLoadView;

    /**
     * Adds position-based multi-selection to CommonAdapter. It stores positions rather than items,
     * so any change to the item list must clear or rebuild allSelectPosition, as onRefreshData and
     * the delete success path do.
     */
    public abstract class MultiChooseAdapter<T> extends CommonAdapter<T> {

        /**
         * Keeps insertion order, so iteration follows the order in which rows were checked, not
         * row order; the delete handler sorts positions with a TreeSet before using them.
         */
        public Set<Integer> allSelectPosition = new LinkedHashSet<>();

        /**
         * Maps each stored position to its item, in selection order; a stored position at or
         * beyond the current list size makes get throw IndexOutOfBoundsException.
         */
        public Collection<T> getAllSelection() {
            List<T> results = getItemList();
            List<T> data = new ArrayList<>();
            for (int index : allSelectPosition) {
                data.add(results.get(index));
            }
            return data;
        }

        /**
         * Returns a copy, so callers can keep it while the set changes underneath.
         */
        public Collection<Integer> getAllSelectionPosition() {
            return new ArrayList<>(allSelectPosition);
        }

        public boolean isSelect(int position) {
            return allSelectPosition.contains(position);
        }

        /**
         * True only when something is selected and the count equals getItemCount. For example,
         * with 4 rows, {0,1,2,3} gives true and {0,1,2} gives false; an empty list always gives
         * false, so check-all on it takes the select branch and adds nothing.
         */
        public boolean isSelectAll() {
            return (allSelectPosition.size() > 0) && (getItemCount() == allSelectPosition.size());
        }

        /**
         * 选中该项，只设置选中状态，不刷新
         */
        public void selectData(int position) {
            allSelectPosition.add(position);
        }

        /**
         * Adds every position from 0 to getItemCount()-1 without notifying; selectAll below does
         * the same but also rebinds each newly added row.
         */
        public void selectAllData() {
            for (int position = 0; position < getItemCount(); position++) {
                if (!allSelectPosition.contains(position)) {
                    allSelectPosition.add(position);
                }
            }
        }

        public void selectAll() {
            for (int position = 0; position < getItemCount(); position++) {
                if (!allSelectPosition.contains(position)) {
                    allSelectPosition.add(position);
                    notifyItemChanged(position);
                }
            }
        }

        /**
         * Unlike selectData, notifies the adapter so the row rebinds and its checkbox shows the
         * new state.
         */
        public void selectItem(int position) {
            allSelectPosition.add(position);
            notifyItemChanged(position);
        }

        /**
         * 取消选中该项，只设置选中状态，不刷新
         */
        public void unSelectData(int position) {
            // Set.remove takes the boxed value, so this removes the position number itself, not
            // the element at an index.
            allSelectPosition.remove(position);
        }

        public void unSelectAllData() {
            allSelectPosition.clear();
        }

        /**
         * Copies the set before clearing it so that only rows that were selected get rebound.
         */
        public void unSelectAll() {
            List<Integer> itemList = new ArrayList<>(allSelectPosition);
            allSelectPosition.clear();
            for (Integer itemPosition : itemList) {
                notifyItemChanged(itemPosition);
            }
        }

        public void unSelectItem(int position) {
            allSelectPosition.remove(position);
            notifyItemChanged(position);
        }

    }

    /**
     * Matches the label "VIP" exactly and case-sensitively; an empty label list gives false.
     */
    private boolean isVip(List<String> data) {
        for (String label : data) {
            if ("VIP".equals(label)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onInitTitleBar(TitleBar titleBar) {
        super.onInitTitleBar(titleBar);
        titleBar.setTitle(ResourceUtils.getString(R.string.qiwu_history));
        // Registers the action under the key "manager", which getActionView uses on the next line
        // to attach the toggle.
        titleBar.addActionText(ResourceUtils.getString(R.string.qiwu_manager),"manager");
        titleBar.getActionView("manager").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView btnEdit = (TextView)view;
                // Flipping the mode and then calling notifyDataSetChanged makes every row rebind,
                // and each rebind shows or hides its checkbox from isActionMode. The current
                // selection set is not cleared by this toggle.
                isActionMode = !isActionMode;
                if (isActionMode) {
                    btnEdit.setText("取消");
                    action_bar.setVisibility(View.VISIBLE);
                    // The usage event is reported only when entering manage mode, not when leaving
                    // it.
                    UpdateManager.updateAction("History_Manage");
                } else {
                    btnEdit.setText(ResourceUtils.getString(R.string.qiwu_manager));
                    action_bar.setVisibility(View.GONE);
                }
                getStoryAdapter().notifyDataSetChanged();
            }
        });
        titleBar.setNavigationIcon(R.mipmap.ic_back);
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
        {
            storyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
            itemDecoration.setDrawable(ResourceUtils.getDrawable(R.drawable.spacing_small));
            storyRecyclerView.addItemDecoration(itemDecoration);
            // Anonymous adapter that binds every row with item_story_history; isActionMode, delete
            // and the parent behaviour are read from the fragment at bind and click time.
            storyRecyclerView.setAdapter(new MultiChooseAdapter<StoryListItem>() {
                @Override
                public Object getItemView(int position) {
                    return R.layout.item_story_history;
                }
                @SuppressLint("SetTextI18n")
                @Override
                public void onItemViewConvert(CommonViewHolder holder, StoryListItem item, int position) {
                    // The image falls back to the default story picture, and the name is set
                    // through DictionaryManager.translate rather than directly on the TextView.
                    ImageLoader.loadImage(getContext(), item.getImage(), R.mipmap.pic_story_default, holder.getImageView(R.id.imageView));
                    DictionaryManager.getInstance().translate(item.getWorkName(),holder.getTextView(R.id.nameView));

                    CheckBox box = (CheckBox) holder.getView(R.id.checkbox);


                    // With null labels, the VIP tag's visibility stays as the previous binding of
                    // this recycled row left it. Otherwise the tag shows only for a VIP item, and
                    // only when the app config enables the tag.
                    if(item.getLabels() != null){
                        if(isVip(item.getLabels())){
                            if(AppConfigManager.getInstance().isShowVipTag()){
                                holder.getImageView(R.id.ivVIPTag).setVisibility(View.VISIBLE);
                            }else {
                                holder.getImageView(R.id.ivVIPTag).setVisibility(View.GONE);
                            }
                        }else {
                            holder.getImageView(R.id.ivVIPTag).setVisibility(View.GONE);
                        }
                    }
                    // A null intro is written as empty text so a recycled row does not keep the
                    // previous item's description.
                    if(item.getIntro()!=null){
                        holder.getTextView(R.id.desView).setText(item.getIntro());
                    }else {
                        holder.getTextView(R.id.desView).setText("");
                    }

                    if (isActionMode) {
                        box.setVisibility(View.VISIBLE);
                    } else {
                        box.setVisibility(View.GONE);
                    }
                    // The listener is attached before the setChecked call below, so that call
                    // fires it for this position and re-applies the state already in the set. The
                    // listener changes only the set and the delete button's background and never
                    // notifies, so it does not cause another bind.
                    box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(isChecked){
                                selectData(position);
                                delete.setBackgroundResource(R.drawable.bg_button_delete);
                            }else {
                                unSelectData(position);
                                // The delete button returns to the inactive background only once
                                // the last selected position is removed.
                                if (getStoryAdapter().getAllSelectionPosition().size() == 0) {
                                    delete.setBackgroundResource(R.drawable.bg_button_undelete);
                                }
                            }

                        }
                    });
                    if(isSelect(position)){box.setChecked(true);}else{box.setChecked(false);}

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // In manage mode a row tap toggles the checkbox, which goes through
                            // the listener above; outside manage mode it starts the story.
                            if (isActionMode) {
                                box.setChecked(!box.isChecked());
                            } else {
                                // The host must implement OnStartStoryListener, as
                                // StoryHistoryActivity does by opening the chat screen for the
                                // work name.
                                getParentBehavior(OnStartStoryListener.class).onStartStory(item.getWorkName());
                                UpdateManager.updateAction("History_Enter_Work");
                            }
                        }
                    });

                    // gmtModified is parsed as a long for TimeFormatUtil, so non-numeric text
                    // makes Long.parseLong throw NumberFormatException; empty or null text clears
                    // the time instead.
                    if(!TextUtils.isEmpty(item.getGmtModified())){
                        holder.getTextView(R.id.timeView).setText(TimeFormatUtil.getFormatTime(Long.parseLong(item.getGmtModified())));
                    }else {
                        holder.getTextView(R.id.timeView).setText("");
                    }


                }

            });
        }
        {
            check_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts as a toggle on the adapter's own state: if not everything is selected
                    // it selects all, otherwise it deselects all. The button label and the delete
                    // background follow the branch taken.
                    if (!getStoryAdapter().isSelectAll()) {
                        getStoryAdapter().selectAll();
                        check_all.setText(ResourceUtils.getString(R.string.qiwu_deselect_all));
                        delete.setBackgroundResource(R.drawable.bg_button_delete);
                    } else {
                        getStoryAdapter().unSelectAll();
                        check_all.setText(ResourceUtils.getString(R.string.qiwu_select_all));
                        delete.setBackgroundResource(R.drawable.bg_button_undelete);
                    }
                }
            });
        }

        {
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<StoryListItem> itemList = getStoryAdapter().getItemList();
                    // Sorting the selected positions ascending sends the work names in row order
                    // and lets the success path walk the same positions from highest to lowest.
                    TreeSet<Integer> selectPositions = new TreeSet<>(getStoryAdapter().getAllSelectionPosition());

                    List<String> allWorkNames = new ArrayList<>();
                    for (Integer position : selectPositions) {
                        allWorkNames.add(itemList.get(position).getWorkName());
                    }
                    // The dialog stays up until either callback posts its dismissal.
                    LoadingDialog loadingDialog = new LoadingDialog(getContext()).setLoadingText("Loading...");
                    loadingDialog.show();
                    QiWuService.getInstance().getRequestAPI(StoryAPI.class).deleteHistoryStoryList(allWorkNames, new APICallback<Void>() {
                        @Override
                        public void onError(ErrorInfo error) {
                            ToastUtils.show("请选择一个作品进行删除");
                            LogUtils.i(error.getInfo());
                            // Dismissal is posted to the recycler view's queue so the dialog is
                            // touched on the UI thread.
                            storyRecyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                }
                            });
                        }
                        @Override
                        public void onSuccess(Void result) {
                            storyRecyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                    // The set is cleared without notification because the removals
                                    // below change the affected rows anyway.
                                    getStoryAdapter().unSelectAllData();
                                    // 从后往前删除，避免位置错位
                                    for (Iterator<Integer> iterator = selectPositions.descendingIterator(); iterator.hasNext(); ) {
                                        // For example, selected {1,4} removes row 4 and then row
                                        // 1; removing row 1 first would shift the old row 4 down
                                        // to index 3.
                                        getStoryAdapter().removeItem(iterator.next());
                                    }
                                }
                            });

                        }
                    });
                }
            });
        }
        {
            // Requests page number page with StoryUtils.getPageSize() items and does not use
            // params. The helper's consumer receives (false, null) on error, or (true, the works
            // with their page count) on success. Both results are posted to the root view so the
            // consumer runs on the UI thread.
            listLoadHelper.setOnQueryListListener(new ListLoadHelper.OnQueryListListener<StoryListItem>() {
                @Override
                public void onQueryList(int page, Map<String, ?> params, Consumer<Pair<Boolean, ListLoadHelper.ListData<StoryListItem>>> consumer) {
                    QiWuService.getInstance().getRequestAPI(StoryAPI.class).queryHistoryStory(StoryUtils.getPageSize(), page, new APICallback<StoryList>() {
                        @Override
                        public void onError(ErrorInfo error) {
                            // The error text is shown right away; only the consumer call is
                            // posted.
                            ToastUtils.show(error.getInfo());
                            getRootView().post(new Runnable() {
                                @Override
                                public void run() {
                                    consumer.accept(new Pair<>(false, null));
                                }
                            });
                        }

                        @Override
                        public void onSuccess(StoryList data) {
                            getRootView().post(new Runnable() {
                                @Override
                                public void run() {
                                    consumer.accept(new Pair<>(true, new ListLoadHelper.ListData<>(data.getWorks(), data.getPageCount())));
                                }
                            });
                        }
                    });
                }
            });

            // Tells the helper how to apply loaded data: load-more appends to the adapter, and
            // refresh replaces the adapter's list.
            listLoadHelper.setAdapterDataProvider(new ListLoadHelper.AdapterDataProvider<StoryListItem>() {
                @Override
                public void onLoadMoreData(Map<String, ?> params, List<StoryListItem> data, int page) {
                    getStoryAdapter().addItemList(data);
                }

                @Override
                public void onRefreshData(Map<String, ?> params, List<StoryListItem> data) {
                    // Selection is cleared before the list is replaced because stored positions
                    // would otherwise point at rows of the new data.
                    getStoryAdapter().unSelectAll();
                    getStoryAdapter().setItemList(data);
                }
            });
            // stateLayout is injected by AutoFindViewId like the other views, even though its
            // field is declared further down.
            listLoadHelper.setup(refreshLoadView, stateLayout, storyRecyclerView);

        }

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Refreshes only while the adapter is empty, so coming back to this screen keeps the
        // loaded list and its selection.
        if (getStoryAdapter().getItemCount() <= 0) {
            listLoadHelper.refresh();
        }
    }

    @AutoFindViewId(id = R.id.stateLayout)
    private StateLayout stateLayout;

    @Override
    public int getLayoutId() {
        // This layout must contain every id used by the AutoFindViewId fields above.
        return R.layout.layout_story_history;
    }

}
