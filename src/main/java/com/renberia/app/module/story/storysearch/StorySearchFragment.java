/*
 * Drives the search screen: typed queries, a recommended tag group fetched from the server, and a
 * history tag group stored in SharedPreferences as a JSON list keyed by SearchDataEntity's class
 * name. onSupportCreate requests recommendations once. Each onSupportVisible reloads history
 * through refresh, and searchHistoryInit then rebinds the input, delete and history listeners.
 * Every search path ends in searChClick, which opens StorySearchListActivity and moves the query
 * to the front of history before saving it.
 */
package com.renberia.app.module.story.storysearch;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.storyapi.StoryAPI;
import com.dravavio.storyapi.Tips;
import com.dravavio.tool.json.JsonConverter;
import com.blankj.utilcode.util.ActivityUtils;
import com.dravavio.tool.utils.BarUtils;
import com.dravavio.tool.utils.BundleUtil;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.renberia.app.DictionaryManager;
import com.renberia.app.R;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseFragment;
import com.renberia.app.manager.UpdateManager;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class StorySearchFragment extends BaseFragment {

    @AutoFindViewId(id = R.id.search_delete_btn)
    public ImageView search_delete_btn;

    @AutoFindViewId(id = R.id.search_button)
    public TextView search_button;

    @AutoFindViewId(id = R.id.search_edit)
    public EditText search_edit;

    @AutoFindViewId(id = R.id.titleLayout)
    public View titleLayout;


    @AutoFindViewId(id = R.id.back)
    public ImageView back;

    @AutoFindViewId(id = R.id.search_recommend)
    public ViewGroup search_recommend;

    @AutoFindViewId(id = R.id.search_recommend_group)
    public GoodsTagGroupView search_recommend_group;


    @AutoFindViewId(id = R.id.search_history)
    public ViewGroup search_history;

    @AutoFindViewId(id = R.id.search_history_group)
    public GoodsTagGroupView search_history_group;

    /**
     * Replaced by each searchHistoryInit call with the list loaded from preferences.
     * Recommendation clicks record into it, so before the first refresh they go into this empty
     * list.
     */
    private List<SearchDataEntity> historyList = new ArrayList<>();

    /**
     * The history section is hidden first and shown again only when stored entries exist; a
     * missing key gives an empty list.
     */
    private void refresh() {
        search_history.setVisibility(View.GONE);
        List<SearchDataEntity> localDataEntities = new ArrayList<>();

        if (SPUtils.getInstance().contains(SearchDataEntity.class.getName())) {
            List<SearchDataEntity> searchDataEntityList = JsonConverter.fromJsonArray(SPUtils.getInstance().getString(SearchDataEntity.class.getName()), SearchDataEntity.class);
            localDataEntities.addAll(searchDataEntityList);
        }
        if (localDataEntities.size() > 0) {
            search_history.setVisibility(View.VISIBLE);
        }

        searchHistoryInit(localDataEntities);
    }

    /**
     * An empty key does nothing. The results screen receives the shown text and type, not the key.
     * History is de-duplicated by key and the entry moved to the front, so [a, b, c] searched for
     * b becomes [b, a, c]. The break stops iteration right after the removal, before the loop can
     * touch the changed list. The history tags on screen are not redrawn here; refresh rebuilds
     * them from preferences.
     */
    private void searChClick(List<SearchDataEntity> list, String searchText, String showText,String type) {
        if (!TextUtils.isEmpty(searchText)) {
            ActivityUtils.startActivity(BundleUtil.newBuilder().putString("SEARCH_DATA", showText).putString("SEARCH_TYPE", type).build(), StorySearchListActivity.class);

            for (SearchDataEntity entity : list) {
                if (entity.getSearchText().equals(searchText)) {
                    list.remove(entity);
                    break;
                }
            }
            list.add(0, new SearchDataEntity(searchText, showText,type));
            SPUtils.getInstance().put(SearchDataEntity.class.getName(), JsonConverter.toJson(list));
            search_edit.setText("");
        }
    }

    @Override
    public void onSupportCreate(@Nullable Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);
        BarUtils.addPaddingTopEqualStatusBarHeight(titleLayout);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // Kept hidden unless the tips response has at least one text entry.
        search_recommend.setVisibility(View.GONE);

        QiWuService.getInstance().getRequestAPI(StoryAPI.class).querySearchTips(new APICallback<Tips>() {
            @Override
            public void onSuccess(final Tips data) {
                if (data != null && data.getApiRecommend() != null&&data.getApiRecommend().getTextArray().size()>0) {
                    // Posted to the root view so the views are changed from its message queue,
                    // whatever thread the callback runs on.
                    getRootView().post(new Runnable() {
                        @Override
                        public void run() {
                            search_recommend.setVisibility(View.VISIBLE);
                            List<SearchDataEntity> recommendDataEntities = new ArrayList<>();
                            for (Tips.ApiRecommend.TextArray textArray: data.getApiRecommend().getTextArray()) {
                                // Each tip's label becomes the history key and its text the shown
                                // text, with type TYPE.
                                recommendDataEntities.add(new SearchDataEntity(textArray.getLabel(),textArray.getText(), SearchDataEntity.SearchType.TYPE));
                            }
                            searchRecommendInit(recommendDataEntities);
                        }
                    });

                }
            }

            // On failure the recommendation section simply stays hidden.
            @Override
            public void onError(ErrorInfo errorInfo) {

            }
        });
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();

        //隐藏软键盘
        KeyboardUtils.hideSoftInput(getRootView());
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        refresh();

    }


    /**
     * Rebinds every listener on each call, so they capture this call's list.
     */
    public void searchHistoryInit(final List<SearchDataEntity> historyList) {
        this.historyList = historyList;

        search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (search_edit.getText().length() > 0) {
                    searChClick(historyList, search_edit.getText().toString(), search_edit.getText().toString(), SearchDataEntity.SearchType.TEXT);
                }
                // The analytics action is recorded on every tap, even with empty input.
                UpdateManager.updateAction("Search_Text");
            }
        });


        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search, but returning true consumes every
                // editor action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (search_edit.getText().length() > 0) {
                        searChClick(historyList, search_edit.getText().toString(), search_edit.getText().toString(), SearchDataEntity.SearchType.TEXT);

                    }
                }
                return true;
            }
        });

        search_delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the list in place, so the historyList field shared with recommendation
                // clicks empties too. An empty JSON array is then stored.
                historyList.clear();
                search_history_group.setData(historyList);
                search_history.setVisibility(View.GONE);
                SPUtils.getInstance().put(SearchDataEntity.class.getName(), JsonConverter.toJson(historyList));
                UpdateManager.updateAction("Search_Remove_History");

            }
        });

        search_history_group.setToggleListener(new GoodsTagGroupView.TagListener() {
            @Override
            public void SetItemInfo(final ViewGroup view, final int index) {
                TextView mTagTv = view.findViewById(R.id.tagView);
                mTagTv.setText(historyList.get(index).getSearchShowText());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry is read by index when clicked, so it follows the list's
                        // current order.
                        searChClick(historyList, historyList.get(index).getSearchText(), historyList.get(index).getSearchShowText(),historyList.get(index).getSearchType());
                        UpdateManager.updateAction("Search_History");

                    }
                });
            }
        });

        search_history_group.setData(historyList);
    }


    public void searchRecommendInit(final List<SearchDataEntity> list) {

        search_recommend_group.setToggleListener(new GoodsTagGroupView.TagListener() {
            @Override
            public void SetItemInfo(final ViewGroup view, final int index) {

                TextView mTagTv = view.findViewById(R.id.tagView);
                // The shown text and the TextView are handed to DictionaryManager.translate
                // instead of being set directly.
                DictionaryManager.getInstance().translate(list.get(index).getSearchShowText(), mTagTv);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records into the historyList field from the latest searchHistoryInit,
                        // not into the recommendation list.
                        searChClick(historyList, list.get(index).getSearchText(), list.get(index).getSearchShowText(),list.get(index).getSearchType());
                        UpdateManager.updateAction("Search_Suggestion");
                    }
                });

            }
        });

        search_recommend_group.setData(list);

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_search;
    }
}
