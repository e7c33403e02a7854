/*
 * Shows recommended stories in a vertical list but never fetches them itself. When it becomes
 * visible with an empty list, it asks the host through OnNeedRecommendListener, and the host
 * answers by calling onReceiveRecommend, which replaces the adapter's items. Each row shows the
 * cover image and the translated name and intro; a tap asks the host to start that story by its
 * work name.
 */
package com.renberia.app.module.main;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravavio.storyapi.StoryListItem;
import com.dravavio.tool.imageloader.ImageLoader;
import com.dravavio.widget.commonadapter.CommonAdapter;
import com.dravavio.widget.commonadapter.CommonViewHolder;
import com.renberia.app.DictionaryManager;
import com.renberia.app.R;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseFragment;
import com.renberia.app.module.story.OnStartStoryListener;

import java.util.List;

/**
 * 精品：展示上级页面取回的推荐作品
 */
public class RecommendStoryFragment extends BaseFragment implements OnReceiveRecommendListener {

    /**
     * 由上级页面实现，负责查询推荐作品并通过OnReceiveRecommendListener返回
     */
    public interface OnNeedRecommendListener {
        void onNeedRecommend();
    }

    @AutoFindViewId(id = R.id.recommendRecyclerView)
    private RecyclerView recommendRecyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommend_story;
    }

    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);
        recommendRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recommendRecyclerView.setAdapter(new CommonAdapter<StoryListItem>() {
            @Override
            public Object getItemView(int viewType) {
                // Every row uses the same layout, whatever the view type.
                return R.layout.item_home_story_vertical;
            }

            @Override
            public void onItemViewConvert(CommonViewHolder holder, final StoryListItem item, int position) {
                ImageLoader.loadImage(getContext(), item.getImage(), R.mipmap.pic_story_default, holder.getImageView(R.id.imageView));
                // The text is passed to DictionaryManager's translate together with the view that
                // should display it.
                DictionaryManager.getInstance().translate(item.getWorkName(), holder.getTextView(R.id.nameView));
                DictionaryManager.getInstance().translate(item.getIntro(), holder.getTextView(R.id.text_desc));
                // The listener is set again on every bind, since a recycled row would otherwise
                // start the story of the item it showed before.
                holder.itemView.setOnClickListener(v -> getParentBehavior(OnStartStoryListener.class).onStartStory(item.getWorkName()));
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // 列表为空时（首次进入或上次查询失败）才请求推荐
        if (recommendRecyclerView.getAdapter().getItemCount() <= 0) {
            getParentBehavior(OnNeedRecommendListener.class).onNeedRecommend();
        }
    }

    /**
     * Replaces the whole list through setItemList; if the list is empty, the next onSupportVisible
     * asks the host again.
     */
    @Override
    public void onReceiveRecommend(List<StoryListItem> storyList) {
        ((CommonAdapter<StoryListItem>) recommendRecyclerView.getAdapter()).setItemList(storyList);
    }
}
