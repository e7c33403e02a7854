/*
 * Runs the story conversation screen, where the user talks to an interactive story by voice or
 * typed text and the replies appear as spoken lines, chat rows and scene effects. Each turn starts
 * through startASRBusiness, startNLUBusiness or startTTSPlayBusiness, which give SessionManager a
 * newly built session listener and an intercept listener. The intercept listener vets the ASR and
 * NLU steps (empty speech, the 2.5 minute reconnect, physical power, intent routing). The session
 * callbacks move the UI between idle, listening, thinking and speaking by rebinding the tap
 * handlers on voiceModeLayout and the temporary speak content. currentDialogueListReference holds
 * the dialogue list being played, so showUnPlayDialog can put unplayed lines into the chat when
 * playback is cut short, and chatMessageImageUrl maps media ids from a reply to urls for the
 * background image, music and effect markers.
 */
package com.renberia.app.module.story.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.dravavio.chatapi.ChatMessage;
import com.dravavio.chatapi.Dialogue;
import com.dravavio.commondialog.bean.ItemBean;
import com.dravavio.commondialog.bean.ItemBehavior;
import com.dravavio.commondialog.dialog.ListDialog;
import com.dravavio.commondialog.dialog.base.BaseListDialog;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.qiwuservice.UserInfo;
import com.dravavio.qiwusession.OnWakeUpListener;
import com.dravavio.qiwusession.QiWuVoice;
import com.dravavio.qiwusession.SessionManager;
import com.dravavio.qiwusession.SessionManager.ACCESS;
import com.dravavio.qiwusession.SessionManager.InterceptReturn;
import com.dravavio.qiwusession.SessionManager.OnInterceptListener;
import com.dravavio.qiwusession.SessionManager.OnSessionListener;
import com.dravavio.qiwusession.SessionManager.STEP;
import com.dravavio.registry.RegistryManager;
import com.dravavio.storyapi.StoryInfo;
import com.dravavio.tool.imageloader.ImageLoader;
import com.dravavio.tool.json.JsonConverter;
import com.blankj.utilcode.util.ActivityUtils;
import com.dravavio.tool.utils.BundleUtil;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.MapUtils;
import com.dravavio.tool.utils.ResourceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.dravavio.tool.utils.ToastUtils;
import com.dravavio.tool.wrapper.Wrapper3;
import com.dravavio.widget.commonadapter.CommonAdapter;
import com.dravavio.widget.commonadapter.CommonViewHolder;
import com.dravavio.widget.ratioview.RatioImageView;
import com.dravavio.widget.refreshloadview.RefreshLoadView;
import com.dravavio.widget.titlebar.TitleBar;
import com.dravavio.widget.universeview.UniverseView;
import com.renberia.app.DictionaryManager;
import com.renberia.app.IntentResolver;
import com.renberia.app.R;
import com.renberia.app.api.BuriedPointData;
import com.renberia.app.api.InputMode;
import com.renberia.app.api.MobileAPI;
import com.renberia.app.api.model.ChatBackgroundPos;
import com.renberia.app.api.model.UnLockScore;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseActivity;
import com.renberia.app.dao.entity.WorkBackGroundAudioDaoEntity;
import com.renberia.app.manager.ADControl;
import com.renberia.app.manager.AppManager;
import com.renberia.app.manager.CustomManager;
import com.renberia.app.manager.FateSettingManager;
import com.renberia.app.manager.OnlineTimeManager;
import com.renberia.app.manager.PhysicalPowerManager;
import com.renberia.app.manager.RoleCardManager;
import com.renberia.app.manager.ShareManager;
import com.dravavio.share.manager.SharePanel;
import com.renberia.app.manager.UpdateManager;
import com.renberia.app.manager.UserInfoManager;
import com.renberia.app.manager.WorkBgmManager;
import com.renberia.app.manager.config.AppConfigManager;
import com.renberia.app.module.common.permission.PermissionBusiness;
import com.renberia.app.module.story.chat.control.KeyboardManager;
import com.renberia.app.module.story.chat.dialog.DetainmentFateChatDialog;
import com.renberia.app.module.story.chat.dialog.PhysicalPowerDialog;
import com.renberia.app.module.story.chat.dialog.TalkDialog;
import com.renberia.app.module.story.chat.state.ChatModel;
import com.renberia.app.module.story.chat.state.SessionModel;
import com.renberia.app.module.story.chat.state.VoiceState;
import com.renberia.app.module.story.chat.tool.BackgroundWorkThread;
import com.renberia.app.module.story.chat.ui.ChatContentUI;
import com.renberia.app.module.story.chat.ui.ChatKeyboardUI;
import com.renberia.app.module.story.chat.ui.ChatTitleUI;
import com.renberia.app.module.story.chat.ui.VoiceUI;
import com.renberia.app.module.story.chat.view.FadingEdgeTopRecyclerView;
import com.renberia.app.module.story.detail.StoryDetailActivity;
import com.renberia.app.module.story.favourite.StoryFavouriteActivity;
import com.renberia.app.module.story.history.StoryHistoryActivity;
import com.renberia.app.module.story.load.BGMManager;
import com.renberia.app.module.story.load.LoadChatManager;
import com.renberia.app.module.story.rank.StoryRankActivity;
import com.renberia.app.module.user.vip.UserVipCenterActivity;
import com.renberia.app.utils.BarUtils;
import com.renberia.app.utils.ColorUtil;
import com.renberia.app.utils.DialogueShowHelper;
import com.renberia.app.utils.JsonPathUtils;
import com.renberia.app.utils.JumpActivityUtil;
import com.renberia.app.utils.OnSessionListenerUtils;
import com.renberia.app.utils.SPQueryFirstUtil;
import com.renberia.app.utils.SoundPoolUtils;
import com.renberia.app.utils.ViewUtils;
import com.dravavio.widget.statelayout.StateLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotated view fields below are dereferenced directly in onSupportCreate, initView and
 * initEvent, so they must already hold views from R.layout.layout_chat before onSupportCreate's
 * body runs past its super call.
 */
public class ChatActivity extends BaseActivity {

    private static final String TAG = "ChatActivity";

    /**
     * Request code for opening the VIP center from PhysicalPowerOver and from the skill-pay and
     * chat-pay intent listeners. onActivityResult matches only this code before it sends the
     * follow-up "好的" message.
     */
    public static final int REQUESTCODE_BUY_VIP = 100;
    /**
     * Keys for the extras read from the launching intent in onSupportCreate and onNewIntent: the
     * story name, an optional serialized ChatMessage to replay, a JSON ChatBackgroundPos and the
     * time of the last send in milliseconds.
     */
    public static final String KEY_STORY_NAME = "StoryName";
    public static final String KEY_CHAT_MESSAGE = "ChatMessage";
    public static final String KEY_CHAT_BACKGROUND_POS = "background_pos";
    /**
     * The value under this key seeds chat_send_time. Both startNLUBusinessWithUI and the ASR exit
     * intercept measure the 150000 ms reconnect window against it.
     */
    public static final String SEND_CHAT_TIME = "send_chat_time";

    /**
     * Parent of the chat list. setViewBottomMargin pushes its bottom margin up above the keyboard,
     * input row and ad, and setAdLayout inserts the ad container into it for layout values 1 and
     * 2.
     */
    @AutoFindViewId(id = R.id.llListContent)
    public ViewGroup llListContent;

    /**
     * Holds the ChatAdapter installed in onSupportCreate. getChatAdapter casts this view's adapter
     * back to ChatAdapter, so no other adapter may be set on it.
     */
    @AutoFindViewId(id = R.id.chatRecyclerView)
    public FadingEdgeTopRecyclerView chatRecyclerView;

    /**
     * Keyboard panel. onOpenKeyboard raises its bottom margin by the keyboard height less the
     * status bar, onCloseKeyboard sets it back to 0, and dispatchTouchEvent uses its height to
     * find where the keyboard area starts.
     */
    @AutoFindViewId(id = R.id.flKeyboard)
    public View flKeyboard;
    @AutoFindViewId(id = R.id.refreshLoadView)
    public RefreshLoadView refreshLoadView;
    /**
     * Its top padding is set by setListContentPadding from the screen height and the content
     * padding percent, so the chat rows start below the background image area.
     */
    @AutoFindViewId(id = R.id.flListContent)
    public StateLayout flListContent;
    @AutoFindViewId(id = R.id.inputLayout)
    public View inputLayout;

    /**
     * Draft text for the typed path. The confirm and send buttons read it and clear it, and
     * onVoiceMode copies it into the voice UI so the draft stays visible while the keyboard is
     * hidden.
     */
    @AutoFindViewId(id = R.id.inputView)
    public EditText inputView;
    /**
     * Press-and-hold voice button. initEvent gives it a touch listener that starts ASR on press
     * and submits the audio on release.
     */
    @AutoFindViewId(id = R.id.ivTouchVoice)
    public View ivTouchVoice;

    @AutoFindViewId(id = R.id.fast_chat_background)
    public ImageView fast_chat_background;
    @AutoFindViewId(id = R.id.inputConfirmView)
    public View inputConfirmView;

    /**
     * voiceModeLayout and keyboardModeLayout are shown one at a time by onVoiceMode and
     * onKeyboardMode. The click listener on voiceModeLayout is replaced at each session stage, so
     * one tap can mean start listening, submit, cancel or skip.
     */
    @AutoFindViewId(id = R.id.voiceModeLayout)
    public View voiceModeLayout;
    @AutoFindViewId(id = R.id.keyboardModeLayout)
    public View keyboardModeLayout;
    @AutoFindViewId(id = R.id.toVoiceModeView)
    public View toVoiceModeView;
    @AutoFindViewId(id = R.id.toKeyboardModeView)
    public View toKeyboardModeView;
    /**
     * Status line under the voice control. It shows the wake hint in onIdle, the listening text
     * once recording starts, "..." after audio is submitted, and the speaker prefix while a text
     * dialogue plays.
     */
    @AutoFindViewId(id = R.id.tvNpc)
    public TextView tvNpc;
    @AutoFindViewId(id = R.id.stateImage)
    public View stateImage;
    /**
     * Row holding the keyboard panel and, for ad layout 3, the ad. Its measured height is used as
     * the chat list's bottom margin after mode changes and ad show or close.
     */
    @AutoFindViewId(id = R.id.llKeyboardAndAd)
    public LinearLayout llKeyboardAndAd;
    @AutoFindViewId(id = R.id.stateLayout)
    public com.dravavio.widget.statelayout.StateLayout stateLayout;
    @AutoFindViewId(id = R.id.errorView)
    public UniverseView errorView;

    /**
     * The four UI helpers and the keyboard manager are created in initView. initEvent, onIdle and
     * onVoiceMode use them, so initView has to run before those calls in onSupportCreate.
     */
    private ChatTitleUI mChatTitleUI;
    private ChatContentUI mChatContentUI;
    private ChatKeyboardUI mChatKeyboardUI;
    private VoiceUI mVoiceUI;
    private KeyboardManager mKeyboardManager;
    /**
     * Ad container created lazily by loadAdConfig or startAd and moved between parents by
     * setAdLayout. loadAdConfig runs first in onSupportCreate because onVoiceMode posts through
     * this view and would fail on null.
     */
    private FrameLayout mAdContainerView;
    public ADControl mAdControl = new ADControl();
    /**
     * Paces text-mode dialogue display. next() is called to reveal or skip one step and nextAll()
     * to flush what is left before a new message or when leaving.
     */
    public DialogueShowHelper dialogueShowHelper = new DialogueShowHelper();
    /**
     * Gates the send button: while false, a press calls dialogueShowHelper.next() to skip text;
     * while true, it sends the draft or opens the keyboard.
     */
    private boolean mIsTextLastItem;//是否是文字聊天的最后一项
    /**
     * While false, taps on the speak content advance the text display instead of toggling the
     * keyboard, and the send-text field shows a "wait" toast instead of opening the keyboard.
     */
    private boolean isTextChatModelEnd = true; //文字模式是否展示完毕

    /**
     * Time in milliseconds of the last NLU result, reset at the NLU exit intercept. A typed or
     * spoken message sent more than 150000 ms after it is rewritten into the story reopen command.
     */
    public long chat_send_time = 0L;
    public String curStoryName = "";
    /**
     * isTouchBtn is true only while a finger is down on ivTouchVoice. The ASR entrance intercept
     * checks it for the touch-voice session model and sets isStartASR when recording is allowed,
     * which ACTION_UP reads to decide whether to submit the audio.
     */
    public Boolean isTouchBtn = false;
    public Boolean isStartASR = false;

    public boolean defaultImmerseMode = AppConfigManager.getInstance().isDefaultImmerseMode();

    /**
     * Static, so the value is shared by every instance of this activity and replaced on each
     * onSupportCreate from the intent extra.
     */
    public static ChatBackgroundPos chatBackgroundPos = new ChatBackgroundPos();

    //chatContent内容距离顶部的百分比
    private static float chatContentPaddingPercent;


    @Override
    public void onInitTitleBar(TitleBar bar) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_chat;
    }


    /**
     * Setup order matters here. The ad container is created first, then the extras are read, the
     * list and click handlers are wired, initView builds the helpers that initEvent and onIdle
     * use, and voice mode is entered. Only then is an incoming ChatMessage replayed and the menu
     * set up by queryStory.
     */
    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);
        loadAdConfig();


        //加载背景图
        String chatBackgroundPosStr = getIntent().getExtras().getString(KEY_CHAT_BACKGROUND_POS);
        // Bundle.getLong returns 0 when the extra is absent. The first send is then compared
        // against time 0, so its elapsed time far exceeds 150000 ms and that message is rewritten
        // into "打开" plus the story name.
        chat_send_time = getIntent().getExtras().getLong(SEND_CHAT_TIME);
        // A null or empty extra falls back to a default ChatBackgroundPos. Otherwise the JSON is
        // parsed into the static field.
        if (TextUtils.isEmpty(chatBackgroundPosStr)) {
            chatBackgroundPos = new ChatBackgroundPos();
        } else {
            chatBackgroundPos = JsonConverter.fromJson(chatBackgroundPosStr, ChatBackgroundPos.class);
        }

        LogUtils.d("加载背景图",LoadChatManager.getInstance().normalBackGround);
        // Music starts here only if BGMManager reports a prepared track. onSupportVisible calls
        // play() again when the screen becomes visible.
        if (BGMManager.getInstance().getIsPrepare())
            BGMManager.getInstance().play();
        TextUtils.isEmpty(LoadChatManager.getInstance().normalBackGround);


        // Copies the loader's padding fraction into the static field read by
        // setListContentPadding, for example 0.3 of a 2000 px screen gives 600 px of top padding.
        chatContentPaddingPercent = LoadChatManager.getInstance().chatContentPaddingPercent;

        // The divider drawable serves only as vertical spacing between chat rows.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL);
        itemDecoration.setDrawable(ResourceUtils.getDrawable(R.drawable.spacing_extra_small));
        chatRecyclerView.addItemDecoration(itemDecoration);
        // The config flag switches the fading top edge of the list on or off.
        chatRecyclerView.setIsNeedToOpenAlphaSwitch(AppConfigManager.getInstance().isShowTextVirtualizationBoundary());

        chatRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        chatRecyclerView.setAdapter(new ChatAdapter());
        refreshLoadView.setPureScrollModeOn(true);
        // Retry on the error view: the handler detaches itself when it fires while the error view
        // is visible, then reruns queryStory for the current story.
        errorView.getPositiveView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (errorView.getVisibility() == View.VISIBLE) {
                    errorView.getPositiveView().setOnClickListener(null);
                    queryStory(curStoryName);
                }
            }

            private void resetClickListener() {
                errorView.getPositiveView().setOnClickListener(this);
            }
        });
        // Switching to typing stops recognition first and drops the pending partial-transcript
        // row, so half-heard text does not stay in the chat.
        toKeyboardModeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QiWuVoice.getInstance().getASREngine().stop();
                getChatAdapter().removeINoCompleteDialogue();
                onKeyboardMode();
                UpdateManager.updateAction("click_chat_page_interact", "type", "键盘拉起");
                UpdateManager.updateAction("Conversation_Click_Keyboard");
            }
        });
        // After showing the voice controls, the UI returns to idle only when ASR, NLU and TTS are
        // all stopped; if a stage is still running, its own session callbacks keep control of the
        // UI.
        toVoiceModeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onVoiceMode();
                if (!QiWuVoice.getInstance().getASREngine().isWorking()
                        && !QiWuVoice.getInstance().getQiWuNLUEngine().isWorking()
                        && !QiWuVoice.getInstance().getQueueTTSPlayEngine().isWorking()) {
                    onIdle();
                }
            }
        });
        // Whitespace-only input gives a toast and nothing is sent. Otherwise the input and the
        // voice UI's mirrored draft are cleared, the keyboard is hidden and the send is queued on
        // BackgroundWorkThread with pushNext; onCloseKeyboard calls executePush(null) on that same
        // thread object.
        inputConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = inputView.getText().toString();
                if (TextUtils.isEmpty(text.trim())) {
                    ToastUtils.show("您还没输入内容呢");
                } else {
                    inputView.setText("");
                    mVoiceUI.setSendMsgText("");
                    UpdateManager.updateAction("Conversation_Sent_Text_Message");
                    KeyboardUtils.hideSoftInput(inputView);
                    BackgroundWorkThread.getInstance().pushNext(() -> sendText(text));
                }
            }

            // Runs on the main thread. In cruise mode a dialog is shown instead of sending. When
            // physical power is enabled and the user is not VIP, isSendChat decides: false stops
            // the send (its callback may open the VIP center), true subtracts power, refreshes the
            // title counter and sends. Otherwise the text goes straight to startNLUBusinessWithUI.
            private void sendText(String text) {
                ThreadUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (AppManager.getInstance().isCruiseModel()) {
                            AppManager.getInstance().showCruiseDiaLog(getContext());
                        } else {
                            if (PhysicalPowerManager.getInstance().isOpen && !UserInfoManager.getInstance().isVIP()) {
                                LogUtils.d("获取对话参数");
                                if (!PhysicalPowerManager.getInstance().isSendChat(text, new Consumer<String>() {
                                    @Override
                                    public void accept(String s) {
                                        PhysicalPowerOver();
                                    }
                                })) {
                                    return;
                                } else {
                                    LogUtils.d("减少减少 体力值", Log.getStackTraceString(new Throwable()));
                                    PhysicalPowerManager.getInstance().subtractPhysicalPower();
                                    mChatTitleUI.setPhysicalPower(PhysicalPowerManager.getInstance().getPhysicalPower());
                                    startNLUBusinessWithUI(text);
                                }
                            } else {
                                startNLUBusinessWithUI(text);
                            }
                        }

                    }
                });
            }
        });

        // initView must precede initEvent, which registers listeners on mChatTitleUI,
        // mChatContentUI, mVoiceUI and mKeyboardManager.
        initView();
        initEvent();
        // Keeps the display awake for as long as the chat view is attached.
        getRootView().setKeepScreenOn(true);
        stateLayout.showView(ResourceUtils.getString(R.string.state_tag_content));
        // Puts the voice UI in its idle state and binds the voice tap targets to start
        // recognition.
        onIdle();
        // Replaces the listener onIdle just bound with one that starts ASR without the analytics
        // events. The next onIdle call binds the analytics version again.
        voiceModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tryStartASRBusiness(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean boolValue) {

                    }
                },true);
            }
        });
        mChatContentUI.setSpeakTemporaryContentClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tryStartASRBusiness(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean boolValue) {

                    }
                },true);
            }
        });
        // onVoiceMode posts through mAdContainerView, which loadAdConfig created at the start of
        // this method.
        onVoiceMode();
        // Any change in soft input height scrolls the chat to the newest row, so the latest line
        // stays visible above the keyboard.
        KeyboardUtils.registerSoftInputChangedListener((Activity) getContext(), new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                getChatAdapter().scrollToLast();
            }
        });
        // An incoming ChatMessage is replayed through onManualNLU, which clears the chat list and
        // plays the message. queryStory then posts the menu and talk button setup.
        curStoryName = getIntent().getExtras().getString(KEY_STORY_NAME);
        ChatMessage chatMessage = (ChatMessage) getIntent().getExtras().getSerializable(KEY_CHAT_MESSAGE);
        if (chatMessage != null) {
            LogUtils.d("获取收据对话", JsonConverter.toJson(chatMessage));
            onManualNLU(chatMessage, new SessionManager.SimpleSessionListener());
        }
        queryStory(curStoryName);
        UpdateManager.updateAction("Conversation_Enter");
    }

    /**
     * The physical power counter is shown only when that feature is on. The fate config query
     * answers later with the round count and unlock score, which the title shows as an experience
     * value such as 3 of 10.
     */
    private void initView() {
        mChatTitleUI = new ChatTitleUI(getRootView(), getLifecycle());
        if (PhysicalPowerManager.getInstance().isOpen) {
            mChatTitleUI.setMaxPhysicalPower(PhysicalPowerManager.getInstance().getMaxPhysicalPower());
            mChatTitleUI.setPhysicalPower(PhysicalPowerManager.getInstance().getPhysicalPower());
        }
        if (FateSettingManager.getInstance().isOpen) {
            FateSettingManager.getInstance().queryChatNowConfig(new FateSettingManager.FataChatNumListener() {
                @Override
                public void chatNumExp(UnLockScore unLockScore, int second) {
                    LogUtils.d("对话轮数" + second + "/" + unLockScore.getScore());
                    mChatTitleUI.setExp_icon_value(second, unLockScore.getScore());
                }

            });
        }

        mChatContentUI = new ChatContentUI(llListContent);

        mChatKeyboardUI = new ChatKeyboardUI(flKeyboard);
        mVoiceUI = new VoiceUI(getRootView());
        mKeyboardManager = new KeyboardManager(this);
    }

    /**
     * Wires the UI helper callbacks. It relies on initView having created every helper it touches.
     */
    private void initEvent() {
        // The empty click listener makes the view clickable. The touch listener below returns
        // true, so the click callback itself does not fire.
        ivTouchVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Press: flush unplayed dialogue into the chat, stop TTS, show the voice controls and try
        // to start ASR. Release: submit the recorded audio with sub() only if the ASR entrance
        // intercept set isStartASR, then bind the taps to cancel. A release before recording was
        // allowed just clears isTouchBtn.
        ivTouchVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isTouchBtn = true;
                        isStartASR = false;
                        showUnPlayDialog();
                        if (QiWuVoice.getInstance().getQueueTTSPlayEngine().isWorking()) {
                            QiWuVoice.getInstance().getQueueTTSPlayEngine().stop();
                        }
                        onVoiceMode();
                        tryStartASRBusiness(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {

                            }
                        },true);
                        break;
                    case MotionEvent.ACTION_UP:
                        isTouchBtn = false;
                        if (isStartASR) {
                            QiWuVoice.getInstance().getASREngine().sub();
                            tvNpc.setText("...");
                            voiceModeLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    QiWuVoice.getInstance().getASREngine().stop();
                                    getChatAdapter().removeINoCompleteDialogue();
                                    onIdle();
                                }
                            });
                            mChatContentUI.setSpeakTemporaryContentClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    QiWuVoice.getInstance().getASREngine().stop();
                                    getChatAdapter().removeINoCompleteDialogue();
                                    onIdle();
                                }
                            });
                        }
                        LogUtils.d("放开手指");
                        break;
                }
                return true;
            }
        });

        // In a text session, a tap on the speak content advances the text display while it is
        // unfinished. Once it is finished, the tap hides the keyboard if it is open or opens
        // keyboard mode if not. Voice sessions ignore the tap.
        mChatContentUI.setSpeakContentClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChatKeyboardUI.getCurrentSessionModel() == SessionModel.ModelText) {
                    if (!isTextChatModelEnd) {
                        dialogueShowHelper.next();
                        return;
                    }
                    if (mKeyboardManager.isOpenKeyboard()) {
                        KeyboardUtils.hideSoftInput(inputView);
                    } else {
                        onKeyboardMode();
                    }
                }
            }
        });

        mChatTitleUI.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(TAG, "OnBack");
                onBackPressed();
            }
        });
        // A model chosen by the user is applied to every UI helper through setAllUIModelChange.
        mChatTitleUI.setOnModelChangeListener(new ChatTitleUI.OnModelChangeListener() {
            @Override
            public void onChangeModel(ChatModel chatModel) {
                LogUtils.i("UITest", "onChangeModel:" + chatModel);
                setAllUIModelChange(chatModel, true);
            }
        });
        // Opens the story detail page, passing the current story name under "WorkName".
        mChatTitleUI.setWorksOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.startActivity(BundleUtil.newBuilder()
                        .putString("WorkName", curStoryName)
                        .build(), StoryDetailActivity.class);
            }
        });

        // Tapping the mirrored draft opens the keyboard, but only after the text display has
        // finished; before that a toast asks the user to wait.
        mVoiceUI.setSenMsgTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isTextChatModelEnd) {
                    ToastUtils.show("剧情播报中， 等一会儿再互动呢");
                    return;
                }
                onKeyboardMode();
            }
        });
        // If the last text item has not been reached, the press skips one display step. Otherwise
        // an empty draft opens the keyboard and a non-empty draft is cleared and sent straight to
        // startNLUBusinessWithUI.
        mVoiceUI.setSenMsgButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsTextLastItem) {
                    dialogueShowHelper.next();
                    UpdateManager.updateAction("Click_Skip_Text");
                } else {
                    String text = inputView.getText().toString();
                    if (TextUtils.isEmpty(text.trim())) {
                        onKeyboardMode();
                    } else {
                        inputView.setText("");
                        mVoiceUI.setSendMsgText("");
                        startNLUBusinessWithUI(text);
                    }
                }

            }
        });
        mVoiceUI.setOnVoiceSateChangeListener(new VoiceUI.OnVoiceSateChangeListener() {
            @Override
            public void onVoiceSate(VoiceState voiceState) {
                mChatContentUI.setOnVoiceState(voiceState);
            }
        });
        // Called once the title knows whether a background image exists. With no model yet, the
        // initial model comes from config: 1 default, 2 single scene, 3 immersive; other values
        // leave the model unset. With a model already set, that model is applied again.
        mChatTitleUI.setOnImageStateListener(new ChatTitleUI.OnImageStateListener() {
            @Override
            public void onHasImage() {
                ChatModel chatModel = mChatTitleUI.getChatModel();
                LogUtils.i(TAG, "onHasImage chatModel：" + chatModel);
                if (chatModel == null) {
                    switch (AppConfigManager.getInstance().getInitialConversationState()) {
                        case 1:
                            setAllUIModelChange(ChatModel.ModelDefault, false);
                            UpdateManager.updateAction("page_view", "page_name", "对话页-一般模式");
                            break;
                        case 2:
                            setAllUIModelChange(ChatModel.SingleScene, false);
                            UpdateManager.updateAction("page_view", "page_name", "对话页-一般模式");
                            break;
                        case 3:
                            setAllUIModelChange(ChatModel.ModelImmerse, false);
                            UpdateManager.updateAction("page_view", "page_name", "对话页-沉浸模式");

                            break;
                    }
                } else {
                    setAllUIModelChange(chatModel, false);
                    if (chatModel == ChatModel.ModelScene || chatModel == ChatModel.ModelDefault)
                        UpdateManager.updateAction("page_view", "page_name", "对话页-一般模式");
                }
            }

            // The config's initial model is applied first. The model is then read back from the
            // title: immersive drops to default, since there is no image, and any other model is
            // applied again with a page-view event.
            @Override
            public void onHasNoImage() {

                LogUtils.i("onHasNoImage onHasNoImage onHasNoImage");

                switch (AppConfigManager.getInstance().getInitialConversationState()) {
                    case 1:
                        setAllUIModelChange(ChatModel.ModelDefault, false);
                        UpdateManager.updateAction("page_view", "page_name", "对话页-一般模式");
                        break;
                    case 2:
                        setAllUIModelChange(ChatModel.SingleScene, false);
                        UpdateManager.updateAction("page_view", "page_name", "对话页-一般模式");
                        break;
                    case 3:
                        setAllUIModelChange(ChatModel.ModelImmerse, false);
                        UpdateManager.updateAction("page_view", "page_name", "对话页-沉浸模式");

                        break;
                }

                ChatModel chatModel = mChatTitleUI.getChatModel();
                if (chatModel == ChatModel.ModelImmerse) {
                    setAllUIModelChange(ChatModel.ModelDefault, false);
                } else {
                    setAllUIModelChange(chatModel, false);
                    UpdateManager.updateAction("page_view", "page_name", "对话页-一般模式");
                }

            }
        });
        // onCloseKeyboard resets the keyboard margin, shows the voice controls and goes idle only
        // when no engine is busy and the session is not in text mode. It then shows the ad with
        // the configured background transparency if the ad is running.
        mKeyboardManager.setOnKeyboardSateListener(new KeyboardManager.OnKeyboardSateListener() {
            @Override
            public void onCloseKeyboard() {
                LogUtils.i(TAG, "键盘关闭");
                setViewBottomMargin(flKeyboard, 0);
                onVoiceMode();
                if (!QiWuVoice.getInstance().getASREngine().isWorking()
                        && !QiWuVoice.getInstance().getQiWuNLUEngine().isWorking()
                        && !QiWuVoice.getInstance().getQueueTTSPlayEngine().isWorking()
                ) {
                    //未处于识别、理解、播报状态时，回到空闲状态
                    if (mChatKeyboardUI.getCurrentSessionModel() != SessionModel.ModelText) {
                        onIdle();
                    }
                }
                if (mAdControl.isStartAd() && mAdContainerView != null) {
                    mAdContainerView.setVisibility(View.VISIBLE);
                    mAdContainerView.setBackgroundColor(ColorUtil.getAlpha(getContext(), AppConfigManager.getInstance().getFeedsAdBackgroundTransparency()));
                }
                BackgroundWorkThread.getInstance().executePush(null);
            }

            // Hides the ad while typing. The keyboard panel margin is keyboardHeight minus status
            // bar, for example 900 - 72 = 828 px. In immersive mode the list margin uses
            // llKeyboardAndAd's height measured after layout; otherwise it is keyboardHeight plus
            // the input row minus the status bar, for example 900 + 140 - 72 = 968 px.
            @Override
            public void onOpenKeyboard(int keyboardHeight) {
                LogUtils.i(TAG, "键盘打开" + " 导航栏:" + BarUtils.isNavigationBarExist(ChatActivity.this));
                if (mAdContainerView != null) {
                    mAdContainerView.setVisibility(View.GONE);
                }
                setViewBottomMargin(flKeyboard, keyboardHeight - BarUtils.getStatusBarHeight(getContext()));

                if (mChatTitleUI.getChatModel() == ChatModel.ModelImmerse) {
                    llKeyboardAndAd.post(new Runnable() {
                        @Override
                        public void run() {
                            setViewBottomMargin(llListContent, llKeyboardAndAd.getMeasuredHeight() - BarUtils.getStatusBarHeight((getContext())));
                        }
                    });

                } else {
                    setViewBottomMargin(llListContent, keyboardHeight + inputLayout.getMeasuredHeight() - BarUtils.getStatusBarHeight(getContext()));

                }
                // The scroll is posted so it runs after the new margins have been laid out;
                // scrolling before that would target the old list height.
                llListContent.post(new Runnable() {
                    @Override
                    public void run() {
                        getChatAdapter().scrollToLast();
                    }
                });
            }
        });

    }

    /**
     * Resumes music, registers the wake-word listener and starts the reading timer, which
     * onSupportInvisible undoes. The VIP refresh either raises the title to the maximum physical
     * power for VIPs or schedules startAd for other users.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        BGMManager.getInstance().play();
        UserInfoManager.getInstance().refreshVIP(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isVip) {
                if (isVip) {
                    PhysicalPowerManager.getInstance().updateVIP();
                    mChatTitleUI.setPhysicalPower(PhysicalPowerManager.getInstance().getMaxPhysicalPower());
                } else {
                    getRootView().post(new Runnable() {
                        @Override
                        public void run() {
                            startAd();
                        }
                    });
                }
            }
        });
        QiWuVoice.getInstance().getWakeupEngine().registerOnWakeupListener(onWakeUpListener);
        OnlineTimeManager.getInstance().onStartRead();

    }

    /**
     * The load result decides visibility. The ad shows only if it loaded, mAdControl reports
     * started, the model is immersive or the user is not VIP, immersive ads are enabled when
     * immersive, and the keyboard is closed. An open keyboard returns without hiding it; every
     * other failing case hides the container and stops the ad.
     */
    private void startAd() {
        if (mAdContainerView == null) {
            mAdContainerView = new FrameLayout(getContext());
            mAdContainerView.setId(R.id.adContainerView);
        }
        mAdControl.startAdInfo(mAdContainerView, this, new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        LogUtils.i(TAG, "startAdInfo:" + aBoolean, mAdContainerView);
                        mAdContainerView.post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.i("mAdContainerView111");
                                if (!aBoolean) {
                                    LogUtils.i("未加载成功");
                                } else {
                                    if (!mAdControl.isStartAd()) {
                                        LogUtils.i("广告未启动");
                                    } else if (mChatTitleUI.getChatModel() == ChatModel.ModelImmerse || !UserInfoManager.getInstance().isVIP()) {
                                        if (mChatTitleUI.getChatModel() != ChatModel.ModelImmerse || AppConfigManager.getInstance().isOpenImmerseAd()) {
                                            if (mKeyboardManager.isOpenKeyboard()) {
                                                return;
                                            }
                                            mAdContainerView.setVisibility(View.VISIBLE);
                                            LogUtils.i(TAG, "显示广告");
                                            return;
                                        } else {
                                            LogUtils.i("沉浸模式下，广告未打开");
                                        }
                                    } else {
                                        LogUtils.i("非沉浸模式，并且是会员");
                                    }
                                }
                                mAdContainerView.setVisibility(View.GONE);
                                mAdControl.stopAdInfo();
                            }
                        });
                    }
                }, new ADControl.OnAdInfoStateListener() {
                    // On show, posted after layout: the ad height is capped by setAdHeightConfig,
                    // the chat list's bottom margin is set to the new llKeyboardAndAd height, and
                    // the top padding is recalculated when a background image is shown in scene
                    // model.
                    @Override
                    public void onAdShow() {
                        llKeyboardAndAd.post(new Runnable() {
                            @Override
                            public void run() {
                                setAdHeightConfig();
                                mAdContainerView.post(() -> {
                                    setViewBottomMargin(llListContent, llKeyboardAndAd.getMeasuredHeight());
                                });
                                if (mChatTitleUI.hasBackgroundImage() && mChatTitleUI.getChatModel() == ChatModel.ModelScene) {
                                    mAdContainerView.post(() -> {
                                        setListContentPadding();
                                    });
                                }
                            }
                        });
                    }

                    // On close, the container is detached from its parent, then the list margin
                    // and, when there is a background image, the top padding are recalculated from
                    // the layout without the ad.
                    @Override
                    public void onAdClose() {
                        ViewUtils.removeParent(mAdContainerView);
                        mAdContainerView.post(() -> {
                            setViewBottomMargin(llListContent, llKeyboardAndAd.getMeasuredHeight());
                            if (mChatTitleUI.hasBackgroundImage()) {
                                mAdContainerView.post(() -> {
                                    setListContentPadding();
                                });
                            }
                        });
                    }
                }
        );
    }

    private void onCheckedMute(boolean isCheck) {
        if (QiWuVoice.getInstance().getASREngine().isWorking()) {
            QiWuVoice.getInstance().getASREngine().stop();
            getChatAdapter().removeINoCompleteDialogue();
        }
        dialogueShowHelper.nextAll();
        if (QiWuVoice.getInstance().getQueueTTSPlayEngine().isWorking()) {
            showUnPlayDialog();
            QiWuVoice.getInstance().getQueueTTSPlayEngine().stop();
        }
        onIdle();

    }

    /**
     * Leaving the screen stops music, ads, the wake listener and all three engines, and syncs
     * physical power. When the activity is not finishing, pending text is flushed in mute mode, or
     * the unplayed lines are added to the chat, so the dialogue is not lost on return.
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        BGMManager.getInstance().pause();
        LogUtils.i(TAG, "onSupportInvisible");
        OnlineTimeManager.getInstance().onStopRead();
        KeyboardUtils.hideSoftInput(inputView);
        mAdControl.stopAdInfo();
        QiWuVoice.getInstance().getWakeupEngine().unregisterOnWakeupListener(onWakeUpListener);
        QiWuVoice.getInstance().getASREngine().stop();
        QiWuVoice.getInstance().getQiWuNLUEngine().stop();
        QiWuVoice.getInstance().getQueueTTSPlayEngine().stop();
        if (PhysicalPowerManager.getInstance().isOpen) {
            PhysicalPowerManager.getInstance().updateNetNow();
        }
        onIdle();
        if (!isFinishing()) {
            if (RegistryManager.getInstance().getBoolean("/App/IsMute", false)) {
                dialogueShowHelper.nextAll();
            } else {
                showUnPlayDialog();
            }
            onIdle();
        }
    }

    /**
     * The keyboard listener is released, and the next NLU request gets the extra new_session=true,
     * so a later chat opens a new session.
     */
    @Override
    public void onSupportDestroy() {
        super.onSupportDestroy();
        mKeyboardManager.setOnKeyboardSateListener(null);
        SessionManager.getInstance().setOneshotNLUExtras(MapUtils.newHashMap(new Pair<>("new_session", "true")));
        CustomManager.clearAllVideo();
    }

    /**
     * The wake word acts like pressing the voice button: unplayed lines go to the chat, TTS stops,
     * voice mode is shown and ASR starts with isSpeak false. If the audio permission is refused,
     * the UI returns to idle.
     */
    public OnWakeUpListener onWakeUpListener = new OnWakeUpListener() {
        @Override
        public void onWakeResult(String result) {
            showUnPlayDialog();
            if (QiWuVoice.getInstance().getQueueTTSPlayEngine().isWorking()) {
                QiWuVoice.getInstance().getQueueTTSPlayEngine().stop();
            }
            onVoiceMode();
            tryStartASRBusiness(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) {
                    if (!aBoolean) {
                        onIdle();
                    }
                }
            },false);

        }

        @Override
        public void onWakeError(ErrorInfo error) {

        }
    };

    /**
     * getAndSet(null) takes ownership of the playing list, so a second call does nothing until
     * playback publishes a new list. The list is split at the TTS play index. Text lines become
     * chat rows; other lines are scanned for markers, for example "☛角色解锁：r12☚" yields id "r12". A
     * background id whose url contains ".mp3" loads music; any other url becomes the background
     * image. Every unplayed line is also passed to setNPCSpeak.
     */
    private void showUnPlayDialog() {
        LogUtils.d("输出所有为播放的对象");
        if (currentDialogueListReference.get() != null) {
            LogUtils.d("输出所有为播放的对象1");
            int index = QiWuVoice.getInstance().getQueueTTSPlayEngine().getPlayIndex();
            try {
                androidx.core.util.Pair<List<Dialogue>, List<Dialogue>> playLists;
                playLists = countPlayAndUnPlayList(currentDialogueListReference.getAndSet(null), index);
                for (Dialogue dialogue : playLists.second) {
                    LogUtils.d("输出所有为播放的对象2", dialogue.getText());
                    if (Dialogue.TEXT.equals(dialogue.getType())) {
                        getChatAdapter().addHeDialogue(dialogue);
                    } else {
                        if (dialogue.getText().contains("☛角色解锁：")) {
                            String id = dialogue.getText().replaceAll("☛角色解锁：", "").replaceAll("☚", "");
                            RoleCardManager.getInstance().updateRoleCardStatus(id);
                        }
                        if (dialogue.getText().contains("☛背景图：")) {
                            String id = dialogue.getText().replaceAll("☛背景图：", "").replaceAll("☚", "");
                            if (chatMessageImageUrl.containsKey(id) && !TextUtils.isEmpty(chatMessageImageUrl.get(id))) {
                                if (!chatMessageImageUrl.get(id).contains(".mp3")) {
                                    LogUtils.d("获取图片信息");
                                    updatePlotImage(chatMessageImageUrl.get(id));
                                } else {
                                    WorkBackGroundAudioDaoEntity entity = WorkBgmManager.getInstance().updateWorkBgm(curStoryName, id, chatMessageImageUrl.get(id));
                                    if (entity != null)
                                        BGMManager.getInstance().preLoad(entity, true, new Consumer<Boolean>() {
                                            @Override
                                            public void accept(Boolean aBoolean) {

                                            }
                                        });
                                }
                            }
                        }
                        if (dialogue.getText().contains("☛关闭背景音乐")) {
                            BGMManager.getInstance().stop(curStoryName);
                        }
                        if (dialogue.getText().contains("☛背景特效：")) {
                            String img = dialogue.getText().replaceAll("☛背景特效：", "").replaceAll("☚", "");
                            LogUtils.d("获取背景特效", img);
                            mChatTitleUI.setChatBackgroundAnimator(img);
                        }
                    }
                    mChatContentUI.setNPCSpeak(dialogue, mChatTitleUI.getChatModel());
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Maps the current chat model to an analytics label, with "未知模式" when no case matches. It then
     * opens the VIP center for a result under REQUESTCODE_BUY_VIP with the story name attached.
     */
    public void PhysicalPowerOver() {
        Bundle bundle = BundleUtil.newBuilder()
                .putString("WorkName", curStoryName)
                .build();

        Map<String, String> mode = new HashMap<>();
        String data = "未知模式";
        LogUtils.d("当前对话模式", mChatTitleUI.getChatModel());
        switch (mChatTitleUI.getChatModel()) {
            case ModelDefault:
                data = "全文字模式";
                break;
            case ModelScene:
                data = "老版本场景模式";
                break;
            case SingleScene:
                data = "单句对话模式";
                break;
            case ModelImmerse:
                data = "沉浸模式";
                break;
        }
        mode.put("mode", data);
        mode.put("story_name", curStoryName);

        UpdateManager.updateAction("Click_chatpage_popout_VIP", mode);
        ActivityUtils.startActivityForResult(bundle, ChatActivity.this, UserVipCenterActivity.class, REQUESTCODE_BUY_VIP);
    }

    /**
     * Each row wraps exactly one filled slot: T1 a StoryInfo brief, T2 the user's text, T3 an NPC
     * Dialogue. getItemViewType picks the row kind from whichever slot is non-null.
     */
    public abstract class AbstractChatAdapter extends CommonAdapter<Wrapper3<StoryInfo, String, Dialogue>> {

        public int TYPE_I = 1;
        public int TYPE_HE = 2;
        public int TYPE_BRIEF = 3;

        /**
         * Position of the user row still receiving partial ASR text, or -1 when there is none.
         * Rows appended later go after it, so the index stays valid until the row is completed or
         * removed.
         */
        private int noCompleteItemIndex = -1;

        private AbstractChatAdapter() {
        }

        /**
         * T1 is checked first and T2 next, so a wrapper with both set shows as a brief. On an
         * empty list the base adapter's type is returned.
         */
        @Override
        public int getItemViewType(int position) {
            List<Wrapper3<StoryInfo, String, Dialogue>> itemList = getItemList();
            if (itemList.isEmpty()) {
                return super.getItemViewType(position);
            }
            Wrapper3<StoryInfo, String, Dialogue> wrapper3 = itemList.get(position);
            if (wrapper3.getT1() != null) {
                return TYPE_BRIEF;
            }
            if (wrapper3.getT2() != null) {
                return TYPE_I;
            }
            return TYPE_HE;
        }

        @Override
        public Object getItemView(int viewType) {
            if (viewType == TYPE_BRIEF) {
                return getBriefItemView();
            }
            if (viewType == TYPE_I) {
                return getIItemView();
            }
            return getHeItemView();
        }

        public abstract Object getBriefItemView();

        public abstract Object getIItemView();

        public abstract Object getHeItemView();


        /**
         * SNAP_TO_END lines the bottom of the last row up with the list's bottom edge. An empty
         * adapter targets position 0. Nothing happens while the adapter is not attached to a
         * parent.
         */
        public void scrollToLast() {
            if (getParent() != null) {
                LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
                    @Override
                    public int getVerticalSnapPreference() {
                        return LinearSmoothScroller.SNAP_TO_END;
                    }
                };
                if (getItemCount() == 0) {
                    scroller.setTargetPosition(0);
                } else {
                    scroller.setTargetPosition(getItemCount() - 1);
                }
                getParent().getLayoutManager().startSmoothScroll(scroller);
            }
        }

        public void removeINoCompleteDialogue() {
            if (noCompleteItemIndex >= 0) {
                removeItem(noCompleteItemIndex);
            }
            noCompleteItemIndex = -1;
        }

        /**
         * The first partial result appends a row and records its index, for example 4 existing
         * rows give index 4. Later partials replace that same row.
         */
        public void updateIDialogue(String text) {
            Wrapper3<StoryInfo, String, Dialogue> wrapper3 = new Wrapper3<>(null, text, null);
            if (noCompleteItemIndex < 0) {
                addItem(wrapper3);
                scrollToLast();
                noCompleteItemIndex = getItemCount() - 1;
            } else {
                updateItem(noCompleteItemIndex, wrapper3);
            }

        }

        /**
         * Finalizes the pending row in place, or appends a new row when there is none (typed
         * text), then clears the pending index.
         */
        public void completeIDialogue(String text) {
            Wrapper3<StoryInfo, String, Dialogue> wrapper3 = new Wrapper3<>(null, text, null);
            if (noCompleteItemIndex >= 0) {
                updateItem(noCompleteItemIndex, wrapper3);
            } else {
                addItem(wrapper3);
                scrollToLast();
            }
            noCompleteItemIndex = -1;
        }

        public void addHeDialogue(Dialogue dialogue) {
            Wrapper3<StoryInfo, String, Dialogue> wrapper3 = new Wrapper3<>(null, null, dialogue);
            addItem(wrapper3);
            scrollToLast();
        }

        /**
         * Brief rows are added only when the works-brief config flag is on.
         */
        public void addBrief(StoryInfo storyInfo) {
            if (!AppConfigManager.getInstance().isOpenWorksBrief()) return;
            Wrapper3<StoryInfo, String, Dialogue> wrapper3 = new Wrapper3<>(storyInfo, null, null);
            addItem(wrapper3);
        }
    }

    public class ChatAdapter extends AbstractChatAdapter {

        private ChatAdapter() {
            super();
        }

        @Override
        public Object getBriefItemView() {
            return R.layout.item_chat_brief;
        }

        @Override
        public Object getIItemView() {
            return R.layout.item_chat_i;
        }

        @Override
        public Object getHeItemView() {
            return R.layout.item_chat_he;
        }

        /**
         * Brief rows get their horizontal tag list and its adapter once, when the holder is
         * created. onItemViewConvert then reuses that adapter by casting it back.
         */
        @Override
        public void onItemViewCreated(CommonViewHolder holder) {
            super.onItemViewCreated(holder);
            if (holder.getViewType() == TYPE_BRIEF) {
                RecyclerView tagRecyclerView = holder.getRecyclerView(R.id.tagRecyclerView);
                tagRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                CommonAdapter<String> commonAdapter = new CommonAdapter<String>() {
                    @Override
                    public Object getItemView(int viewType) {
                        return R.layout.item_story_label;
                    }

                    @Override
                    public void onItemViewConvert(CommonViewHolder holder, String labelTitle, int position) {
                        holder.getTextView(R.id.titleView).setText(labelTitle);
                    }
                };
                tagRecyclerView.setAdapter(commonAdapter);
            }
        }

        /**
         * Brief rows fill image, title, author, tags and the intro indented by two tabs. User rows
         * take the avatar and nickname from the service's user info. NPC rows use the default
         * avatar and translate the speaker into the name view. Text alpha comes from config, by
         * chat model.
         */
        @Override
        public void onItemViewConvert(CommonViewHolder holder, Wrapper3<StoryInfo, String, Dialogue> wrapper3, int position) {

            if (holder.getViewType() == TYPE_BRIEF) {
                StoryInfo storyInfo = wrapper3.getT1();
                RatioImageView briefImageView = (RatioImageView) holder.getView(R.id.ivInfoPrice);
                ImageLoader.loadImage(getContext(), storyInfo.getImage(), R.mipmap.ic_default_npc, briefImageView);
                holder.getTextView(R.id.tvTitle).setText(storyInfo.getWorkName());
                holder.getTextView(R.id.tvAuthor).setText("作者：" + storyInfo.getAuthorName());

                CommonAdapter<String> adapter = (CommonAdapter<String>) holder.getRecyclerView(R.id.tagRecyclerView).getAdapter();
                adapter.setItemList(storyInfo.getLabels());

                holder.getTextView(R.id.tvChatBrief).setText("\t\t" + storyInfo.getIntro());
            } else if (holder.getViewType() == TYPE_I) {
                String text = wrapper3.getT2();
                UserInfo userInfo = QiWuService.getInstance().getUserInfo();
                ImageLoader.loadImage(getContext(), userInfo.getPhotoName(), R.mipmap.ic_default_npc, holder.getImageView(R.id.avatarView));
                holder.getTextView(R.id.nameView).setText(userInfo.getNickName());


                TextView tvUserContent = holder.getTextView(R.id.contentView);

                if (mChatTitleUI.getChatModel() == ChatModel.ModelDefault) {
                    tvUserContent.setAlpha(AppConfigManager.getInstance().getUserTextTransparencyDefault());
                } else if (mChatTitleUI.getChatModel() == ChatModel.ModelScene) {
                    tvUserContent.setAlpha(AppConfigManager.getInstance().getUserTextTransparencyBackgroundImg());
                }


                tvUserContent.setText(text);
            } else if (holder.getViewType() == TYPE_HE) {
                Dialogue dialogue = wrapper3.getT3();
                ImageView ivNpcHeadPortrait = holder.getImageView(R.id.avatarView);
                ivNpcHeadPortrait.setImageResource(R.mipmap.ic_default_npc);
                TextView tvName = holder.getTextView(R.id.nameView);
                TextView tvContent = holder.getTextView(R.id.contentView);


                if (mChatTitleUI.getChatModel() == ChatModel.ModelDefault) {
                    tvName.setAlpha(AppConfigManager.getInstance().getNpcTextTransparencyDefault());
                    tvContent.setAlpha(AppConfigManager.getInstance().getNpcTextTransparencyDefault());
                } else if (mChatTitleUI.getChatModel() == ChatModel.ModelScene) {
                    tvName.setAlpha(AppConfigManager.getInstance().getNpcTextTransparencyBackgroundImg());
                    tvContent.setAlpha(AppConfigManager.getInstance().getNpcTextTransparencyBackgroundImg());
                } else {
                    tvName.setAlpha(AppConfigManager.getInstance().getNpcTextTransparencyBackgroundImg());
                    tvContent.setAlpha(AppConfigManager.getInstance().getNpcTextTransparencyBackgroundImg());
                }

                DictionaryManager.getInstance().translate(dialogue.getSpeakerInfo(), tvName);
                tvContent.setText(dialogue.getText());
            }

        }

    }

    /**
     * Valid because onSupportCreate installs a ChatAdapter on chatRecyclerView.
     */
    public ChatAdapter getChatAdapter() {
        return (ChatAdapter) chatRecyclerView.getAdapter();
    }

    /**
     * Caps the ad height at the config maximum, for example a measured 400 px with a maximum of
     * 300 px gives 300 px, and clears the vertical margins. The cast requires the container's
     * parent to have given it LinearLayout params.
     */
    private void setAdHeightConfig() {
        int measuredHeight = mAdContainerView.getMeasuredHeight();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAdContainerView.getLayoutParams();
        int adInfoMaxHeight = AppConfigManager.getInstance().getAdInfoMaxHeight(this);

        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = 0;
        if (measuredHeight < adInfoMaxHeight) {
            layoutParams.height = measuredHeight;
        } else {
            layoutParams.height = adInfoMaxHeight;
        }
        mAdContainerView.setLayoutParams(layoutParams);
        LogUtils.i(TAG, "measuredHeight:" + measuredHeight + "      layoutParams.height:" + layoutParams.height + "  adInfoMaxHeight:" + adInfoMaxHeight);
    }

    /**
     * Creates the white ad container if needed. Its placement is posted so it runs once
     * llListContent has been laid out.
     */
    private void loadAdConfig() {
        if (mAdContainerView == null) {
            mAdContainerView = new FrameLayout(getContext());
            mAdContainerView.setId(R.id.adContainerView);
            mAdContainerView.setBackgroundColor(getResources().getColor(R.color.white));
        }
        llListContent.post(() -> applyFeedsAdLayout());
    }

    private void applyFeedsAdLayout() {
        setAdLayout(LoadChatManager.getInstance().feedsAdLayout);
    }

    /**
     * The container is detached first, because addView rejects a child that already has a parent.
     * Value 1 puts it at the top of the chat container, 2 at its end and 3 at the end of
     * llKeyboardAndAd; other values leave it detached.
     */
    private void setAdLayout(int value) {
        ViewUtils.removeParent(mAdContainerView);
        switch (value) {
            case 1:
                llListContent.addView(mAdContainerView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            case 2:
                llListContent.addView(mAdContainerView, llListContent.getChildCount(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            case 3:
                llKeyboardAndAd.addView(mAdContainerView, llKeyboardAndAd.getChildCount(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
        }
    }

    /**
     * Only the default model sends the background-image analytics, with the text input mode when
     * muted. It also turns off the light status bar and sets the top padding if a background image
     * exists. The model is then passed to the keyboard, content and voice UIs, with the title
     * last.
     */
    private void setAllUIModelChange(ChatModel chatModel, boolean isManual) {
        LogUtils.i(TAG, "UITest setAllUIModelChange 1" + chatModel);
        if (chatModel == ChatModel.ModelDefault) {
            LogUtils.i(TAG, "对话流模式");
            LogUtils.i(TAG, "背景图模式");
            UpdateManager.updateAction("Background_Image_On");
            if (RegistryManager.getInstance().getBoolean("/App/IsMute", false)) {
                QiWuService.getInstance().getRequestAPI(MobileAPI.class).updateBuriedPointData(InputMode.文本, BuriedPointData.对话页_用户点击打开背景图);
            } else {
                QiWuService.getInstance().getRequestAPI(MobileAPI.class).updateBuriedPointData(BuriedPointData.对话页_用户点击打开背景图);
            }
            UpdateManager.updateAction("click_chat_page_play_mode", "switch", "开启图片显示");
            setStatusBarLightMode(false);
            if (mChatTitleUI.hasBackgroundImage()) {
                setListContentPadding();
            }
        } else if (chatModel != ChatModel.SingleScene) {
            LogUtils.i(TAG, "沉浸模式");
        }
        LogUtils.d("模式改变");
        mChatKeyboardUI.changeChatModel(chatModel);
        mChatContentUI.changeChatModel(chatModel);
        mVoiceUI.changeChatModel(chatModel);
        mChatTitleUI.setChatModel(chatModel);
    }

    /**
     * Top padding is screen height times chatContentPaddingPercent, for example 2000 x 0.3 = 600
     * px. When the configured ad layout is 1, the ad's measured height is subtracted, so 150 px of
     * ad leaves 450 px.
     */
    private void setListContentPadding() {
        int topPadding;
        if (AppConfigManager.getInstance().getADLayout() == 1) {
            topPadding = (int) (ScreenUtils.getAppScreenHeight() * chatContentPaddingPercent) - mAdContainerView.getMeasuredHeight();
            LogUtils.i(TAG, "setListContentPadding topAdding1  mAdContainerView.getMeasuredHeight()：" + mAdContainerView.getMeasuredHeight());
        } else {
            topPadding = (int) (ScreenUtils.getAppScreenHeight() * chatContentPaddingPercent);
            LogUtils.i(TAG, "setListContentPadding topAdding2");
        }
        LogUtils.i(TAG, "setListContentPadding topAdding:" + topPadding);
        flListContent.setPadding(flListContent.getPaddingLeft(), topPadding, flListContent.getPaddingRight(), flListContent.getPaddingBottom());
    }

    private void removeListContentPadding() {
        flListContent.setPadding(flListContent.getPaddingLeft(), 0, flListContent.getPaddingRight(), flListContent.getPaddingBottom());
    }

    /**
     * The story is looked up again only when the new name differs from the current one. A supplied
     * ChatMessage is replayed whether or not the story changed.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mChatTitleUI.resetOpen();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String storyName = extras.getString(KEY_STORY_NAME);
            ChatMessage chatMessage = (ChatMessage) extras.getSerializable(KEY_CHAT_MESSAGE);

            //如果相同，便不需要再次进行查询操作
            if (!TextUtils.equals(curStoryName, storyName)) {
                curStoryName = storyName;
                queryStory(curStoryName);
            }

            if (chatMessage != null) {
                LogUtils.d("获取收据对话", JsonConverter.toJson(chatMessage));
                onManualNLU(chatMessage, new SessionManager.SimpleSessionListener());
            }
        }

    }

    public void updatePlotImage(String url) {
        LogUtils.i(TAG, "updatePlotImage:" + url);
        mChatTitleUI.setChatBackground(url);
    }


    /**
     * On return from the VIP center with physical power enabled, VIP status is refreshed and
     * isSendChat checks the "好的" reply. A refused non-VIP user sees PhysicalPowerDialog; an
     * allowed send goes out after 200 ms. With the feature off, "好的" is sent at once.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i(TAG, "onActivityResult:" + requestCode);
        if (requestCode == REQUESTCODE_BUY_VIP) {
            if (PhysicalPowerManager.getInstance().isOpen) {
                UserInfoManager.getInstance().refreshVIP(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isVIP) {
                        LogUtils.d("是不是vip", isVIP);
                        if (!isVIP) {
                            if (PhysicalPowerManager.getInstance().isSendChat("好的", new Consumer<String>() {
                                @Override
                                public void accept(String s) {
                                    PhysicalPowerDialog physicalPowerDialog = new PhysicalPowerDialog();
                                    physicalPowerDialog.show(((FragmentActivity) ActivityUtils.getTopActivity()).getSupportFragmentManager(), "PhysicalPowerDialog");
                                }
                            })) {
                                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startNLUBusiness("好的", new SessionManager.SimpleSessionListener());
                                    }
                                }, 200);
                            }
                        } else {
                            if (PhysicalPowerManager.getInstance().isSendChat("好的", new Consumer<String>() {
                                @Override
                                public void accept(String s) {
                                }
                            })) {
                                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startNLUBusiness("好的", new SessionManager.SimpleSessionListener());
                                    }
                                }, 200);
                            }
                        }

                    }
                });

            } else {
                startNLUBusiness("好的", new SessionManager.SimpleSessionListener());
            }
        }
    }

    @Override
    public void onImmerseSystemBar() {
        super.onImmerseSystemBar();
    }

    /**
     * The exit analytics report whether the user left from immersive mode, tagged with the text
     * input mode when muted. The base back handling is not called; the activity finishes only from
     * the detainment dialog's consumer, whatever boolean it receives.
     */
    @Override
    public void onBackPressed() {
        if (mChatTitleUI.isImmerse()) {
            UpdateManager.updateAction("Immersion_Mode_Exit");
            if (RegistryManager.getInstance().getBoolean("/App/IsMute", false)) {
                QiWuService.getInstance().getRequestAPI(MobileAPI.class).updateBuriedPointData(InputMode.文本, BuriedPointData.用户由对话页沉浸模式退出);
            } else {
                QiWuService.getInstance().getRequestAPI(MobileAPI.class).updateBuriedPointData(BuriedPointData.用户由对话页沉浸模式退出);
            }
        } else {
            if (RegistryManager.getInstance().getBoolean("/App/IsMute", false)) {
                QiWuService.getInstance().getRequestAPI(MobileAPI.class).updateBuriedPointData(InputMode.文本, BuriedPointData.用户由对话页非沉浸模式退出);
            } else {
                QiWuService.getInstance().getRequestAPI(MobileAPI.class).updateBuriedPointData(BuriedPointData.用户由对话页非沉浸模式退出);
            }
        }

        DetainmentFateChatDialog detainmentChatDialog = new DetainmentFateChatDialog();
        detainmentChatDialog.consumer = new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isNext) {
                finish();
            }
        };
        detainmentChatDialog.show(((FragmentActivity) ActivityUtils.getTopActivity()).getSupportFragmentManager(), "DetainmentFateChatDialog");
    }

    /**
     * Posted so it runs after layout. It shows the content state and installs the title menu and
     * talk button handlers; no story data is fetched here. Each menu item's tag holds its label,
     * icon and action.
     */
    public void queryStory(final String storyName) {
        getRootView().post(new Runnable() {
            @Override
            public void run() {
                stateLayout.showView(ResourceUtils.getString(R.string.state_tag_content));
                mChatTitleUI.setMenuListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KeyboardUtils.hideSoftInput(inputView);

                        List<ItemBean> itemList = new ArrayList<>();
                        // Restarting stops the current TTS queue, then sends "重新开始" as a normal
                        // NLU turn.
                        itemList.add(new ItemBean("重新开始", new Wrapper3<>("重新开始", R.mipmap.dropmenu_icon_bofang, new Runnable() {
                            @Override
                            public void run() {
                                QiWuVoice.getInstance().getQueueTTSPlayEngine().stop();
                                startNLUBusiness("重新开始", new SessionManager.SimpleSessionListener());

                            }
                        })));
                        itemList.add(new ItemBean("作品介绍", new Wrapper3<>("作品介绍", R.mipmap.dropmenu_icon_jieshao, new Runnable() {
                            @Override
                            public void run() {
                                ActivityUtils.startActivity(BundleUtil.newBuilder()
                                        .putString("WorkName", storyName)
                                        .build(), StoryDetailActivity.class);
                            }
                        })));
                        itemList.add(new ItemBean("上报问题", new Wrapper3<>("上报问题", R.mipmap.dropmenu_icon_fankui, new Runnable() {
                            @Override
                            public void run() {
                                startNLUBusiness("我要上报问题", new SessionManager.SimpleSessionListener());

                            }
                        })));

                        new ListDialog(getContext())
                                .setPopupMenuLayoutStyle()
                                .setPopupFromView(mChatTitleUI.ciMenuScene)
                                .setCustomView(R.layout.layout_chat_content_menu, R.layout.item_chat_menu, BaseListDialog.CHOICE_MODE_SINGLE)
                                .setItemList(itemList)
                                .setOnItemViewCustomize(new BaseListDialog.OnItemViewCustomize() {
                                    @Override
                                    public void onItemViewCustomize(BaseListDialog dialog, View itemView, ItemBehavior itemBehavior) {
                                        int viewId = itemView.getId();
                                        if (viewId == R.id.iconView) {
                                            // The tag is the same label, icon and action triple
                                            // built above, so its second slot is the icon
                                            // resource.
                                            Wrapper3<String, Integer, Runnable> wrapper3 = (Wrapper3<String, Integer, Runnable>) itemBehavior.getTag();
                                            ImageView iconView = itemView.findViewById(R.id.iconView);
                                            iconView.setImageResource(wrapper3.getT2());
                                        }
                                    }
                                })
                                .setOnItemSelectedListener(new BaseListDialog.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(BaseListDialog dialog, ItemBehavior itemBehavior) {
                                        // The menu is dismissed before the item's action runs.
                                        dialog.dismiss();
                                        Wrapper3<String, Integer, Runnable> wrapper3 = (Wrapper3<String, Integer, Runnable>) itemBehavior.getTag();
                                        wrapper3.getT3().run();
                                    }
                                }).show();
                    }
                });

                mChatTitleUI.setTalkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TalkDialog talkDialog = new TalkDialog();
                        talkDialog.show(((FragmentActivity) ActivityUtils.getTopActivity()).getSupportFragmentManager(), "TalkDialog");
                    }
                });
            }
        });

    }

    /**
     * Set when queue playback begins, cleared when it completes or is intercepted, and taken with
     * getAndSet by showUnPlayDialog. The atomic swap means only one caller gets a given list.
     */
    private final AtomicReference<List<Dialogue>> currentDialogueListReference = new AtomicReference<>();

    public boolean isOnKeyboardMode() {
        return keyboardModeLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * True only when the voice controls are showing and the session model is plain voice; the
     * touch-voice and text models count as not in voice mode.
     */
    public boolean isOnVoiceMode() {
        return voiceModeLayout.getVisibility() == View.VISIBLE && mChatKeyboardUI.getCurrentSessionModel() == SessionModel.ModelVoice;
    }

    /**
     * Resets the voice UI and hint. Both tap targets are bound to start recognition, undoing the
     * cancel, submit or skip handlers that the session callbacks bound.
     */
    public void onIdle() {
        LogUtils.d("设置为默认状态", Log.getStackTraceString(new Throwable()));
        mVoiceUI.setVoiceState(VoiceState.StateIdle, mChatKeyboardUI.getCurrentSessionModel());
        tvNpc.setText(ResourceUtils.getString(R.string.qiwu_wake_up_hint_single_line));
        voiceModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                UpdateManager.updateAction("Conversation_Click_Wake_Up");
                UpdateManager.updateAction("click_chat_page_interact", "type", "语音");
                tryStartASRBusiness(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {

                    }
                },true);
            }
        });
        mChatContentUI.setSpeakTemporaryContentClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tryStartASRBusiness(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {

                    }
                },true);
            }
        });
    }

    /**
     * The margin uses llKeyboardAndAd's height at this moment; onOpenKeyboard sets the final
     * margins once the keyboard height is known.
     */
    public void onKeyboardMode() {
        keyboardModeLayout.setVisibility(View.VISIBLE);
        voiceModeLayout.setVisibility(View.GONE);
        KeyboardUtils.showSoftInput(inputView);
        UpdateManager.updateAction("Switch_to_Text_Interaction");
        setViewBottomMargin(llListContent, llKeyboardAndAd.getMeasuredHeight());
    }

    /**
     * The margin update is posted so it reads the row height after the keyboard layout has gone.
     * The typed draft is copied into the voice UI at the same time.
     */
    public void onVoiceMode() {
        voiceModeLayout.setVisibility(View.VISIBLE);
        keyboardModeLayout.setVisibility(View.GONE);
        KeyboardUtils.hideSoftInput(inputView);
        UpdateManager.updateAction("Switch_to_Voice_Interaction");
        mAdContainerView.post(new Runnable() {
            @Override
            public void run() {
                setViewBottomMargin(llListContent, llKeyboardAndAd.getMeasuredHeight());
                mVoiceUI.setSendMsgText(inputView.getText().toString());
            }
        });

    }

    /**
     * The view's layout params must be MarginLayoutParams or the cast fails.
     */
    private void setViewBottomMargin(View view, int bottomMargin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Built anew for each session and joined to the caller's listener through
     * OnSessionListenerUtils. The callbacks drive the UI state and record the dialogue list being
     * played.
     */
    private OnSessionListener createOnSessionListener() {
        return new OnSessionListener() {
            @Override
            public void onQueueDialoguePlayBegin(Map<STEP, Map<ACCESS, Object>> stepDataMap, List<Dialogue> dialogues) {
                LogUtils.i("ChatActivity", "onQueueDialoguePlayBegin:" + stepDataMap);
                LogUtils.d();
                currentDialogueListReference.set(dialogues);
                if (QiWuVoice.getInstance().getASREngine().isWorking()) {
                    QiWuVoice.getInstance().getASREngine().stop();
                    getChatAdapter().removeINoCompleteDialogue();
                }
                voiceModeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QiWuVoice.getInstance().getQueueTTSPlayEngine().next();
                        UpdateManager.updateAction("Click_Skip_Voice");
                        UpdateManager.updateAction("click_chat_page_interact", "type", "跳过对话");
                    }
                });
                mChatContentUI.setSpeakTemporaryContentClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QiWuVoice.getInstance().getQueueTTSPlayEngine().next();
                        UpdateManager.updateAction("Click_Skip_Voice");
                        UpdateManager.updateAction("click_chat_page_interact", "type", "跳过对话");


                    }
                });

            }

            @Override
            public void onQueueDialoguePlayComplete(Map<STEP, Map<ACCESS, Object>> stepDataMap, List<Dialogue> dialogues) {
                LogUtils.i("ChatActivity", "onQueueDialoguePlayComplete:" + stepDataMap);
                LogUtils.d();
                currentDialogueListReference.set(null);
                try {
                    ChatMessage chatMessage = (ChatMessage) stepDataMap.get(SessionManager.STEP.TTS_PLAY).get(SessionManager.ACCESS.ENTRANCE);
                    JSONObject object = new JSONObject(chatMessage.getIntentData());
                    JSONObject data = object.optJSONObject("data");
                    if (data.has("pageStatus")) {
                        int pageStatus = data.optInt("pageStatus");
                        if (pageStatus != 3) {
                            finish();
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isOnVoiceMode()) {
                    tryStartASRBusiness(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) {
                            if (!aBoolean) {
                                onIdle();
                            }
                        }
                    },false);
                } else {
                    onIdle();
                }
            }

            @Override
            public void onQueueDialoguePlayIncomplete(int lastPlayIndex) {
                LogUtils.i("ChatActivity", "onQueueDialoguePlayIncomplete:" + lastPlayIndex);
                LogUtils.d();
                showUnPlayDialog();
            }

            @Override
            public void onQueueDialoguePlayIntercept(ACCESS access, Map<STEP, Map<ACCESS, Object>> stepDataMap) {
                LogUtils.i("ChatActivity", "onQueueDialoguePlayIntercept:" + stepDataMap);
                LogUtils.d();
                currentDialogueListReference.set(null);
                if (mChatKeyboardUI.getCurrentSessionModel() != SessionModel.ModelText) {
                    onIdle();
                }
            }

            @Override
            public void onRecognizeBegin(Map<STEP, Map<ACCESS, Object>> stepDataMap) {
                LogUtils.i("ChatActivity", "onRecognizeBegin", mChatKeyboardUI.getCurrentSessionModel(), isTouchBtn);

                if (!QiWuVoice.getInstance().getWakeupEngine().isWorking()) {
                    QiWuVoice.getInstance().getWakeupEngine().start();
                }
                BGMManager.getInstance().setAsrRun(true);
                voiceModeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QiWuVoice.getInstance().getASREngine().sub();
                        tvNpc.setText("...");
                        voiceModeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                QiWuVoice.getInstance().getASREngine().stop();
                                getChatAdapter().removeINoCompleteDialogue();
                                onIdle();
                            }
                        });
                        mChatContentUI.setSpeakTemporaryContentClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                QiWuVoice.getInstance().getASREngine().stop();
                                getChatAdapter().removeINoCompleteDialogue();
                                onIdle();
                            }
                        });
                    }
                });
                mChatContentUI.setSpeakTemporaryContentClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QiWuVoice.getInstance().getASREngine().sub();
                        tvNpc.setText("...");
                        voiceModeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                QiWuVoice.getInstance().getASREngine().stop();
                                getChatAdapter().removeINoCompleteDialogue();
                                onIdle();
                            }
                        });
                        mChatContentUI.setSpeakTemporaryContentClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                QiWuVoice.getInstance().getASREngine().stop();
                                getChatAdapter().removeINoCompleteDialogue();
                                onIdle();
                            }
                        });
                    }
                });
            }

            @Override
            public void onRecognizePartial(String partialResult) {
                LogUtils.i("ChatActivity", "onRecognizePartial:" + partialResult);
                getChatAdapter().updateIDialogue(partialResult);
                mVoiceUI.setUserPartialSpeak(partialResult);
            }

            @Override
            public void onRecognizeResult(Map<STEP, Map<ACCESS, Object>> stepDataMap, String result) {
                LogUtils.i("ChatActivity", "onRecognizeResult  stepDataMap:" + stepDataMap + "  text:" + result);
                if (!QiWuVoice.getInstance().getWakeupEngine().isWorking()) {
                    QiWuVoice.getInstance().getWakeupEngine().start();
                }
                BGMManager.getInstance().setAsrRun(false);
                Map<String, String> mode = new HashMap<>();
                if (mChatKeyboardUI.getCurrentSessionModel() == SessionModel.ModelVoice) {
                    mode.put("mode", "点击模式");
                } else {
                    mode.put("mode", "长按模式");
                }
                UpdateManager.updateAction("Voice_input_mode", mode);

                UpdateManager.updateAction("Conversation_Sent_Voice_Message");

                SoundPoolUtils.playOnce(R.raw.sound_asr_end);
                getChatAdapter().completeIDialogue(result);
                mChatContentUI.setUserSpeak(result, mChatTitleUI.getChatModel());
            }

            @Override
            public void onRecognizeError(Map<STEP, Map<ACCESS, Object>> stepDataMap, ErrorInfo error) {
                LogUtils.i("ChatActivity", "onRecognizeError:" + stepDataMap + "  error:" + error);
                LogUtils.d();
                BGMManager.getInstance().setAsrRun(false);
                SoundPoolUtils.playOnce(R.raw.sound_asr_end);
                ToastUtils.show(error.getInfo());
                getChatAdapter().removeINoCompleteDialogue();

                onIdle();
            }

            @Override
            public void onRecognizeIntercept(ACCESS access, Map<STEP, Map<ACCESS, Object>> stepDataMap) {
                LogUtils.i("ChatActivity", "onRecognizeIntercept:" + stepDataMap);
                LogUtils.d();
                SoundPoolUtils.playOnce(R.raw.sound_asr_end);
                getChatAdapter().removeINoCompleteDialogue();

                onIdle();
            }

            @Override
            public void onUnderstandBegin(Map<STEP, Map<ACCESS, Object>> stepDataMap) {
                LogUtils.i("ChatActivity", "onUnderstandBegin:" + stepDataMap);
                LogUtils.d();
                mVoiceUI.setUserPartialSpeak("");
                mVoiceUI.setVoiceState(VoiceState.StateThink, mChatKeyboardUI.getCurrentSessionModel());
                voiceModeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QiWuVoice.getInstance().getQiWuNLUEngine().stop();
                        onIdle();
                    }
                });
                mChatContentUI.setSpeakTemporaryContentClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QiWuVoice.getInstance().getQiWuNLUEngine().stop();
                        onIdle();
                    }
                });
            }

            @Override
            public void onUnderstandResult(Map<STEP, Map<ACCESS, Object>> stepDataMap, ChatMessage chatMessage) {
                LogUtils.i("ChatActivity", "onUnderstandResult:" + stepDataMap);

                if (FateSettingManager.getInstance().isOpen) {
                    FateSettingManager.getInstance().addSendChatNum(new FateSettingManager.FataChatNumListener() {
                        @Override
                        public void chatNumExp(UnLockScore unLockScore, int second) {
                            LogUtils.d("对话轮数" + second + "/" + unLockScore);
                            mChatTitleUI.setExp_icon_value(second, unLockScore.getScore());
                        }

                    });
                }
                if (chatMessage.getIntentData().contains("☛背景图：")) {
                    chatMessageImageUrl.clear();
                    try {
                        JSONArray jsonArray = new JSONArray(JsonPathUtils.getStringValue(chatMessage.getIntentData(), "data/mediaList"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            chatMessageImageUrl.put(object.getString("id"), object.getString("url"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        String imageUrl = JsonPathUtils.getStringValue(chatMessage.getIntentData(), "data/plotImgUrl");
                        LogUtils.d("plotImgUrl", imageUrl);
                        updatePlotImage(imageUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }

            @Override
            public void onUnderstandError(Map<STEP, Map<ACCESS, Object>> stepDataMap, ErrorInfo error) {
                LogUtils.i("ChatActivity", "onUnderstandError:" + stepDataMap);
                LogUtils.d();
                ToastUtils.show(error.getInfo());
                onIdle();
            }

            @Override
            public void onUnderstandIntercept(ACCESS access, Map<STEP, Map<ACCESS, Object>> stepDataMap) {
                LogUtils.i("ChatActivity", "onUnderstandIntercept:" + stepDataMap);
                LogUtils.d();
            }


            @Override
            public void onSpeechBegin() {
                LogUtils.i("ChatActivity", "onSpeechBegin");
                LogUtils.d();
            }

            @Override
            public void onSpeechEnd() {
                LogUtils.i("ChatActivity", "onSpeechEnd");
                LogUtils.d();
            }

            @Override
            public void onVolumeChanged(int volume) {
            }

            @Override
            public void onIndexDialoguePlayBegin(Map<STEP, Map<ACCESS, Object>> stepDataMap, List<Dialogue> dialogues, int index) {
                LogUtils.i("ChatActivity", "onIndexDialoguePlayBegin:" + stepDataMap);
                LogUtils.d();
                Dialogue dialogue = dialogues.get(index);
                if (Dialogue.TEXT.equals(dialogue.getType())) {
                    if (index == dialogues.size() - 1) {
                        mVoiceUI.setLastItemSpeak(mChatKeyboardUI.getCurrentSessionModel());
                    } else {
                        mVoiceUI.setVoiceState(VoiceState.StateSpeak, mChatKeyboardUI.getCurrentSessionModel());
                    }
                    if (dialogue.getSpeakerInfo() == null) {
                        tvNpc.setText(ResourceUtils.getString(R.string.qiwu_xiao_wu) + ": ");
                    } else {
                        DictionaryManager.getInstance().translate("%s: ", new String[]{dialogue.getSpeakerInfo()}, tvNpc);
                    }
                    getChatAdapter().addHeDialogue(dialogue);
                    mChatContentUI.setNPCSpeak(dialogue, mChatTitleUI.getChatModel());
                } else {
                    if (dialogue.getText().contains("☛背景图：")) {
                        ChatMessage message = (ChatMessage) stepDataMap.get(STEP.TTS_PLAY).get(ACCESS.ENTRANCE);
                        String id = dialogue.getText().replaceAll("☛背景图：", "").replaceAll("☚", "");
                        if (chatMessageImageUrl.containsKey(id)) {
                            if (!chatMessageImageUrl.get(id).contains(".mp3")) {
                                LogUtils.d("获取图片信息");
                                updatePlotImage(chatMessageImageUrl.get(id));
                            } else {
                                WorkBackGroundAudioDaoEntity entity = WorkBgmManager.getInstance().updateWorkBgm(curStoryName, id, chatMessageImageUrl.get(id));
                                if (entity != null)
                                    BGMManager.getInstance().preLoad(entity, true, new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean aBoolean) {
                                        }
                                    });
                            }
                        }
                    }
                    if (dialogue.getText().contains("☛关闭背景音乐")) {
                        BGMManager.getInstance().stop(curStoryName);
                    }
                    if (dialogue.getText().contains("☛背景特效：")) {
                        String img = dialogue.getText().replaceAll("☛背景特效：", "").replaceAll("☚", "");
                        mChatTitleUI.setChatBackgroundAnimator(img);
                    }
                    if (dialogue.getText().contains("☛角色解锁：")) {
                        String id = dialogue.getText().replaceAll("☛角色解锁：", "").replaceAll("☚", "");
                        RoleCardManager.getInstance().updateRoleCardStatus(id);
                    }
                }
            }
        };
    }

    /**
     * Maps media ids to urls from the latest reply that had a background marker. Urls containing
     * ".mp3" are treated as music, others as images. A Hashtable rejects null keys and values.
     */
    private Map<String, String> chatMessageImageUrl = new Hashtable<>();

    /**
     * Cruise mode shows its dialog; an open keyboard returns at once; a text session opens
     * keyboard mode instead. In those three cases the consumer is not called. Otherwise music
     * pauses and audio permission is requested; once it is granted, the begin sound plays and then
     * ASR starts and the consumer receives true. A refusal records that and passes false.
     */
    public void tryStartASRBusiness(Consumer<Boolean> consumer, boolean isSpeak) {
        if (AppManager.getInstance().isCruiseModel()) {
            AppManager.getInstance().showCruiseDiaLog(getContext());
            return;
        }
        if (mKeyboardManager.isOpenKeyboard()) {
            return;
        }
        if (mChatKeyboardUI.getCurrentSessionModel() == SessionModel.ModelText) {
            LogUtils.i(TAG, "文字模式");
            onKeyboardMode();
        } else {
            BGMManager.getInstance().pause();
            PermissionBusiness.requestAudioRecord(getContext(), new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) {
                            if (aBoolean) {
                                mVoiceUI.setVoiceState(VoiceState.StateListen, mChatKeyboardUI.getCurrentSessionModel());
                                tvNpc.setText(ResourceUtils.getString(R.string.qiwu_listening));
                                SoundPoolUtils.playOnce(R.raw.sound_asr_begin, new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) {
                                        startASRBusiness(new SessionManager.SimpleSessionListener());
                                        consumer.accept(true);
                                    }
                                });

                            } else {
                                AppConfigManager.getInstance().isCanRequestPermission(false);
                                consumer.accept(false);
                            }
                        }
                    }
                    , isSpeak
            );
        }
    }

    /**
     * Starts a full ASR, NLU and TTS session using this screen's session and intercept listeners
     * joined to the caller's listener.
     */
    public void startASRBusiness(OnSessionListener onSessionListener) {
        LogUtils.i(TAG, "startASRBusiness");
        SessionManager.getInstance().beginSessionWithASR(
                OnSessionListenerUtils.concat(OnSessionListenerUtils.addToFirst(createOnSessionListener(), onSessionListener))
                , createOnInterceptListener());
    }

    /**
     * Pending dialogue is settled first (flushed as text when muted, otherwise unplayed lines are
     * added) and TTS stops. The user's line is shown as typed. If more than 150000 ms have passed
     * since chat_send_time, for example 160000 ms, the text sent becomes "打开" plus the story name
     * and a reconnect toast is shown.
     */
    public void startNLUBusinessWithUI(String text) {
        LogUtils.i(TAG, "startNLUBusinessWithUI:" + text);
        if (RegistryManager.getInstance().getBoolean("/App/IsMute", false)) {
            dialogueShowHelper.nextAll();
        } else {
            showUnPlayDialog();
        }

        QiWuVoice.getInstance().getQueueTTSPlayEngine().stop();
        getChatAdapter().completeIDialogue(text);
        mChatContentUI.setUserSpeak(text, mChatTitleUI.getChatModel());
        long currentTime = System.currentTimeMillis();
        long time = currentTime - chat_send_time;
        LogUtils.d("超时", time);
        if (time > 2.5 * 60 * 1000) {
            LogUtils.d("超时");
            text = "打开" + curStoryName;
            ToastUtils.show("已为您重新连接");
        }
        startNLUBusiness(text, new SessionManager.SimpleSessionListener());
    }

    /**
     * Starts a session from NLU with the given text, skipping ASR, with the same listener joining
     * as startASRBusiness.
     */
    public void startNLUBusiness(String text, OnSessionListener onSessionListener) {
        LogUtils.i(TAG, "startNLUBusiness:" + text);
        SessionManager.getInstance().beginSessionWithNLU(text
                , OnSessionListenerUtils.concat(OnSessionListenerUtils.addToFirst(createOnSessionListener(), onSessionListener))
                , createOnInterceptListener());
    }

    // 以 playIndex 为界，拆分为已播放与未播放两部分
    private androidx.core.util.Pair<List<Dialogue>, List<Dialogue>> countPlayAndUnPlayList(List<Dialogue> list, int playIndex) {
        // Splits the list at the play index. For playIndex 2 in a list of 5, items 0-2 are played
        // and items 3-4 unplayed; playIndex -1 leaves every item unplayed. An index at or beyond
        // the list size makes subList throw IndexOutOfBoundsException.
        List<Dialogue> list1 = new ArrayList<>();
        List<Dialogue> list2 = new ArrayList<>();
        list1.addAll(list.subList(0, playIndex + 1));
        list2.addAll(list.subList(playIndex + 1, list.size()));
        return new androidx.core.util.Pair<>(list1, list2);
    }

    /**
     * Plays an already known reply through the TTS queue without ASR or NLU, so its dialogue still
     * goes through the play callbacks.
     */
    public void startTTSPlayBusiness(ChatMessage resultMessage, OnSessionListener onSessionListener) {
        LogUtils.i(TAG, "startTTSPlayBusiness");
        SessionManager.getInstance().beginQueueTTSPlay(resultMessage
                , OnSessionListenerUtils.concat(OnSessionListenerUtils.addToFirst(createOnSessionListener(), onSessionListener))
                , createOnInterceptListener());
    }

    /**
     * Clears the chat, loads the reply's media map or plot image the same way onUnderstandResult
     * does, then plays the reply.
     */
    public void onManualNLU(ChatMessage chatMessage, OnSessionListener onSessionListener) {
        LogUtils.i(TAG, "onManualNLU:" + chatMessage);
        getChatAdapter().setItemList(new ArrayList<>());
        if (chatMessage.getIntentData().contains("☛背景图：")) {
            chatMessageImageUrl.clear();
            try {
                JSONArray jsonArray = new JSONArray(JsonPathUtils.getStringValue(chatMessage.getIntentData(), "data/mediaList"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    chatMessageImageUrl.put(object.getString("id"), object.getString("url"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                String imageUrl = JsonPathUtils.getStringValue(chatMessage.getIntentData(), "data/plotImgUrl");
                LogUtils.d("plotImgUrl", imageUrl);
                updatePlotImage(imageUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        startTTSPlayBusiness(chatMessage, onSessionListener);
    }


    /**
     * Same media handling and playback as onManualNLU but keeps the existing chat rows; the
     * same-story switch path calls it to continue the story in place.
     */
    public void onContinueNLU(ChatMessage chatMessage, OnSessionListener onSessionListener) {
        LogUtils.i(TAG, "onManualNLU:" + chatMessage);
        if (chatMessage.getIntentData().contains("☛背景图：")) {
            chatMessageImageUrl.clear();
            try {
                JSONArray jsonArray = new JSONArray(JsonPathUtils.getStringValue(chatMessage.getIntentData(), "data/mediaList"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    chatMessageImageUrl.put(object.getString("id"), object.getString("url"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                String imageUrl = JsonPathUtils.getStringValue(chatMessage.getIntentData(), "data/plotImgUrl");
                LogUtils.d("plotImgUrl", imageUrl);
                updatePlotImage(imageUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        startTTSPlayBusiness(chatMessage, onSessionListener);
    }

    /**
     * Called at each step's entrance and exit. An InterceptReturn of true marks the step as
     * intercepted, and false lets it go on.
     */
    private OnInterceptListener createOnInterceptListener() {
        return new OnInterceptListener() {
            @Override
            public InterceptReturn onIntercept(STEP key, ACCESS accessType, Map<STEP, Map<ACCESS, Object>> dataMap) {
                LogUtils.i(TAG, "语音流程拦截-- step:" + key + "  access:" + accessType);
                // At ASR entrance, recording is allowed unless the session is touch-voice and no
                // finger is on the button; allowed recording sets isStartASR. Otherwise ASR stops,
                // "..." is shown, both targets are bound to cancel and the step is intercepted.
                if (key == STEP.ASR && accessType == ACCESS.ENTRANCE) {
                    if (mChatKeyboardUI.getCurrentSessionModel() != SessionModel.ModelTouchVoice || isTouchBtn) {
                        isStartASR = true;

                    } else {
                        QiWuVoice.getInstance().getASREngine().stop();
                        tvNpc.setText("...");
                        voiceModeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                QiWuVoice.getInstance().getASREngine().stop();
                                getChatAdapter().removeINoCompleteDialogue();
                                onIdle();
                            }
                        });
                        mChatContentUI.setSpeakTemporaryContentClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                QiWuVoice.getInstance().getASREngine().stop();
                                getChatAdapter().removeINoCompleteDialogue();
                                onIdle();
                            }
                        });
                        return new InterceptReturn(true);
                    }
                }
                // An empty or whitespace-only transcript resumes music and is intercepted. A
                // transcript after more than 150000 ms sends the reopen command instead. Otherwise
                // non-VIP users with physical power on spend one unit when isSendChat allows it,
                // and the step is intercepted when it does not.
                if (key == STEP.ASR && accessType == ACCESS.EXIT) {
                    String finalText = (String) dataMap.get(key).get(accessType);
                    if (finalText.trim().isEmpty()) {
                        BGMManager.getInstance().play();
                        return new InterceptReturn(true);
                    } else {
                        long currentTime = System.currentTimeMillis();
                        long time = currentTime - chat_send_time;
                        LogUtils.d("超时", time);
                        if (time > 2.5 * 60 * 1000) {
                            ToastUtils.show("已为您重新连接");
                            startNLUBusiness("打开" + curStoryName, new SessionManager.SimpleSessionListener());
                            return new InterceptReturn(true);
                        }
                        if (PhysicalPowerManager.getInstance().isOpen && !UserInfoManager.getInstance().isVIP()) {
                            LogUtils.d("获取对话参数");
                            String text = (String) dataMap.get(STEP.ASR).get(ACCESS.EXIT);
                            if (PhysicalPowerManager.getInstance().isSendChat(text, new Consumer<String>() {
                                @Override
                                public void accept(String s) {
                                    PhysicalPowerOver();
                                }
                            })) {
                                LogUtils.d("减少减少 体力值", Log.getStackTraceString(new Throwable()));
                                PhysicalPowerManager.getInstance().subtractPhysicalPower();
                                mChatTitleUI.setPhysicalPower(PhysicalPowerManager.getInstance().getPhysicalPower());
                            } else {
                                return new InterceptReturn(true);
                            }
                        }
                    }

                }
                if (key == STEP.NLU && accessType == ACCESS.ENTRANCE) {

                }
                // Resumes music and restarts the reconnect window. The intercept flag is whatever
                // IntentResolver.containAtOnce reports for the resolved intent and the skill-pay,
                // chat-pay and story-switch listener types.
                if (key == STEP.NLU && accessType == ACCESS.EXIT) {
                    BGMManager.getInstance().play();

                    ChatMessage resultMessage = (ChatMessage) dataMap.get(key).get(accessType);
                    chat_send_time = System.currentTimeMillis();
                    return new InterceptReturn(IntentResolver.containAtOnce(
                            IntentResolver.resolveIntentJSON(
                                    resultMessage.getIntentData()
                                    , new IntentResolver.OnSwitchASRListener() {
                                        @Override
                                        public void onSwitchASR(IntentResolver.AsrConfig asrConfig) {

                                        }
                                    }
                                    , new IntentResolver.OnSkillPayListener() {
                                        @Override
                                        public void onSkillPay(String payNode) {
                                            LogUtils.e("controlNodePay" + payNode);
                                            Bundle bundle = BundleUtil.newBuilder()
                                                    .putString("WorkName", curStoryName)
                                                    .build();

                                            ActivityUtils.startActivityForResult(bundle, ChatActivity.this, UserVipCenterActivity.class, REQUESTCODE_BUY_VIP);
                                        }
                                    }
                                    , new IntentResolver.OnChatPayListener() {
                                        @Override
                                        public void onChatPay(String payNode) {
                                            LogUtils.e("controlNodePay = " + payNode);
                                            ActivityUtils.startActivityForResult(ChatActivity.this, UserVipCenterActivity.class, REQUESTCODE_BUY_VIP);
                                        }
                                    }
                                    , new IntentResolver.OnSwitchStoryListener() {
                                        @Override
                                        public void onSwitchStory(String storyName, String text) {
                                            // A different story, or "重新开始" on the same one,
                                            // reopens the chat screen for that story. Any other
                                            // text on the same story plays the reply in place
                                            // through onContinueNLU.
                                            if (!storyName.equals(curStoryName)) {
                                                JumpActivityUtil.jumpToChatActivity(ChatActivity.this, storyName);
                                            } else {
                                                if (text.equals("重新开始")) {
                                                    JumpActivityUtil.jumpToChatActivity(ChatActivity.this, storyName);
                                                } else {
                                                    onContinueNLU(resultMessage, new SessionManager.SimpleSessionListener());
                                                }
                                            }
                                        }
                                    }
                                    , new IntentResolver.OnStoryFavouriteChangedListener() {
                                        @Override
                                        public void onStoryFavouriteChanged(String storyName, boolean isFavourite) {

                                        }
                                    }
                                    , new IntentResolver.OnStartFavouriteListener() {
                                        @Override
                                        public void onStartFavourite() {
                                            // Opens the page and reports the voice entry event.
                                            // The one-off "Initial_" event is reported when
                                            // SPQueryFirstUtil.queryIsFirst returns false for the
                                            // key, after true is stored under that key. The
                                            // history and rank handlers below work the same way.
                                            try {
                                                ActivityUtils.startActivity(StoryFavouriteActivity.class);
                                                UpdateManager.updateAction("Enter_Collection_Voice");
                                                String key = "Initial_Enter_Collection";
                                                if (!SPQueryFirstUtil.queryIsFirst(key)) {
                                                    SPUtils.getInstance().put(key, true);
                                                    UpdateManager.updateAction(key);
                                                }
                                            } catch (NullPointerException e) {

                                            }
                                        }
                                    }
                                    , new IntentResolver.OnStartHistoryListener() {
                                        @Override
                                        public void onStartHistory() {
                                            try {
                                                ActivityUtils.startActivity(StoryHistoryActivity.class);
                                                UpdateManager.updateAction("Enter_History_Voice");
                                                String key = "Initial_Enter_History";
                                                if (!SPQueryFirstUtil.queryIsFirst(key)) {
                                                    SPUtils.getInstance().put(key, true);
                                                    UpdateManager.updateAction(key);
                                                }
                                            } catch (NullPointerException e) {

                                            }
                                        }
                                    }
                                    , new IntentResolver.OnStartRankListener() {
                                        @Override
                                        public void onStartRank() {
                                            try {
                                                ActivityUtils.startActivity(StoryRankActivity.class);
                                                UpdateManager.updateAction("Enter_Work_Rank_Voice");

                                                String key = "Initial_Enter_Work_Rank";
                                                if (!SPQueryFirstUtil.queryIsFirst(key)) {
                                                    SPUtils.getInstance().put(key, true);
                                                    UpdateManager.updateAction(key);
                                                }
                                            } catch (NullPointerException e) {

                                            }
                                        }
                                    }
                                    , new IntentResolver.OnShareAppListener() {
                                        @Override
                                        public void onShareApp() {
                                            ShareManager.share(ChatActivity.this, shared -> LogUtils.i("share app: " + shared));
                                        }
                                    }
                                    , new IntentResolver.OnShareStoryListener() {
                                        @Override
                                        public void onShareStory(String url) {
                                            new SharePanel().share(ChatActivity.this, curStoryName, "", null, url, shared -> LogUtils.i("share story: " + shared));
                                        }
                                    }
                            )
                            , IntentResolver.OnSkillPayListener.class, IntentResolver.OnChatPayListener.class, IntentResolver.OnSwitchStoryListener.class));

                }
                if (key == STEP.TTS_PLAY && accessType == ACCESS.ENTRANCE) {

                }
                // Steps not handled above, including NLU and TTS entrance, are not intercepted.
                return new InterceptReturn(false);
            }
        };
    }

    /**
     * While the keyboard is open, a touch above the keyboard area hides it. For a 2000 px root, an
     * 800 px keyboard, a 120 px panel and a 60 px status bar the limit is 2000 - 920 + 60 = 1140,
     * so a touch at y = 900 hides it. The event is passed on either way.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mKeyboardManager.isOpenKeyboard() && ev.getAction() == MotionEvent.ACTION_DOWN) {
            int statusHeight = BarUtils.getStatusBarHeight(getContext());
            int bottomHeight = getRootView().getHeight() - (mKeyboardManager.getKeyboardHeight() + flKeyboard.getHeight()) + statusHeight;
            if (ev.getY() < bottomHeight) {
                KeyboardUtils.hideSoftInput(inputView);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
