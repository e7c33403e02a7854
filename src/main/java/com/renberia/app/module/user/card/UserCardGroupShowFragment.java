/*
 * Shows one reborn's card background with a spinning icon, then opens the card pager screen for
 * that reborn and finishes itself. The jump happens when the user taps the image or either icon,
 * or without a tap two seconds after setup. onInitParam reads reborn_id and looks up the reborn;
 * onSupportVisible looks it up again and reloads the image. The click handlers and the delayed
 * runnable all read that shared reborn field. SinglePlayOnce keeps at most one MediaPlayer in
 * singleMediaPlayer, which is released when playback completes or the fragment turns invisible.
 */
package com.renberia.app.module.user.card;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.dravavio.tool.imageloader.ImageLoader;
import com.renberia.app.R;
import com.renberia.app.api.model.RebornLifeEntity;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseFragment;
import com.renberia.app.manager.RebornLifeManager;
import com.renberia.app.utils.JumpActivityUtil;

import java.io.IOException;

public class UserCardGroupShowFragment extends BaseFragment {

    @AutoFindViewId(id = R.id.card_image)
    public ImageView card_image;

    @AutoFindViewId(id = R.id.card_icon_di)
    public View card_icon_di;

    @AutoFindViewId(id = R.id.card_icon_pan)
    public View card_icon_pan;

    @AutoFindViewId(id = R.id.back_btn)
    public ImageView back_btn;
    /**
     * Holds 1 until onInitParam overwrites it; Bundle.getInt gives 0 when the key is absent, so a
     * missing extra yields 0, not 1.
     */
    public  int reborn_id = 1;


    /**
     * Stays null when the manager has no match; refresh() does not check for null and is only
     * called after onSupportVisible's check.
     */
    private RebornLifeEntity.Reborn reborn;

    /**
     * @Description 单节点播放器
     */
    public  MediaPlayer singleMediaPlayer;

    /**
     * @param path 单次播放路径
     */
    public void SinglePlayOnce(String path){

        // Any earlier player is stopped and released before a new one is made, so only one exists
        // at a time; the field is overwritten just below.
        if (singleMediaPlayer!=null){
            singleMediaPlayer.stop();
            singleMediaPlayer.reset();
            singleMediaPlayer.release();
        }
        singleMediaPlayer = new MediaPlayer();
        // prepareAsync returns at once, so playback begins only in this callback, once the source
        // is ready.
        singleMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                singleMediaPlayer.start();
            }
        });
        // Frees the player when the sound ends and clears the field, so onSupportInvisible and the
        // next call find null and skip releasing it.
        singleMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (singleMediaPlayer != null) {
                    singleMediaPlayer.reset();
                    singleMediaPlayer.release();
                    singleMediaPlayer = null;
                }
            }
        });
        // An IOException from setDataSource is swallowed, leaving a player that never prepares and
        // so never starts until it is replaced or released.
        try {
            singleMediaPlayer.setDataSource(path);
            singleMediaPlayer.prepareAsync(); // 准备
        } catch (IOException e) {
        }
    }

    @Override
    public void onInitParam(Bundle argument) {
        super.onInitParam(argument);


        reborn_id = argument.getInt("reborn_id");
        // May return null; refresh is guarded in onSupportVisible, and the click and timer
        // handlers skip the jump when reborn is null.
        reborn = RebornLifeManager.getInstance().queryReborn(reborn_id);

    }

    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);




        // Turns card_icon_di one full 0 to 360 degree revolution every 5000 ms, repeating
        // indefinitely; linear timing keeps the spin speed constant.
        ObjectAnimator rotationAnimatorDi = ObjectAnimator.ofFloat(card_icon_di,
                "rotation", 0f, 360f);
        rotationAnimatorDi.setDuration(5000);//设置动画时间
        rotationAnimatorDi.setInterpolator(new LinearInterpolator()); //动画时间线性渐变
        rotationAnimatorDi.setRepeatCount(ValueAnimator.INFINITE);//无限循环
        rotationAnimatorDi.start();


        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        /**
         * 跳转到卡片翻页展示页
         */
        View.OnClickListener OnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reborn == null){
                    return;
                }
                JumpActivityUtil.jumpToUserCardPagerShowActivity(getActivity(),reborn.getReborn_id());
                getActivity().finish();
            }
        };

        // The image and both icons share one listener, so a tap anywhere on the card opens the
        // pager for the same reborn and closes this screen.
        card_image.setOnClickListener(OnClick);
        card_icon_di.setOnClickListener(OnClick);
        card_icon_pan.setOnClickListener(OnClick);


        // Auto-advance: the same jump runs 2000 ms after setup without a tap, posted on
        // card_icon_di so it runs on the UI thread.
        card_icon_di.postDelayed(new Runnable() {
            @Override
            public void run() {

                // By then the fragment may be detached, so getActivity() can be null, and with no
                // reborn there is no id to pass.
                if (getActivity()==null || reborn == null){
                    return;
                }

                // If a tap already called finish(), isFinishing() is true here, so the jump does
                // not fire a second time.
                if (!getActivity().isFinishing() && !getActivity().isDestroyed()){
                    JumpActivityUtil.jumpToUserCardPagerShowActivity(getActivity(),reborn.getReborn_id());
                    getActivity().finish();
                }
            }
        },2000);
    }

    @Override
    public void onSupportDestroy() {
        super.onSupportDestroy();

    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();

        // Leaving the screen stops and frees any sound and clears the field, so the next
        // SinglePlayOnce starts from a fresh player.
        if (singleMediaPlayer!=null){
            singleMediaPlayer.stop();
            singleMediaPlayer.reset();
            singleMediaPlayer.release();
            singleMediaPlayer = null;
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Fetches the manager's current record on each show instead of reusing the one from
        // onInitParam.
        reborn = RebornLifeManager.getInstance().queryReborn(reborn_id);
        if(reborn != null){
            refresh();
        }

    }

    public void refresh(){

        // Loads the reborn's background image URL into card_image; reborn must be non-null here.
        ImageLoader.loadImage(getContext(),reborn.getBackground_img(),card_image);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_user_card_show;
    }

}
