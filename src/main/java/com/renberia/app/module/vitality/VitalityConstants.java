package com.renberia.app.module.vitality;

/**
 * Task type codes used by the vitality module; values must stay unique.
 */
public interface VitalityConstants {

  int TASK_FRIEND_INVITE = 1;   //邀请好友
  int TASK_FRIEND_ONLINE_THREE_DAY = 2;   //好友连续三日上线
  int TASK_FRIEND_ONLINE_SEVEN_DAY = 3;   //好友连续七日上线
  int TASK_TYPE_READ_TEN = 4;  //阅读十分钟
  int TASK_TYPE_READ_THIRTY = 5;  //阅读三十分钟
  int TASK_TYPE_SHARE = 6; //分享书籍
  int TASK_TYPE_WATCH_AD = 7; //观看广告
  int TASK_TYPE_UPDATE_APP = 8; //升级app
  int TASK_TYPE_ADD_WECHAT = 9; //添加微信
  int TASK_TYPE_WORDS_PASS = 10; //完成闯关任务
  int TASK_FRIEND_ONLINE_TWENTY = 11; //好友累计20日
  int TASK_FRIEND_ONLINE_THIRTY = 12; //好友累计30日
  int TASK_TYPE_NEW = 13; //新手任务阅读

}
