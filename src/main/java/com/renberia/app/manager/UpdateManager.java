/*
 * Sends analytics events through the Umeng MobclickAgent and writes a matching info line to the
 * log for each one. The four updateAction overloads differ only in what they attach to an event:
 * nothing, one label string, one key/value pair, or a map the caller builds. Every overload
 * reports against the application context from Utils.getApp(). AgreementParameter holds the
 * strings that callers pass in as event ids, attribute keys and attribute values; the backend sees
 * and groups by those strings, not by the Java field names.
 */
package com.renberia.app.manager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UpdateManager {

    /**
     * Reports a bare event whose id is the action string, so two calls with the same string count
     * as two occurrences of one event. Like every overload here, it sends first and logs second,
     * so a log line appears only after onEvent has returned without throwing.
     */
    public static void updateAction(String action) {
        MobclickAgent.onEvent(Utils.getApp(), action);
        LogUtils.i("UpdateManager updateAction:" + action);
    }

    /**
     * Passes value to the label form of onEvent, which takes a single string rather than a map.
     * For example, updateAction(page_view, main_page_value) sends event id "page_view" with the
     * label "主页".
     */
    public static void updateAction(String action, String value) {
        MobclickAgent.onEvent(Utils.getApp(), action, value);
        LogUtils.i("UpdateManager updateAction: " + action + "  value: " + value);
    }

    /**
     * Wraps the pair in a new single-entry HashMap and sends it through the map form of onEvent,
     * so a one-attribute event needs no map from the caller. Tracing updateAction(page_view,
     * page_name_key, main_page_value): the map becomes {page_name=主页} and the event id is
     * "page_view". Each call builds its own map, so no two events share one.
     */
    public static void updateAction(String action, String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEvent(Utils.getApp(), action, map);
        LogUtils.i("UpdateManager updateAction: " + action + "  key: " + key + "  value: " + value);
    }

    /**
     * Sends the caller's map as the event's attributes, for events that carry more than one key.
     * The log step calls map.toString(), so map must be non-null for this method to finish. With a
     * HashMap, the order of entries in the log line need not match the order they were put in.
     */
    public static void updateAction(String action, Map<String, String> map) {
        MobclickAgent.onEvent(Utils.getApp(), action, map);
        LogUtils.i("UpdateManager updateAction: " + action + "  map: " + map.toString());
    }


    /**
     * Every field is a static final String literal, which javac inlines as a compile-time constant
     * into each class that reads it. Changing a value here therefore has no effect on a caller
     * until that caller is recompiled too.
     */
    public static class AgreementParameter {

        /**
         * Fields ending in _key hold a bare attribute name, such as "page_name", which is the
         * shape the key parameter of the three-argument overload takes.
         */
        public static final String page_view = "page_view";
        public static final String result_key = "result";
        public static final String num_key = "num";
        public static final String page_name_key = "page_name";
        public static final String story_name_key = "story_name";
        public static final String select_key = "select";
        /**
         * succeed and failed are standalone value strings. They are separate from the "_Succeed"
         * and "_Failed" text that appears inside the feeds-ad event ids further down.
         */
        public static final String succeed = "succeed";
        public static final String failed = "failed";
        public static final String type_key = "type";
        public static final String is_vip_key = "is_vip";
        public static final String switch_key = "switch";
        public static final String task_key = "task";

        public static final String show_splash_ad_action = "show_splash_ad";
        public static final String query_launch_ad_action = "query_launch_ad";
        public static final String finish_page_key = "finish_page";

        /**
         * The backend matches keys character for character. This value must stay exactly as
         * written, or events reported under it will show up under a new key.
         */
        public static final String ad_avaliable_key = "ad_avaliable";

        public static final String has_ad = "has_ad";
        public static final String no_ad = "no_ad";

        public static final String sex_key = "sex";
        public static final String iteract_mode_key = "iteract_mode";

        /**
         * VIP status is encoded as the strings "1" and "0" rather than as numbers, because every
         * label and attribute value the overloads accept is a String.
         */
        public static final String vip_story = "1";
        public static final String not_vip_story = "0";

        public static final String finish_task_page_action = "finish_task_page";
        public static final String finish_donation_page_action = "finish_donation_page";

        public static final String task_page_view_action = "task_page_view";
        public static final String click_task_page_view_action = "click_task_page_view";
        public static final String click_user_center_task_action = "click_user_center_task";
        /**
         * From here, many values are Chinese text. The backend stores them exactly as sent, so
         * editing one by even a single character starts a new value instead of renaming the old
         * one.
         */
        public static final String launch_page_value = "启动页";
        public static final String login_page_value = "手机登录页";
        public static final String collection_page_value = "收藏页";
        public static final String history_page_value = "历史记录页";
        public static final String main_page_value = "主页";
        public static final String order_page_value = "订单页";
        public static final String task = "任务";
        public static final String invitation_record = "邀请记录";
        public static final String vitality_exchange_page = "元气兑换页";
        public static final String vitality_draw_page = "元气领取页";
        public static final String vitality_exchange_vip = "元气兑会员";
        public static final String draw_all = "领取全部";
        public static final String draw_more = "领取更多";
        public static final String to_exchange = "去兑换";
        public static final String personal_page_value = "个人中心页";
        public static final String user_center = "个人中心";
        public static final String user_message_collect_page_value = "用户信息收集页";

        /**
         * Two values that share a prefix are still unrelated strings to the backend, so any
         * grouping of them has to happen when reading reports.
         */
        public static final String chat_page_common_value = "对话页-一般模式";
        public static final String chat_page_immersion_value = "对话页-沉浸模式";
        public static final String bind_phone_page_value = "手机绑定页";

        public static final String to_text_value = "切换至文字模式";
        public static final String to_common_value = "切换至一般对话页模式";
        public static final String to_speech_value = "切换至语音模式";
        public static final String to_immersion_value = "切换至沉浸模式";

        public static final String guest_login = "游客登录";
        public static final String phone_login = "手机登录";
        public static final String sign_out = "退出";

        /**
         * man and woman are value strings. MALE_USER and FEMALE_USER further down are separate
         * event ids, and neither set refers to the other.
         */
        public static final String man = "男性";
        public static final String woman = "女性";

        /**
         * The ids in this block are lowercase, unlike the capitalised ids from SHARE_ACTIVATION
         * onward. Ids are case-sensitive, so the two styles never collide even when the words
         * match.
         */
        public static final String click_launch_page_action = "click_launch_page";
        public static final String click_chat_page_iteract_mode_action = "click_chat_page_iteract_mode";
        public static final String click_main_page_story_action = "click_main_page_story";
        /**
         * This field's name differs from its value, which ends in "_play_mode"; only the value is
         * sent.
         */
        public static final String click_chat_page_play_action = "click_chat_page_play_mode";
        public static final String click_chat_page_interact_action = "click_chat_page_interact";
        public static final String click_agreement_page_action = "click_agreement_page";

        public static final String open_picture_value = "开启图片显示";
        public static final String close_picture_value = "关闭图片显示";

        /**
         * agree holds a Chinese value, while AGREE below holds the id "Agreement_Agree". Java
         * names are case-sensitive, so both fields coexist, and swapping one for the other changes
         * what is reported.
         */
        public static final String agree = "同意";
        public static final String ignore = "忽略";

        public static final String voice_mode = "语音模式";
        public static final String text_mode = "文字模式";

        public static final String collection_page_select_action = "collection_page_select";

        public static final String click_vip_change_page_action = "click_vip_change_page";

        public static final String agree_clause = "同意条款";
        public static final String skip_chat = "跳过对话";

        public static final String send_flower = "送花";

        public static final String voice = "语音";
        public static final String keyboard = "键盘拉起";

        /**
         * From here on, the constants are capitalised, underscore-separated event ids. Each one is
         * its own event in the backend, however similar it looks to another.
         */
        public static final String SHARE_ACTIVATION = "Share_Activation";
        public static final String SEARCH_TEXT = "Search_Text";
        public static final String SEARCH_HISTORY = "Search_History";
        public static final String SEARCH_SUGGESTION = "Search_Suggestion";
        public static final String SEARCH_REMOVE_HISTORY = "Search_Remove_History";

        public static final String Click_Skip_Text = "Click_Skip_Text";
        public static final String Click_Skip_Voice = "Click_Skip_Voice";

        /**
         * AGREE and NOT_AGREE_EXIT have names that differ from their values, "Agreement_Agree" and
         * "Agreement_Deny". Search call sites by field name, and search reports by value.
         */
        public static final String ENTER_STARTUP_PAGE = "Enter_Startup_Page";
        public static final String ENTER_AGREEMENT_PAGE = "Enter_Agreement_Page";
        public static final String AGREE = "Agreement_Agree";
        public static final String NOT_AGREE_EXIT = "Agreement_Deny";
        /**
         * The Initial_ prefix is part of each id. Initial_Login_Guest therefore counts separately
         * from Guest_Login further down.
         */
        public static final String Initial_Enter_Startup = "Initial_Enter_Startup";
        public static final String Initial_Enter_Splash_Ad = "Initial_Enter_Splash_Ad";
        public static final String Initial_Enter_Feeds_Ad = "Initial_Enter_Feeds_Ad";
        public static final String Initial_Enter_User_Center = "Initial_Enter_User_Center";
        public static final String Initial_Enter_Collection = "Initial_Enter_Collection";
        public static final String Initial_Enter_History = "Initial_Enter_History";
        public static final String Initial_Enter_Work_Rank = "Initial_Enter_Work_Rank";
        public static final String Initial_Login_Guest = "Initial_Login_Guest";
        public static final String Initial_Login_Phone = "Initial_Login_Phone";

        public static final String Conversation_Enter = "Conversation_Enter";
        public static final String Conversation_Click_Wake_Up = "Conversation_Click_Wake_Up";
        public static final String Conversation_Sent_Text_Message = "Conversation_Sent_Text_Message";
        public static final String Conversation_Sent_Voice_Message = "Conversation_Sent_Voice_Message";
        public static final String Conversation_Click_Keyboard = "Conversation_Click_Keyboard";
        public static final String SWITCH_TO_TEXT_INTERACTION = "Switch_to_Text_Interaction";
        public static final String SWITCH_TO_VOICE_INTERACTION = "Switch_to_Voice_Interaction";
        public static final String TEXT_INTERACTION = "Text_Interaction";
        /**
         * The value here uses mixed case ("Voice_input_mode"), and the backend keeps that exact
         * spelling.
         */
        public static final String VOICE_INPUT_MODE = "Voice_input_mode";

        public static final String ENTER_LOGIN_PAGE = "Enter_Login_Page";
        /**
         * The field name says MODEL while the value says "mode"; only the value reaches onEvent.
         */
        public static final String LOGIN_MODEL_CLICK = "Login_mode_click";
        public static final String GUEST_LOGIN = "Guest_Login";
        /**
         * Guest login and phone login each have a plain id and a separate _Success id. These are
         * independent events, so each must be reported at its own point.
         */
        public static final String GUEST_LOGIN_SUCCESS = "Guest_Login_Success";
        public static final String PHONE_LOGIN = "Phone_Login";
        public static final String PHONE_LOGIN_SUCCESS = "Phone_Login_Success";

        public static final String MAIN_CLICK_SEARCH = "Main_Click_Search";

        public static final String ENTER_COLLECTION_VOICE = "Enter_Collection_Voice";
        public static final String ENTER_HISTORY_VOICE = "Enter_History_Voice";
        public static final String ENTER_WORK_RANK_VOICE = "Enter_Work_Rank_Voice";

        public static final String COLLECTION_ENTER_WORK = "Collection_Enter_Work";
        public static final String HISTORY_ENTER_WORK = "History_Enter_Work";
        public static final String RANK_ENTER_WORK = "Rank_Enter_Work";

        public static final String CLICK_USER_CENTER = "Click_User_Center";
        public static final String WORK_CLICK_SHARE = "Work_Click_Share";
        public static final String COLLECTION_MANAGE = "Collection_Manage";
        public static final String HISTORY_MANAGE = "History_Manage";

        /**
         * The field names are shorter than their values: AGREEMENT_CHECK_USER sends
         * "Agreement_Check_Usercontent".
         */
        public static final String AGREEMENT_CHECK_USER = "Agreement_Check_Usercontent";
        public static final String AGREEMENT_CHECK_PRIVACY = "Agreement_Check_Privacy";

        /**
         * This value keeps its mixed case ("Click_chatpage_popout_VIP"), and PURCHASE_BANNER_VIP
         * below sends only "Banner_VIP".
         */
        public static final String CLICK_CHATPAGE_POPOUT_VIP = "Click_chatpage_popout_VIP";
        public static final String CLICK_VIP_MONTH = "Click_VIP_Month";
        public static final String CLICK_VIP_YEAR = "Click_VIP_Year";
        public static final String PURCHASE_VIP_MONTH_SUCCESS = "Purchase_VIP_Month_Success";
        public static final String PURCHASE_VIP_YEAR_SUCCESS = "Purchase_VIP_Year_Success";
        public static final String PURCHASE_BANNER_VIP = "Banner_VIP";

        /**
         * These are three separate event ids, not three values of one key.
         */
        public static final String MALE_USER = "Male_User";
        public static final String FEMALE_USER = "Female_User";
        public static final String UNKNOWN_GENDER_USER = "Unknown_Gender_User";

        /**
         * Query and show each come as a base id plus _Succeed and _Failed variants, six ids in
         * all.
         */
        public static final String Query_Feeds_Ad = "Query_Feeds_Ad";
        public static final String Query_Feeds_Ad_Succeed = "Query_Feeds_Ad_Succeed";
        public static final String Query_Feeds_Ad_Failed = "Query_Feeds_Ad_Failed";
        public static final String Show_Feeds_Ad = "Show_Feeds_Ad";
        public static final String Show_Feeds_Ad_Succeed = "Show_Feeds_Ad_Succeed";
        public static final String Show_Feeds_Ad_Failed = "Show_Feeds_Ad_Failed";

        /**
         * Each _Click id here pairs with a _Voice id above for the same destination, such as
         * Enter_Collection_Click and Enter_Collection_Voice. The backend counts each pair as two
         * events.
         */
        public static final String ENTER_COLLECTION_CLICK = "Enter_Collection_Click";
        public static final String ENTER_HISTORY_CLICK = "Enter_History_Click";
        public static final String ENTER_WORK_RANK_CLICK = "Enter_Work_Rank_Click";

        public static final String Front_End_Click_Watch_AD = "Front_End_Click_Watch_AD";
        public static final String Front_End_Watch_AD_Success = "Front_End_Watch_AD_Success";
        public static final String Front_End_Bonus_Unlock = "Front_End_Bonus_Unlock";
        public static final String Front_End_Bonus_Unlock_Success = "Front_End_Bonus_Unlock_Success";
        public static final String Front_End_VIP_Unlock = "Front_End_VIP_Unlock";

        /**
         * These four ids are upper case in their values as well as their names, unlike the
         * neighbouring groups.
         */
        public static final String CLICK_CHARACTER_PAGE_STORY = "CLICK_CHARACTER_PAGE_STORY";
        public static final String CLICK_CHARACTER_PAGE_CHARACTER = "CLICK_CHARACTER_PAGE_CHARACTER";
        public static final String CLICK_CARD_PAGE_STORY = "CLICK_CARD_PAGE_STORY";
        public static final String CLICK_CARD_PAGE_SHORTCUT_STORY = "CLICK_CARD_PAGE_SHORTCUT_STORY";

        public static final String TELEPROMPTER_CLICK_QUESTION_MARK = "Teleprompter_Click_Question_Mark";
        public static final String TELEPROMPTER_CLICK_TELEPROMPTER = "Teleprompter_Click_Teleprompter";

        /**
         * The value joins words that the field name separates: "Inputmodecheck_VIP_Paid".
         */
        public static final String INPUT_MODE_CHECK_VIP_PAID = "Inputmodecheck_VIP_Paid";
        public static final String Guest_VIP_Paid = "Guest_VIP_Paid";
        public static final String AccountCheck_VIP_page = "AccountCheck_VIP_page";
        public static final String AccountCheck_VIP_Paid = "AccountCheck_VIP_Paid";

        /**
         * The Immersion_Mode_ ids repeat the VIP click and purchase events above under their own
         * prefix. The same kind of action lands in a different event depending on which constant
         * the caller picks.
         */
        public static final String Immersion_Mode_Enter = "Immersion_Mode_Enter";
        public static final String Immersion_Mode_Exit = "Immersion_Mode_Exit";
        public static final String Immersion_Mode_Login_Phone = "Immersion_Mode_Login_Phone";
        public static final String Immersion_Mode_Click_VIP = "Immersion_Mode_Click_VIP";
        public static final String Immersion_Mode_Click_VIP_Month = "Immersion_Mode_Click_VIP_Month";
        public static final String Immersion_Mode_Click_VIP_Year = "Immersion_Mode_Click_VIP_Year";
        public static final String Immersion_Mode_Purchase_VIP_Month_Success = "Immersion_Mode_Purchase_VIP_Month_Success";
        public static final String Immersion_Mode_Purchase_VIP_Year_Success = "Immersion_Mode_Purchase_VIP_Year_Success";
        /**
         * The redeem ids are numbered 1 to 4, and each is a separate event. The number is only
         * part of the string; nothing here maps it to any quantity.
         */
        public static final String Immersion_Mode_Click_Redeem_VIP_1 = "Immersion_Mode_Click_Redeem_VIP_1";
        public static final String Immersion_Mode_Click_Redeem_VIP_2 = "Immersion_Mode_Click_Redeem_VIP_2";
        public static final String Immersion_Mode_Click_Redeem_VIP_3 = "Immersion_Mode_Click_Redeem_VIP_3";
        public static final String Immersion_Mode_Click_Redeem_VIP_4 = "Immersion_Mode_Click_Redeem_VIP_4";
        /**
         * Each numbered Click_Redeem id above has a Redeem id with the same number, giving four
         * pairs.
         */
        public static final String Immersion_Mode_Redeem_VIP_1 = "Immersion_Mode_Redeem_VIP_1";
        public static final String Immersion_Mode_Redeem_VIP_2 = "Immersion_Mode_Redeem_VIP_2";
        public static final String Immersion_Mode_Redeem_VIP_3 = "Immersion_Mode_Redeem_VIP_3";
        public static final String Immersion_Mode_Redeem_VIP_4 = "Immersion_Mode_Redeem_VIP_4";

        /**
         * The Bonus_ prefix repeats the numbered click and redeem pairs, again 1 to 4, as separate
         * ids.
         */
        public static final String BONUS_CLICK_REDEEM_VIP_1 = "Bonus_Click_Redeem_VIP_1";
        public static final String BONUS_CLICK_REDEEM_VIP_2 = "Bonus_Click_Redeem_VIP_2";
        public static final String BONUS_CLICK_REDEEM_VIP_3 = "Bonus_Click_Redeem_VIP_3";
        public static final String BONUS_CLICK_REDEEM_VIP_4 = "Bonus_Click_Redeem_VIP_4";
        public static final String BONUS_REDEEM_VIP_1 = "Bonus_Redeem_VIP_1";
        public static final String BONUS_REDEEM_VIP_2 = "Bonus_Redeem_VIP_2";
        public static final String BONUS_REDEEM_VIP_3 = "Bonus_Redeem_VIP_3";
        public static final String BONUS_REDEEM_VIP_4 = "Bonus_Redeem_VIP_4";
        public static final String BONUS_MAIN_REDEEM_VIP = "Bonus_Main_Redeem_VIP";
        public static final String BONUS_USER_CENTER_REDEEM_VIP = "Bonus_User_Center_Redeem_VIP";

        /**
         * Off and On are two separate ids, not one id carrying a value.
         */
        public static final String Background_Image_Off = "Background_Image_Off";
        public static final String Background_Image_On = "Background_Image_On";

        public static final String BONUS_MAIN_EARN = "Bonus_Main_Earn";
        public static final String BONUS_MAIN_REDEEM = "Bonus_Main_Redeem";

        public static final String BONUS_TASK_GO_COMPLETE_WORK = "Bonus_Task_Go_Complete_Work";
        public static final String BONUS_UNLOCK_WORK_SUCCESS = "Bonus_Unlock_Work_Success";
        public static final String BONUS_READING_1 = "Bonus_Reading_1";
        public static final String BONUS_READING_2 = "Bonus_Reading_2";
        public static final String BONUS_WECHAT_SUCCESS = "Bonus_Wechat_Success";
        public static final String BONUS_REDEEM_VIP = "Bonus_Redeem_VIP";

        /**
         * Twelve ids cover the bonus video flow, each sent on its own. None carries a success
         * flag, so the outcome is read from which id was sent.
         */
        public static final String BONUS_VIDEO_GIVEUP_QUIT = "Bonus_Video_Giveup_Quit";
        public static final String BONUS_VIDEO_REQUEST_AD_FAIL = "Bonus_Video_Request_AD_Fail";
        public static final String BONUS_VIDEO_CANCEL = "Bonus_Video_Cancel";
        public static final String BONUS_VIDEO_SUCCESS = "Bonus_Video_Success";
        public static final String BONUS_VIDEO_NOMORE = "Bonus_Video_Nomore";
        public static final String BONUS_VIDEO_BONUS_GIVEOUT_FAIL = "Bonus_Video_Bonus_Giveout_Fail";
        public static final String BONUS_VIDEO_AGAIN = "Bonus_Video_Again";
        public static final String BONUS_VIDEO_CLICK = "Bonus_Video_Click";
        public static final String BONUS_VIDEO_BONUS_GIVEOUT_SUCCESS = "Bonus_Video_Bonus_Giveout_Success";
        public static final String BONUS_VIDEO_REQUEST_AD_SUCCESS = "Bonus_Video_Request_AD_Success";
        public static final String BONUS_VIDEO_CLICK_AD_PAGE = "Bonus_Video_Click_AD_Page";
        public static final String BONUS_VIDEO_COMPLETE = "Bonus_Video_Complete";

        public static final String BONUS_CLICK_INVITE = "Bonus_Click_Invite";
        public static final String BONUS_CLICK_SHARE = "Bonus_Click_Share";
        public static final String BONUS_CLICK_WECHAT = "Bonus_Click_Wechat";
        public static final String BONUS_FRIEND_LOGIN = "Bonus_Friend_Login";
        public static final String BONUS_GRANT_FLOWER_SUCCESS = "Bonus_Grant_Flower_Success";

        /**
         * The double underscore is part of both the field names and the values.
         * Bonus__Click_Flower and BONUS_CLICK_FLOWER's "Bonus_Click_Flower" are distinct ids, and
         * the same holds for the Grant_Flower_Success and Click_Flower_Cancel pairs.
         */
        public static final String BONUS__CLICK_FLOWER = "Bonus__Click_Flower";
        public static final String BONUS__GRANT_FLOWER_SUCCESS = "Bonus__Grant_Flower_Success";
        public static final String BONUS__CLICK_FLOWER_CANCEL = "Bonus__Click_Flower_Cancel";

        public static final String BONUS_CLICK_UNLOCK_WORK = "Bonus_Click_Unlock_Work";
        public static final String BONUS_CLICK_GO_READING_1 = "Bonus_Click_Go_Reading_1";
        public static final String BONUS_CLICK_GO_READING_2 = "Bonus_Click_Go_Reading_2";

        /**
         * These are the single-underscore counterparts of the ids above. Reporting one action
         * through both fields would split its count across two events.
         */
        public static final String BONUS_CLICK_FLOWER = "Bonus_Click_Flower";
        public static final String BONUS_CLICK_FLOWER_CANCEL = "Bonus_Click_Flower_Cancel";

        public static final String BONUS_UPDATE_BONUS = "Bonus_Update_Bonus";
        public static final String BONUS_WORK_COMPLETE = "Bonus_Work_Complete";

        /**
         * These four ids share the Bonus_User_Center_ prefix with BONUS_USER_CENTER_REDEEM_VIP
         * above, making five such events.
         */
        public static final String BONUS_USER_CENTER_TASK = "Bonus_User_Center_Task";
        public static final String BONUS_USER_CENTER_CLICK_AD = "Bonus_User_Center_Click_AD";
        public static final String BONUS_USER_CENTER_CLICK_INVITE = "Bonus_User_Center_Click_Invite";
        public static final String BONUS_USER_CENTER_CLAIM_ALL = "Bonus_User_Center_Claim_All";

    }


}
