package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the WeChat SDK's factory, which cannot be had here. There is no WeChat client, so
 * the API it creates keeps each request it is handed in SENT for a run to read and answers that
 * it was handed over. A test's own call asks for the rest: sNotInstalled answers that WeChat is not
 * installed, sUnsupported that the installed one does not support the API.
 */
public class WXAPIFactory {
	public static final List<SendMessageToWX.Req> SENT = Collections
			.synchronizedList(new ArrayList<SendMessageToWX.Req>());
	public static boolean sNotInstalled;
	public static boolean sUnsupported;

	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String mRegistered;

			@Override
			public boolean registerApp(String id) {
				mRegistered = id;
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return !sNotInstalled;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return !sNotInstalled && !sUnsupported;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				if (mRegistered == null || !isWXAppSupportAPI()) {
					return false;
				}
				SENT.add(req);
				return true;
			}
		};
	}
}
