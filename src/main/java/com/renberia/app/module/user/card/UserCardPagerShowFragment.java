/*
 * Shows the role cards of one reborn as swipeable pages and drives the buttons below them from the
 * selected card. onSupportCreate builds list from the reborn's roles through RoleCardManager and
 * sorts it by index. It hands the list to ChoosePageAdapter, which makes one CardImageFragment per
 * role_id, and wires the arrow, lock, story and back buttons. onPageSelected stores currentRole
 * and posts setBtn_status and setChatBtnState, which read that card and the mCardSetting fetched
 * asynchronously by getCardSetting. Because the config can arrive after a page is selected,
 * getCardSetting re-applies the chat state for the current page, and onSupportVisible refreshes
 * button states on each later return.
 */
package com.renberia.app.module.user.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.adapter.FragmentViewHolder;
import androidx.viewpager2.widget.ViewPager2;

import com.dravavio.appconfigapi.AppConfigAPI;
import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.tool.json.JsonConverter;
import com.blankj.utilcode.util.LogUtils;
import com.renberia.app.R;
import com.renberia.app.api.MobileAPI;
import com.renberia.app.api.model.CardSettingEntity;
import com.renberia.app.api.model.RebornLifeEntity;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseFragment;
import com.renberia.app.dao.entity.RoleCardDaoEntity;
import com.renberia.app.manager.FateSettingManager;
import com.renberia.app.manager.RebornLifeManager;
import com.renberia.app.manager.RoleCardManager;
import com.renberia.app.manager.UpdateManager;
import com.renberia.app.manager.UserInfoManager;
import com.renberia.app.module.user.card.tab.CardImageFragment;
import com.renberia.app.utils.JumpActivityUtil;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class UserCardPagerShowFragment extends BaseFragment {

    /**
     * Holds 1 until onInitParam overwrites it; Bundle.getInt gives 0 for a missing key.
     */
    public int reborn_id = 1;

    private RebornLifeEntity.Reborn reborn;

    /**
     * Cards shown by the pager in index order; the adapter holds this same list instance, so a
     * page position is also an index into list.
     */
    public List<RoleCardDaoEntity> list;



    @AutoFindViewId(id = R.id.viewPager)
    public ViewPager2 viewPager;

    @AutoFindViewId(id = R.id.back_btn)
    public ImageView back_btn;

    /**
     * Card of the selected page, set in onPageSelected; while it is null, setBtn_status does
     * nothing and getCardSetting skips its chat update.
     */
    public RoleCardDaoEntity currentRole;

    
    @AutoFindViewId(id = R.id.left)
    public View choose_left;

    @AutoFindViewId(id = R.id.right)
    public View choose_right;

    @AutoFindViewId(id = R.id.roleBot)
    public TextView roleBot;

    @AutoFindViewId(id = R.id.roleBotBg)
    public ImageView roleBotBg;
    @AutoFindViewId(id = R.id.fate_unlock)
    private ImageView fate_unlock;
    @AutoFindViewId(id = R.id.fate_lock)
    private ImageView fate_lock;

    @AutoFindViewId(id = R.id.click_fist_btn)
    private ImageView click_fist_btn;

    @AutoFindViewId(id = R.id.click_bt_grey)
    private ImageView click_bt_grey;

    @AutoFindViewId(id = R.id.click_fist_box)
    private View click_fist_box;

    @AutoFindViewId(id = R.id.lock_box)
    private View lock_box;

    @AutoFindViewId(id = R.id.fate_text)
    private TextView fate_text;
    @AutoFindViewId(id = R.id.roleCs)
    public ConstraintLayout roleCs;


    /**
     * Parsed from the remote Card_setting string; while it is null, a card with a non-empty
     * chat_bot shows the chat area with no click action.
     */
    private CardSettingEntity mCardSetting = null;


    private void openChatBot(int position,View v){
        // v is unused; the chat screen opens for the chat_bot value of the card at position.
        JumpActivityUtil.jumpToChatActivity(getActivity(),list.get(position).getChat_bot());
    }

    /**
     * chat_bot has three cases. Null hides roleCs. An empty string shows it with the hudong image
     * but no click. Otherwise, both the image and the click are set only when role_status has
     * reached chat_bot_ActivateLV. For example, status 2 against level 3 leaves the area visible
     * but inert.
     */
    private void updateChatButtons(int position) {
        if (list.get(position).getChat_bot() == null) {
            roleCs.setVisibility(View.GONE);
        } else {
            roleCs.setVisibility(View.VISIBLE);
            // Drops the listener left by the previously selected page, so only a card that passes
            // the check below becomes clickable.
            roleCs.setOnClickListener(null);
            if (list.get(position).getChat_bot().equals("")) {
                roleBotBg.setImageResource(R.mipmap.hudong);
            } else if (mCardSetting != null && list.get(position).getRole_status() >= mCardSetting.getChat_bot_ActivateLV()) {
                roleBotBg.setImageResource(R.mipmap.hudong);
                roleCs.setOnClickListener(v ->
                        openChatBot(position, v));
            }
        }

        // The story button depends only on a non-empty bookName, regardless of chat_bot.
        if (TextUtils.isEmpty(list.get(position).getBookName())) {
            click_fist_btn.setVisibility(View.GONE);

        } else {
            click_fist_btn.setVisibility(View.VISIBLE);
        }
    }

    private void getCardSetting() {
        // Requests the Card_setting string from the app-config API. The callback parses it, sets
        // the chat button label and re-applies the chat state for the current page.
        QiWuService.getInstance().getRequestAPI(AppConfigAPI.class)
                .takeStringValue("Card_setting", new Consumer<String>() {
                    @Override
                    public void accept(String o) {
                        LogUtils.d("cardSettingStr: ", o);
                        // TextUtils.isEmpty also covers null, so a missing value leaves
                        // mCardSetting null and the label unchanged.
                        if (!TextUtils.isEmpty(o)) {
                            mCardSetting = JsonConverter.fromJson(o, CardSettingEntity.class);
                            roleBot.setText(mCardSetting.getChat_bot_button());
                            if (currentRole != null) {
                                setChatBtnState(viewPager.getCurrentItem());
                            }
                            LogUtils.d("获取当前配置:",mCardSetting.toString());
                        }
                    }
                });
    }


    //用户信息发生变化 观察星缘状态 + 查询剧本按钮状态 + 锁屏状态
    private void setBtn_status(){
        if(currentRole == null) return;
        // The Runnable reads currentRole when it runs, not when it is posted, so it applies the
        // latest selection at that moment.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // The grey placeholder replaces the action box only when the card has neither a
                // story name nor a chat bot value.
                if(TextUtils.isEmpty(currentRole.getBookName()) && TextUtils.isEmpty(currentRole.getChat_bot())){
                    click_bt_grey.setVisibility(View.VISIBLE);
                    click_fist_box.setVisibility(View.GONE);
                } else {
                    click_bt_grey.setVisibility(View.GONE);
                    click_fist_box.setVisibility(View.VISIBLE);
                }

                    // role_status above 0 shows fate_lock; 0 or below shows the unlock image and
                    // the remaining fate count from FateSettingManager.
                    if(currentRole.getRole_status() > 0){
                        fate_lock.setVisibility(View.VISIBLE);
                        fate_unlock.setVisibility(View.GONE);
                        fate_text.setVisibility(View.GONE);

                    } else {
                        fate_unlock.setVisibility(View.VISIBLE);
                        fate_text.setVisibility(View.VISIBLE);
                        fate_lock.setVisibility(View.GONE);
                        fate_text.setText("(当前余"+ FateSettingManager.getInstance().getCurrentFateNum() +")");
                    }
            }
        });
    }
    /**
     * i must be a valid index into list; the chat update itself is posted to the pager's queue.
     */
    private void setChatBtnState(int i) {
        com.blankj.utilcode.util.LogUtils.e("chatBot: "+list.get(i).toString());
        viewPager.post(() ->
                updateChatButtons(i));
    }




    /**
     * 适配器
     */
    public class ChoosePageAdapter extends FragmentStateAdapter {



        /**
         * Same list instance as the fragment's list, so item count and positions match the lookups
         * in onPageSelected and the click handlers.
         */
        public List<RoleCardDaoEntity> models;

        public ChoosePageAdapter(@NonNull FragmentActivity activity, List<RoleCardDaoEntity> models) {
            super(activity);
            this.models = models;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {

            // Each page gets a new CardImageFragment, told only its role_id through a public field
            // set before the fragment is returned.
            CardImageFragment cardImageFragment = new CardImageFragment();

            cardImageFragment.role_id = models.get(position).getRole_id();

            return cardImageFragment;
        }

        @Override
        public int getItemCount() {
            return models.size();
        }

        @Override
        public void onBindViewHolder(@NonNull FragmentViewHolder holder, int position, @NonNull List<Object> payloads) {
            super.onBindViewHolder(holder, position, payloads);
        }
    }






    /**
     * Orders cards by ascending getIndex(); for example, indexes 3, 1, 2 sort to 1, 2, 3.
     */
    public Comparator<RoleCardDaoEntity> comparator = new Comparator<RoleCardDaoEntity>() {
        public int compare(RoleCardDaoEntity o1, RoleCardDaoEntity o2) {
            Integer d1=o1.getIndex();
            Integer d2=o2.getIndex();
            return Integer.compare(d1,d2);
        }
    };

    @Override
    public void onInitParam(Bundle argument) {
        super.onInitParam(argument);
        reborn_id = argument.getInt("reborn_id");
        reborn = RebornLifeManager.getInstance().queryReborn(reborn_id);
    }

    /**
     * True until the first onSupportVisible, which only clears it; later shows re-run
     * setBtn_status.
     */
    public Boolean isFistOpen = true;

    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);

        getCardSetting();

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        /**
         * 初始化list
         */
        list = new ArrayList<>();
        // Roles with no stored card in RoleCardManager are skipped, so list can be shorter than
        // the reborn's roles.
        for(RebornLifeEntity.Reborn.Roles role : reborn.getRoles()){
            RoleCardDaoEntity cardDaoEntity = RoleCardManager.getInstance().getRoleCard(role.getRole_id());
            if(cardDaoEntity != null) {
                list.add(cardDaoEntity);
            }
        }
        /**
         * 将list按照index进行排序
         */
        Collections.sort(list,comparator);


        // ViewPager2 keeps up to three pages on each side of the current one created and attached.
        viewPager.setOffscreenPageLimit(3);

        viewPager.setClipToPadding(false);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                 // 按钮动态化
                LogUtils.d("当前选中",position);
                 // currentRole must be set before the two posted updates run, because
                 // setBtn_status reads it.
                 currentRole = list.get(position);
                setBtn_status();
                setChatBtnState(position);

                // Arrows follow the position: the first page hides the left arrow, the last hides
                // the right, and any other page shows both. A single-card list takes the first
                // branch.
                if(position == 0){
                    LogUtils.d("当前选中0");
                    choose_left.setVisibility(View.INVISIBLE);
                    choose_right.setVisibility(View.VISIBLE);
                }else if (position == (viewPager.getAdapter().getItemCount()-1)){
                    LogUtils.d("当前选中最后");
                    choose_left.setVisibility(View.VISIBLE);
                    choose_right.setVisibility(View.INVISIBLE);
                } else {
                    choose_right.setVisibility(View.VISIBLE);
                    choose_left.setVisibility(View.VISIBLE);
                }

            }
        });


        /**
         * 左右切换
         */

        choose_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(viewPager.getCurrentItem() < viewPager.getAdapter().getItemCount()){
                    // Advances one page; on the last page the right arrow is already hidden by
                    // onPageSelected.
                    viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
                }
            }
        });
        choose_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at page 0, which has no previous page.
                if(viewPager.getCurrentItem() > 0){
                    viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
                }
            }
        });




        /**
         * 选择是否锁屏操作,弹出星缘选择弹窗
         */
        lock_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*当前页面对应的index*/
               RoleCardDaoEntity role = list.get(viewPager.getCurrentItem());
               // Only a card with role_status 0 and a story name opens the fate screen, with its
               // bookName, its role_id and the FATE_JUMP_USER_CARD code; any other status does
               // nothing.
               if(role.getRole_status() == 0){//锁屏
                   if(!TextUtils.isEmpty(role.getBookName())){
                       JumpActivityUtil.jumpFateActivityResult(getActivity(), role.getBookName(), role.getRole_id(),
                               JumpActivityUtil.FATE_JUMP_USER_CARD);
                   }
               }
            }
        });

        /**
         * 查询剧本
         */
        click_fist_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the card for the current page at click time instead of using currentRole.
                RoleCardDaoEntity role = list.get(viewPager.getCurrentItem());
                if(!TextUtils.isEmpty(role.getBookName())){
                    // Reports a CLICK_CARD_PAGE_STORY event with the story name, a VIP flag and
                    // the card id, then opens the chat screen for the story.
                    HashMap<String,String> map = new HashMap<>();
                    map.put("story_name", role.getBookName());
                    map.put("is_vip", UserInfoManager.getInstance().isVIP()?"是":"不是");
                    map.put("card_id",role.getRole_id()+"");
                    UpdateManager.updateAction("CLICK_CARD_PAGE_STORY", map);
                    JumpActivityUtil.jumpToChatActivity(getActivity(),role.getBookName());
                }
            }
        });


        /**
         * 重新获取reborn_id对应的数据
         */

        reborn = RebornLifeManager.getInstance().queryReborn(reborn_id);

          // The adapter is attached only after list is filled and sorted, and it shares that list
          // instance.
          ChoosePageAdapter adapter = new ChoosePageAdapter(getActivity(),list);
          viewPager.setAdapter(adapter);

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The first call only clears the flag; later calls re-run setBtn_status so the lock state
        // and fate count are read again on return.
        if (isFistOpen){
            isFistOpen = false;
        } else {
            setBtn_status();
        }



    }

    /**
     * 刷新会员状态
     * @param consumer
     */
    public void refreshVipState(Consumer<Boolean> consumer){
        // Reports true only when the query succeeds with a value above 0. Errors, null and values
        // of 0 or less report false; for example, 0 gives false.
        QiWuService.getInstance()
                .getRequestAPI(MobileAPI.class)
                .queryVipState(new APICallback<Integer>() {
                    @Override
                    public void onError(ErrorInfo error) {
                        consumer.accept(false);

                    }

                    @Override
                    public void onSuccess(Integer data) {
                        if(data!=null ){
                            if(data >0){
                                consumer.accept(true);
                            } else {
                                consumer.accept(false);
                            }
                        }else{
                            consumer.accept(false);
                        }
                    }
                });
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_user_show_card_show;
    }

}
