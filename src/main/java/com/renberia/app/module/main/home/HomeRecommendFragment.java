/*
 * Provides the popularity tab: a vertical list of stories that match the labels list, paged
 * through a ListLoadHelper. Each query asks StoryAPI for one page, then posts the outcome to the
 * UI thread as a success flag with the works and page count. A refresh rebuilds the list as one
 * title row followed by one row per story, while a load-more appends only story rows. The adapter
 * maps each row's type to a layout. Tapping a story passes its name to the parent
 * OnStartStoryListener. The first load happens when the fragment becomes visible with an empty
 * list.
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
import com.renberia.app.module.story.ListLoadHelper;
import com.renberia.app.module.story.OnStartStoryListener;
import com.renberia.app.module.story.StoryUtils;

import androidx.core.util.Consumer;
import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 人气
 */

public class HomeRecommendFragment extends BaseFragment
{

  @AutoFindViewId(id = R.id.refreshLoadView)
  private RefreshLoadView refreshLoadView;

  @AutoFindViewId(id = R.id.stateLayout)
  private StateLayout stateLayout;

  @AutoFindViewId(id = R.id.storyRecyclerView)
  private RecyclerView storyRecyclerView;

  /**
   * Filter sent with every page query. onSupportCreate appends its label, so queries use whatever
   * the list holds when they run.
   */
  public List<String> labels = new ArrayList<>();
  /**
   * Drives paging: it calls the query listener with a page number and a consumer, and feeds
   * results to the data provider.
   */
  private final ListLoadHelper<StoryListItem> listLoadHelper = new ListLoadHelper<>();

  @Override
  public int getLayoutId()
  {
    return R.layout.fragment_home_recommend;
  }
  /**
   * The cast holds because onSupportCreate installs a RecommendAdapter. Called earlier, the
   * adapter is null.
   */
  public RecommendAdapter  getRecommendAdapter()
  {
    return (RecommendAdapter)storyRecyclerView.getAdapter();
  }


  @Override
  public void onSupportCreate(Bundle savedInstanceState)
  {
    super.onSupportCreate(savedInstanceState);

    labels.add("女生");

      storyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    storyRecyclerView.setAdapter(new RecommendAdapter());

    listLoadHelper.setOnQueryListListener(new ListLoadHelper.OnQueryListListener<StoryListItem>()
    {
      @Override
      public void onQueryList(int page, Map<String, ?> searchForm, final Consumer<Pair<Boolean, ListLoadHelper.ListData<StoryListItem>>> consumer)
      {
        // Requests one page of StoryUtils.getPageSize() items for the current labels.
        QiWuService.getInstance().getRequestAPI(StoryAPI.class).queryStoryWithLabels(StoryUtils.getPageSize(),page,labels,new APICallback<StoryList>()
        {
          @Override
          public void onSuccess(final StoryList result)
          {
            // Posts to the root view so that the consumer, and with it the adapter update, runs on
            // the UI thread.
            getRootView().post(new Runnable()
            {
              @Override
              public void run()
              {
                consumer.accept(new Pair<>(true, new ListLoadHelper.ListData<>(result.getWorks(), result.getPageCount())));
              }
            });
          }

          @Override
          public void onError(ErrorInfo errorInfo)
          {
            // Shows the error text, then reports failure as (false, null) so the helper can end
            // its loading state.
            ToastUtils.show(errorInfo.getInfo());
            getRootView().post(new Runnable()
            {
              @Override
              public void run()
              {
                consumer.accept(new Pair<Boolean, ListLoadHelper.ListData<StoryListItem>>(false, null));
              }
            });
          }
        });
      }
    });
    listLoadHelper.setAdapterDataProvider(new ListLoadHelper.AdapterDataProvider<StoryListItem>()
    {
      // Shared buffer for both callbacks. It is cleared at the start of each one, so it holds only
      // the latest batch.
      public List<RecommendItem> recommendItemList = new ArrayList<>();

      @Override
      public void onRefreshData(Map<String, ?> searchForm, List<StoryListItem> addList)
      {
        // A refresh starts with a type-1 title row whose data is a String. Ten stories give eleven
        // rows: the title, then ten type-3 rows.
        recommendItemList.clear();
        RecommendItem item = new RecommendItem();
        item.setData("主编力荐");
        item.setType(1);
        recommendItemList.add(item);
          for (StoryListItem storyListItem : addList)
          {
            RecommendItem item1 = new RecommendItem();
            item1.setData(storyListItem);
            item1.setType(3);
            recommendItemList.add(item1);
          }

          ((CommonAdapter)storyRecyclerView.getAdapter()).setItemList(recommendItemList);
      }

      // Load-more adds no title row: only type-3 story rows are appended after the existing items.
      @Override
      public void onLoadMoreData(Map<String, ?> searchForm, List<StoryListItem> addList, int page)
      {

        recommendItemList.clear();
        for (StoryListItem storyListItem : addList)
        {
          RecommendItem item = new RecommendItem();
          item.setData(storyListItem);
          item.setType(3);
          recommendItemList.add(item);
        }
        ((CommonAdapter)storyRecyclerView.getAdapter()).addItemList(recommendItemList);

      }

    });

    // Called after the query listener and the data provider are set, so the helper has both before
    // its first load.
    listLoadHelper.setup(refreshLoadView,stateLayout, storyRecyclerView);
  }
  @Override
  public void onSupportVisible()
  {
    super.onSupportVisible();
    // Refreshes only when the list is empty, so returning to the tab keeps the pages already
    // loaded.
    if (storyRecyclerView.getAdapter().getItemCount() <= 0) {
      listLoadHelper.refresh();
    }
  }


 /**
  * Maps RecommendItem types to view types, and view types to the layouts its subclass supplies.
  */
 public abstract class AbstractRecommendAdapter extends CommonAdapter<RecommendItem>
  {
    /**
     * These values match the type numbers set on RecommendItem in the data provider: 1 title, 2
     * horizontal grid, 3 single story.
     */
    public int TYPE_title = 1;
    public int TYPE_h = 2;
    public int TYPE_v = 3;

    private AbstractRecommendAdapter()
    {
    }

    /**
     * View type 1 gives the title layout and 2 the horizontal layout. Every other value gives the
     * vertical layout.
     */
    @Override
    public Object getItemView(int viewType)
    {
      if(viewType == 1)
      {
        return getTitleItemView();
      }
      else if(viewType == 2)
      {
          return getHItemView();
      }
      else return getVItemView();
    }
    public abstract Object  getTitleItemView();
    public abstract Object  getHItemView();
    public abstract Object  getVItemView();

    /**
     * An empty list falls back to the base view type. Otherwise the row's type picks 1, 2 or 3,
     * and any other type is treated as a title (1).
     */
    @Override
    public int getItemViewType(int position)
    {
      List<RecommendItem> list =  getItemList();
      if(list.isEmpty()) return super.getItemViewType(position);

      RecommendItem item = list.get(position);
      if(item.getType() == 1)
      {
          return TYPE_title;
      }
      if(item.getType() == 2)
      {
        return TYPE_h;
      }
      if(item.getType() == 3)
      {
        return TYPE_v;
      }
      return 1;
    }
  }
   /**
    * Supplies the three layouts and binds each row according to its view type.
    */
   public class RecommendAdapter extends AbstractRecommendAdapter
  {
    private RecommendAdapter()
    {
      super();
    }

    @Override
    public Object getTitleItemView()
    {
      return R.layout.item_home_recommend_title;
    }

    @Override
    public Object getHItemView()
    {
      return R.layout.item_home_story_horizontal;
    }

    @Override
    public Object getVItemView()
    {
      return R.layout.item_home_story_vertical;
    }

    /**
     * The row's data must match its type: a String for type 1, a List of StoryListItem for type 2,
     * and a single StoryListItem for type 3.
     */
    @Override
    public void onItemViewConvert(CommonViewHolder holder, final RecommendItem storyItem, final int position)
    {
      if(holder.getItemViewType() == 1)
      {
        String title  =(String) storyItem.getData();
        holder.getTextView(R.id.home_recommend_title).setText(title);
      }
      else if(holder.getItemViewType() == 2)
      {
        List<StoryListItem> list = (List<StoryListItem>)storyItem.getData();
        // Each bind creates a new three-column grid and a new adapter for that row's story list.
        holder.getRecyclerView(R.id.h_storyRecyclerView).setLayoutManager(new GridLayoutManager (getContext(),3));
            holder.getRecyclerView(R.id.h_storyRecyclerView).setAdapter(new CommonAdapter<StoryListItem>()
            {
              @Override
              public Object getItemView(int viewType) {
                return R.layout.item_home_story_h;
              }

              @Override
              public void onItemViewConvert(final CommonViewHolder holder1, final StoryListItem item, final int position1)
              {
                // Loads the cover with pic_story_default as the placeholder and shows the
                // translated work name. A tap passes the name to the parent OnStartStoryListener.
                ImageLoader.loadImage(getContext(),item.getImage(),R.mipmap.pic_story_default,holder1.getImageView(R.id.imageView));
                DictionaryManager.getInstance().translate(item.getWorkName(), holder1.getTextView(R.id.nameView));
                holder1.itemView.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    getParentBehavior(OnStartStoryListener.class).onStartStory(item.getWorkName());
                  }
                });

                holder1.getRecyclerView(R.id.tagRecyclerView).setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                holder1.getRecyclerView(R.id.tagRecyclerView).setAdapter(new CommonAdapter<String>()
                {
                  @Override
                  public Object getItemView(int viewType) {
                    return R.layout.item_story_label;
                  }

                  @Override
                  public void onItemViewConvert(CommonViewHolder holder, String labelItem, int position) {
                    DictionaryManager.getInstance().translate(labelItem, holder.getTextView(R.id.titleView));
                  }
                });
                ((CommonAdapter)holder1.getRecyclerView(R.id.tagRecyclerView).getAdapter()).setItemList(item.getLabels() == null ? new ArrayList<String>() : item.getLabels());
              }
            });
            ((CommonAdapter)holder.getRecyclerView(R.id.h_storyRecyclerView).getAdapter()).setItemList(list);

      }
      else if(holder.getItemViewType() == 3)
      {
        final StoryListItem item = (StoryListItem)storyItem.getData();
        // Fills the cover, the translated name and the translated intro from the single story.
        ImageLoader.loadImage(getContext(),item.getImage(),R.mipmap.pic_story_default,holder.getImageView(R.id.imageView));
        DictionaryManager.getInstance().translate(item.getWorkName(), holder.getTextView(R.id.nameView));
        DictionaryManager.getInstance().translate(item.getIntro(), holder.getTextView(R.id.text_desc));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            getParentBehavior(OnStartStoryListener.class).onStartStory(item.getWorkName());
          }
        });

        holder.getRecyclerView(R.id.tagRecyclerView).setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // This replaces the tag adapter made in onItemViewCreated with one that translates labels
        // before showing them.
        holder.getRecyclerView(R.id.tagRecyclerView).setAdapter(new CommonAdapter<String>()
        {
          @Override
          public Object getItemView(int viewType) {
            return R.layout.item_story_label;
          }

          @Override
          public void onItemViewConvert(CommonViewHolder holder, String labelItem, int position) {
            DictionaryManager.getInstance().translate(labelItem, holder.getTextView(R.id.titleView));
          }
        });
        ((CommonAdapter)holder.getRecyclerView(R.id.tagRecyclerView).getAdapter()).setItemList(item.getLabels() == null ? new ArrayList<String>() : item.getLabels());

      }
    }
    /**
     * Runs once per new holder. Vertical rows get a horizontal tag list with an adapter that shows
     * labels as plain text, until onItemViewConvert replaces it on bind.
     */
    @Override
    public void onItemViewCreated(CommonViewHolder holder)
    {
      super.onItemViewCreated(holder);
      if (holder.getViewType() == TYPE_v)
      {
        RecyclerView recyclerView = holder.getRecyclerView(R.id.tagRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(new CommonAdapter<String>()
        {
          @Override
          public Object getItemView(int viewType) {
            return R.layout.item_story_label;
          }

          @Override
          public void onItemViewConvert(CommonViewHolder holder, String labelItem, int position)
          {
            holder.getTextView(R.id.titleView).setText(labelItem);
          }
        });
      }
    }
  }


}
