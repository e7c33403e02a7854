/*
 * Keeps a daily heart count and tracks chat-message progress toward extra hearts, driven by a
 * remote "fatesettings" config. Init restores the sent-message count and tier index from the
 * registry, then fetches the config and asks FateLoveAction for today's record, which its callback
 * stores in current. Each sent chat goes through addSendChatNum, which persists the count and
 * checks it against the active unlock tier. Reaching the tier's score resets the count, advances
 * the tier and adds one heart. The heart methods and queryChatNowConfig need that config and
 * record, so Init's callbacks must have run first.
 */
package com.renberia.app.manager;

import android.text.TextUtils;

import com.dravavio.appconfigapi.AppConfigAPI;
import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.registry.RegistryManager;
import com.dravavio.storyapi.StoryAPI;
import com.dravavio.storyapi.StoryList;
import com.dravavio.storyapi.StoryListItem;
import com.dravavio.tool.json.JsonConverter;
import com.blankj.utilcode.util.LogUtils;
import com.renberia.app.api.model.FateSettingEntity;
import com.renberia.app.api.model.UnLockScore;
import com.renberia.app.dao.action.FateLoveAction;
import com.renberia.app.dao.entity.FateLoveDaoEntity;

import androidx.core.util.Consumer;

import java.util.ArrayList;
import java.util.List;

public class FateSettingManager {

    private static final FateSettingManager instance= new FateSettingManager();

    /**
     * Serves as the heart maximum shown by getFateStr; replaced by the config's default_fate once
     * the config loads.
     */
    public int default_fate = 10;//默认心数
    public FateSettingEntity fateSettingEntity;
    /**
     * Today's heart record, set only by the addTodayTime callbacks in Init and null until one of
     * them runs.
     */
    private FateLoveDaoEntity current;
    private List<StoryListItem> fataStoryList = new ArrayList<>();
    public Boolean isOpen = false;
    public int chatCount=0;
    /**
     * Current unlock tier, matched against UnLockScore.getIndex; starts at 1.
     */
    public int chatNumIndex=1;

    public static FateSettingManager getInstance() {
        return instance;
    }

    public void Init(){
        //获取已发送的次数
        chatCount= RegistryManager.getInstance().getInt("SendChatNum",0);
        chatNumIndex= RegistryManager.getInstance().getInt("SendChatIndex",1);
        // Persists the starting index on first run, so the registry holds a value from the start.
        if(chatNumIndex==1){ RegistryManager.getInstance().put("SendChatIndex",chatNumIndex);}
        QiWuService.getInstance().getRequestAPI(AppConfigAPI.class).takeStringValue("fatesettings", new Consumer<String>() {
            @Override
            public void accept(String s) {
                if(!TextUtils.isEmpty(s)){
                    LogUtils.d("获取字符串",s);
                    fateSettingEntity = JsonConverter.fromJson(s, FateSettingEntity.class);
                    // The config's default heart count is passed directly here, because
                    // default_fate is assigned only after this call.
                    FateLoveAction.getInstance().addTodayTime(new Consumer<FateLoveDaoEntity>() {
                        @Override
                        public void accept(FateLoveDaoEntity fateLoveDaoEntity) {
                           current=fateLoveDaoEntity;
                        }
                    },fateSettingEntity.getDefault_fate());
                    isOpen=fateSettingEntity.getOpen();
                    default_fate=fateSettingEntity.getDefault_fate();
                }else{
                    // An empty config yields a default entity; current uses the default heart count.
                    fateSettingEntity=new FateSettingEntity();
                    // In this branch isOpen and default_fate keep their existing values.
                    FateLoveAction.getInstance().addTodayTime(new Consumer<FateLoveDaoEntity>() {
                        @Override
                        public void accept(FateLoveDaoEntity fateLoveDaoEntity) {
                           current=fateLoveDaoEntity;
                        }
                    },default_fate);
                }
            }
        });
    }

    /**
     * 添加心数
     */
    public void addFataNum(){
        // Requires current to be loaded; updateEntity writes the change back so it persists.
        current.setFate_love(current.getFate_love()+1);
        //更新心数
        FateLoveAction.getInstance().updateEntity(current);
    }

    /**
     * 添加发送数量次数
     */
    public void addSendChatNum(FataChatNumListener listener){
        // Saved before the tier check, so the stored count already includes this message when the
        // listener is notified.
        chatCount=chatCount+1;
        //存入到存储器中
        RegistryManager.getInstance().put("SendChatNum",chatCount);
        //查询当前次数 是否达到赠送奖励的数量
        queryChatNowConfig(listener);
    }

    //查询当前送出的次数
    public void queryChatNowConfig(FataChatNumListener listener){
         UnLockScore score=null;
         // index starts at 1 and grows once per loop pass, so a match at list position p (0-based)
         // leaves it at p+2. With tiers listed 1,2,3 and chatNumIndex 1, the match is at p=0 and
         // index becomes 2, the next tier.
         int index=1;
         //查找当前index对应的配置
         for (UnLockScore unLockScore : fateSettingEntity.getUnlock_score()) {
            index=index+1;
            LogUtils.d("设置当前index"+chatNumIndex);
            if(chatNumIndex==unLockScore.getIndex()){
                score=unLockScore;
                break;
            }
         }
         // Once chatNumIndex passes every listed index, the last tier repeats and index ends at
         // size+1. unlock_score must be non-empty here.
         if(score==null){
             //未找到时取最后一个配置
             score=fateSettingEntity.getUnlock_score().get(fateSettingEntity.getUnlock_score().size()-1);
         }
         // The listener sees the count before any reset, e.g. 5 against a score of 5.
         listener.chatNumExp(score,chatCount);
         // Only an exact match rewards: with a score of 5, the fifth message resets the count to
         // 0, moves chatNumIndex to index, adds one heart and saves both values.
         if(chatCount==score.getScore()){ //重置次数
            chatCount=0;
            //更新数值
            chatNumIndex=index;
            //增加心数
            getInstance().addFataNum();
            //保存当前index
            RegistryManager.getInstance().put("SendChatIndex",chatNumIndex);
            //将发送数量更新
            RegistryManager.getInstance().put("SendChatNum",chatCount);
         }
    }

    public interface FataChatNumListener{
        /**
         * num 变化 抛出数据
         * @param unLockScore
         * @param current
         */
        void chatNumExp(UnLockScore unLockScore, int current);
    }

    //消耗数量 心数
    public void subtractFateNum(){
        // Clamped so the count never goes below zero, e.g. 0 becomes -1 and is then set back to 0.
        current.setFate_love(current.getFate_love()-1);
        if(current.getFate_love()<=0){
            current.setFate_love(0);
        }
        FateLoveAction.getInstance().updateEntity(current);
    }

    //当前心数
    public int getCurrentFateNum(){
       // Needs current, which Init's callback sets.
       return current.getFate_love();
    }

    public String getFateStr(){
       // For example, 7 hearts with a default of 10 gives "7/10".
       return current.getFate_love()+"/"+default_fate;
    }


    /**
     *  查询作品是否已解锁
     */
    public Boolean queryUnlockWorkName(String workName){
        // Checks only the list cached by the last refreshStoryList; workName must be non-null,
        // since equals is called on it.
        for (StoryListItem storyListItem : fataStoryList) {
            if(workName.equals(storyListItem.getWorkName())){
                LogUtils.d("作品已经解锁",workName);
               return true;
            }
        }
        LogUtils.d("作品需要解锁",workName);
        return false;
    }
    //刷新列表后查询作品是否已解锁
    public void queryUnlockWorkName(String workName,Consumer<Boolean> consumer){
            // Refreshes first, so a newly played work is found. refreshStoryList reports back on
            // both success and failure, so after a failed request the old cache is searched.
            refreshStoryList(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) {
                    for (StoryListItem storyListItem : fataStoryList) {
                        if(workName.equals(storyListItem.getWorkName())){
                            LogUtils.d("作品已经解锁",workName);
                            consumer.accept(true);
                            return;
                        }
                    }
                    LogUtils.d("作品需要解锁",workName);
                    consumer.accept(false);
                }
            });
    }

    public void refreshStoryList(Consumer<Boolean> consumer){
        QiWuService.getInstance().getRequestAPI(StoryAPI.class).queryHistoryStory(100, 0, new APICallback<StoryList>() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                // The consumer gets true even on error, and the cached list is left unchanged.
                consumer.accept(true);
            }

            @Override
            public void onSuccess(StoryList storyList) {
                // Replaces the list rather than appending to it, so the cache holds only the works
                // from this response.
                fataStoryList.clear();
                fataStoryList.addAll(storyList.getWorks());
                consumer.accept(true);
            }
        });
    }


}
