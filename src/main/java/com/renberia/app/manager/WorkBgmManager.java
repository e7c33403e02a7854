/*
 * Keeps one background-music record per story name through WorkBGMDaoAction. Lookups and updates
 * reload every record from the DAO and match with getStoryName().equals(...). updateWorkBgm
 * inserts a new record when no name matches, otherwise rewrites the matched record's id and url,
 * and returns the record it saved.
 */
package com.renberia.app.manager;

import com.blankj.utilcode.util.LogUtils;
import com.renberia.app.dao.action.WorkBGMDaoAction;
import com.renberia.app.dao.entity.WorkBackGroundAudioDaoEntity;

import java.util.ArrayList;
import java.util.List;

public class WorkBgmManager {

    private static final WorkBgmManager instance=new WorkBgmManager();

    public static WorkBgmManager getInstance() {
        return instance;
    }

    public WorkBgmManager() {
    }

    public List<WorkBackGroundAudioDaoEntity> workBackGroundAudioDaoEntityList =new ArrayList<>();

    /**
     * Calls queryAllData on each call and keeps no copy, so queryWorkBgm and updateWorkBgm see the
     * DAO's current rows.
     */
    public List<WorkBackGroundAudioDaoEntity> getRoleCardDaoEntityList() {
        return WorkBGMDaoAction.getInstance().queryAllData();
    }

    /**
     * Returns the first record whose story name equals storyname, or null when none does. A stored
     * record with a null story name makes equals throw.
     */
    public WorkBackGroundAudioDaoEntity queryWorkBgm(String storyname){
        for (WorkBackGroundAudioDaoEntity responseEntityAdBeanDaoEntity:getRoleCardDaoEntityList()){
            if (responseEntityAdBeanDaoEntity.getStoryName().equals(storyname)){
                return responseEntityAdBeanDaoEntity;
            }
        }
        return null;
    }

    public WorkBackGroundAudioDaoEntity updateWorkBgm(String storyname,String bgmId,String bgmUrl){
        WorkBackGroundAudioDaoEntity audioDaoEntity=null;
        // The loop never breaks, so when several records share a name, the last one is the one
        // updated.
        for (WorkBackGroundAudioDaoEntity responseEntityAdBeanDaoEntity:getRoleCardDaoEntityList()){
            LogUtils.d("遍历音乐数据",responseEntityAdBeanDaoEntity.getStoryName(),storyname);
            if (responseEntityAdBeanDaoEntity.getStoryName().equals(storyname)){
                audioDaoEntity=responseEntityAdBeanDaoEntity;
            }
        }
        if (audioDaoEntity==null){
            audioDaoEntity=new WorkBackGroundAudioDaoEntity();
            audioDaoEntity.setStoryName(storyname);
            audioDaoEntity.setBgmId(bgmId);
            audioDaoEntity.setBgmUrl(bgmUrl);
            WorkBGMDaoAction.getInstance().add(audioDaoEntity);
            return audioDaoEntity;
        }else {
            audioDaoEntity.setBgmUrl(bgmUrl);
            audioDaoEntity.setBgmId(bgmId);
            WorkBGMDaoAction.getInstance().updateEntity(audioDaoEntity);
            return audioDaoEntity;
        }
    }
}
