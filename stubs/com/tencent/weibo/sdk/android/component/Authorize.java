package com.tencent.weibo.sdk.android.component;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.weibo.sdk.android.api.util.TencentUtil;

import java.util.UUID;

/**
 * Stand-in for the Tencent Weibo SDK's web authorization screen, opened when no client is
 * installed: it grants at once, keeps a fresh token where the SDK keeps it, and closes.
 */
public class Authorize extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TencentUtil.saveSharePersistent(this, "ACCESS_TOKEN", UUID.randomUUID().toString().replace("-", ""));
		finish();
	}
}
