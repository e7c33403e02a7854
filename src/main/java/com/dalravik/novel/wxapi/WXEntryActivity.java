/*
 * Declares an activity that takes all of its behaviour from BaseWXEntryActivity and adds no
 * members.
 */
package com.dalravik.novel.wxapi;

import com.dravavio.share.manager.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {

}
