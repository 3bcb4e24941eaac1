/*
 * Watches incoming SMS broadcasts; when the first message part contains both keywords from string
 * resources, it sends the first run of digits to the Handler in a message whose what is 0, so a
 * screen can fill in a verification code.
 */
package com.quaviro.fangarden.girls.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;

import com.quaviro.fangarden.girls.R;
import com.quaviro.fangarden.girls.StarApp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSReceiver extends BroadcastReceiver {
	// 如果是自动获取短信验证码，传递值为0
	private final int autuFillCode = 0;
	/**
	 * The field initializer runs first, but the constructor always overwrites it with the given
	 * context.
	 */
	private Context mContext = StarApp.getMyApplication();

	private Handler mHandler;

	public SMSReceiver(Context context, Handler handler) {
		mHandler = handler;
		mContext = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Object[] pdus = (Object[]) intent.getExtras().get("pdus");
		SmsMessage[] messages = new SmsMessage[pdus.length];
		// Only the first PDU is decoded, so text in later parts of a multi-part SMS is never
		// checked.
		if (messages.length > 0) {
			messages[0] = SmsMessage.createFromPdu((byte[]) pdus[0]);
			String body = messages[0].getMessageBody();

			if (body != null && body.contains(mContext.getString(R.string.sms_word_yinyue))
					&& body.contains(mContext.getString(R.string.sms_word_yanzhengma))) {
				Message message = new Message();
				message.what = autuFillCode;
				message.obj = MatchCode(body);
				mHandler.sendMessage(message);
			}
		}
	}

	/**
	 * 匹配短信中的数字
	 */
	protected String MatchCode(String text) {
		// Returns the first digit run: "Code 4821, valid 5 min" gives "4821". If there are no
		// digits it returns an empty string.
		Pattern pattern = Pattern.compile("[0-9]+"); // 截取数字的正则表达式
		Matcher matcher = pattern.matcher(text);
		String searchText = "";
		if (matcher.find()) {
			searchText = matcher.group(0);
		}
		return searchText;
	}
}
