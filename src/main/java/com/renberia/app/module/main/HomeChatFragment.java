/*
 * Sends typed text to the NLU engine and shows the text parts of its reply. The answer arrives on
 * an engine callback and is moved to the main thread by a post on the root view. onResult then
 * fills the reply view and hands the intent data to IntentResolver, whose callbacks are forwarded
 * to the listener that getParentBehavior returns for each interface.
 */
package com.renberia.app.module.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravavio.chatapi.ChatMessage;
import com.dravavio.chatapi.Dialogue;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwusession.OnNLUListener;
import com.dravavio.qiwusession.QiWuVoice;
import com.renberia.app.IntentResolver;
import com.renberia.app.R;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseFragment;

import java.util.HashMap;
import java.util.List;

/**
 * 首页对话：把输入的话交给理解引擎，按回复中的意图通知上级页面（进入作品、推荐、排行榜、收藏、存档）
 */
public class HomeChatFragment extends BaseFragment {

    /**
     * Each of these five interfaces matches an IntentResolver listener of the same name; the
     * lambdas in onResult adapt one to the other.
     */
    public interface OnInStoryListener {
        void onInStory(String label, ChatMessage chatMessage);
    }

    public interface OnRecommendStoryListener {
        void onRecommendStory(List<String> labels);
    }

    public interface OnStartRankListener {
        void onStartRank();
    }

    public interface OnStartFavouriteListener {
        void onStartFavourite();
    }

    public interface OnStartHistoryListener {
        void onStartHistory();
    }

    @AutoFindViewId(id = R.id.homeChatReply)
    private TextView homeChatReply;
    @AutoFindViewId(id = R.id.homeChatInput)
    private EditText homeChatInput;
    @AutoFindViewId(id = R.id.homeChatSend)
    private View homeChatSend;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_chat;
    }

    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);
        homeChatSend.setOnClickListener(v -> {
            String text = homeChatInput.getText().toString().trim();
            // Blank or whitespace-only input is ignored, and the field is cleared only when
            // something is sent.
            if (!TextUtils.isEmpty(text)) {
                homeChatInput.setText("");
                understand(text);
            }
        });
    }

    private void understand(String text) {
        QiWuVoice.getInstance().getQiWuNLUEngine().start(text, new HashMap<>(), new OnNLUListener() {
            @Override
            public void onUnderstandResult(ChatMessage message) {
                // 回调可能不在主线程，切到主线程后再处理意图和界面
                getRootView().post(() -> onResult(message));
            }

            @Override
            public void onUnderstandError(ErrorInfo error) {
                // An error replaces the reply text with the error's info and resolves no intent.
                getRootView().post(() -> homeChatReply.setText(error.getInfo()));
            }
        });
    }

    private void onResult(ChatMessage message) {
        StringBuilder reply = new StringBuilder();
        if (message.getMessages() != null) {
            for (Dialogue dialogue : message.getMessages()) {
                // Only dialogues of type Dialogue.TEXT with non-null text are joined, one per
                // line: the texts Hi and Pick one give two lines, and trim removes the final
                // newline.
                if (dialogue.getText() != null && Dialogue.TEXT.equals(dialogue.getType())) {
                    reply.append(dialogue.getText()).append('\n');
                }
            }
        }
        // An empty string clears the old reply when the answer has no text parts.
        homeChatReply.setText(reply.toString().trim());
        // Each cast gives its lambda a target type, so resolveIntentJSON receives objects of the
        // five IntentResolver listener types; the in-story one also passes the whole message on.
        IntentResolver.resolveIntentJSON(message.getIntentData(),
                (IntentResolver.OnInStoryListener) showedWorkName -> getParentBehavior(OnInStoryListener.class).onInStory(showedWorkName, message),
                (IntentResolver.OnRecommendStoryListener) idList -> getParentBehavior(OnRecommendStoryListener.class).onRecommendStory(idList),
                (IntentResolver.OnStartRankListener) () -> getParentBehavior(OnStartRankListener.class).onStartRank(),
                (IntentResolver.OnStartFavouriteListener) () -> getParentBehavior(OnStartFavouriteListener.class).onStartFavourite(),
                (IntentResolver.OnStartHistoryListener) () -> getParentBehavior(OnStartHistoryListener.class).onStartHistory());
    }
}
