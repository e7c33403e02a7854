/*
 * Drives the chat input bar's look from two inputs: a chat model that sets how transparent the
 * voice controls are, and a voice state paired with a session model that picks which controls are
 * visible and which looping Lottie animation plays. The chat model is read from SharedPreferences
 * on a background thread during initData and then applied on the UI thread through the root view.
 * Each setVoiceState call first tears down any running animation, then routes to the voice,
 * touch-voice or text layout, and finally notifies the registered listener. Animations start from
 * posted runnables, so they run after the layout change and check the current state before
 * playing.
 */
package com.renberia.app.module.story.chat.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.renberia.app.R;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseUI;
import com.renberia.app.module.story.chat.state.ChatModel;
import com.renberia.app.module.story.chat.state.SessionModel;
import com.renberia.app.module.story.chat.state.VoiceState;
import com.renberia.app.module.story.chat.tool.BackgroundWorkThread;

import androidx.core.content.ContextCompat;

public class VoiceUI extends BaseUI {
  private final static String TAG = "VoiceUI";

  @AutoFindViewId(id = R.id.llVoiceContent)
  public View llVoiceContent;

  /**
   * Callback fired at the end of every setVoiceState call, after the views have been switched,
   * with the state just applied.
   */
  public interface OnVoiceSateChangeListener {
    void onVoiceSate(VoiceState voiceState);
  }

  /**
   * Most recently created animation view; stopLottieAnimation pauses only this one, while clearing
   * the containers detaches every child.
   */
  private LottieAnimationView mLottieAnimationView;
  /**
   * Volatile so getVoiceState callers on any thread see the latest write; playLottieAnimation also
   * reads it when a posted runnable finally runs, which may be after further state changes.
   */
  private volatile VoiceState mVoiceState;
  /**
   * Null until initData finds a stored value or changeChatModel is called.
   */
  private ChatModel mChatModel;

  private SessionModel currentSessionModel;
  private OnVoiceSateChangeListener mOnVoiceSateChangeListener;

  @AutoFindViewId(id = R.id.asr_model_switch_view)
  public ImageView asr_model_switch_view;


  @AutoFindViewId(id = R.id.voiceModeLayout)
  public FrameLayout voiceModeLayout;

  @AutoFindViewId(id = R.id.ivTouchVoice)
  public ImageView ivTouchVoice;

  @AutoFindViewId(id = R.id.llKeyboardModeView)
  public View llKeyboardModeView;


  @AutoFindViewId(id = R.id.partial_text)
  public TextView partial_text;

  @AutoFindViewId(id = R.id.includedTextModel)
  public View includedTextModel;

  @AutoFindViewId(id = R.id.tvNpc)
  public View tvNpc;

  @AutoFindViewId(id = R.id.tvSendButton)
  public View tvSendButton;

  @AutoFindViewId(id = R.id.tvSendMsg)
  public TextView tvSendMsg;

  @AutoFindViewId(id = R.id.flVoiceContent)
  public FrameLayout flVoiceContent;

  @AutoFindViewId(id = R.id.stateImage)
  public ImageView stateImage;

  @AutoFindViewId(id = R.id.immerse_lottie)
  public ViewGroup immerse_lottie;

  @AutoFindViewId(id = R.id.immerse_lottie_box)
  public View immerse_lottie_box;

  public VoiceUI(View rootView) {
    super(rootView);
  }

  @Override
  public void initView(View rootView) {
  }

  @Override
  public void initData() {
    super.initData();
    // The preference read happens off the UI thread, and the result is applied back on the UI
    // thread by posting to the root view, because changeChatModel touches views.
    BackgroundWorkThread.getInstance().post(new Runnable() {
      @Override
      public void run() {
        String chatModel = SPUtils.getInstance().getString("ChatModel");
        // An empty or absent preference leaves mChatModel and the views untouched.
        if (TextUtils.isEmpty(chatModel))
          return;
        // ModelScene is folded into SingleScene, and any unrecognized stored string falls back to
        // ModelDefault, so only three models reach changeChatModel from here.
        if (ChatModel.SingleScene.toString().equals(chatModel) || ChatModel.ModelScene.toString().equals(chatModel)) {
          mChatModel = ChatModel.SingleScene;
        } else if (ChatModel.ModelImmerse.toString().equals(chatModel)) {
          mChatModel = ChatModel.ModelImmerse;
        } else {
          mChatModel = ChatModel.ModelDefault;
        }

        getRootView().post(new Runnable() {
          @Override
          public void run() {
            changeChatModel(mChatModel);
          }
        });
      }
    });
  }

  @Override
  public void initEvent() {

  }

  public void changeChatModel(ChatModel chatModel) {
    this.mChatModel = chatModel;
    // Immersive mode uses a fully transparent background (alpha byte 00) and dims the voice
    // controls to 30%. Every other model uses white at alpha 0x7F, about 50% opaque, with the
    // controls fully opaque.
    if (mChatModel == ChatModel.ModelImmerse) {
      voiceModeLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
      llVoiceContent.setAlpha(0.3f);
      llKeyboardModeView.setAlpha(0.3f);
      asr_model_switch_view.setAlpha(0.3f);
    } else {
      voiceModeLayout.setBackgroundColor(Color.parseColor("#7FFFFFFF"));
      llVoiceContent.setAlpha(1f);
      llKeyboardModeView.setAlpha(1f);
      asr_model_switch_view.setAlpha(1f);
    }
  }

  public VoiceState getVoiceState() {
    return mVoiceState;
  }

  public void setOnVoiceSateChangeListener(OnVoiceSateChangeListener listener) {
    this.mOnVoiceSateChangeListener = listener;
  }

  /**
   * Order matters: the old animation is stopped and its views removed before the new layout posts
   * its own animation, and the listener hears the state only after the views are updated.
   */
  public void setVoiceState(VoiceState voiceState, SessionModel sessionModel) {
    mVoiceState = voiceState;
    LogUtils.i(TAG, "setVoiceState voiceState:" + voiceState + "  sessionModel:" + sessionModel);
    stopLottieAnimation();
    // A null or any other session model falls through to the text layout.
    if (sessionModel == SessionModel.ModelVoice) {
      realVoiceState(voiceState);
    } else if (sessionModel == SessionModel.ModelTouchVoice) {
      realTouchVoiceState(voiceState);
    } else {
      textState(voiceState);
    }

    if (null != mOnVoiceSateChangeListener) {
      mOnVoiceSateChangeListener.onVoiceSate(voiceState);
    }

  }

  /**
   * Text input layout: hides both voice rows and shows the included text panel. Only the Speak
   * state shows the NPC label and the broadcast icon on the send button.
   */
  private void textState(VoiceState voiceState) {
    llKeyboardModeView.setVisibility(View.GONE);
    llVoiceContent.setVisibility(View.GONE);
    includedTextModel.setVisibility(View.VISIBLE);
    if (voiceState == VoiceState.StateSpeak) {
      tvNpc.setVisibility(View.VISIBLE);
      tvSendButton.setBackgroundResource(R.mipmap.icon_duihua_bobao);
    } else {
      tvNpc.setVisibility(View.GONE);
      tvSendButton.setBackgroundResource(R.mipmap.icon_duihua_jianpan_fasong);
    }
  }

  /**
   * Hands-free voice layout. Idle shows the static mic image and the ASR switch; Listen, Think and
   * Speak hide both and show the animation container instead. Any other state sets only the shared
   * row visibility.
   */
  private void realVoiceState(VoiceState voiceState) {
    llKeyboardModeView.setVisibility(View.VISIBLE);
    llVoiceContent.setVisibility(View.VISIBLE);
    includedTextModel.setVisibility(View.GONE);
    ivTouchVoice.setVisibility(View.GONE);

    if (voiceState == VoiceState.StateIdle) {
      stateImage.setVisibility(View.VISIBLE);
      flVoiceContent.setVisibility(View.GONE);
      asr_model_switch_view.setVisibility(View.VISIBLE);
      setVoiceIdleState();
    } else if (voiceState == VoiceState.StateListen) {
      stateImage.setVisibility(View.GONE);
      asr_model_switch_view.setVisibility(View.GONE);
      flVoiceContent.setVisibility(View.VISIBLE);
      setVoiceListenerState();
    } else if (voiceState == VoiceState.StateThink) {
      stateImage.setVisibility(View.GONE);
      asr_model_switch_view.setVisibility(View.GONE);
      flVoiceContent.setVisibility(View.VISIBLE);
      setVoiceThinkState();
    } else if (voiceState == VoiceState.StateSpeak) {
      stateImage.setVisibility(View.GONE);
      asr_model_switch_view.setVisibility(View.GONE);
      flVoiceContent.setVisibility(View.VISIBLE);
      setVoiceSpeakState();
    }
  }

  /**
   * getDimension returns pixels as a float, truncated here by the int cast. The width wraps the
   * animation while the height is fixed.
   */
  private void setVoiceSpeakState() {
    Context context = rootView.getContext();
    Resources resources = context.getResources();
    ViewGroup.LayoutParams params = flVoiceContent.getLayoutParams();
    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    params.height = (int) resources.getDimension(R.dimen.dp_41);
    flVoiceContent.setLayoutParams(params);

    // Posting defers playback until the container has been laid out with its new params.
    flVoiceContent.post(new Runnable() {
      @Override
      public void run() {
        playLottieAnimation(flVoiceContent, "bobao.json");
      }
    });
  }

  /**
   * Sizes the mic image as a square with the dp_41 dimension on each side.
   */
  private void setVoiceIdleState() {
    Context context = rootView.getContext();
    Resources resources = context.getResources();
    ViewGroup.LayoutParams params = stateImage.getLayoutParams();
    params.width = (int) resources.getDimension(R.dimen.dp_41);
    params.height = (int) resources.getDimension(R.dimen.dp_41);

    stateImage.setImageResource(R.mipmap.new_mic);
    stateImage.setLayoutParams(params);
  }

  /**
   * Listening fills the whole parent and plays its animation at ten times normal speed.
   */
  private void setVoiceListenerState() {
    ViewGroup.LayoutParams params = flVoiceContent.getLayoutParams();
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
    flVoiceContent.setLayoutParams(params);

    flVoiceContent.post(new Runnable() {
      @Override
      public void run() {
        playLottieAnimation(flVoiceContent, "jianting.json", 10);
      }
    });
  }

  private void setVoiceThinkState() {
    Context context = rootView.getContext();
    Resources resources = context.getResources();
    ViewGroup.LayoutParams params = stateImage.getLayoutParams();
    params.width = (int) resources.getDimension(R.dimen.dp_41);
    params.height = (int) resources.getDimension(R.dimen.dp_41);
    flVoiceContent.setLayoutParams(params);

    flVoiceContent.post(new Runnable() {
      @Override
      public void run() {
        playLottieAnimation(flVoiceContent, "sikao.json");
      }
    });
  }

  /**
   * Plays at normal speed.
   */
  private void playLottieAnimation(ViewGroup view, String animationPath) {
    playLottieAnimation(view, animationPath, 1);
  }

  private void playLottieAnimation(ViewGroup view, String animationPath, int speed) {
    // Because playback is posted, the state may have moved to Idle before this runs. In that case
    // nothing is added, so the idle layout stays free of animation.
    if (mVoiceState == VoiceState.StateIdle)
      return;
    if (currentSessionModel == SessionModel.ModelVoice) {
      flVoiceContent.setVisibility(View.VISIBLE);
    }

    Context context = view.getContext();
    // A fresh view is created on every call and added to the given container; earlier ones are
    // removed only by stopLottieAnimation.
    mLottieAnimationView = new LottieAnimationView(context);
    view.addView(mLottieAnimationView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    mLottieAnimationView.setAnimation(animationPath);
    mLottieAnimationView.setSpeed(speed);
    // Loops until stopLottieAnimation pauses it or its container is cleared.
    mLottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
    // start playback
    mLottieAnimationView.playAnimation();
  }

  /**
   * Push-to-talk layout. The touch button stays visible while idle or listening. Listening shows
   * the lottie box but leaves the ASR switch and animation container as they were, and Think and
   * Speak reuse the hands-free helpers.
   */
  private void realTouchVoiceState(VoiceState voiceState) {
    llKeyboardModeView.setVisibility(View.VISIBLE);
    llVoiceContent.setVisibility(View.VISIBLE);
    includedTextModel.setVisibility(View.GONE);
    stateImage.setVisibility(View.GONE);
    if (voiceState == VoiceState.StateIdle) {
      ivTouchVoice.setVisibility(View.VISIBLE);
      asr_model_switch_view.setVisibility(View.VISIBLE);
      immerse_lottie_box.setVisibility(View.GONE);
      flVoiceContent.setVisibility(View.GONE);
      setTouchVoiceIdleState();
    } else if (voiceState == VoiceState.StateListen) {
      ivTouchVoice.setVisibility(View.VISIBLE);
      immerse_lottie_box.setVisibility(View.VISIBLE);
      setTouchVoiceListenerState();
    } else if (voiceState == VoiceState.StateThink) {
      ivTouchVoice.setVisibility(View.GONE);
      immerse_lottie_box.setVisibility(View.GONE);
      asr_model_switch_view.setVisibility(View.GONE);
      flVoiceContent.setVisibility(View.VISIBLE);
      setVoiceThinkState();
    } else if (voiceState == VoiceState.StateSpeak) {
      ivTouchVoice.setVisibility(View.GONE);
      immerse_lottie_box.setVisibility(View.GONE);
      asr_model_switch_view.setVisibility(View.GONE);
      flVoiceContent.setVisibility(View.VISIBLE);
      setVoiceSpeakState();
    }
  }

  /**
   * Stretches the touch button across its parent at the dp_41 height.
   */
  private void setTouchVoiceIdleState() {
    Context context = rootView.getContext();
    Resources resources = context.getResources();
    ViewGroup.LayoutParams params = ivTouchVoice.getLayoutParams();
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    params.height = (int) resources.getDimension(R.dimen.dp_41);
    ivTouchVoice.setLayoutParams(params);
  }

  private void setToucheVoiceIdleState() {

  }

  /**
   * Listening in touch mode animates inside immerse_lottie rather than flVoiceContent, again at
   * ten times speed.
   */
  private void setTouchVoiceListenerState() {
    immerse_lottie.post(new Runnable() {
      @Override
      public void run() {
        playLottieAnimation(immerse_lottie, "jianting.json", 10);
      }
    });
  }

  /**
   * Each container may be null. Removing all children discards every animation view added by
   * earlier calls, not just the one paused here.
   */
  private void stopLottieAnimation() {
    if (null != mLottieAnimationView) {
      // stop playback
      mLottieAnimationView.pauseAnimation();
    }
    if (null != flVoiceContent) {
      flVoiceContent.removeAllViews();
    }
    if (null != immerse_lottie) {
      immerse_lottie.removeAllViews();
    }
  }

  public void setSendMsgText(String message) {
    tvSendMsg.setText(message);
  }

  public void setSenMsgButtonListener(View.OnClickListener listener) {
    tvSendButton.setOnClickListener(listener);
  }

  public void setSenMsgTextListener(View.OnClickListener listener) {
    tvSendMsg.setOnClickListener(listener);
  }

  /**
   * Gravity is first centered both ways. Enabled text is then switched to vertical centering only,
   * so its horizontal alignment falls back to the start edge.
   */
  public void setSendMsgBackgroundResourceAndAlphaAndEnabled(Context context, int resColor, int resid, float alpha, boolean enable) {
    tvSendMsg.setBackgroundResource(resid);
    tvSendMsg.setAlpha(alpha);
    tvSendMsg.setEnabled(enable);
    tvSendMsg.setGravity(Gravity.CENTER);
    tvSendMsg.setTextColor(ContextCompat.getColor(context, resColor));
    if (enable) {
      tvSendMsg.setGravity(Gravity.CENTER_VERTICAL);
    }
  }

  /**
   * Posting to partial_text lets this be called from a non-UI thread; the text is set when the
   * runnable runs on the view's thread.
   */
  public void setUserPartialSpeak(String message) {
    LogUtils.i(TAG, "setUserPartialSpeak:" + message);
    partial_text.post(new Runnable() {
      @Override
      public void run() {
        partial_text.setText(message);
      }
    });
  }

  /**
   * Restores the idle look of the given session's controls without changing mVoiceState, stopping
   * animations or notifying the listener. The ASR switch is made visible in every branch,
   * including the text branch.
   */
  public void setLastItemSpeak(SessionModel sessionModel) {
    asr_model_switch_view.setVisibility(View.VISIBLE);
    if (sessionModel == SessionModel.ModelVoice) {
      stateImage.setImageResource(R.mipmap.new_mic);
      stateImage.setVisibility(View.VISIBLE);
      ivTouchVoice.setVisibility(View.GONE);
      flVoiceContent.setVisibility(View.GONE);
      setVoiceIdleState();
    } else if (sessionModel == SessionModel.ModelTouchVoice) {
      stateImage.setVisibility(View.GONE);
      ivTouchVoice.setVisibility(View.VISIBLE);
      flVoiceContent.setVisibility(View.GONE);
      setToucheVoiceIdleState();
    } else {
      // Any other session model resets only the text panel's NPC label and send icon.
      tvNpc.setVisibility(View.GONE);
      tvSendButton.setBackgroundResource(R.mipmap.icon_duihua_jianpan_fasong);
    }
  }
}
