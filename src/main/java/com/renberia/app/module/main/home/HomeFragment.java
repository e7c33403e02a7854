/*
 * Builds the home screen: three tab pages in a ViewPager under a TabLayout, plus a chat fragment
 * placed in the homeChatFragment container. Child fragments call back through the listener
 * interfaces this class implements, to open the chat activity, the rank, history and favourite
 * screens, or to ask for recommendations. onNeedRecommend chains two service calls: a chat
 * request, then a story lookup by the bot ids in the reply. It posts the resulting list to a child
 * OnReceiveRecommendListener on the UI thread. The wake-up engine runs only while the fragment is
 * visible.
 */
package com.renberia.app.module.main.home;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dravavio.chatapi.ChatAPI;
import com.dravavio.chatapi.ChatMessage;
import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.qiwusession.OnNLUListener;
import com.dravavio.qiwusession.QiWuVoice;
import com.dravavio.qiwusession.SessionManager;
import com.dravavio.storyapi.StoryAPI;
import com.dravavio.storyapi.StoryListItem;
import com.dravavio.tool.fragmentbean.FragmentBean;
import com.dravavio.tool.fragmentbean.FragmentBeans;
import com.dravavio.tool.json.JsonConverter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.MapUtils;
import com.dravavio.tool.utils.ResourceUtils;
import com.dravavio.tool.utils.ScreenUtils;
import com.dravavio.tool.wrapper.Wrapper3;
import com.dravavio.widget.statelayout.StateLayout;
import com.dravavio.widget.universeview.UniverseView;
import com.google.android.material.tabs.TabLayout;
import com.renberia.app.DictionaryManager;
import com.renberia.app.IntentResolver;
import com.renberia.app.R;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseFragment;
import com.renberia.app.manager.AppManager;
import com.renberia.app.module.main.HomeChatFragment;
import com.renberia.app.module.main.OnReceiveRecommendListener;
import com.renberia.app.module.main.RecommendStoryFragment;
import com.renberia.app.module.story.OnStartStoryListener;
import com.renberia.app.module.story.favourite.StoryFavouriteActivity;
import com.renberia.app.module.story.history.StoryHistoryActivity;
import com.renberia.app.module.story.rank.StoryRankActivity;
import com.renberia.app.utils.JumpActivityUtil;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends BaseFragment implements OnStartStoryListener, RecommendStoryFragment.OnNeedRecommendListener, HomeChatFragment.OnInStoryListener, HomeChatFragment.OnRecommendStoryListener
  , HomeChatFragment.OnStartRankListener, HomeChatFragment.OnStartFavouriteListener, HomeChatFragment.OnStartHistoryListener
{
  /**
   * All three tab entries built in initViewPageAndTab carry this same tag value, so
   * findWrapperByTag with it yields the first entry.
   */
  public static String LABEL_RECOMMEND = "RecommendLabel";
  @AutoFindViewId(id = R.id.errorView)
  private UniverseView errorView;
  @AutoFindViewId(id = R.id.stateLayout)
  private StateLayout stateLayout;
  @AutoFindViewId(id = R.id.tabLayout)
  private TabLayout tabLayout;
  @AutoFindViewId(id = R.id.viewPager)
  private ViewPager viewPager;
  @AutoFindViewId(id = R.id.homeChatFragment)
  private View homeChatFragment;
  @AutoFindViewId(id = R.id.cruise_btn)
  public View cruise_btn;

  /**
   * Describes the chat fragment only by its class name. onSupportCreate resolves it through
   * FragmentBeans and puts it into the homeChatFragment container.
   */
  private final FragmentBean<HomeChatFragment> chatFragmentBean = new FragmentBean<>(null, HomeChatFragment.class.getName(), null);
  /**
   * Each wrapper holds a tag, the tab title and the page's fragment bean. A wrapper's index in
   * this list is both its pager position and its tab index.
   */
  private final List<Wrapper3<String, String, FragmentBean>> tabFragmentBeans = new ArrayList<>();

  @Override
  public int getLayoutId()
  {
    return R.layout.fragment_home;
  }

  /**
   * Linear scan that returns the first wrapper whose tag equals the argument, or null when none
   * matches.
   */
  private Wrapper3<String, String, FragmentBean> findWrapperByTag(String tag)
  {
    for (int i = 0; i < tabFragmentBeans.size(); i++)
    {
      if (tabFragmentBeans.get(i).getT1().equals(tag))
      {
        return tabFragmentBeans.get(i);
      }
    }
    return null;
  }

  private void initViewPageAndTab()
  {
    // Cleared first so that running this again rebuilds the three tabs instead of appending more.
    tabFragmentBeans.clear();
    // The bean tag "android:switcher:<pagerId>:<position>" is the tag FragmentPagerAdapter gives
    // its pages, with position as the item id. With pager id N, page 0 is tagged
    // "android:switcher:N:0", so a page the child manager already holds after recreation can be
    // found again.
    tabFragmentBeans.add(new Wrapper3<>("RecommendLabel", "精品", new FragmentBean<>("android:switcher:" + viewPager.getId() + ":0", RecommendStoryFragment.class.getName(), null)));
    tabFragmentBeans.add(new Wrapper3<>("RecommendLabel", "人气", new FragmentBean<>("android:switcher:" + viewPager.getId() + ":1", HomeRecommendFragment.class.getName(), null)));
    tabFragmentBeans.add(new Wrapper3<>("RecommendLabel", "分类", new FragmentBean<>("android:switcher:" + viewPager.getId() + ":2", HomeClassifyFragment.class.getName(), null)));

    // The limit equals the page count (3), so switching tabs never destroys a page.
    viewPager.setOffscreenPageLimit(tabFragmentBeans.size());
    PagerAdapter tabAdapter = new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT)
    {
      @Override
      public int getCount()
      {
        return tabFragmentBeans.size();
      }

      @NonNull
      @Override
      public Fragment getItem(int position)
      {
        // The adapter calls getItem only when no fragment with the page's tag is attached.
        // Creation or lookup goes through the page's FragmentBean.
        return FragmentBeans.findOrNewFragment(getChildFragmentManager(), tabFragmentBeans.get(position).getT3());
      }
    };
    viewPager.setAdapter(tabAdapter);
    tabLayout.removeAllTabs();
    // setupWithViewPager creates one tab per adapter page. getPageTitle is not overridden, so the
    // visible titles come from the custom views set in the loop below.
    tabLayout.setupWithViewPager(viewPager);
    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
    {
      @Override
      public void onTabSelected(TabLayout.Tab tab)
      {
        setTabSelected(tab.getCustomView());
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab)
      {
        setTabUnselected(tab.getCustomView());
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab)
      {
        setTabSelected(tab.getCustomView());
      }
    });
    // The loop assumes the tab count equals tabFragmentBeans.size(). Each tab gets an item_tab
    // view whose tvWorkType shows the entry's title run through DictionaryManager.translate, and
    // every tab starts in the unselected style.
    for (int i = 0; i < tabLayout.getTabCount(); i++)
    {
      TabLayout.Tab tabAt = tabLayout.getTabAt(i);
      tabAt.setCustomView(R.layout.item_tab);
      DictionaryManager.getInstance().translate(tabFragmentBeans.get(i).getT2(), ((TextView) tabAt.getCustomView().findViewById(R.id.tvWorkType)));
      setTabUnselected(tabAt.getCustomView());
    }
    // Tab 0 is already current after setupWithViewPager. Selecting it again fires onTabReselected,
    // which applies the selected style now that the custom views exist.
    tabLayout.selectTab(tabLayout.getTabAt(0));

  }

  @Override
  public void onSupportCreate(Bundle savedInstanceState)
  {
    super.onSupportCreate(savedInstanceState);
    // ADJUST_RESIZE shrinks the window when the soft keyboard opens, instead of covering the lower
    // part of the screen.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    errorView.getPositiveView().setOnClickListener(new View.OnClickListener()
    {
      private void resetClickListener()
      {
        errorView.getPositiveView().setOnClickListener(this);
      }

      @Override
      public void onClick(View v)
      {
        // The retry only reacts while the error view is shown. It detaches itself before starting
        // homeBusiness so that repeated taps cannot start the request again.
        if (errorView.getVisibility() == View.VISIBLE)
        {
          errorView.getPositiveView().setOnClickListener(null);
          homeBusiness(new Consumer<Boolean>()
          {
            @Override
            public void accept(Boolean resultSuccess)
            {
              onNeedRecommend();
            }
          });
        }
      }
    });
    //巡航

     if(AppManager.getInstance().isCruiseModel())
     {
       cruise_btn.setVisibility(View.VISIBLE);
       cruise_btn.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
           AppManager.getInstance().showCruiseDiaLog(getContext());
         }
       });
     }
     else
     {
       cruise_btn.setVisibility(View.GONE);
     }



    // Every oneshot NLU request will carry new_session=true and the app version name as extras.
    SessionManager.getInstance().setOneshotNLUExtras(MapUtils.newHashMap(new Pair<>("new_session", "true"), new Pair<>("version", AppUtils.getAppVersionName())));
    stateLayout.showView(ResourceUtils.getString(R.string.state_tag_content));
    // The wake-up engine is stopped during creation. onSupportVisible starts it again and
    // onSupportInvisible stops it, so it runs only while the home screen is shown.
    QiWuVoice.getInstance().getWakeupEngine().stop();
    // Tabs are set up before the chat fragment is committed. The commit is asynchronous, so the
    // chat fragment attaches after this method returns.
    initViewPageAndTab();
    getChildFragmentManager().beginTransaction().replace(R.id.homeChatFragment, FragmentBeans.findOrNewFragment(getChildFragmentManager(), chatFragmentBean)).commit();
  }

  @Override
  public void addPaddingTopEqualStatusBarHeight(View view)
  {
    super.addPaddingTopEqualStatusBarHeight(view);
  }

  @Override
  public void onSupportVisible()
  {
    super.onSupportVisible();
    QiWuVoice.getInstance().getWakeupEngine().start();
  }

  @Override
  public void onSupportInvisible()
  {
    super.onSupportInvisible();
    QiWuVoice.getInstance().getWakeupEngine().stop();
  }

  private void homeBusiness(Consumer<Boolean> businessCall)
  {
  }

  /**
   * Starts an NLU request with a fixed utterance and empty extras, and opens the chat activity for
   * the label straight away. Navigation does not wait for the NLU callbacks, which do nothing.
   */
  @Override
  public void onInStory(String label, ChatMessage chatMessage)
  {
    QiWuVoice.getInstance().getQiWuNLUEngine().start("打开XXX作品", new HashMap<>(), new OnNLUListener()
    {
      @Override
      public void onUnderstandResult(ChatMessage result)
      {

      }

      @Override
      public void onUnderstandError(ErrorInfo errorInfo)
      {

      }
    });
    JumpActivityUtil.jumpToChatActivity(getActivity(), label);
  }

  @Override
  public void onRecommendStory(List<String> labels)
  {
  }

  /**
   * Selects the tab at the given index; selecting it fires the listener that restyles the tab's
   * custom view.
   */
  private void showPage(int page)
  {
    tabLayout.selectTab(tabLayout.getTabAt(page));
  }

  /**
   * Logs the height and writes it into the view's current LayoutParams object.
   */
  private void setViewHeight(View view, int height)
  {
    LogUtils.dTag("setViewHeight", height);
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    layoutParams.height = height;
  }

  /**
   * Trace: the chat API gets "推荐作品" in a new session. IntentResolver extracts bot ids from the
   * reply's intent data, and StoryAPI returns those stories. The list is then handed to the child
   * behaviour that implements OnReceiveRecommendListener. A failed chat call is only logged, and a
   * failed story query changes nothing.
   */
  @Override
  public void onNeedRecommend()
  {
    LogUtils.d("获取推荐内容");
    QiWuService.getInstance().getRequestAPI(ChatAPI.class).chat("推荐作品", MapUtils.newHashMap(new Pair<>("new_session", "true")), new APICallback<ChatMessage>()
    {
      @Override
      public void onSuccess(final ChatMessage result)
      {
        QiWuService.getInstance().getRequestAPI(StoryAPI.class).queryStoryListById(IntentResolver.getBotIdList(result.getIntentData()), new APICallback<List<StoryListItem>>()
        {
          @Override
          public void onSuccess(final List<StoryListItem> result)
          {
            LogUtils.d("获取推荐作品列表", JsonConverter.toJson(result));
            // Posted to the root view's queue so that the child update runs on the UI thread.
            getRootView().post(new Runnable()
            {
              @Override
              public void run()
              {
                getChildBehavior(OnReceiveRecommendListener.class).onReceiveRecommend(result);
              }
            });
          }

          @Override
          public void onError(ErrorInfo errorInfo)
          {

          }
        });
      }

      @Override
      public void onError(ErrorInfo errorInfo)
      {
        LogUtils.d(errorInfo);
      }

    });
  }

  /**
   * Called by child pages when a story is tapped; opens the chat activity for the story name.
   */
  @Override
  public void onStartStory(String name)
  {
    JumpActivityUtil.jumpToChatActivity(getActivity(), name);
  }

  @Override
  public void onStartRank()
  {
    ActivityUtils.startActivity(StoryRankActivity.class);

  }

  @Override
  public void onStartHistory()
  {
    ActivityUtils.startActivity(StoryHistoryActivity.class);

  }

  @Override
  public void onStartFavourite()
  {
    ActivityUtils.startActivity(StoryFavouriteActivity.class);

  }

  /**
   * getDimension returns pixels and px2dp turns them back into a plain number, which setTextSize
   * reads as sp. For example, sp_24 at density 2 is 48px, which becomes setTextSize(24). Only the
   * size changes; the color set by setTabUnselected stays.
   */
  public void setTabSelected(View tab)
  {
    TextView textView = tab.findViewById(R.id.tvWorkType);
    textView.setTextSize(ScreenUtils.px2dp(getResources().getDimension(R.dimen.sp_24)));

  }

  /**
   * Unselected tabs get the text_strong color and the sp_18 size, converted the same way as in
   * setTabSelected.
   */
  public void setTabUnselected(View tab)
  {
    TextView textView = tab.findViewById(R.id.tvWorkType);
    textView.setTextColor(ContextCompat.getColor(getContext(),R.color.text_strong));
    textView.setTextSize(ScreenUtils.px2dp(getResources().getDimension(R.dimen.sp_18)));
  }


}
