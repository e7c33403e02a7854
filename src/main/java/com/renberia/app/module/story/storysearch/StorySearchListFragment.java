/*
 * Shows story search results for one keyword or label. The first term comes from the fragment
 * arguments; later ones come from the edit box or its search key. Each search moves to the front
 * of a history list saved as JSON in SPUtils, is kept in searchData, and is passed to refresh,
 * which asks StoryAPI for page 1. Pull-to-refresh, load-more and the error view all reuse
 * searchData, and loadMore appends the next page while page tracks how far the list has loaded.
 * Rows highlight characters of searchText in each work's name and intro, and a tap hands the work
 * name to the parent's OnStartStoryListener.
 */
package com.renberia.app.module.story.storysearch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.storyapi.StoryAPI;
import com.dravavio.storyapi.StoryList;
import com.dravavio.storyapi.StoryListItem;
import com.dravavio.tool.imageloader.ImageLoader;
import com.dravavio.tool.json.JsonConverter;
import com.dravavio.tool.utils.BarUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.dravavio.tool.utils.ToastUtils;
import com.dravavio.widget.commonadapter.CommonAdapter;
import com.dravavio.widget.commonadapter.CommonViewHolder;
import com.dravavio.widget.refreshloadview.RefreshLoadView;
import com.dravavio.widget.refreshloadview.RefreshLoadViewBehavior;
import com.dravavio.widget.statelayout.StateLayout;
import com.dravavio.widget.universeview.UniverseView;
import com.google.android.material.appbar.AppBarLayout;
import com.renberia.app.R;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseFragment;
import com.renberia.app.module.story.OnStartStoryListener;
import com.renberia.app.module.story.StoryUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public class StorySearchListFragment extends BaseFragment {

    /**
     * Argument key for the initial search text, read in onInitParam.
     */
    public static final String DATA = "SEARCH_DATA";
    /**
     * Argument key for the search mode; the value "type" switches the screen to label mode, and
     * any other value uses the keyword editor.
     */
    public static final String TYPE = "SEARCH_TYPE";
    @AutoFindViewId(id = R.id.app_bar)
    public AppBarLayout app_bar;
    @AutoFindViewId(id = R.id.back)
    public ImageView back;
    @AutoFindViewId(id = R.id.emptyDataLayout)
    public ViewGroup emptyDataLayout;
    @AutoFindViewId(id = R.id.errorView)
    private UniverseView errorView;

    /**
     * Search history, most recent first; rebuilt from SPUtils each time the fragment becomes
     * visible and written back in SearChClick.
     */
    private List<SearchDataEntity> historyList;
    /**
     * The search that refresh, loadMore and the error-view retry all run; set on the first
     * onSupportVisible and replaced on each new search.
     */
    private SearchDataEntity searchData;
    @AutoFindViewId(id = R.id.refreshLoadView)
    private RefreshLoadView refreshLoadView;
    /**
     * Last page loaded into the adapter; refresh resets it to 1 on a non-empty result and loadMore
     * raises it only after a page is really appended.
     */
    private int page = 1;
    @AutoFindViewId(id = R.id.search_button)
    public TextView search_button;
    @AutoFindViewId(id = R.id.search_edit)
    public EditText search_edit;
    @AutoFindViewId(id = R.id.search_layout)
    public View search_layout;
    @AutoFindViewId(id = R.id.search_type_title)
    public TextView search_type_title;

    @AutoFindViewId(id = R.id.search_favourite)
    public TextView search_favourite;
    @AutoFindViewId(id = R.id.start_work)
    public TextView start_work;
    @AutoFindViewId(id = R.id.titleLayout)
    public View titleLayout;
    @AutoFindViewId(id = R.id.showCard)
    public ViewGroup showCard;
    @AutoFindViewId(id = R.id.showLayout)
    public ViewGroup showLayout;
    @AutoFindViewId(id = R.id.work_des)
    public TextView work_des;
    @AutoFindViewId(id = R.id.work_icon)
    public ImageView work_icon;
    @AutoFindViewId(id = R.id.work_name)
    public TextView work_name;
    @AutoFindViewId(id = R.id.stateLayout)
    private StateLayout stateLayout;
    @AutoFindViewId(id = R.id.storyRecyclerView)
    private RecyclerView storyRecyclerView;
    /**
     * Text highlighted in each row; it starts as the argument text and is replaced by the show
     * text of every new search.
     */
    private String searchText;
    private String searchType = "";

    /**
     * Shows the empty-data layout only for an empty first page; a null result (the error path) or
     * a null works list hides it. A load-more that returns an empty page with page above 1 also
     * hides it, so the list already shown is not covered.
     */
    private void NoStoryList(StoryList storyList) {
        if (storyList != null) {
            if (storyList.getWorks() != null) {
                if (storyList.getWorks().isEmpty() && page == 1) {
                    emptyDataLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyDataLayout.setVisibility(View.GONE);
                }
            } else {
                emptyDataLayout.setVisibility(View.GONE);
            }
        } else {
            emptyDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * An empty edit box does nothing: no history change and no request.
     */
    private void SearChClick(SearchDataEntity searchData) {
        if (!TextUtils.isEmpty(searchData.getSearchText())) {
            // Entries are matched on search text, so repeating a search moves it to the front
            // instead of adding a duplicate.
            for (SearchDataEntity searchDataEntity : historyList) {
                if (searchDataEntity.getSearchText().equals(searchData.getSearchText())) {
                    historyList.remove(searchDataEntity);
                    // The break must follow the remove right away; going on with the for-each
                    // after changing the list would throw ConcurrentModificationException.
                    break;
                }
            }
            historyList.add(0, searchData);
            // The whole list is rewritten under the class name as key, the same key
            // onSupportVisible reads.
            SPUtils.getInstance().put(SearchDataEntity.class.getName(), JsonConverter.toJson(historyList));
            // searchText drives the keyword highlighting in each row, so it must be set before
            // refresh binds the new items; the field keeps the search for refresh and load more.
            searchText = searchData.getSearchShowText();
            this.searchData = searchData;
            refresh(searchData, new Consumer<StoryList>() {
                @Override
                public void accept(StoryList storyList) {
                    NoStoryList(storyList);
                }
            });
        }
    }

    /**
     * Switches the favourite button between its two looks: a gray background with dark gray text
     * when liked, and the normal background with black text otherwise.
     */
    private void SetFavouriteInfo(boolean isLike) {
        if (isLike) {
            search_favourite.setBackgroundResource(R.drawable.bg_search_gray_btn);
            search_favourite.setTextColor(getResources().getColor(R.color.darkgray));
            search_favourite.setText("已收藏");
        } else {
            search_favourite.setBackgroundResource(R.drawable.bg_search_btn);
            search_favourite.setTextColor(getResources().getColor(R.color.black));
            search_favourite.setText("加入收藏");
        }
    }

    private void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A typed search always uses the "name" mode, with the edit text as both search
                // text and show text, so it is sent as a keyword rather than a label.
                SearChClick(new SearchDataEntity(search_edit.getText().toString(), search_edit.getText().toString(), "name"));
            }
        });
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    // Only the search action starts a query; other actions fall through.
                    case EditorInfo.IME_ACTION_SEARCH: //搜索
                        SearChClick(new SearchDataEntity(search_edit.getText().toString(), search_edit.getText().toString(), "name"));
                        break;
                    default:
                        break;
                }
                // Returning true for every action marks it handled, so the editor does not run its
                // default action.
                return true;
            }
        });
        // Both gestures reuse the current searchData and must report completion so the view can
        // end its loading state, on error too, since the callbacks then get null.
        refreshLoadView.setOnRefreshLoadListener(new RefreshLoadViewBehavior.OnRefreshLoadListener() {
            @Override
            public void onLoadmore() {
                loadMore(searchData, new Consumer<StoryList>() {
                    @Override
                    public void accept(StoryList storyList) {
                        refreshLoadView.completeLoadmore();
                    }
                });
            }

            @Override
            public void onRefresh() {
                refresh(searchData, new Consumer<StoryList>() {
                    @Override
                    public void accept(StoryList storyList) {
                        refreshLoadView.completeRefresh();
                    }
                });
            }
        });
    }

    /**
     * Asks for the page after the current one and appends it; the callback runs on the UI thread
     * with the result, or with null after an error.
     */
    private void loadMore(SearchDataEntity searchData, final Consumer<StoryList> completeCallback) {
        // Computed before the call but not stored, so a failed or empty request leaves page as it
        // was.
        final int nextPage = page + 1;
        String key = "";
        List<String> list = new ArrayList<>();
        // Label mode sends the text as the only label with an empty key; any other mode sends it
        // as the key with no labels.
        if (searchData.getSearchType().equals("type")) {
            list.add(searchData.getSearchText());
        } else {
            key = searchData.getSearchText();
        }
        QiWuService.getInstance().getRequestAPI(StoryAPI.class).queryStoryWithLabels(StoryUtils.getPageSize(), nextPage, key, 1, list, new APICallback<StoryList>() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                ToastUtils.show(errorInfo.getInfo());
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Passing null lets the load-more view stop its spinner after the error
                        // toast.
                        completeCallback.accept(null);
                    }
                });
            }

            @Override
            public void onSuccess(final StoryList storyList) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Appends only while in range: with page 2 and a page count of 3, nextPage
                        // 3 is added and page becomes 3; the next call asks for 4, which exceeds
                        // 3, so nothing is added.
                        if (nextPage <= storyList.getPageCount()) {
                            page++;
                            ((CommonAdapter) storyRecyclerView.getAdapter()).addItemList(storyList.getWorks());
                        }
                        completeCallback.accept(storyList);
                    }
                });
            }
        });
    }

    /**
     * Reloads page 1 for the given search, replaces all adapter items and switches the state
     * layout to content, or to the error view on failure.
     */
    private void refresh(SearchDataEntity searchData, final Consumer<StoryList> completeCallback) {
        String key = "";
        List<String> list = new ArrayList<>();
        if (searchData.getSearchType().equals("type")) {
            list.add(searchData.getSearchText());
        } else {
            key = searchData.getSearchText();
        }
        // Always page 1, so a refresh discards everything load-more added.
        QiWuService.getInstance().getRequestAPI(StoryAPI.class).queryStoryWithLabels(StoryUtils.getPageSize(), 1, key, 1, list, new APICallback<StoryList>() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                ToastUtils.show(errorInfo.getInfo());
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A fragment left before the answer came is detached and has no resources.
                        if (getContext() == null) {
                            return;
                        }
                        // Hides the show card and switches to the error view, whose click retries
                        // this refresh.
                        stateLayout.showView(getResources().getString(R.string.state_tag_error));
                        showLayout.setVisibility(View.GONE);
                        completeCallback.accept(null);
                    }
                });
            }

            @Override
            public void onSuccess(final StoryList storyList) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same detach check as the error path, since getResources below needs an
                        // attached fragment.
                        if (getContext() == null) {
                            return;
                        }
                        stateLayout.showView(getResources().getString(R.string.state_tag_content));
                        // An empty result still replaces the items, so the results of the previous
                        // search do not stay on screen.
                        if (storyList.getWorks().size() == 0) {
                            showLayout.setVisibility(View.GONE);
                            completeCallback.accept(storyList);
                            ((CommonAdapter) storyRecyclerView.getAdapter()).setItemList(storyList.getWorks());
                        } else {
                            // A new non-empty first page restarts paging from 1 for the next
                            // loadMore.
                            page = 1;
                            completeCallback.accept(storyList);
                            ((CommonAdapter) storyRecyclerView.getAdapter()).setItemList(storyList.getWorks());
                        }
                    }
                });
            }
        });
    }

    /**
     * Closes the keyboard opened for the search edit box; called when the fragment goes out of
     * view.
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(search_edit.getWindowToken(),0);
        }
    }

    @Override
    public void onInitParam(Bundle arguments) {
        super.onInitParam(arguments);
        searchText = arguments.getString(DATA);
        searchType = arguments.getString(TYPE);
    }

    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);
        BarUtils.addPaddingTopEqualStatusBarHeight(titleLayout);
        // Label mode shows the label as a fixed title and hides the editor and button; keyword
        // mode prefills the editor so the user can change the search.
        if (searchType.equals("type")) {
            search_layout.setVisibility(View.GONE);
            search_button.setVisibility(View.GONE);
            search_type_title.setVisibility(View.VISIBLE);
            search_type_title.setText(searchText);
        } else {
            search_layout.setVisibility(View.VISIBLE);
            search_button.setVisibility(View.VISIBLE);
            search_type_title.setVisibility(View.GONE);
            search_edit.setText(searchText);
        }
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        storyRecyclerView.setLayoutManager(manager);
        // vertical divider between list items
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), 1);
        Drawable drawable = ResourceUtils.getDrawable(R.drawable.spacing_small);
        itemDecoration.setDrawable(drawable);
        storyRecyclerView.addItemDecoration(itemDecoration);
        // Each row binds a StoryListItem into item_story_search and highlights the current
        // searchText in its name and intro.
        storyRecyclerView.setAdapter(new CommonAdapter<StoryListItem>() {
            // wraps every character of text that occurs in key in a colored font tag
            public String RegexHtmlColorChange(String key, String text, String color) {
                // With an empty key the text is returned unchanged, since an empty character class
                // could not be compiled.
                if (key.isEmpty()) {
                    return text;
                }
                StringBuilder buf = new StringBuilder();
                StringBuffer builder = new StringBuffer();
                char[] chars = key.toCharArray();
                // Builds one character class from every key character: key "ab" matches single
                // characters such as the a and b of "cab", giving c followed by a and b each
                // wrapped in its own font tag.
                buf.append("[");
                for (char aChar : chars) {
                    // quoted, so a character such as [ or ^ stands for itself in the class
                    buf.append(Pattern.quote(String.valueOf(aChar)) + "*");
                }
                buf.append("]");
                Pattern pattern = Pattern.compile(buf.toString());
                Matcher matcher = pattern.matcher(text);
                // appendReplacement treats '$' and '\' in the replacement as group references and
                // escapes, so the replacement is quoted and a matched '$' or '\' stays as it is.
                while (matcher.find()) {
                    matcher.appendReplacement(builder, Matcher.quoteReplacement("<font color='" + color + "'>" + matcher.group() + "</font>"));
                }
                matcher.appendTail(builder);
                return builder.toString();
            }

            @Override
            public Object getItemView(int viewType) {
                return R.layout.item_story_search;
            }

            @Override
            public void onItemViewConvert(CommonViewHolder holder, final StoryListItem item, int position) {
                ImageLoader.loadImage(getContext(), item.getImage(), R.mipmap.pic_story_default, holder.getImageView(R.id.work_icon));
                // searchText is read at bind time, so rows bound after a new search use the new
                // highlight.
                holder.getTextView(R.id.work_name).setText(Html.fromHtml(RegexHtmlColorChange(searchText, item.getWorkName(), "#FF6D6D")));
                holder.getTextView(R.id.work_des).setText(Html.fromHtml(RegexHtmlColorChange(searchText, item.getIntro(), "#FF6D6D")));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row only passes on the work name; starting the story is left to the
                        // enclosing OnStartStoryListener.
                        getParentBehavior(OnStartStoryListener.class).onStartStory(item.getWorkName());
                    }
                });
            }
        });
        ((AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) app_bar.getLayoutParams()).getBehavior()).setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                // Refusing every drag stops the app bar from being dragged by touching it
                // directly.
                return false;
            }
        });
        // 页面加载任务
        stateLayout.showView(getResources().getString(R.string.state_tag_content));
        // The error view retries the current search and updates the empty layout like a normal
        // search.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh(searchData, new Consumer<StoryList>() {
                    @Override
                    public void accept(StoryList storyList) {
                        NoStoryList(storyList);
                    }
                });
            }
        });
        // 监听事件
        initListener();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Hides the keyboard so it does not stay open over the next screen.
        hideSoftInput();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // 请求数据
        //读取历史记录
        historyList = new ArrayList<>();
        // Loads the saved history, if any, into a fresh list, so entries added on other screens
        // are seen here.
        if (SPUtils.getInstance().contains(SearchDataEntity.class.getName())) {
            historyList.addAll(JsonConverter.fromJsonArray(SPUtils.getInstance().getString(SearchDataEntity.class.getName()), SearchDataEntity.class));
        }
        // Reuses a saved entry whose show text equals searchText, which keeps its stored mode and
        // search text; only the first match is taken.
        if (historyList.size() > 0) {
            for (SearchDataEntity dataEntity : historyList) {
                if (searchText.equals(dataEntity.getSearchShowText())) {
                    searchData = dataEntity;
                    break;
                }
            }
        }
        // With no saved match and no earlier search, a keyword-mode entry is made from searchText
        // alone.
        if (searchData == null) {
            searchData = new SearchDataEntity(searchText, searchText, "name");
        }
        // Loads only when the list is empty, so returning to this screen keeps the results and the
        // load-more pages already shown.
        if (storyRecyclerView.getAdapter().getItemCount() <= 0) {
            refresh(searchData, new Consumer<StoryList>() {
                @Override
                public void accept(StoryList storyList) {
                    NoStoryList(storyList);
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_search_list;
    }

    /**
     * Focus is requested first because the input method opens only for the focused view.
     */
    public void showSoftInput() {
        // 获取焦点
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            search_edit.requestFocus();
            imm.showSoftInput(search_edit,0);
        }
    }
}
