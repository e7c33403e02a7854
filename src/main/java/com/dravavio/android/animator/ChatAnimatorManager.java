/*
 * One shared manager queues background image tasks and runs at most one at a time on two
 * ImageViews that swap roles. init must run first because it supplies both views and the alignment
 * flags. setImageUrl gives each task a rising id and starts it when idle, or else stops the
 * running task. taskEnd is the callback each task fires when it finishes. It swaps the views after
 * a shown image, then starts the newest queued task with a higher id. When no newer task is queued
 * it clears the queue.
 */
package com.dravavio.android.animator;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public  class ChatAnimatorManager implements LifecycleObserver, AnimatorTaskListener {
    private Boolean isDestroy = false;
    private ImageView fast_image, current_image, last_image ;
    /**
     * Keyed by task id; entries are never removed one by one, only cleared when no newer task is
     * queued.
     */
    public Map<Integer,AnimatorTask> taskMap = new Hashtable<>();
    private AtomicInteger ID = new AtomicInteger(0);
    private final static ChatAnimatorManager instance = new ChatAnimatorManager();
    private int top = 0 ;
    private int right = 0 ;
    private int bottom = 0 ;
    private int left = 0 ;

    /**
     * -1 means no task is running.
     */
    private int currentId = -1 ;
    public static ChatAnimatorManager getInstance() {
        return instance;
    }
    private int nextID(){
        return ID.incrementAndGet();
    }

    /**
     * Re-registers as a lifecycle observer and resets the queue, the id counter and the running
     * id, so ids restart at 1.
     */
    public  void init(Lifecycle lifecycle, ImageView fast_image, ImageView last_image, int top, int right, int bottom, int left) {
        lifecycle.addObserver(this);
        currentId=-1;
        taskMap.clear();
        taskMap = new Hashtable<>();
        ID = new AtomicInteger(0);
        this.fast_image = fast_image;
        this.last_image = last_image;
        this.isDestroy = false;
        this.top = top ;
        this.right = right ;
        this.bottom = bottom ;
        this.left = left ;
    }
    @Override
    public void loadImage(String result, ImageView current_image) {
        LogUtils.d("图片加载完成");
    }

    @Override
    public void loadImageFail() {
        LogUtils.d("图片加载失败");
    }

    @Override
    public void playAnimatorFail() {
        LogUtils.d("动画播放结束");
    }

    @Override
    public void taskStart() {
        LogUtils.d("任务开始");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(){
        LogUtils.d("销毁背景图管理器");
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onCreate(){
        LogUtils.d("创建界面");
    }
    public void setImageUrl(String url,String animationStr){
        if (TextUtils.isEmpty(url)) return;
       int id = nextID();
        LogUtils.d("添加map",id,animationStr,url,isDestroy,currentId);
        taskMap.put(id,new AnimatorTask(id,animationStr,url,top,right,bottom,left,this));
        // While isDestroy is true, tasks are stored but not started.
        if (isDestroy)
            return;
        if (currentId<0){
            currentId = id ;
            AnimatorTask task = taskMap.get(id);
            LogUtils.d("当前没有运行效果 直接运行",task.id,task.animationStr);
            task.playAnimator(last_image,fast_image);
        }else {
            AnimatorTask task = taskMap.get(currentId);
            if (task != null){
                // The same url with no animation leaves the running task alone, but the new entry
                // remains queued and plays after it because its id is higher.
                if (task!=null && url.equals(task.url) && TextUtils.isEmpty(animationStr))
                    return;
                LogUtils.d("当前效果 正在运行 需要停止",task.id,task.animationStr);
                // The new task is not started here; the stopped task's taskEnd call selects it.
                task.stopAnimator();
            }
        }
    }

    @Override
    public void taskEnd(Boolean isEnd) {
        // true means last_image now shows the new picture: its transforms are reset, then the
        // views swap so it becomes fast_image, raised to the front, and the other view becomes the
        // next load target.
        if (isEnd){
            last_image.setX(0);
            last_image.setY(0);
            last_image.setRotation(0);
            last_image.setAlpha(1);
            last_image.setRotationX(0);
            last_image.setRotationY(0);
            current_image = last_image;
            last_image = fast_image;
            fast_image = current_image;
            current_image.bringToFront();
        }


        LogUtils.d("任务结束");
        AnimatorTask task = null;

        if (isDestroy)
            return;

        // Picks the highest id above currentId, e.g. currentId 3 with tasks 1 to 6 queued starts
        // 6, and tasks 4 and 5 never play.
        for (AnimatorTask temp : taskMap.values()){
            if (task!=null){
                if (task.id < temp.id)//返回ID更大的任务
                    task = temp;
            }else {
                //ID 大于当前正在播放动画的任务
                if (temp.id > currentId)
                    task = temp;
            }
        }
        if (task != null){
            LogUtils.d("开启新任务",task.id,task.animationStr);
            currentId = task.id;
            task.playAnimator(last_image,fast_image);
        }else {
            taskMap.clear();
            currentId = -1;
            LogUtils.d("没有缓存任务");
        }





    }
    @Override
    public void playAnimator(ObjectAnimator objectAnimator) {
        LogUtils.d("开始播放动画");
    }

}
