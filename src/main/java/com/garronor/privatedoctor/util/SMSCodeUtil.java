/*
 * Pulls a numeric verification code out of an incoming SMS broadcast Intent. Returns null whenever
 * the Intent, the message or its text does not qualify.
 */
package com.garronor.privatedoctor.util;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取、处理短信验证码的工具类
 *
 */
public class SMSCodeUtil {

	private static final String TAG = SMSCodeUtil.class.getSimpleName();
	
	/**
	 * The action string of the system broadcast sent when an SMS arrives.
	 */
	public static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

	/** 从收到短信的广播中获取验证码 */
	public static String parserRegisterCode(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return null;  
		}
		// The "pdus" extra holds one raw PDU per message part, and each is decoded into an
		// SmsMessage.
		Object[] pdus = (Object[]) bundle.get("pdus");
		if (pdus == null || pdus.length == 0) {
			return null;
		}
		SmsMessage[] messages = new SmsMessage[pdus.length];
		for (int i = 0; i < pdus.length; i++) {
			messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
		}
		if (messages.length > 0) {
			// Only the first part is read, so a code in a later part is not found.
			SmsMessage message = messages[0];
			String messageBody = message.getMessageBody();
			String sender = message.getOriginatingAddress();
			Logger.d(TAG, "messageBody: " + messageBody + ", sender: " + sender);
			
			// Text without the expected sender marker is ignored.
			if (messageBody != null && messageBody.contains("青禾健康")) {
				// Takes the first run of four or more digits, e.g. "code 483920, valid 5 minutes"
				// gives "483920".
				Matcher m = Pattern.compile("[0-9][0-9][0-9][0-9]+").matcher(messageBody);  
				if (m.find()) {  
				    String code = m.group();
				    if (ValueUtils.isBlank(code)) {
						return null;
					}
				    Logger.d(TAG, "received register code of qinghe: " + code);
				    return code;
				} 
		    }
		}
		return null;
	}
}
