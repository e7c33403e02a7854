/*
 * Picks and shows at most one bulletin from remote config. queryBulletinBoard fetches a JSON array
 * and sorts it by priority from high to low. It drops entries whose version range excludes the app
 * version or whose title or text is empty, then calls playBulletinBoard on each remaining entry
 * until one is showing. playBulletinBoard builds a one-page guide overlay, and the static isShow
 * flag, set on show and cleared on removal, keeps a second bulletin from stacking on the first.
 */
package com.renberia.app.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dravavio.appconfigapi.AppConfigAPI;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.tool.json.JsonConverter;
import com.blankj.utilcode.util.LogUtils;
import com.renberia.app.R;
import com.renberia.app.api.model.BulletinBoardEntity;

import androidx.core.util.Consumer;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BulletinBoardUtils {

  /**
   * Shared across all activities. It stays true from a successful show until the overlay is
   * removed.
   */
  public static boolean isShow;

  /**
   * 播放公告版
   *
   * @param activity      上下文
   * @param bulletinBoard 显示公告版信息封装
   */
  public static Boolean playBulletinBoard(Activity activity, BulletinBoardEntity bulletinBoard, Consumer<Boolean> consumer) {

    // Returns true without calling the consumer, so the caller's loop stops and this consumer is
    // never notified.
    if (isShow) {
      return true;
    }

    // The label includes the bulletin id, so the show-count limit set below applies to each
    // bulletin separately.
    Builder buttonDialog = NewbieGuide.with(activity)
        .setLabel("bulletin" + bulletinBoard.getId())
        .addGuidePage((new GuidePage())
            .setLayoutRes(R.layout.layout_bulletin_board, R.id.bulletin_btn)
            .setEverywhereCancelable(false)
            .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
              @Override
              public void onLayoutInflated(View view, Controller baseDialog) {
                if (activity.isFinishing() && activity.isDestroyed()) {
                  return;
                }
                if (view == null) {
                  return;
                }
                TextView tvTitle = view.findViewById(R.id.bulletin_title);
                TextView tvText = view.findViewById(R.id.bulletin_text);
                // When called from queryBulletinBoard, the data, title and text have already been
                // checked as present.
                tvTitle.setText(bulletinBoard.getData().getTitle());
                tvText.setText(bulletinBoard.getData().getDes());

              }
            })
        )
        .setOnGuideChangedListener(new OnGuideChangedListener() {
          @Override
          public void onShowed(Controller baseDialog) {
            isShow = true;
          }

          @Override
          public void onRemoved(Controller baseDialog) {
            // Cleared before notifying the consumer, so the consumer can start another bulletin
            // right away.
            isShow = false;
            consumer.accept(true);
          }
        });
    // A zero or negative count means no limit is configured, so the bulletin shows every time.
    if (bulletinBoard.getShowCount() > 0) {
      // 按配置的次数显示
      buttonDialog.setShowCounts(bulletinBoard.getShowCount());
    } else {
      // 未配置显示次数
      buttonDialog.alwaysShow(true);
    }

    // show() may not display the page. In that case the consumer gets false and the caller moves
    // on to the next candidate.
    boolean isShowDialog = buttonDialog.show().isShowing();
    if (isShowDialog) {
      isShow = true;
      return true;
    } else {

      isShow = false;
      consumer.accept(false);
      return false;
    }

  }

  /**
   * Convenience form whose callback ignores the result.
   */
  public static void queryBulletinBoard(Activity activity) {
    queryBulletinBoard(activity, new Consumer<Boolean>() {
      @Override
      public void accept(Boolean aBoolean) {

      }
    });
  }


  public static void queryBulletinBoard(Activity activity, Consumer<Boolean> consumer) {
    // The lookup is asynchronous, and all filtering and showing happens in this callback.
    QiWuService.getInstance().getRequestAPI(AppConfigAPI.class).takeStringValue("bulletinBoard/bulletinBoard", new Consumer<String>() {
      @Override
      public void accept(String value) {
        LogUtils.d("获取参数", value);
        if (value == null || value.isEmpty()) {
          consumer.accept(false);
          return;
        }
        // Priorities 1, 5 and 3 end up in the order 5, 3, 1.
        List<BulletinBoardEntity> bulletinBoards = JsonConverter.fromJsonArray(value, BulletinBoardEntity.class);
        Collections.sort(bulletinBoards, new Comparator<BulletinBoardEntity>() {
          @Override
          public int compare(BulletinBoardEntity o1, BulletinBoardEntity o2) {
            //降序排列，o1 o2 对调
            return Integer.compare(o2.getPriority(), o1.getPriority());
          }
        });
        for (BulletinBoardEntity bulletinBoard : bulletinBoards) {
          LogUtils.d("當前優先級", JsonConverter.toJson(bulletinBoard));
          String apkVersion = "1.1.9";
          // Version strings are compared with String.compareTo, character by character. An entry
          // is kept only when the app version sorts between min and max, inclusive.
          if (apkVersion.compareTo(bulletinBoard.getMax_version()) > 0 ||
              apkVersion.compareTo(bulletinBoard.getMin_version()) < 0) {
            continue;
          }

          if (bulletinBoard.getData() == null) {
            continue;
          }
          if (TextUtils.isEmpty(bulletinBoard.getData().getDes())) {
            continue;
          }
          if (TextUtils.isEmpty(bulletinBoard.getData().getTitle())) {
            continue;
          }
          // A failed show has already sent false to the consumer. With several failing candidates,
          // the consumer can receive false more than once, including the final call below.
          Boolean isShow = playBulletinBoard(activity, bulletinBoard, consumer);
          if (isShow) {
            return;
          }
        }
        // Reached when the list is empty or when no candidate showed.
        consumer.accept(false);
      }
    });
  }
}
