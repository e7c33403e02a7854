/*
 * Keeps role cards in memory, sorted by their index. Init loads them from the "bookCard/cardAry"
 * config merged into the local database, or from the database alone when that value is empty.
 * Status updates take "id_status" strings, change the matching card and save it through
 * RoleCardDaoAction. They can also show a reward overlay that scales in and closes itself after
 * 3.5 seconds.
 */
package com.renberia.app.manager;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravavio.appconfigapi.AppConfigAPI;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.tool.imageloader.ImageLoader;
import com.dravavio.tool.json.JsonConverter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.renberia.app.R;
import com.renberia.app.api.model.BookCardEntity;
import com.renberia.app.dao.action.RoleCardDaoAction;
import com.renberia.app.dao.entity.RoleCardDaoEntity;

import androidx.core.util.Consumer;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RoleCardManager {

    /**
     * Starts as an empty list rather than null, so before Init finishes, lookups see no cards; the
     * lazy reload in getRoleCardDaoEntityList runs only if this becomes null.
     */
    private List<RoleCardDaoEntity> roleCardDaoEntityList = new ArrayList<>();
    private static final RoleCardManager instance = new RoleCardManager();

    public static RoleCardManager getInstance() {
        return instance;
    }

    /**
     * The consumer always gets true, whichever branch loaded the list.
     */
    public void Init(Consumer<Boolean> consumer) {
        //读取云配置中的卡片列表,没有则使用本地数据
        QiWuService.getInstance().getRequestAPI(AppConfigAPI.class).takeStringValue("bookCard/cardAry",
                new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        LogUtils.d("获取卡片信息",s);
                        if (!TextUtils.isEmpty(s)) {
                            //转换数据
                            List<BookCardEntity> configList = JsonConverter.fromJsonArray(s, BookCardEntity.class);
                            //更新数据库给出正确的list
                            roleCardDaoEntityList = RoleCardDaoAction.getInstance().updateNetConfig(configList);
                            // The DAO merge result becomes the working list and is sorted by card
                            // index.
                            Collections.sort(roleCardDaoEntityList,comparator);
                            LogUtils.d("进行回调");
                        } else {
                            // With no config value, the cards already in the database are used as
                            // they are.
                            roleCardDaoEntityList = RoleCardDaoAction.getInstance().queryAllData();
                            Collections.sort(roleCardDaoEntityList,comparator);
                        }
                        LogUtils.d("进行回调");
                        consumer.accept(true);
                    }
                });
    }


    /**
     * 获取所有的角色
     */
    public List<RoleCardDaoEntity> getLocalRoleCard() {
        return getRoleCardDaoEntityList();
    }




    /**
     * 根据角色的id进行本地查询
     */
    public RoleCardDaoEntity getRoleCard(int role_id) {
        for (RoleCardDaoEntity roleCardDaoEntity : getRoleCardDaoEntityList()) {
            if (roleCardDaoEntity.getRole_id() == role_id) {
                return roleCardDaoEntity;
            }
        }
        // An unknown id yields a blank entity instead of null, so callers can call getters without
        // a null check.
        return new RoleCardDaoEntity();
    }


    /**
     * Reloads and sorts from the database only when the list is null; otherwise it returns the
     * same list object, which callers may change in place.
     */
    public List<RoleCardDaoEntity> getRoleCardDaoEntityList() {
        if (roleCardDaoEntityList == null) {
            roleCardDaoEntityList = RoleCardDaoAction.getInstance().queryAllData();
            Collections.sort(roleCardDaoEntityList,comparator);
        }
        return roleCardDaoEntityList;
    }





    /**
     * 卡片奖励展示
     */
    public void playRewardPanel(int role_id,int role_status){
        //根据角色状态播放卡片奖励
        NewbieGuide.with(ActivityUtils.getTopActivity()).setLabel("roleId" + role_id+role_status).addGuidePage(GuidePage.newInstance().setLayoutRes(R.layout.layout_card_reward).setBackgroundColor(Color.parseColor("#CC262626")).setEverywhereCancelable(false)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            // The overlay label joins the id and status, for example role 12 with
                            // status 1 gives "roleId121". The layout filling below runs once the
                            // card reward layout is inflated.
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                //初始化动画
                                ScaleAnimation startAnimation = new ScaleAnimation(0, 1, 0, 1);
                                // Scales from nothing to full size over 400 ms; setting it inside
                                // post waits until the container is attached and laid out.
                                startAnimation.setDuration(400);
                                final View container = view.findViewById(R.id.container);
                                container.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        container.setAnimation(startAnimation);
                                    }
                                });
                                //3.5秒后自动关闭
                                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Closes the overlay after 3500 ms, since taps anywhere do
                                        // not cancel it.
                                        controller.remove();
                                    }
                                },3500);
                                //控件初始化
                                ImageView touxiangImageView = view.findViewById(R.id.touxiang);
                                TextView textView = view.findViewById(R.id.role_text);
                                //数据填充
                                RoleCardDaoEntity roleCardDaoEntity = RoleCardManager.getInstance().getRoleCard(role_id);
                                // Views are filled only when the first reward image is set. Even
                                // status 100 needs that image, and any other status leaves the
                                // views as inflated.
                                if(roleCardDaoEntity.getRole_card_reward_1()!=null&&!roleCardDaoEntity.getRole_card_reward_1().isEmpty()){
                                    if (role_status==1){
                                        ImageLoader.loadImage(ActivityUtils.getTopActivity(), roleCardDaoEntity.getRole_card_reward_1(), touxiangImageView);
                                        textView.setText("再逢情缘");
                                    }else if(role_status==100){
                                        ImageLoader.loadImage(ActivityUtils.getTopActivity(), roleCardDaoEntity.getRole_card_reward_100(), touxiangImageView);
                                        // At status 100 the caption depends on the card's true
                                        // love flag.
                                        if(roleCardDaoEntity.getTrue_love()){
                                            textView.setText("百世情缘 永续之爱");
                                        }else {
                                            textView.setText("前缘已尽 真爱相随");
                                        }
                                    }
                                }
                            }
                        })).show();
    }





    //按照"角色id_状态"格式的参数直接修改状态
    public RoleCardDaoEntity updateRoleCardStatus(String roleStatus) {
        // Expects "id_status", for example "7_100" gives role 7 and status 100; input without an
        // underscore or with non-numbers throws.
        String[] parts = roleStatus.split("_");
        int role_id = Integer.parseInt(parts[0]);
        int role_status = Integer.parseInt(parts[1]);
        //根据角色的id进行修改
        for (RoleCardDaoEntity roleCardDaoEntity : getRoleCardDaoEntityList()) {
            if (roleCardDaoEntity.getRole_id() == role_id) {
                // Sets the status without comparing, so this version can also lower it. The panel
                // is shown before the card is saved.
                roleCardDaoEntity.setRole_status(role_status);
                //播放卡片奖励
                playRewardPanel(role_id,role_status);
                //进行本地更新
                RoleCardDaoAction.getInstance().updateEntity(roleCardDaoEntity);
                return roleCardDaoEntity;
            }
        }
        // Returns null when no card has that id.
        return null;
    }

    //仅当传入的状态高于当前状态时才修改
    public RoleCardDaoEntity updateRoleCardStatus(String roleStatus, Boolean needRewardPanel) {
        //根据角色的id进行修改
        LogUtils.d("更新角色状态",roleStatus);
        String[] parts = roleStatus.split("_");
        int role_id = Integer.parseInt(parts[0]);
        int role_status = Integer.parseInt(parts[1]);
        for (RoleCardDaoEntity roleCardDaoEntity : getRoleCardDaoEntityList()) {
            if (roleCardDaoEntity.getRole_id() == role_id) {
                //当前角色状态低于传入的状态
                if (roleCardDaoEntity.getRole_status() < role_status) {
                    roleCardDaoEntity.setRole_status(role_status);
                    LogUtils.d("更新角色状态",roleStatus);
                    RoleCardDaoAction.getInstance().updateEntity(roleCardDaoEntity);
                    // The Boolean is unboxed here, so a null flag throws.
                    if(needRewardPanel){
                        //播放卡片奖励
                        playRewardPanel(role_id,role_status);
                    }
                } else {
                    LogUtils.d("解锁状态", role_status, "小于实际解锁等级", roleCardDaoEntity.getRole_status());
                }
                return roleCardDaoEntity;
            }
        }
        return null;
    }



    public Comparator<RoleCardDaoEntity> comparator = new Comparator<RoleCardDaoEntity>() {
        @Override
        public int compare(RoleCardDaoEntity roleCardDaoEntity, RoleCardDaoEntity t1) {
            // Sorts ascending by card index; Integer.compare avoids the overflow that subtracting
            // two ints could cause.
            return Integer.compare(roleCardDaoEntity.getIndex(), t1.getIndex());
        }
    };


}
