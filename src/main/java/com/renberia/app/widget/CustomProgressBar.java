/*
 * A frame layout that shows a "physical power" value in one of two styles, picked once in init
 * from PhysicalPowerManager.getInstance().layoutUI. Style 0 draws a bar image whose height is
 * scaled to progress_value / max_progress. It must wait for layout to learn the full bar height,
 * so it defers the first draw to the vto global-layout listener. The other style just writes
 * "progress/max" into a text view. In both styles, pressing the visible part shows a popup box and
 * lifting the finger hides it. setText fills that popup and, only while a shared-preferences flag
 * is unset, also shows a hint for three seconds. setLifecycle must be called for the countdown to
 * be cancelled on destroy.
 */
package com.renberia.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.renberia.app.R;
import com.renberia.app.manager.PhysicalPowerManager;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class CustomProgressBar extends FrameLayout implements LifecycleObserver
{

    //进度系数
    public int progress_value = 100, max_progress = 100;
    //布局中新样式的容器
    public ViewGroup layout_ui_1;


    private CountDownTimer countDownTimer;
    private ViewGroup contentView_box;
    private TextView contentView;
    /**
     * Total length of the hint countdown. onTick, fired about every countDownInterval ms, does
     * nothing, so only onFinish at 3000 ms has an effect.
     */
    private long timeLeftInMillis = 3000; // 3秒
    private final long countDownInterval = 1000;
    private TextView time_text;
    //文本显示控件
    private TextView text_power;
    //滑动图片高度
    private int bar_height = 0;
    //布局中的滑块与背景
    private ImageView progress_bar,progress_bg;

    private void init(AttributeSet attrs) {

        //  获取传入值（索引1为起始进度，索引0为最大进度）
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomProgressBar);
        // When the one-argument constructor passes null attrs, no values are found and both fields
        // fall back to 100, which means a full bar.
        progress_value = typedArray.getInt(1, 100);
        max_progress = typedArray.getInt(0, 100);
        typedArray.recycle();

        // 通过布局加载器转换为view
        View v1 = LayoutInflater.from(getContext()).inflate(R.layout.physical_power_progress, null);
        //把加载出的布局铺满加入自身
        addView(v1, new ViewGroup.LayoutParams(-1, -1));

        // These lookups search the child inflated above, so they must come after addView.
        layout_ui_1= findViewById(R.id.layout_ui_1);

        //文本显示
        text_power = findViewById(R.id.text_power);
        //获取滑块实例
        progress_bar = findViewById(R.id.progress);
        progress_bg= findViewById(R.id.progress_bg);

        contentView_box = findViewById(R.id.contentView_box);
        contentView = findViewById(R.id.contentView);
        time_text = findViewById(R.id.time_text);

        // Everything starts hidden, and each branch below makes visible only the views of its
        // style. The popup box stays hidden until a touch shows it.
        contentView_box.setVisibility(GONE);
        progress_bg.setVisibility(GONE);
        progress_bar.setVisibility(GONE);

        //判断样式UI，0为原样式，1为新样式
        if (PhysicalPowerManager.getInstance().layoutUI==0){
            progress_bg.setVisibility(VISIBLE);
            progress_bar.setVisibility(VISIBLE);
            layout_ui_1.setVisibility(GONE);

            // Returning true consumes ACTION_DOWN, which is what makes the later ACTION_UP arrive
            // at this listener. If it returned false, the box would stay visible after the finger
            // lifts.
            progress_bg.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            contentView_box.setVisibility(VISIBLE);
                            break;
                        case MotionEvent.ACTION_UP:
                            contentView_box.setVisibility(GONE);
                            break;
                    }
                    return true;
                }
            });
            //获取滑动条高度
            progress_bar.getViewTreeObserver().addOnGlobalLayoutListener(new vto());
        }else {
            layout_ui_1.setVisibility(VISIBLE);
            progress_bg.setVisibility(GONE);
            progress_bar.setVisibility(GONE);

            layout_ui_1.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            contentView_box.setVisibility(VISIBLE);
                            break;
                        case MotionEvent.ACTION_UP:
                            contentView_box.setVisibility(GONE);
                            break;
                    }
                    return true;
                }
            });

            // The text style needs no measured size, so the start value can be shown at once.
            // Style 0 waits for vto instead.
            setProgress(progress_value);
        }
    }

    public CustomProgressBar(Context context) {
        super(context);
        init(null);
    }

    public CustomProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    /**
     * Each call builds and starts a new timer and keeps it in countDownTimer so onDestroy can
     * cancel it. When it finishes, the hint text is hidden again.
     */
    private void startCountDown() {
        countDownTimer = new CountDownTimer(timeLeftInMillis, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                time_text.setVisibility(INVISIBLE);
            }
        }.start();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {

    }


    /**
     * Registers this view as an observer, which is the only way onDestroy gets called and the
     * countdown gets cancelled.
     */
    public void setLifecycle(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // The timer exists only after setText has shown the hint once, so it can be null here.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    //获取高度滑动条高度

    class vto implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * progress_bar has no height before layout, so this callback records it as the full bar
         * height and then redraws the stored progress. The listener removes itself after the first
         * pass. Otherwise the next layout, caused by setProgress shrinking the bar, would
         * overwrite bar_height with the smaller height.
         */
        @Override
        public void onGlobalLayout() {
            // 这里可以安全地获取 progress_bar 的实际高度
            bar_height =progress_bar.getHeight();
            LogUtils.d("获取滑动条高度", bar_height);
            //主动刷新体力值显示
            setProgress(progress_value);

            progress_bar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }


    /**
     * Style 0 resizes the bar image, and the other style only rewrites the text. Both use the
     * current max_progress.
     */
    public void setProgress(int progress){

        if (PhysicalPowerManager.getInstance().layoutUI==0){
            // The resize is posted to the bar's message queue, so it runs on the UI thread.
            // progress_value is stored only there.
            progress_bar.post(new Runnable() {
                @Override
                public void run() {
                    progress_value=progress;

                    // Example: progress 30, max 100, bar_height 400 gives fill_rate 0.3 and a new
                    // height of 120 px. Before layout bar_height is 0, so the height is clamped to
                    // 0, then set to 1 px with alpha 0.
                    double fill_rate = (double) progress_value / max_progress;
                    int new_height = (int) Math.round(bar_height * fill_rate);
                    //不能超过最高的高度，否则会出现视觉BUG
                    if (new_height>= bar_height)new_height= bar_height;
                    //高度为0时保留1像素并隐藏滑块
                    if (new_height<=0){new_height=1;progress_bar.setAlpha(0);}else{progress_bar.setAlpha(1);}

                    // 设置滑块的高度  注意progress_bar.getLayoutParams()的类型
                    ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) progress_bar.getLayoutParams();
                    // The cast only works while the bar's parent in physical_power_progress is a
                    // ConstraintLayout. Any other parent throws ClassCastException here.
                    layoutParams1.height = new_height;
                    progress_bar.setLayoutParams(layoutParams1);
                }
            });
        }else {
            // This branch runs at once rather than posted, and progress_value keeps its earlier
            // value here.
            text_power.setText(progress+"/"+max_progress);
        }

    }


    /**
     * Always updates the popup text. The timed hint is shown only while the preference flag is
     * still true.
     */
    public void setText(int progress){
        contentView.post(new Runnable() {
            @Override
            public void run() {
                // The flag defaults to true, so the first call on a fresh install shows the hint.
                // It is written false before the hint starts, so every later call only updates
                // contentView.
                boolean showPhysicalPowerTextAni=SPUtils.getInstance().getBoolean("showPhysicalPowerTextAni",true);
                String aabbff = "体力值"+progress+"/"+max_progress+"\n次日零点自动恢复";
                contentView.setText(aabbff);
                //如果尚未展示过提示动画，则显示动画
                if (showPhysicalPowerTextAni){
                    //将标识设置为false 代表已经进行过动画了
                    SPUtils.getInstance().put("showPhysicalPowerTextAni",false);
                    // The hint text differs from the popup text only in its second line.
                    aabbff = "体力值"+progress+"/"+max_progress+"\n次日自动恢复";
                    time_text.setText(aabbff);
                    time_text.setVisibility(VISIBLE);
                    startCountDown();
                }
            }
        });
    }

}
