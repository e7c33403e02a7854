/*
 * Manual test screen for the ad controller. Four buttons start a splash ad or an info-flow ad into
 * the flContent container, stop the info-flow ad, or start a rewarded ad. The splash and info-flow
 * results tint the pressed button green on true and red on false, through the base activity's
 * helpers. The controller is created in initView, which BaseTestActivity.onCreate calls after the
 * layout is set, and onDestroy stops the info-flow ad and clears the container.
 */
package com.renberia.app.test;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import com.dravavio.adapi.ADConfig;
import com.dravavio.adcontroller.AbsADBehavior;
import com.dravavio.adcontroller.BaseADStrategy;
import com.dravavio.adcontroller.bean.ADResultBean;
import com.blankj.utilcode.util.LogUtils;
import com.renberia.app.R;
import com.renberia.app.manager.ADControl;

import androidx.core.util.Consumer;

public class ADBusinessTestActivity extends BaseTestActivity implements View.OnClickListener {
  private static final String TAG = "ADBusinessActivity";
  private ViewGroup mFlContent;
  private ADControl mAdControl;

  @Override
  public void initView() {
    // The splash and info-flow ads are given this container to draw into.
    mFlContent = findViewById(R.id.flContent);
    findViewById(R.id.btADLaunch).setOnClickListener(this);
    findViewById(R.id.btInfoAd).setOnClickListener(this);
    findViewById(R.id.btRewardAd).setOnClickListener(this);
    findViewById(R.id.btStopInfoAd).setOnClickListener(this);
    // Must exist before any click, which holds because initView runs during onCreate.
    mAdControl = new ADControl();
  }

  @Override
  public void initEvent() {

  }

  /**
   * Lint flags switch cases on R.id values because they are not final in library modules, and this
   * suppresses that warning.
   */
  @SuppressLint("NonConstantResourceId")
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btADLaunch:   // 开屏广告
        mAdControl.startAdLauncher(mFlContent, this, new Consumer<Boolean>() {
          @Override
          public void accept(Boolean aBoolean) {
            LogUtils.i(TAG, "开屏广告:" + aBoolean);
            // view is the pressed button captured from onClick. The helpers post to it, so this
            // callback may arrive on any thread.
            if (aBoolean)
              setSucceedView(view);
            else
              setErrorView(view);
          }
        });
        break;
      case R.id.btInfoAd: // 信息流广告
        mAdControl.startAdInfo(mFlContent, this, new Consumer<Boolean>() {
          @Override
          public void accept(Boolean aBoolean) {
            LogUtils.i(TAG, "信息流广告:" + aBoolean);
            if (aBoolean)
              setSucceedView(view);
            else
              setErrorView(view);
          }
        }, null);
        break;
      // Removes whatever the info-flow ad added to the container and tells the controller to stop.
      case R.id.btStopInfoAd:
        mFlContent.removeAllViews();
        mAdControl.stopAdInfo();
        break;
      case R.id.btRewardAd:   // 激励广告
        // The activity is passed as both of the first two arguments. Every listener method here is
        // empty, so a rewarded ad gives no visible result on the button.
        mAdControl.startAdReward(this, this, new BaseADStrategy.OnTotalADCallback() {
          @Override
          public void onTotalADError() {
            // 这里是全部广告失败
          }

          @Override
          public void onADError(ADConfig adConfig, String errorCode, String errorToast) {
            // 这里是单任务的错误返回

          }

          @Override
          public void onADSuccess(ADConfig adConfig, ADResultBean item) {
            // 这里广告配置成功

          }

        }, new AbsADBehavior.IRewardAdListener() {
          @Override
          public void onRewardVerify(Object tag) {

          }

          @Override
          public void onAdShowFail(String errCode, String errorMsg) {

          }

          @Override
          public void onVideoComplete() {

          }

          @Override
          public void onRewardedAdShow() {

          }

          @Override
          public void onRewardedAdClosed() {

          }

          @Override
          public void onRewardClick() {

          }

          @Override
          public void onSkippedVideo() {

          }
        });
        break;
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_adbusiness;
  }

  /**
   * Runs the same cleanup as the stop button, after the base teardown.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    mAdControl.stopAdInfo();
    mFlContent.removeAllViews();
  }
}
