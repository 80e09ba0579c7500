/*
 * Adds no code of its own; all behavior comes from the inherited Weixin payment callback activity.
 */
package com.bribeto.maiwan.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
}
