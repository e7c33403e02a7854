/*
 * Finds Action classes declared in the app's manifest metadata, creates one instance of each, and
 * lets callers reach them by ability or by name. init must run first, because it fills the name,
 * ability-ordering and pipeline maps that every lookup and send reads. send runs an action's init
 * once, lazily, then hands it the event with an optional receiveId; the action answers that id's
 * listener through receive and receiveComplete. Separately, report fans action-initiated events
 * out to listeners subscribed by action name or by ability.
 */
package com.dravavio.action;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ActionManager {

    //能力 -> (action名、调用顺序倒排（默认条件下）)
    private final Map<String, TreeMap<Integer, String>> actionAbilityMap = new HashMap<>();
    //所有action
    private final Map<String, Action> allActionMap = new HashMap<>();
    //所有action输入管道
    private final Map<String, InputPipeline> actionInputPipelineMap = new HashMap<>();
    //所有action输出管道
    private final Map<String, OutputPipeline> actionOutputPipelineMap = new HashMap<>();
    //所有已完成初始化的Action
    public final Set<String> initActions = new HashSet<>();
    //带备份的回调机制
    public final Map<String, ReceiveBackup> receiveMap = new HashMap<>();

    /**
     * Report subscribers keyed by action name and by ability; each set is created on first
     * registration and guarded by synchronizing on its map.
     */
    private final Map<String, Set<OnActionListener>> byAbilityListenerMap = new HashMap<>();
    private final Map<String, Set<OnActionListener>> byNameListenerMap = new HashMap<>();

    /**
     * Shared across the process; ids start at 1, so the first send that has a listener gets "1".
     */
    private static final AtomicInteger RECEIVE_ID = new AtomicInteger(0);

    private static ActionManager instance = new ActionManager();

    private Context context;

    public static ActionManager getInstance(){
        return instance;
    }

    /**
     * Keeps the ability and action a pending send targeted, so receive can pass both to the
     * listener along with the event.
     */
    public class ReceiveBackup {
        public String ability;
        public String name;
        public OnActionListener listener;
        public ReceiveBackup(String ability, String name, OnActionListener listener){
            this.ability = ability;
            this.name = name;
            this.listener = listener;
        }
    }


    /**
     * No priorities are configured, so each ability's default action is chosen by name hash alone.
     */
    public void init(Context context) {
        init(context, new HashMap<String, Integer>());
    }

    /**
     * The priority map gives keys by action name; the highest key in an ability takes the default
     * slot.
     */
    public void init(Context context, Map<String, Integer> priority){
        this.context = context;
        try {
            Collection<String> classPathList = getAllActionClassPath(context);
            Set<Class<?>> classSet = new LinkedHashSet<>();
            for(String classPath : classPathList){
                try {
                    // Classes that fail to load are skipped; only concrete Action subclasses are
                    // kept, in the order the metadata set yields them.
                    Class<?> classz = context.getClassLoader().loadClass(classPath);
                    if(!classz.isInterface()
                            && !Modifier.isAbstract(classz.getModifiers())
                            && Action.class.isAssignableFrom(classz)){
                        classSet.add(classz);
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // A constructor or access failure here jumps to the outer catch and stops registration
            // of the classes not yet handled.
            for(Class<?> classz : classSet){
                Action action = (Action) newClassInstance(classz);
                // Every map is keyed by name, so a later action with the same name replaces the
                // earlier one.
                allActionMap.put(action.getName(), action);
                if(!actionAbilityMap.containsKey(action.getAbility())){
                    actionAbilityMap.put(action.getAbility(), new TreeMap<Integer, String>());
                }
                // With no configured priority, the key is minus the absolute name hash, which is
                // at most 0. For example, a name hashing to 42 gets -42 and loses the default slot
                // to a configured action with key 5. Equal keys within one ability leave only the
                // later name in the ordering.
                int p;
                if(priority.containsKey(action.getName())){
                    p = priority.get(action.getName());
                }else{
                    p = 0 - Math.abs(action.getName().hashCode());
                }
                actionAbilityMap.get(action.getAbility()).put(p,  action.getName());

                // Pipelines are requested once here and cached; null means the action has none,
                // and the contain methods then return false.
                InputPipeline inputPipeline = action.createInputPipeline();
                if(inputPipeline != null){
                    actionInputPipelineMap.put(action.getName(), inputPipeline);
                }
                OutputPipeline outputPipeline = action.createOutputPipeline();
                if(outputPipeline != null){
                    actionOutputPipelineMap.put(action.getName(), outputPipeline);
                }
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns each metadata key whose value equals the ActionDeclare string resource, taking the
     * key as a fully qualified class name; the result is empty when the app has no metadata.
     */
    private Collection<String> getAllActionClassPath(Context context) throws PackageManager.NameNotFoundException {
        Set<String> classes = new HashSet<>();
        PackageManager manager = context.getPackageManager();
        ApplicationInfo appInfo = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        Bundle metaData = appInfo.metaData;
        if (metaData != null) {
            for (String key : metaData.keySet()) {
                if(context.getString(R.string.ActionDeclare).equals(appInfo.metaData.get(key))){
                    classes.add(key);
                }
            }
        }
        return classes;
    }





    public boolean containAbility(String ability){
        return actionAbilityMap.containsKey(ability);
    }

    public boolean containAction(String actionName){
        return allActionMap.containsKey(actionName);
    }

    public boolean containActionInputPipeline(String actionName){
        return actionInputPipelineMap.containsKey(actionName);
    }

    public boolean containActionOutputPipeline(String actionName){
        return actionOutputPipelineMap.containsKey(actionName);
    }

    /**
     * Names come back in ascending key order, so the default action is last.
     */
    public List<String> getAllActionNames(String ability){
        if(actionAbilityMap.containsKey(ability)){
            return new ArrayList<>(actionAbilityMap.get(ability).values());
        }else{
            return new ArrayList<>();
        }
    }

    /**
     * Picks the entry with the highest key in the TreeMap, the configured or least negative
     * priority; returns null if the ability is unknown.
     */
    public String getDefaultActionName(String ability){
        if(actionAbilityMap.containsKey(ability)){
            Map.Entry<Integer, String> entry = getLastEntry(actionAbilityMap.get(ability));
            return entry == null ? null : entry.getValue();
        }
        return null;
    }

    public InputPipeline getActionInputPipeline(String actionName){
        return actionInputPipelineMap.get(actionName);
    }

    public OutputPipeline getActionOutputPipeline(String actionName){
        return actionOutputPipelineMap.get(actionName);
    }

    /**
     * If the ability has no action, the name is null and the lookup in the full send throws.
     */
    public Object send(String ability, String event, Object data){
        String actionName = getDefaultActionName(ability);
        return send(ability, actionName, event, data);
    }

    public Object send(String ability, String name,  String event, Object data){
        return send(ability, name, event, data, null);
    }

    /**
     * Throws, with the ability in the message, when the name is not registered. A receiveId is
     * created only when a listener is given, and the backup is stored before onEvent so an action
     * that answers synchronously still finds it.
     */
    public Object send(String ability, String actionName,  String event, Object data, OnActionListener listener){
        Object result = null;
        Action action = allActionMap.get(actionName);
        if(action == null){
            throw new RuntimeException("No " + ability);
        }
        // Runs init on the first use of each action name, before any event reaches it.
        checkActionInit(action);
        String receiveId = null;
        if(listener != null){
            receiveId = nextReceiveId() + "";
            receiveMap.put(receiveId, new ReceiveBackup(ability, actionName, listener));
        }
        result = action.onEvent(event, data, receiveId);
        return result;
    }

    /**
     * Double-checked: the unlocked check skips the lock once init has run, and the second check
     * inside the lock keeps two threads from both calling init.
     */
    private void checkActionInit(Action action){
        if(!initActions.contains(action.getName())){
            synchronized (initActions){
                if(!initActions.contains(action.getName())){
                    action.init();
                    initActions.add(action.getName());
                }
            }
        }
    }

    private static int nextReceiveId(){
        return RECEIVE_ID.incrementAndGet();
    }

    /**
     * Unknown or completed ids are ignored, so callbacks after receiveComplete are dropped.
     */
    public void receive(String receiveId, String event, Object data){
        if(receiveMap.containsKey(receiveId)){
            ReceiveBackup backup = receiveMap.get(receiveId);
            backup.listener.onAction(backup.ability, backup.name, event, data);
        }
    }

    public void receiveComplete(String receiveId){
        if(receiveMap.containsKey(receiveId)){
            receiveMap.remove(receiveId);
        }
    }

    public Context getContext(){
        return context;
    }

    public void registerReportListenerByAbility(String ability, OnActionListener listener){
        synchronized (byAbilityListenerMap) {
            if (!byAbilityListenerMap.containsKey(ability)) {
                byAbilityListenerMap.put(ability, new HashSet<OnActionListener>());
            }
            byAbilityListenerMap.get(ability).add(listener);
        }
    }

    public void unregisterReportListenerByAbility(String ability, OnActionListener listener){
        synchronized (byAbilityListenerMap) {
            if (byAbilityListenerMap.containsKey(ability)) {
                byAbilityListenerMap.get(ability).remove(listener);
            }
        }
    }

    public void registerReportListenerByAction(String actionName, OnActionListener listener){
        synchronized (byNameListenerMap) {
            if (!byNameListenerMap.containsKey(actionName)) {
                byNameListenerMap.put(actionName, new HashSet<OnActionListener>());
            }
            byNameListenerMap.get(actionName).add(listener);
        }
    }

    public void unregisterReportListenerByAction(String actionName, OnActionListener listener){
        synchronized (byNameListenerMap) {
            if (byNameListenerMap.containsKey(actionName)) {
                byNameListenerMap.get(actionName).remove(listener);
            }
        }
    }

    /**
     * Name subscribers are called before ability subscribers, and a listener registered both ways
     * is called twice. Iterating a copy lets a listener unregister during its own callback.
     */
    public void report(String ability, String actionName, String event, Object data){
        if(byNameListenerMap.containsKey(actionName)){
            Set<OnActionListener> set = byNameListenerMap.get(actionName);
            for(OnActionListener listener : new ArrayList<>(set)){
                listener.onAction(ability, actionName, event, data);
            }
        }
        if(byAbilityListenerMap.containsKey(ability)){
            Set<OnActionListener> set = byAbilityListenerMap.get(ability);
            for(OnActionListener listener : new ArrayList<>(set)){
                listener.onAction(ability, actionName, event, data);
            }
        }
    }


    /**
     * Needs a no-argument constructor; setAccessible lets a private one be used as well.
     */
    public static <T> T newClassInstance(Class<? extends T> classz) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        Constructor<? extends T> constructor = classz.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private <K, V> Map.Entry<K, V> getFirstEntry(Map<K, V> data){
        if(data == null || data.isEmpty()){
            return null;
        }else{
            ArrayList<Map.Entry<K, V>> entries = new ArrayList<>(data.entrySet());
            return entries.get(0);
        }
    }

    /**
     * For a TreeMap the last entry holds the highest key; returns null for a null or empty map.
     */
    private <K, V> Map.Entry<K, V> getLastEntry(Map<K, V> data){
        if(data == null || data.isEmpty()){
            return null;
        }else{
            ArrayList<Map.Entry<K, V>> entries = new ArrayList<>(data.entrySet());
            return entries.get(data.size() - 1);
        }
    }


}
