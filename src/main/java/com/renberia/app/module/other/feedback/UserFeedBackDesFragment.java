/*
 * Shows the details of one feedback entry, fetched by the id in the "data" argument each time the
 * page becomes visible. The FeedbackAPI reply is moved to the UI thread, where it fills a
 * three-step progress indicator, the entry's type, time and text, up to five photos and an
 * optional reply card. The three status methods call each other in a chain, so a later stage also
 * marks the earlier ones.
 */
package com.renberia.app.module.other.feedback;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.storyapi.feedback.FeedbackAPI;
import com.dravavio.storyapi.feedback.FeedbackInfo;
import com.dravavio.tool.imageloader.ImageLoader;
import com.dravavio.tool.utils.ResourceUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.renberia.app.R;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseFragment;

import androidx.core.util.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserFeedBackDesFragment extends BaseFragment {

    /**
     * Top card with the user's own entry: type name, submit time, photos and description.
     */
    @AutoFindViewId(id = R.id.feedback_title)
    public TextView feedback_title;

    @AutoFindViewId(id = R.id.feedback_time)
    public TextView feedback_time;

    @AutoFindViewId(id = R.id.image_view_layout)
    public ViewGroup image_view_layout;

    @AutoFindViewId(id = R.id.feedback_des)
    public TextView feedback_des;

    /**
     * Progress connectors: bar 1 turns green from "DOING" on and bar 2 only at "DONE"; otherwise
     * they show the line drawable.
     */
    @AutoFindViewId(id = R.id.progress_bars_1)
    public View progress_bars_1;

    @AutoFindViewId(id = R.id.progress_bars_2)
    public View progress_bars_2;

    @AutoFindViewId(id = R.id.submit)
    public ImageView submit;

    @AutoFindViewId(id = R.id.submit_text)
    public TextView submit_text;

    @AutoFindViewId(id = R.id.dispose)
    public ImageView dispose;

    @AutoFindViewId(id = R.id.dispose_text)
    public TextView dispose_text;

    @AutoFindViewId(id = R.id.success)
    public ImageView success;

    @AutoFindViewId(id = R.id.success_text)
    public TextView success_text;

    /**
     * Reply card, shown only when the entry carries a dialogue.
     */
    @AutoFindViewId(id = R.id.feedback_card_1)
    public View feedback_card_1;

    @AutoFindViewId(id = R.id.feedback_h_title)
    public TextView feedback_h_title;


    @AutoFindViewId(id = R.id.feedback_h_time)
    public TextView feedback_h_time;

    @AutoFindViewId(id = R.id.feedback_h_des)
    public TextView feedback_h_des;

    @Override
    public int getLayoutId() {
        return R.layout.layout_user_feedback_des;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        refresh(new Consumer<FeedbackInfo>() {
            @Override
            public void accept(FeedbackInfo feedBackItemInfo) {
            }
        });
    }

    private void refresh(final Consumer<FeedbackInfo> feedBackInfob) {
        QiWuService.getInstance().getRequestAPI(FeedbackAPI.class)
                .queryFeedbackInfo(getArguments().getString("data"), new APICallback<FeedbackInfo>() {
                    @Override
                    public void onSuccess(final FeedbackInfo feedBackItemInfo) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A page left before the answer came is detached: nothing to show.
                                if (getContext() == null) {
                                    return;
                                }
                                // Example: "DOING" greens bar 1, puts the line drawable on bar 2
                                // and, through setDisposeStatus, marks both the submit and
                                // processing steps. Any status other than "DONE" or "DOING" greens
                                // only the submit step and leaves bar 2 untouched.
                                switch (feedBackItemInfo.getStatus()) {
                                    case "DONE":
                                        progress_bars_1.setBackgroundColor(ResourceUtils.getColor(R.color.green));
                                        progress_bars_2.setBackgroundColor(ResourceUtils.getColor(R.color.green));
                                        setSuccessStatus();
                                        break;
                                    case "DOING":
                                        progress_bars_1.setBackgroundColor(ResourceUtils.getColor(R.color.green));
                                        progress_bars_2.setBackground(ResourceUtils.getDrawable(R.mipmap.line));
                                        setDisposeStatus();
                                        break;
                                    default:
                                        progress_bars_1.setBackground(ResourceUtils.getDrawable(R.mipmap.line));
                                        setSubmitStatus();
                                }
                                feedback_title.setText(feedBackItemInfo.getTypeName());
                                // The timestamp is rendered in the device's default time zone.
                                feedback_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                        .format(new Date(feedBackItemInfo.getDate())));
                                feedback_des.setText(feedBackItemInfo.getWords());

                                if (feedBackItemInfo.getPhoto() != null && feedBackItemInfo.getPhoto().size() > 0) {
                                    for (int i = 0; i < feedBackItemInfo.getPhoto().size(); i++) {
                                        // Only the first five children of image_view_layout are
                                        // filled, and further photos are skipped. Each child used
                                        // must be an ImageView, and hidden ones are made visible
                                        // before loading. Example: seven photos fill children 0 to
                                        // 4 and ignore the last two.
                                        if (i < 5) {
                                            ImageView imageView = (ImageView) image_view_layout.getChildAt(i);
                                            if (imageView.getVisibility() == View.GONE) {
                                                imageView.setVisibility(View.VISIBLE);
                                            }
                                            ImageLoader.loadImage(getContext(),feedBackItemInfo.getPhoto().get(i), imageView);
                                        }
                                    }
                                }
                                // With dialogues present, the card shows their user name, creation
                                // time and message; otherwise it is hidden, so a card from an
                                // earlier refresh does not linger.
                                if(feedBackItemInfo.getDialogues() != null){
                                    feedback_card_1.setVisibility(View.VISIBLE);
                                    feedback_h_title.setText(feedBackItemInfo.getDialogues().getUserName());
                                    feedback_h_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                            .format(new Date(feedBackItemInfo.getDialogues().getCreateDate())));
                                    feedback_h_des.setText(feedBackItemInfo.getDialogues().getMsg());
                                }else{
                                    feedback_card_1.setVisibility(View.GONE);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {

                    }
                });
    }

    /**
     * Marks the processing step green after marking the submit step, so it always includes the
     * earlier stage.
     */
    public void setDisposeStatus() {
        setSubmitStatus();
        dispose.setImageResource(R.mipmap.feedback_success);
        dispose_text.setTextColor(getResources().getColor(R.color.green));
    }

    public void setSubmitStatus() {
        submit.setImageResource(R.mipmap.feedback_success);
        submit_text.setTextColor(getResources().getColor(R.color.green));
    }

    /**
     * Completes the chain: setSuccessStatus calls setDisposeStatus, which calls setSubmitStatus,
     * so all three steps turn green.
     */
    public void setSuccessStatus() {
        setDisposeStatus();
        success.setImageResource(R.mipmap.feedback_success);
        success_text.setTextColor(getResources().getColor(R.color.green));
    }
}
