/*
 * Holds the "rebornlife" remote config as an entity and looks up one reborn entry by life index.
 * Init replaces the entity asynchronously, falling back to a fresh one when the value is empty.
 * Until then, lookups see the default entity.
 */
package com.renberia.app.manager;

import android.text.TextUtils;

import com.dravavio.appconfigapi.AppConfigAPI;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.tool.json.JsonConverter;
import com.renberia.app.api.model.RebornLifeEntity;

import androidx.core.util.Consumer;

public class RebornLifeManager {

    public RebornLifeEntity rebornLifeEntity =new RebornLifeEntity();
    private static final RebornLifeManager instance = new RebornLifeManager();

    public static RebornLifeManager getInstance() {
        return instance;
    }

    public void Init(){
        QiWuService.getInstance().getRequestAPI(AppConfigAPI.class).takeStringValue("rebornlife", new Consumer<String>() {
            @Override
            public void accept(String s) {
                if(!TextUtils.isEmpty(s)){
                    rebornLifeEntity = JsonConverter.fromJson(s, RebornLifeEntity.class);
                }else {
                    rebornLifeEntity = new RebornLifeEntity();
                }
            }
        });
    }

    public RebornLifeEntity.Reborn queryReborn(int lifeIndex){
        if(rebornLifeEntity==null) return null;
        // Returns null past the end of the list; with three entries, index 2 returns the last one
        // and index 3 returns null.
        if (rebornLifeEntity.getReborn()!=null&&rebornLifeEntity.getReborn().size()>lifeIndex) {
            return rebornLifeEntity.getReborn().get(lifeIndex);
        }
        return null;
    }


}
