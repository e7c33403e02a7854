/*
 * Shows the user's favourite stories in a paged list and lets the user pick several rows and
 * remove them from favourites. The list loader asks the story service for one page at a time. Its
 * provider callbacks then either replace the adapter's items on refresh or append them on
 * load-more. A manage toggle in the title bar flips the shared action-mode flag, which each row
 * reads at bind time to decide whether to show a checkbox and whether a tap toggles selection or
 * opens the story. Selection is stored in the adapter as row positions; deleting sends the
 * selected work names to the service and, on success, removes those rows.
 */
package com.renberia.app.module.story.favourite;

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

public class StoryFavouriteFragment extends BaseFragment{

    /**
     * Shared by the title-bar toggle and every bound row: while true, rows show a checkbox and a
     * tap toggles it instead of opening the story.
     */
    private boolean isActionMode=false;

    /**
     * Holds the select-all and delete buttons; made visible only while action mode is on.
     */
    @AutoFindViewId(id = R.id.action_bar)
    private View action_bar;
    @AutoFindViewId(id = R.id.check_all)
    public TextView check_all;
    @AutoFindViewId(id = R.id.delete)
    public TextView delete;

    @AutoFindViewId(id = R.id.refreshLoadView)
    private RefreshLoadView refreshLoadView;
    @AutoFindViewId(id = R.id.stateLayout)
    private StateLayout stateLayout;
    @AutoFindViewId(id = R.id.storyRecyclerView)
    private RecyclerView storyRecyclerView;

    /**
     * Drives paging for refreshLoadView, stateLayout and the list; its query and data listeners
     * are wired in onSupportCreate before setup is called.
     */
    private ListLoadHelper<StoryListItem> listLoadHelper =new ListLoadHelper<>();

    /**
     * Tracks selected rows by position rather than by item, so the positions must be cleared
     * whenever the list is replaced or rows are removed. selectAll, unSelectAll and the Item
     * variants also notify the changed rows so they rebind. The Data variants only change the set,
     * for callers such as a checkbox listener whose view already shows the new state.
     */
    public abstract class MultiChooseAdapter<T> extends CommonAdapter<T> {
        /**
         * Insertion-ordered, so iteration gives positions in the order they were picked, not list
         * order; being a set, selecting the same position twice stores it once.
         */
        public Set<Integer> allSelectPosition =new LinkedHashSet<>();

        /**
         * Adds every position from 0 to getItemCount()-1 and notifies only those not already held,
         * e.g. with 5 rows and {1,3} picked it notifies 0, 2 and 4.
         */
        public void selectAll(){
            for (int i=0;i<getItemCount();i++){
                if (!allSelectPosition.contains(i)){
                    allSelectPosition.add(i);
                    this.notifyItemChanged(i);
                }
            }
        }

        public void selectAllData(){
            for (int i=0;i<getItemCount();i++){
                if (!allSelectPosition.contains(i)) {
                    allSelectPosition.add(i);
                }
            }
        }

        /**
         * Copies the set before clearing it so the cleared positions can still be notified and
         * rebind as unchecked.
         */
        public void unSelectAll(){
            List<Integer> allData = new ArrayList<>(allSelectPosition);
            allSelectPosition.clear();
            for (Integer position:
                    allData) {
                this.notifyItemChanged(position);
            }
        }

        public void unSelectAllData(){
            allSelectPosition.clear();
        }

        public void selectItem(int position){
            allSelectPosition.add(position);
            this.notifyItemChanged(position);
        }

        public void selectData(int position){
            allSelectPosition.add(position);
        }

        public void unSelectData(int position) { allSelectPosition.remove(position);
        }

        public void unSelectItem(int position){
            allSelectPosition.remove(position);
            this.notifyItemChanged(position);
        }

        /**
         * An empty list never counts as all selected because the size must be above zero; with 4
         * rows it is true only when 4 positions are held.
         */
        public boolean isSelectAll(){
            return allSelectPosition.size()>0 && getItemCount()==allSelectPosition.size();
        }

        public boolean isSelect(int position){
            return allSelectPosition.contains(position);
        }

        /**
         * Maps each held position to its item in selection order; a position beyond the current
         * list would throw, which is why refresh clears the set first.
         */
        public Collection<T> getAllSelection(){
            List<T> allData = getItemList();
            Collection<T> result =new ArrayList<>();
            for (Integer position:
                    allSelectPosition) {
                result.add(allData.get(position));
            }
            return result;
        }

        /**
         * Returns a copy, so callers can sort or iterate it while the set keeps changing.
         */
        public Collection<Integer> getAllSelectionPosition(){
            return new ArrayList<>(allSelectPosition);
        }

    }

    /**
     * Casts the adapter installed in onSupportCreate; before that call the list has no adapter and
     * this yields null.
     */
    private MultiChooseAdapter<StoryListItem> getStoryAdapter(){
        return (MultiChooseAdapter<StoryListItem>) storyRecyclerView.getAdapter();
    }

    /**
     * Exact, case-sensitive match on the label VIP, stopping at the first hit; an empty list gives
     * false.
     */
    private boolean isVip(List<String> labels) {
        boolean isVip = false;
        for (String label :
                labels) {
            if ("VIP".equals(label)) {
                isVip = true;
                break;
            }
        }
        return isVip;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_story_favourite;
    }

    @Override
    public void onInitTitleBar(TitleBar titleBar) {
        super.onInitTitleBar(titleBar);
        titleBar.setTitle(ResourceUtils.getString(R.string.qiwu_faviorite));
        titleBar.addActionText(ResourceUtils.getString(R.string.qiwu_manager), "manager");
        // Each click flips action mode, swaps the button label and the bar's visibility, and
        // rebinds every row; entering the mode also reports a usage action.
        titleBar.getActionView("manager").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView manager = (TextView) view;
                isActionMode = !isActionMode;
                if (isActionMode) {
                    manager.setText("取消");
                    action_bar.setVisibility(View.VISIBLE);
                    UpdateManager.updateAction("Collection_Manage");
                } else {
                    manager.setText(ResourceUtils.getString(R.string.qiwu_manager));
                    action_bar.setVisibility(View.GONE);

                }
                // Needed because checkbox visibility is only decided when a row is bound.
                getStoryAdapter().notifyDataSetChanged();
            }
        });

        titleBar.setNavigationIcon(R.mipmap.ic_back);
        titleBar.getNavigationView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
    }



    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);
        getTitleBar();
        storyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration itemDecoration=new DividerItemDecoration(getContext(), RecyclerView.VERTICAL);
        itemDecoration.setDrawable(ResourceUtils.getDrawable(R.drawable.spacing_small));
        storyRecyclerView.addItemDecoration(itemDecoration);
        storyRecyclerView.setAdapter(new MultiChooseAdapter<StoryListItem>(){

            @Override
            public Object getItemView(int position) {
                return R.layout.item_story_favourite;
            }

            // Binds one recycled row, so each view is set on every bind, and the checkbox listener
            // is replaced before its checked state is restored.
            @Override
            @SuppressLint("SetTextI18n")
            public void onItemViewConvert(CommonViewHolder holder, StoryListItem item, int position) {
                ImageLoader.loadImage(getContext(),item.getImage(),R.mipmap.pic_story_default,holder.getImageView(R.id.imageView));
                DictionaryManager.getInstance().translate(item.getWorkName(), holder.getTextView(R.id.nameView));

                CheckBox checkBox = (CheckBox) holder.getView(R.id.checkbox);

                if (item.getIntro() != null) {
                    holder.getTextView(R.id.desView).setText(item.getIntro());
                } else {
                    holder.getTextView(R.id.desView).setText("");
                }

                // The VIP tag's visibility is only set when labels are present, and showing it
                // needs both a VIP label and the config switch.
                if (item.getLabels() != null) {
                    if (isVip(item.getLabels()) && AppConfigManager.getInstance().isShowVipTag()) {
                        holder.getImageView(R.id.ivVIPTag).setVisibility(View.VISIBLE);
                    } else {
                        holder.getImageView(R.id.ivVIPTag).setVisibility(View.GONE);
                    }
                }

                if (isActionMode) {
                    checkBox.setVisibility(View.VISIBLE);

                } else {
                    checkBox.setVisibility(View.GONE);
                }

                // Attached before setChecked below so that restoring the state reaches this row's
                // listener for this position, not one left from the row's previous binding.
                // Checking marks the delete button active; unchecking marks it inactive once no
                // position is left.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            selectData(position);
                            delete.setBackgroundResource(R.drawable.bg_button_delete);
                        } else {
                            unSelectData(position);

                            if (getStoryAdapter().getAllSelectionPosition().size() == 0) {
                                delete.setBackgroundResource(R.drawable.bg_button_undelete);
                            }

                        }
                    }
                });

                // Restores the checkbox from the adapter's set; any change this makes fires the
                // listener above, which only re-applies the same position.
                if (isSelect(position)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In action mode a tap goes through the checkbox, so the selection set and
                        // the delete button stay in step; otherwise the story is opened by work
                        // name through the parent's OnStartStoryListener.
                        if (isActionMode) {
                            checkBox.setChecked(!checkBox.isChecked());
                        } else {
                            getParentBehavior(OnStartStoryListener.class).onStartStory(item.getWorkName());
                            UpdateManager.updateAction("Collection_Enter_Work");
                        }
                    }
                });

                if (!TextUtils.isEmpty(item.getGmtModified())){
                    // gmtModified is a numeric string parsed as a long timestamp; a null or empty
                    // value blanks the time view instead.
                    long publishTime = Long.parseLong(item.getGmtModified());
                    String timeFormatText = TimeFormatUtil.getFormatTime(publishTime);
                    holder.getTextView(R.id.timeView).setText(timeFormatText);
                } else {
                    holder.getTextView(R.id.timeView).setText("");
                }

            }
        });


//        全选不选
        check_all.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             // Switches between selecting and clearing every row,
                                             // with the button label naming the next action;
                                             // selectAll notifies the rows so their checkboxes are
                                             // set when they rebind.
                                             if (!getStoryAdapter().isSelectAll()) {
                                                 getStoryAdapter().selectAll();
                                                 check_all.setText(ResourceUtils.getString(R.string.qiwu_deselect_all));
                                             } else {
                                                 getStoryAdapter().unSelectAll();
                                                 check_all.setText(ResourceUtils.getString(R.string.qiwu_select_all));
                                             }
                                         }
                                     }
        );

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<StoryListItem> allData = getStoryAdapter().getItemList();
                // Sorting the positions puts the names in list order and lets the success path
                // walk the same positions from the end.
                TreeSet<Integer> selectPositions = new TreeSet<>(getStoryAdapter().getAllSelectionPosition());
                List<String> names = new ArrayList<>();
                for (Integer position : selectPositions) {
                    names.add(allData.get(position).getWorkName());
                }

                // Dismissed on both outcomes, each time posted to the list view so it runs on the
                // UI thread.
                LoadingDialog loadingDialog = new LoadingDialog(getContext()).setLoadingText("Loading...");
                loadingDialog.show();
                QiWuService.getInstance().getRequestAPI(StoryAPI.class).deleteFavouriteStoryList(names, new APICallback<Void>() {

                    @Override
                    public void onError(ErrorInfo errInfo) {
                        ToastUtils.show(errInfo.getInfo());
                        storyRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Void data) {
                        storyRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                // Clears the positions without notifying, since these rows are
                                // removed next, using the positions captured when delete was
                                // tapped.
                                getStoryAdapter().unSelectAllData();
                                // remove from the highest position down so earlier indexes stay valid
                                Iterator<Integer> iterator=selectPositions.descendingIterator();
                                while (iterator.hasNext()){
                                    getStoryAdapter().removeItem(iterator.next());
                                }
                            }
                        });

                    }
                });
            }
        });

        listLoadHelper.setOnQueryListListener(new ListLoadHelper.OnQueryListListener<StoryListItem>() {
            @Override
            public void onQueryList(int page, Map<String, ?> filterData, Consumer<Pair<Boolean, ListLoadHelper.ListData<StoryListItem>>> consumer) {
                // Asks for one page of favourites at the shared page size; both outcomes reach the
                // consumer on the UI thread through a post to the root view.
                QiWuService.getInstance().getRequestAPI(StoryAPI.class).queryFavouriteStory(StoryUtils.getPageSize(),page, new APICallback<StoryList>() {
                    @Override
                    public void onError(ErrorInfo errInfo) {
                        ToastUtils.show(errInfo.getInfo());
                        getRootView().post(new Runnable() {
                            @Override
                            public void run() {
                                // A false flag with null data reports the failed page to the
                                // loader.
                                consumer.accept(new Pair<>(false, null));
                            }
                        });
                    }

                    @Override
                    public void onSuccess(StoryList data) {
                        getRootView().post(new Runnable() {
                            @Override
                            public void run() {
                                // Hands the loader the page's works together with the total page
                                // count from the response.
                                consumer.accept(new Pair<>(true, new ListLoadHelper.ListData<>(data.getWorks(),data.getPageCount())));

                            }
                        });
                    }
                });
            }
        });
        listLoadHelper.setAdapterDataProvider(new ListLoadHelper.AdapterDataProvider<StoryListItem>() {
            @Override
            public void onLoadMoreData(Map<String, ?> filterData, List<StoryListItem> result, int page) {
                // Appending leaves existing positions unchanged, so selections survive load-more.
                getStoryAdapter().addItemList(result);
            }

            @Override
            public void onRefreshData(Map<String, ?> filterData, List<StoryListItem> result) {
                // Selections are cleared and their rows notified before the items are replaced, so
                // old positions never point into the new list.
                getStoryAdapter().unSelectAll();
                getStoryAdapter().setItemList(result);
            }
        });

        // Called last, once both listeners are in place.
        listLoadHelper.setup(refreshLoadView,stateLayout,storyRecyclerView);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Loads only while the list is empty, so the first visit triggers the initial refresh and
        // returning to this screen keeps the pages already loaded.
        if (storyRecyclerView.getAdapter().getItemCount()<=0){
            listLoadHelper.refresh();
        }
    }
}
