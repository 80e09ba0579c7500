/*
 * Adds no code of its own; all behavior comes from the inherited Weixin OAuth callback activity.
 */
package com.bribeto.maiwan.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
}
