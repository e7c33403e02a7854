package com.dravavio.share.manager;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * <p>
 * Description: base activity that receives WeChat share callbacks
 */
public class BaseWXEntryActivity extends WXCallbackActivity {

}
