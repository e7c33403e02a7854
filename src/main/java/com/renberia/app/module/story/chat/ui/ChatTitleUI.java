/*
 * Drives the chat screen's top bar and the media layer behind the conversation. It binds the
 * header views, switches among three chat modes, shows physical-power and dialogue-round progress,
 * and crossfades background images or videos. The saved chat mode is read from SPUtils in initData
 * on a background thread and applied on the UI thread through setChatModel, which also hides or
 * restores the power box for immersion. Backgrounds flow from setChatBackground into loadImg,
 * which alternates between two ImageViews and two SinglePlayers, so incoming media loads into the
 * hidden layer while the shown one fades out.
 */
package com.renberia.app.module.story.chat.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravavio.android.animator.ChatAnimatorManager;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.renberia.app.R;
import com.renberia.app.api.model.UnLockScore;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseUI;
import com.renberia.app.manager.FateSettingManager;
import com.renberia.app.manager.PhysicalPowerManager;
import com.renberia.app.module.story.chat.ChatActivity;
import com.renberia.app.module.story.chat.state.ChatModel;
import com.renberia.app.module.story.chat.tool.BackgroundWorkThread;
import com.renberia.app.utils.AnimationUtils;
import com.renberia.app.widget.CustomProgressBar;
import com.renberia.app.widget.Exp_WaveView;
import com.renberia.app.widget.SinglePlayer;

import androidx.core.util.Pair;
import androidx.lifecycle.Lifecycle;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class ChatTitleUI extends BaseUI {

    @AutoFindViewId(id = R.id.back)
    public View back;
    @AutoFindViewId(id = R.id.ciMenuScene)
    public ImageView ciMenuScene;
    @AutoFindViewId(id = R.id.talk_btn)
    public ImageView talk_btn;
    @AutoFindViewId(id = R.id.physical_power)
    public CustomProgressBar physical_power;
    @AutoFindViewId(id = R.id.physical_power_box)
    public RelativeLayout physical_power_box;
    @AutoFindViewId(id = R.id.llTitle)
    public View llTitle;
    @AutoFindViewId(id = R.id.chat_model_btn)
    public ImageView ivChatModel;
    @AutoFindViewId(id = R.id.ivBackground)
    public ImageView ivBackground;
    @AutoFindViewId(id = R.id.ivBackgroundDefault)
    public ImageView ivBackgroundDefault;
    @AutoFindViewId(id = R.id.exp_box)
    public View exp_box;
    @AutoFindViewId(id = R.id.exp_huan)
    public ImageView exp_huan;
    @AutoFindViewId(id = R.id.exp_icon)
    public Exp_WaveView exp_icon;
    @AutoFindViewId(id = R.id.exp_text)
    public TextView exp_text;
    @AutoFindViewId(id = R.id.exp_message)
    public TextView exp_message;
    @AutoFindViewId(id = R.id.exp_message_box)
    public View exp_message_box;
    @AutoFindViewId(id = R.id.collect_box)
    public View collect_box;
    @AutoFindViewId(id = R.id.collect_icon)
    public ImageView collect_icon;
    @AutoFindViewId(id = R.id.collect_text)
    public TextView collect_text;

    @AutoFindViewId(id = R.id.vSinglePlayer)
    public SinglePlayer vSinglePlayer;
    @AutoFindViewId(id = R.id.vSinglePlayer2)
    public SinglePlayer vSinglePlayer2;

    @AutoFindViewId(id = R.id.last_chat_background)
    public ImageView last_chat_background;

    @AutoFindViewId(id = R.id.fast_chat_background)
    public ImageView fast_chat_background;

    @AutoFindViewId(id = R.id.vMediaScreen)
    public View vMediaScreen;
    /**
     * Two layers per media kind; after the first load, first is the one on screen and second is
     * the hidden one the next item loads into. Both stay null until a first image is loaded or a
     * first video is prepared.
     */
    private Pair<ImageView, ImageView> mImagePair;
    private Pair<SinglePlayer, SinglePlayer> mVideoPair;
    /**
     * Set to last_chat_background in initView and not reassigned in this class.
     */
    public ImageView current_image;

    public interface OnModelChangeListener {
        void onChangeModel(ChatModel chatModel);
    }


    /**
     * setChatModel copies the outgoing mode here; because initData assigns mChatModel before
     * calling setChatModel, after a restore both hold the same mode.
     */
    private ChatModel preChatModel = ChatModel.ModelDefault;
    /**
     * Null until initData finds a saved mode or setChatModel runs; while null, isImmerse is false.
     */
    private ChatModel mChatModel;
    private OnImageStateListener mOnImageStateListener;
    private String preUrl;
    /**
     * False until the first loadImg, and again after resetOpen; while false, loadImg tells
     * mOnImageStateListener whether a background exists.
     */
    private boolean isFirst;
    /**
     * Last URL passed to loadImg, empty ones included; hasBackgroundImage reads it.
     */
    private String url;

    public ChatModel getChatModel() {
        return mChatModel;
    }

    public ChatModel getPreChatModel() {
        return preChatModel;
    }

    /**
     * Written straight to the bar's field without posting, unlike the value and text setters
     * below.
     */
    public void setMaxPhysicalPower(int max_progress) {
        physical_power.max_progress = max_progress;
    }

    public void setPhysicalPower(int physical_power_value) {
        // Posted so the change runs on the bar's UI message queue, letting callers on other
        // threads use it; progress and text go as two separate messages.
        physical_power.post(new Runnable() {
            @Override
            public void run() {
                physical_power.setProgress(physical_power_value);
            }
        });
        setPhysicalPowerText(physical_power_value);
    }

    public void setPhysicalPowerText(int physical_power_value) {
        physical_power.post(new Runnable() {
            @Override
            public void run() {
                physical_power.setText(physical_power_value);
            }
        });
    }

    /**
     * Shows the power box again only when the power feature is on; otherwise its visibility is
     * left as it is.
     */
    private void closeImmerse() {
        //关闭沉浸模式
        if (PhysicalPowerManager.getInstance().isOpen) {
            physical_power_box.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the box's space in the layout, so the header does not reflow.
     */
    private void openImmerse() {
        //开启沉浸模式
        physical_power_box.setVisibility(View.INVISIBLE);
    }

    public ChatTitleUI(View rootView, Lifecycle lifecycleOwner) {
        super(rootView, lifecycleOwner);
    }

    public View getTitleView() {
        return llTitle;
    }

    public void setTalkListener(View.OnClickListener listener) {
        talk_btn.setOnClickListener(listener);
    }

    public void setMenuListener(View.OnClickListener listener) {
        ciMenuScene.setOnClickListener(listener);
    }

    public void setOnBackListener(View.OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    public void setOnModelChangeListener(ChatTitleUI.OnModelChangeListener onModelChangeListener) {
        ivChatModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap picks the next mode in the cycle Default, SingleScene, ModelImmerse,
                // Default; any other current value, null included, yields ModelDefault.
                ChatModel model = ChatModel.ModelDefault;
                if (mChatModel == ChatModel.ModelDefault) {
                    model = ChatModel.SingleScene;
                } else if (mChatModel == ChatModel.SingleScene) {
                    model = ChatModel.ModelImmerse;
                }
                // Only the listener and the preference see the new mode here; mChatModel and the
                // icons change only through setChatModel.
                onModelChangeListener.onChangeModel(model);
                // Saved under the same key and toString form that initData parses on the next
                // start.
                SPUtils.getInstance().put("ChatModel", model.toString());
            }
        });
    }

    public void setWorksOnClickListener(View.OnClickListener listener) {
    }

    public void setExp_num_value(int exp) {
        exp_text.setText(String.valueOf(exp));
    }

    /**
     * Shows the round-count bubble for one second; each tap posts its own hide, so a second tap
     * inside that second is hidden by the first tap's timer.
     */
    public void exp_iconClick() {
        exp_message_box.setVisibility(View.VISIBLE);
        exp_message_box.postDelayed(new Runnable() {
            @Override
            public void run() {
                exp_message_box.setVisibility(View.GONE);
            }
        }, 1000);
    }

    public void setExp_icon_value(int current, int total) {
        // Full count, e.g. 10/10: the ring shows, hides at 200 ms, shows at 400 ms and hides at
        // 600 ms, then the config is queried and the wave, text and fate number are redrawn from
        // the returned round count and score.
        if (current == total) {
            exp_huan.setVisibility(View.VISIBLE);
            exp_huan.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exp_huan.setVisibility(View.INVISIBLE);
                    exp_huan.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exp_huan.setVisibility(View.VISIBLE);
                            exp_huan.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    exp_huan.setVisibility(View.INVISIBLE);
                                    FateSettingManager.getInstance().queryChatNowConfig(new FateSettingManager.FataChatNumListener() {
                                        @Override
                                        public void chatNumExp(UnLockScore score, int chatNum) {
                                            exp_icon.setProgressValue(chatNum, score.getScore());
                                            setExp_message(chatNum, score.getScore());
                                            setExp_num_value(FateSettingManager.getInstance().getCurrentFateNum());
                                        }
                                    });

                                }
                            }, 200);

                        }
                    }, 200);
                }
            }, 200);

        }
        // Runs on every call, so a full count is drawn at once and is replaced when the query
        // answers.
        exp_icon.setProgressValue(current, total);
        setExp_message(current, total);
        setExp_num_value(FateSettingManager.getInstance().getCurrentFateNum());
    }

    public void setExp_message(int current, int total) {
        // Puts current over total on a second line below the label, e.g. 3 and 10 give 3/10.
        exp_message.setText(String.format("对话轮数\n%d/%d", current, total));
    }

    public void setCollectListener(View.OnClickListener listener) {
        collect_box.setOnClickListener(listener);
    }

    public void setCollectIcon(Boolean hasCollect) {
        // The boxed Boolean is unboxed here, so the argument must not be null.
        if (hasCollect) {
            collect_icon.setImageResource(R.mipmap.collect_icon);
        } else {
            collect_icon.setImageResource(R.mipmap.collect_grey_icon);
        }
    }

    public void setCollectText(String text) {
        collect_text.setText(text);
    }

    @Override
    public void initData() {
        // The saved mode is read off the UI thread, then applied through a post to the root view
        // so the view changes happen on the UI thread.
        BackgroundWorkThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                String modelInfo = SPUtils.getInstance().getString("ChatModel");
                // No saved mode leaves mChatModel null and the icons as laid out.
                if (TextUtils.isEmpty(modelInfo)) {
                    return;
                }
                // ModelScene is folded into SingleScene, and any unknown text falls back to
                // ModelDefault.
                if (ChatModel.SingleScene.toString().equals(modelInfo) || ChatModel.ModelScene.toString().equals(modelInfo)) {
                    mChatModel = ChatModel.SingleScene;
                } else if (ChatModel.ModelImmerse.toString().equals(modelInfo)) {
                    mChatModel = ChatModel.ModelImmerse;
                } else {
                    mChatModel = ChatModel.ModelDefault;
                }
                getRootView().post(new Runnable() {
                    @Override
                    public void run() {
                        setChatModel(mChatModel);
                    }
                });


            }
        });
    }

    @Override
    public void initView(View rootView) {
        current_image = last_chat_background;

        // The effect manager gets the two effect layers and the background edges from
        // ChatActivity.chatBackgroundPos, read as top, right, bottom, left.
        ChatAnimatorManager.getInstance().init(getLifecycle(), fast_chat_background, last_chat_background, ChatActivity.chatBackgroundPos.getTop(), ChatActivity.chatBackgroundPos.getRight(), ChatActivity.chatBackgroundPos.getBottom(), ChatActivity.chatBackgroundPos.getLeft());
        // The power bar gets the lifecycle only when the feature is on; otherwise the box is GONE
        // and takes no space.
        if (PhysicalPowerManager.getInstance().isOpen) {
            physical_power.setLifecycle(getLifecycle());
            physical_power_box.setVisibility(View.VISIBLE);
        } else {
            physical_power_box.setVisibility(View.GONE);
        }
        // The wave animation and the tap bubble are set up only when the fate feature is on.
        if (FateSettingManager.getInstance().isOpen) {
            exp_box.setVisibility(View.VISIBLE);
            exp_icon.waveAnimation();
            exp_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exp_iconClick();
                }
            });
        } else {
            exp_box.setVisibility(View.GONE);
        }

        // 视频播放器全局配置
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);

        GSYVideoType.setShowType(4);

        // Distinct tags and positions 0 and 1 keep the two players' identities apart inside the
        // video library.
        vSinglePlayer.setPlayTag("vSinglePlayer");
        vSinglePlayer.setPlayPosition(0);
        vSinglePlayer2.setPlayTag("vSinglePlayer2");
        vSinglePlayer2.setPlayPosition(1);
    }

    @Override
    public void initEvent() {

    }


    public boolean isImmerse() {
        return mChatModel == ChatModel.ModelImmerse;
    }

    private String animator = "";

    /**
     * Effect name for the next loadImg only; loadImg clears it, so it must be set before each
     * setChatBackground that needs it.
     */
    public void setChatBackgroundAnimator(String animator) {
        this.animator = animator;
    }

    public void setChatBackground(String imgUrl) {

        loadImg(imgUrl);
    }

    /**
     * True when the last URL handed to setChatBackground was non-empty, whether or not it loaded.
     */
    public boolean hasBackgroundImage() {
        return !TextUtils.isEmpty(url);
    }

    public void setChatModel(ChatModel mChatModel) {
        preChatModel = this.mChatModel;
        // The power box is restored only when moving from ModelImmerse to a different mode;
        // setting ModelImmerse again leaves it hidden.
        if (this.mChatModel == ChatModel.ModelImmerse && this.mChatModel != mChatModel) {
            closeImmerse();
        }
        this.mChatModel = mChatModel;
        // A null mode matches no branch, so the icons keep their previous images.
        if (this.mChatModel == ChatModel.ModelDefault) {
            ivChatModel.setImageResource(R.mipmap.model_normal);
            ciMenuScene.setImageResource(R.mipmap.menu);
        } else if (this.mChatModel == ChatModel.SingleScene) {
            ivChatModel.setImageResource(R.mipmap.model_single);
            ciMenuScene.setImageResource(R.mipmap.menu);
        } else if (this.mChatModel == ChatModel.ModelImmerse) {
            ivChatModel.setImageResource(R.mipmap.model_immerse);
            ciMenuScene.setImageResource(R.mipmap.menu_immerse);
            openImmerse();
        }
    }

    public void resetOpen() {
        isFirst = false;
    }

    public boolean isVideoUrl(String url) {
        // Takes the text after the last slash, lower-cased, and needs one of these extensions at
        // its very end; .../Clip.MP4 becomes clip.mp4 and matches, while name.mp4?x=1 matches
        // neither this nor isImageUrl.
        String fileExtension = url.substring(url.lastIndexOf('/') + 1).toLowerCase();
        return fileExtension.matches(".*\\.(mp4|mov|wmv|flv|avi)$");
    }

    public boolean isImageUrl(String url) {
        String fileExtension = url.substring(url.lastIndexOf('/') + 1).toLowerCase();
        return fileExtension.matches(".*\\.(jpg|png|jpeg|webp|gif|bmp|ico|svg)$");
    }

    private void loadImg(String imgUrl) {

        LogUtils.i("glide", "url:" + imgUrl + "  " + animator);

        this.url = imgUrl;
        // These callbacks fire only on the first load after construction or resetOpen, telling the
        // listener whether that first URL is empty.
        if (!TextUtils.isEmpty(imgUrl) && !isFirst) {
            if (mOnImageStateListener != null) {
                mOnImageStateListener.onHasImage();
            }
        } else if (TextUtils.isEmpty(imgUrl) && !isFirst) {
            if (mOnImageStateListener != null) {
                mOnImageStateListener.onHasNoImage();
            }
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            //新图片和上一张图片不同，才进行加载
            if (!mLastImgUrl.equals(imgUrl)) {
                // The tag marks that a first medium has been shown; from then on the new item goes
                // into the hidden layer of its kind and crossfades over vLastView, whether that is
                // an image or a player.
                if (vMediaScreen.getTag() != null && mImagePair != null && mVideoPair != null) {
                    if (isImageUrl(imgUrl)) {
                        setImageAnima(imgUrl, vLastView, mImagePair.second);
                    } else if (isVideoUrl(imgUrl)) {
                        playVideo(imgUrl, vLastView, mVideoPair.second);
                    }
                } else {
                    // First image: it goes into ivBackgroundDefault with a 350 ms fade and the
                    // layers are set up at once, so the next image lands in ivBackground.
                    if (isImageUrl(imgUrl)) {
                        Glide.with(ivBackgroundDefault.getContext()).load(imgUrl).into(ivBackgroundDefault);
                        AnimationUtils.fadeIn(ivBackgroundDefault, 350);
                        //第一次播放标记
                        vMediaScreen.setTag(true);
                        //切换图层
                        mImagePair = Pair.create(ivBackgroundDefault, ivBackground);
                        mVideoPair = Pair.create(vSinglePlayer2, vSinglePlayer);
                        vLastView = ivBackgroundDefault;
                    } else if (isVideoUrl(imgUrl)) {
                        // First video: it goes into vSinglePlayer2, and the tag and pairs are set
                        // only in onPrepared, so a new URL that arrives before then also takes
                        // this first-load branch.
                        vSinglePlayer2.setUp(imgUrl, false, "");
                        vSinglePlayer2.setVideoAllCallBack(new GSYSampleCallBack() {
                            @Override
                            public void onPrepared(String url, Object... objects) {
                                super.onPrepared(url, objects);
                                //加载完毕，立即显示
                                AnimationUtils.fadeIn(vSinglePlayer2, 350);
                                //第一次播放标记
                                vMediaScreen.setTag(true);
                                //切换图层
                                mImagePair = Pair.create(ivBackgroundDefault, ivBackground);
                                mVideoPair = Pair.create(vSinglePlayer2, vSinglePlayer);
                            }
                        });
                        vSinglePlayer2.startPlayLogic();
                        vLastView = vSinglePlayer2;
                    }
                }
                // Updated even when the URL is neither image nor video, so such a URL is not tried
                // again while it stays the latest.
                mLastImgUrl = imgUrl;
            }
        }

        // An image that comes with an effect name is played with that effect on the effect layers.
        if (!TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(animator)) {
            ChatAnimatorManager.getInstance().setImageUrl(imgUrl, animator);
        }
        // Cleared so later loads run without an effect unless setChatBackgroundAnimator is called
        // again.
        animator = "";
        // Set after the first load so the state callbacks above are not sent again until
        // resetOpen.
        isFirst = true;
    }

    /**
     * The layer now on screen, image or player; the next crossfade fades it out.
     */
    private View vLastView;
    /**
     * Starts empty rather than null so the equals check in loadImg works on the first call.
     */
    private String mLastImgUrl = "";

    /**
     * mImagePair must already exist, as loadImg ensures. Loads into the hidden image, fades the
     * old layer out and this one in over 500 ms, then swaps the pair: with (Default, Background)
     * the image goes into ivBackground and the pair becomes (Background, Default).
     */
    public void setImageAnima(String imgUrl, View lastView, ImageView ivPrepare) {
        Glide.with(ivPrepare.getContext()).load(imgUrl).into(ivPrepare);
        AnimationUtils.fadeOut(lastView, 500, null);
        AnimationUtils.fadeIn(ivPrepare, 500);

        mImagePair = Pair.create(mImagePair.second, mImagePair.first);
        vLastView = ivPrepare;
    }

    /**
     * The outgoing video is paused at once but stays visible until the new player is prepared;
     * then it crossfades and mVideoPair is swapped the same way setImageAnima swaps the image
     * pair.
     */
    private void playVideo(String videoUrl, View lastView, SinglePlayer vPlayerLoading) {
        if (lastView instanceof SinglePlayer) {
            ((SinglePlayer) lastView).onVideoPause();
        }

        vPlayerLoading.setUp(videoUrl, false, "");
        vPlayerLoading.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);

                //加载完毕，切换显示
                AnimationUtils.fadeOut(lastView, 500, null);
                AnimationUtils.fadeIn(vPlayerLoading, 500);

                mVideoPair = Pair.create(mVideoPair.second, mVideoPair.first);
                vLastView = vPlayerLoading;
            }
        });
        vPlayerLoading.startPlayLogic();
    }

    public void setOnImageStateListener(OnImageStateListener onImageStateListener) {
        mOnImageStateListener = onImageStateListener;
    }

    public interface OnImageStateListener {
        void onHasImage();


        void onHasNoImage();
    }

}
