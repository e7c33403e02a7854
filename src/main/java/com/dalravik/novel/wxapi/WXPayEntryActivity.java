/*
 * Declares an activity that takes all of its behaviour from BaseWXPayActivity and adds nothing.
 */
package com.dalravik.novel.wxapi;

import com.dravavio.pay.BaseWXPayActivity;

public class WXPayEntryActivity extends BaseWXPayActivity {

}
