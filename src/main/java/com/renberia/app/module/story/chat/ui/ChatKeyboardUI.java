/*
 * Controls the voice-input buttons, showing either a microphone state image or a touch-to-talk
 * button depending on SessionModel. The mode is stored in the registry under "/App/IsASRModel".
 * initData restores it, true giving ModelTouchVoice and otherwise ModelVoice, and wires a switch
 * button that toggles between those two modes. changeSessionModel saves the mode and then updates
 * the buttons through setVoiceSessionState.
 */
package com.renberia.app.module.story.chat.ui;

import android.view.View;
import android.widget.ImageView;

import com.dravavio.registry.RegistryManager;
import com.blankj.utilcode.util.LogUtils;
import com.renberia.app.R;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseUI;
import com.renberia.app.module.story.chat.state.ChatModel;
import com.renberia.app.module.story.chat.state.SessionModel;

public class ChatKeyboardUI extends BaseUI {

    private static final String TAG = "ChatKeyboardUI";
    @AutoFindViewId(id = R.id.ivTouchVoice)
    public ImageView ivTouchVoice;
    @AutoFindViewId(id = R.id.stateImage)
    public ImageView stateImage;
    @AutoFindViewId(id = R.id.asr_model_switch_view)
    public ImageView asr_model_switch_view;
    /**
     * Null until initData restores a mode.
     */
    private SessionModel currentSessionModel;
    private OnChangeSessionModelListener onChangeSessionModelListener;

    public ChatKeyboardUI(View rootView) {
        super(rootView);
    }

    @Override
    public void initEvent() {

    }


    @Override
    public void initView(View rootView) {

    }

    public void changeChatModel(ChatModel model) {

    }



    /**
     * 根据会话模式切换按键的显示状态
     *
     * @param sessionModel 会话模式
     */
    private void setVoiceSessionState(SessionModel sessionModel) {
        // ModelText and ModelTouchVoice produce the same button layout. Any other value, such as
        // null, is only recorded and logged.
        currentSessionModel = sessionModel;
        LogUtils.i(TAG, "currentSessionModel:" + currentSessionModel);
        if (sessionModel == SessionModel.ModelVoice) {
            stateImage.setVisibility(View.VISIBLE);
            ivTouchVoice.setVisibility(View.GONE);
            stateImage.setImageResource(R.mipmap.new_mic);
        } else if (sessionModel == SessionModel.ModelText) {
            ivTouchVoice.setVisibility(View.VISIBLE);
            stateImage.setVisibility(View.GONE);
        } else if (sessionModel == SessionModel.ModelTouchVoice) {
            ivTouchVoice.setVisibility(View.VISIBLE);
            stateImage.setVisibility(View.GONE);
        }

    }

    @Override
    public void initData() {
        // A missing key defaults to false, which restores ModelVoice.
        Boolean result = RegistryManager.getInstance().getBoolean("/App/IsASRModel", false);
        changeSessionModel(result ? SessionModel.ModelTouchVoice : SessionModel.ModelVoice);
        asr_model_switch_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any mode other than ModelVoice, ModelText included, switches to ModelVoice.
                if (SessionModel.ModelVoice == currentSessionModel) {
                    currentSessionModel = SessionModel.ModelTouchVoice;
                    changeSessionModel(currentSessionModel);
                } else {
                    currentSessionModel = SessionModel.ModelVoice;
                    changeSessionModel(currentSessionModel);
                }
            }
        });
    }


    /**
     * 切换录音按键状态
     *
     * @param model model
     */
    public void changeSessionModel(SessionModel model) {
        LogUtils.i(TAG, "changeSessionModel:" + model);
        // Only ModelTouchVoice is stored as "true". ModelText is stored as "false", so after a
        // restore it comes back as ModelVoice.
        Boolean isASRModel = false;
        if (model == SessionModel.ModelTouchVoice) {
            isASRModel = true;
        }
        RegistryManager.getInstance().put("/App/IsASRModel", String.valueOf(isASRModel));
        setVoiceSessionState(model);
    }



    public SessionModel getCurrentSessionModel() {
        return currentSessionModel;
    }

    public void setOnChangeSessionModelListener(OnChangeSessionModelListener onChangeSessionModelListener) {
        this.onChangeSessionModelListener = onChangeSessionModelListener;
    }

    public interface OnChangeSessionModelListener {
        void onChangeSession(SessionModel sessionModel);
    }
}
