/*
 * Shows a loading screen while LoadChatManager prepares the story work named in the start bundle,
 * then opens the load-end screen with that work's chat message. setLoadProgress() waits for the
 * progress bar to be laid out, registers the task with LoadChatManager and starts a 2-second
 * animator that widens the bar from 0 to 100 percent through setLoadProgress(int). The jump
 * happens once, whichever of animation end and task end comes last: isTaskEnd and the nulled
 * animator field are the shared state both paths check. If the task ends first, the running
 * animation is cut short. On error the animator is paused and the error view's retry button
 * restarts the whole sequence.
 */
package com.renberia.app.module.story.load;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dravavio.appconfigapi.AppConfigAPI;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.tool.json.JsonConverter;
import com.blankj.utilcode.util.LogUtils;
import com.dravavio.tool.utils.ResourceUtils;
import com.dravavio.widget.statelayout.StateLayout;
import com.dravavio.widget.universeview.UniverseView;
import com.renberia.app.R;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseActivity;
import com.renberia.app.utils.JumpActivityUtil;

import androidx.core.util.Consumer;

import java.util.List;
import java.util.Random;

/**
 * 加载页面，按进度加载Chat
 */
public class LoadingActivity extends BaseActivity {

    @AutoFindViewId(id = R.id.stateLayout)
    public StateLayout stateLayout;
    @AutoFindViewId(id = R.id.loadtext_1)
    public TextView loadtext_1;
    @AutoFindViewId(id = R.id.loadtext_2)
    public TextView loadtext_2;
    @AutoFindViewId(id = R.id.progress)
    private ImageView progress_bar;
    @AutoFindViewId(id = R.id.errorView)
    public UniverseView errorView;


    /**
     * Bundle keys under which the caller passes the work name and the request code that is handed
     * on to the load-end screen.
     */
    public static String WOKE_NAME_KEY = "work_name_key";
    public static String REQUEST_CODE = "requestCode";
    /**
     * Last percentage applied to the bar; written on each animator update but read nowhere else in
     * this class.
     */
    public int progress_value = 50;//当前进度
    /**
     * Divisor for percentages; it matches the animator's 0 to 100 range, so animator values map
     * straight to percent.
     */
    public int max_progress = 100;//总共进度
    /**
     * Full pixel width of the bar, measured in the posted runnable once layout is done; it stays 0
     * until then.
     */
    private int bar_weight = 0;//进度条总宽度


    private String openWorkName = "";
    private int requestCode = -1;

    /**
     * Set when LoadChatManager reports the task finished; onAnimationEnd reads it to decide
     * whether to jump yet.
     */
    private Boolean isTaskEnd = false;

    /**
     * Non-null only while an animation is in flight; both end paths set it back to null, and
     * taskEnd uses that to choose between ending it and jumping directly.
     */
    public ValueAnimator animator = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_load;
    }


    /**
     * Both back and destroy call LoadChatManager's onDestroy, so leaving the screen by either
     * route does the same cleanup.
     */
    @Override
    public boolean onBack() {
        //销毁
        LoadChatManager.getInstance().onDestroy();
        return super.onBack();
    }

    @Override
    public void onDestroy() {
        //销毁
        LoadChatManager.getInstance().onDestroy();
        super.onDestroy();
    }


    @Override
    public void onInitParam(Bundle savedParam) {
        super.onInitParam(savedParam);
        // Bundle.getString gives null and getInt gives 0 when a key is absent, so the "" and -1
        // initial values are replaced in that case.
        openWorkName = savedParam.getString(WOKE_NAME_KEY);
        requestCode = savedParam.getInt(REQUEST_CODE);

    }

    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);
        setLoadProgress();

        // Fetches the "loading_page_reminder" config string, expected to be a JSON array of
        // strings.
        QiWuService.getInstance().getRequestAPI(AppConfigAPI.class).takeStringValue("loading_page_reminder", new Consumer<String>() {
            @Override
            public void accept(String s) {
                // An empty config string skips parsing and falls through to the default texts
                // below.
                List<String> data = TextUtils.isEmpty(s) ? null : JsonConverter.fromJsonArray(s, String.class);
                // With at least one entry, a random one goes into the first line and the second
                // line is hidden; with none, both fixed default lines are shown.
                if (data != null && !data.isEmpty()) {
                    //随机取一句
                    int index = (new Random()).nextInt(data.size());
                    //显示
                    loadtext_2.setVisibility(View.GONE);
                    loadtext_1.setText(data.get(index));
                } else {
                    loadtext_1.setText("正在加载中……");
                    loadtext_2.setText("右上角按钮可切换为文字阅读模式");
                }
            }
        });

        // Retry handler: it only acts while the error view is visible. It detaches itself,
        // restarts loading, then puts itself back through resetClickListener, where `this` is this
        // same anonymous listener.
        errorView.getPositiveView().setOnClickListener(new View.OnClickListener() {
            private void resetClickListener() {
                errorView.getPositiveView().setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (errorView.getVisibility() == View.VISIBLE) {
                    errorView.getPositiveView().setOnClickListener(null);
                    setLoadProgress();
                } else {
                    return;
                }
                resetClickListener();
            }

        });

    }

    /**
     * Switches back to the content state and posts the work to the bar, so getWidth() returns the
     * laid-out width rather than 0.
     */
    public void setLoadProgress() {
        stateLayout.showView(ResourceUtils.getString(R.string.state_tag_content));
        progress_bar.post(new Runnable() {
            @Override
            public void run() {
                bar_weight = progress_bar.getWidth();

                //启动动画
                animator = ValueAnimator.ofInt(0, 100);

                LogUtils.d("获取滑动条宽度", bar_weight + " openWorkName： " + openWorkName);
                // The progress callback only logs. The bar follows the animator's timing, not the
                // real load progress.
                LoadChatManager.getInstance().setTaskInfo(openWorkName, new LoadChatManager.LoadTaskListener() {
                    @Override
                    public void progress(int p) {
                        LogUtils.d("更新进度", p);
                    }

                    @Override
                    public void taskStart() {

                    }

                    @Override
                    public void taskEnd() {

                        //任务结束 ，看下动画是否结束
                        isTaskEnd = true;

                        // Posting runs the check on the UI thread, the same thread the animator's
                        // listeners use.
                        stateLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                //动画还在执行
                                if (animator != null && animator.isRunning()) {
                                    //动画结束
                                    animator.end();
                                    // end() fires onAnimationEnd synchronously; that listener sees
                                    // isTaskEnd already true and posts the jump itself, so this
                                    // branch must not jump too.
                                    animator = null;
                                } else {
                                    //跳转到剧情环节
                                    getRootView().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Reached when the animation had already finished
                                            // before the task did: the animator is null, so
                                            // nothing else will trigger the jump.
                                            JumpActivityUtil.jumpToLoadEndActivity(
                                                    LoadingActivity.this,
                                                    openWorkName,
                                                    LoadChatManager.getInstance().getBookInfo(openWorkName).getChatMessage(),
                                                    requestCode);
                                            finish();
                                        }
                                    });
                                }
                            }
                        });
                    }

                    //错误回调
                    @Override
                    public void onError() {
                        //展示网络异常界面
                        stateLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                // pause() rather than end(), so onAnimationEnd does not fire and
                                // no jump is attempted after an error.
                                if (animator != null && animator.isRunning()) {
                                    animator.pause();
                                }
                                stateLayout.showView(ResourceUtils.getString(R.string.state_tag_error));
                            }
                        });
                    }
                });


                // Each frame's value (0 to 100) is turned into a bar width.
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        setLoadProgress((int) animation.getAnimatedValue());

                    }
                });

                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animator = null;
                        // If the task is still running, nothing happens here; taskEnd will later
                        // find the animator null and jump itself.
                        if (isTaskEnd) {
                            // 任务已经结束则跳转
                            getRootView().post(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtils.d("配置信息", JsonConverter.toJson(LoadChatManager.getInstance().getBookInfo(openWorkName)));
                                    JumpActivityUtil.jumpToLoadEndActivity(
                                            LoadingActivity.this,
                                            openWorkName,
                                            LoadChatManager.getInstance().getBookInfo(openWorkName).getChatMessage(),
                                            requestCode);
                                    finish();
                                }
                            });
                        }
                    }
                });

                // Fixed 2000 ms at constant speed, so the bar grows evenly regardless of how long
                // the real load takes.
                animator.setDuration(2 * 1000);
                animator.setInterpolator(new LinearInterpolator());
                animator.start();


            }
        });

    }

    /**
     * Converts a percentage to a pixel width and applies it on the UI thread. Example: bar_weight
     * 600 and weight 50 give round(600 × 0.5) = 300 px; weight 120 would give 720 and is clamped
     * to 600.
     */
    public void setLoadProgress(int weight) {
        progress_bar.post(new Runnable() {
            @Override
            public void run() {
                progress_value = weight;
                int newWeight = (int) Math.round(bar_weight * ((double) weight / max_progress));
                if (newWeight >= bar_weight) {
                    newWeight = bar_weight;
                }

                // A ConstraintLayout width of 0 means match-constraint, so an empty bar is kept at
                // 1 px and hidden with alpha 0 instead.
                if (newWeight <= 0) {
                    progress_bar.setAlpha(0);
                    newWeight = 1;
                } else {
                    progress_bar.setAlpha(1);
                }


                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) progress_bar.getLayoutParams();
                params.width = newWeight;
                progress_bar.setLayoutParams(params);
            }
        });
    }


}
