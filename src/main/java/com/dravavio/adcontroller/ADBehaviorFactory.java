/*
 * Turns a platform id into a ready ad behavior. The class is found in the static
 * adBehaviorClassMap, which every factory shares, and is then built by reflection and initialised.
 * The result is cached in this factory so later calls reuse it.
 */
package com.dravavio.adcontroller;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告行为工厂
 */
public class ADBehaviorFactory {
    private Context context;
    // 广告行为类集合
    public static final Map<String, Class<? extends AbsADBehavior>> adBehaviorClassMap = new HashMap<>();
    // 已经创建的广告行为，按广告平台id缓存
    private final Map<String, AbsADBehavior> adBehaviorMap = new HashMap<>();


    public ADBehaviorFactory(Context context) {
        this.context = context;
    }

    public static boolean containADBehavior(String adPlatFormID) {
        return adBehaviorClassMap.containsKey(adPlatFormID);
    }

    /**
     * 获取或创建广告行为
     */
    public AbsADBehavior getOrCreateADBehavior(String adPlatFormID) {
        if (!adBehaviorMap.containsKey(adPlatFormID)) {
            try {
                // An id that is not in adBehaviorClassMap gives null here, so callers check
                // containADBehavior first.
                Class adBehaviorClass = adBehaviorClassMap.get(adPlatFormID);
                // The class must offer a public constructor that takes a Context. The same context
                // is then passed to init.
                AbsADBehavior adBehavior = (AbsADBehavior) adBehaviorClass.getConstructor(Context.class).newInstance(context);
                adBehavior.init(context);
                adBehaviorMap.put(adPlatFormID, adBehavior);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        // Returns null when construction failed. Nothing was cached in that case, so the next call
        // tries to build the behavior again.
        return adBehaviorMap.get(adPlatFormID);
    }

}
