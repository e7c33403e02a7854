// Stand-in for an ad platform SDK behind the app's ad controller: no ad network is reached. Each ad is a plain
// placeholder view drawn here, and the events a platform reports (show, skip, dismiss, reward, close) follow
// from the ad's time or the user's taps. The app registers it under PLATFORM_ID; the server's ad
// configurations name that id.
package adstandin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dravavio.adcontroller.AbsADBehavior;
import com.dravavio.adcontroller.bean.ADRequestBean;
import com.dravavio.adcontroller.bean.ADResultBean;

public class StandInADBehavior extends AbsADBehavior {

    public static final String PLATFORM_ID = "standin";
    /** How long a splash ad shows before it dismisses itself, and a rewarded video plays. */
    public static final long SPLASH_MILLIS = 3000, REWARD_MILLIS = 5000;

    // A platform reports on the main thread, whatever thread asked.
    private final Handler main = new Handler(Looper.getMainLooper());

    public StandInADBehavior(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
    }

    private static TextView placeholder(Context context, String text, int colour) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(colour);
        view.setPadding(24, 12, 24, 12);
        return view;
    }

    /** A full-size ad with a control at its top corner; the control's tap is handed to onControl. */
    private static FrameLayout adWithControl(Context context, String text, String control, View.OnClickListener onControl) {
        FrameLayout ad = new FrameLayout(context);
        ad.addView(placeholder(context, text, 0xFF3949AB), new FrameLayout.LayoutParams(-1, -1));
        TextView button = placeholder(context, control, 0xCC212121);
        button.setOnClickListener(onControl);
        ad.addView(button, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return ad;
    }

    @Override
    public void loadLaunchAD(final ViewGroup viewGroup, final ADRequestBean adRequestBean, final OnADCallback onADCallback, final OnLaunchADEventListener listener) {
        main.post(() -> {
            final Runnable dismiss = () -> {
                viewGroup.removeAllViews();
                listener.onAdDismiss();
            };
            FrameLayout ad = adWithControl(viewGroup.getContext(), "广告", "跳过", v -> {
                main.removeCallbacks(dismiss);
                viewGroup.removeAllViews();
                listener.onAdSkip();
            });
            ad.getChildAt(0).setOnClickListener(v -> {
                main.removeCallbacks(dismiss);
                listener.onAdClicked();
            });
            viewGroup.removeAllViews();
            viewGroup.addView(ad, new ViewGroup.LayoutParams(-1, -1));
            onADCallback.onSuccess(new ADResultBean(adRequestBean.getAdId(), "开屏广告", ad));
            listener.onAdShow();
            main.postDelayed(dismiss, SPLASH_MILLIS);
        });
    }

    /** The ad object of a feed ad is the listener it reports its show to once bound to a view. */
    @Override
    public void requestInfoAD(final ADRequestBean adRequestBean, final OnADCallback onADCallback, final OnInfoADEventListener listener) {
        main.post(() -> onADCallback.onSuccess(new ADResultBean(adRequestBean.getAdId(), "信息流广告", listener)));
    }

    @Override
    public void bindADObjToView(ADResultBean adResultBean, ViewGroup viewGroup) {
        TextView ad = placeholder(viewGroup.getContext(), "广告 · " + adResultBean.getTitle(), 0xFF3949AB);
        ad.setMinHeight((int) (64 * viewGroup.getResources().getDisplayMetrics().density));
        viewGroup.removeAllViews();
        viewGroup.addView(ad, new ViewGroup.LayoutParams(-1, -2));
        ((OnInfoADEventListener) adResultBean.getAdObj()).onAdShow();
    }

    /** Nothing in the app asks for insert ads: the stand-in has none. */
    @Override
    public void loadInsertAD(final ViewGroup viewGroup, final ADRequestBean adRequestBean, final OnADCallback onADCallback, final OnInsertADEventListener listener) {
        main.post(() -> onADCallback.onError("no_fill", "no insert ad"));
    }

    /** The video "plays" for REWARD_MILLIS; closing before its end skips it and earns no reward. */
    @Override
    public void loadRewardAD(final Activity activity, final ADRequestBean adRequestBean, final OnADCallback onADCallback, final IRewardAdListener listener) {
        main.post(() -> {
            final ViewGroup content = activity.findViewById(android.R.id.content);
            final boolean[] complete = new boolean[1];
            final Runnable end = () -> {
                complete[0] = true;
                listener.onVideoComplete();
                listener.onRewardVerify(Boolean.TRUE);
            };
            final FrameLayout[] ad = new FrameLayout[1];
            ad[0] = adWithControl(activity, "激励视频广告", "关闭", v -> {
                main.removeCallbacks(end);
                if (!complete[0]) {
                    listener.onSkippedVideo();
                }
                content.removeView(ad[0]);
                listener.onRewardedAdClosed();
            });
            ad[0].getChildAt(0).setOnClickListener(v -> listener.onRewardClick());
            content.addView(ad[0], new ViewGroup.LayoutParams(-1, -1));
            onADCallback.onSuccess(new ADResultBean(adRequestBean.getAdId(), "激励视频广告", ad[0]));
            listener.onRewardedAdShow();
            main.postDelayed(end, REWARD_MILLIS);
        });
    }

    @Override
    public void onDestroy(ADResultBean data) {
        // nothing is held for an ad beyond its view
    }
}
