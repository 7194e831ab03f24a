package com.quavarel.shangyunke.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信授权跳转接收应用
 *
 */
public class WXEntryActivity extends WXCallbackActivity {

}
