/*
 * Builds a category screen from the label groups returned by StoryAPI.queryLabel. Each label in
 * the group with the matching type name, except one skipped literal, gets a grid cell and a
 * ViewPager page hosting a StoryListFragment filtered by that one label. The lists list,
 * single_booklabels and tabFragmentBeans are shared state kept in the same order, so a grid
 * position, a list index and a page index name the same label. Tapping a cell switches pages, and
 * page scrolling scrolls the grid and moves the highlight. The grid starts collapsed to five cells
 * and classify_action toggles it; a failed load shows the error state, whose button retries the
 * query.
 */
package com.renberia.app.module.main.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.storyapi.Label;
import com.dravavio.storyapi.StoryAPI;
import com.dravavio.tool.fragmentbean.FragmentBean;
import com.dravavio.tool.fragmentbean.FragmentBeans;
import com.blankj.utilcode.util.ActivityUtils;
import com.dravavio.tool.utils.BundleUtil;
import com.blankj.utilcode.util.LogUtils;
import com.dravavio.tool.utils.ResourceUtils;
import com.dravavio.tool.utils.ToastUtils;
import com.dravavio.tool.wrapper.Wrapper3;
import com.dravavio.widget.commonadapter.CommonAdapter;
import com.dravavio.widget.commonadapter.CommonViewHolder;
import com.dravavio.widget.statelayout.StateLayout;
import com.dravavio.widget.universeview.UniverseView;
import com.renberia.app.R;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseFragment;
import com.renberia.app.module.main.StoryListFragment;
import com.renberia.app.module.story.storysearch.StorySearchActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeClassifyFragment extends BaseFragment {
    @AutoFindViewId(id = R.id.search_buttonch)
    private View search_buttonch;

    @AutoFindViewId(id = R.id.stateLayout)
    private StateLayout stateLayout;

    @AutoFindViewId(id = R.id.errorView)
    private UniverseView errorView;
    @AutoFindViewId(id = R.id.viewPager)
    private ViewPager viewPager;

    @AutoFindViewId(id = R.id.label_recycleview)
    private RecyclerView label_recycleview;
    @AutoFindViewId(id = R.id.classify_action)
    private ImageView classify_action;
    /**
     * Each entry holds the label twice and a FragmentBean with a fragment tag, the
     * StoryListFragment class name and a bundle carrying that label.
     */
    private final List<Wrapper3<String, String, FragmentBean>> tabFragmentBeans = new ArrayList<Wrapper3<String, String, FragmentBean>>();
    /**
     * Created in initViewPageAndTab; null until the first successful label query.
     */
    public CommonAdapter<BookLabel> adapter;

    private int[] classify_imgs;
    /**
     * The first five entries of list, the same objects, so selection flags set through list also
     * show in the collapsed grid.
     */
    private List<BookLabel> single_booklabels = new ArrayList<>() ;
    /**
     * All labels in page order; setChecknum and the colour lookup index into it by grid position.
     */
    private List<BookLabel> list = new ArrayList<>() ;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_classify;

    }

    private void initViewPageAndTab(List<Label> labels) {
        tabFragmentBeans.clear();
        // Pre-incremented when a tag is built, so tags number from 1; with a pager id of 100, the
        // third kept label gets "android:switcher:100:3".
        int index = 0;
        // 13 icons; any label at position 13 or beyond is shown without an icon in
        // onItemViewConvert.
        classify_imgs=new int[]{R.mipmap.ic_classify_zainan_xinzuo,R.mipmap.ic_classify_nvsheng,R.mipmap.ic_classify_nansheng,R.mipmap.ic_classify_lianai,R.mipmap.ic_classify_jingyin,R.mipmap.ic_classify_gufeng,R.mipmap.ic_classify_chuanyue,R.mipmap.ic_classify_zainanmaoxian,R.mipmap.ic_classify_jiakong,R.mipmap.ic_classify_kehuan,R.mipmap.ic_classify_wuxia,R.mipmap.ic_classify_zhaoxun,R.mipmap.ic_classify_zainan};
        // Five columns, so the collapsed five-label grid fills exactly one row.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(), 5);
        label_recycleview.setLayoutManager(mGridLayoutManager);

        adapter=new CommonAdapter<BookLabel>() {
            @Override
            public Object getItemView(int viewType) {
                return R.layout.home_classify_label;
            }
            @Override
            public void onItemViewConvert(CommonViewHolder holder, BookLabel item, int position) {
                holder.getTextView(R.id.tv_classify).setText(item.getName());
                // Resource 0 clears the icon for positions past the array.
                holder.getImageView(R.id.ic_classify).setImageResource(position < classify_imgs.length ? classify_imgs[position] : 0);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Jumps straight to the page without animation, then highlights the tapped
                        // cell.
                        viewPager.setCurrentItem(position, false);
                        setChecknum(position);
                    }
                });
                // The colour comes from list at this position rather than from item; both are the
                // same object whether the grid shows list or its five-item prefix.
                if (list.get(position).isF()){
                    holder.getTextView(R.id.tv_classify).setTextColor(getResources().getColor(R.color.text_strong));
                }else {
                    holder.getTextView(R.id.tv_classify).setTextColor(getResources().getColor(R.color.text_sub_normal));
                }
            }
        };
        label_recycleview.setAdapter(adapter);
        for (Label label : labels) {
            // Only the group whose type name equals this literal produces cells and pages, and the
            // literal label checked below is left out of both.
            if ("类型".equals(label.getTypename())) {
                for (String item : label.getLabels()) {
                    if (item.equals("精品"))
                        continue;
                    BookLabel booklable=new BookLabel();
                    booklable.setName(item);
                    list.add(booklable);
                    tabFragmentBeans.add(new Wrapper3<String, String, FragmentBean>(
                            item,
                            item,
                            new FragmentBean<Fragment>(
                                    // 此参数已经变成了，切实存在的一个FragmentTag，这样设置了就可以独立于viewPager去切换和保持状态了
                                    "android:switcher:" + viewPager.getId() + ":" + (++index),
                                    StoryListFragment.class.getName(),
                                    BundleUtil.newBuilder().putStringArray(StoryListFragment.KEY_LABELS, new String[]{item}).build()
                            )
                    ));
                }
            }
        }
        // Copies the first five labels for the collapsed grid, which is shown first.
        for (int i =0;i<5;i++) {
            single_booklabels.add(list.get(i));
        }
        ((CommonAdapter)label_recycleview.getAdapter()).setItemList(single_booklabels);
        // Sets the offscreen limit to the page count, so once created, every page's fragment stays
        // attached on both sides of the current page.
        viewPager.setOffscreenPageLimit(tabFragmentBeans.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public int getCount() {
                return tabFragmentBeans.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                // The page fragment is resolved from the bean through the child fragment manager,
                // using the tag built above.
                return FragmentBeans.findOrNewFragment(getChildFragmentManager(), tabFragmentBeans.get(position).getT3());
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fires repeatedly during a drag with the leftmost visible page; each call scrolls
                // the grid to that position and moves the highlight there.
                LogUtils.dTag("position",position);
                  label_recycleview.smoothScrollToPosition(position);
                setChecknum(position);
            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.dTag("position",position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Passes false to its callback whatever queryLabels reports, so callers can use it only as a
     * completion signal.
     */
    private void queryHomeData(final Consumer<Boolean> callback) {
        queryLabels(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                callback.accept(false);
            }
        });
    }
    private void queryLabels(final Consumer<Boolean> callback) {
        QiWuService.getInstance().getRequestAPI(StoryAPI.class).queryLabel(new APICallback<List<Label>>() {
            @Override
            public void onSuccess(List<Label> labels) {
                // Posted so the views are built on the UI thread; the callback gets true only
                // after initViewPageAndTab finishes.
                getRootView().post(new Runnable() {
                    @Override
                    public void run() {
                        initViewPageAndTab(labels);
                        callback.accept(true);
                    }
                });
            }

            @Override
            public void onError(ErrorInfo error) {
                ToastUtils.show(error.getInfo());
                getRootView().post(new Runnable() {
                    @Override
                    public void run() {
                        // Switches the state layout to its error view before reporting failure.
                        stateLayout.showView(ResourceUtils.getString(R.string.state_tag_error));
                        callback.accept(false);
                    }
                });
            }
        });
    }
    /**
     * Clears every flag and then sets the one at p, so exactly one label is highlighted; p must be
     * a valid index of list. notifyDataSetChanged rebinds all visible cells so their colours
     * update.
     */
    private void setChecknum(int p) {
        for (BookLabel item : list) {
            item.setF(false);
        }
        list.get(p).setF(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);
        // Clicks count only while the error view is visible; the listener is detached during the
        // query so repeat taps send no extra requests, and resetClickListener reattaches this same
        // listener when the query completes.
        errorView.getPositiveView().setOnClickListener(new View.OnClickListener() {
            private void resetClickListener() {
                errorView.getPositiveView().setOnClickListener(this);
            }
            @Override
            public void onClick(View v) {
                if (errorView.getVisibility() != View.VISIBLE) {
                } else {
                    errorView.getPositiveView().setOnClickListener(null);
                    queryHomeData(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) {
                            resetClickListener();
                        }
                    });
                }
            }
        });
        search_buttonch.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  ActivityUtils.startActivity(StorySearchActivity.class);
              }
          });
        // Shows the content state up front; a failed label query switches it to the error view.
        stateLayout.showView(ResourceUtils.getString(R.string.state_tag_content));
        // Starts the first label load; this caller ignores the result.
        queryHomeData(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {

            }
        });
        classify_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grid has no adapter until the labels have loaded, so taps before that do
                // nothing.
                if (label_recycleview.getAdapter() == null) {
                    return;
                }
                // More than five cells means expanded: a tap collapses to single_booklabels with
                // the down icon, and otherwise expands to the full list with the up icon. With 12
                // labels, taps alternate between showing 5 and showing 12.
                if(label_recycleview.getAdapter().getItemCount()>5) {
                    getRootView().post(new Runnable() {
                        @Override
                        public void run() {

                            classify_action.setBackgroundResource(R.mipmap.down_icon);
                            ((CommonAdapter) label_recycleview.getAdapter()).setItemList(single_booklabels);

                        }
                    });
                }else {
                    getRootView().post(new Runnable() {
                        @Override
                        public void run() {

                            classify_action.setBackgroundResource(R.mipmap.up_icon);
                            ((CommonAdapter) label_recycleview.getAdapter()).setItemList(list);

                        }
                    });
                }
            }
        });
    }
}
