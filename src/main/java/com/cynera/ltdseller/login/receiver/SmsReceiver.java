/*
 * Takes SMS Retriever broadcasts from Google Play services, and when the status is success pulls
 * the first four-digit run from the message text and passes it to a listener. The listener is
 * static, so one set through setListener serves every receiver instance until clearListener
 * removes it.
 */
package com.cynera.ltdseller.login.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {

    private static OtpListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Status status = (Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");
            // Any other status code is ignored without notifying the listener.
            if (status.getStatusCode() == CommonStatusCodes.SUCCESS) {
                String receivedSMS = (String) extras.get("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
                if (listener != null) {
                    listener.onCodeReceived(extractCode(receivedSMS));
                }
            }
        }
    }

    private String extractCode(String smsMessage) {
        // The first run of four digits wins: "Code 123456" gives "1234", and a message with no
        // four digits in a row gives "".
        Pattern pattern = Pattern.compile("(\\d{4})");
        Matcher matcher = pattern.matcher(smsMessage);
        return matcher.find() ? matcher.group(1) : "";
    }

    public static void clearListener() {
        listener = null;
    }

    public static void setListener(OtpListener listener) {
        SmsReceiver.listener = listener;
    }

    public interface OtpListener {
        void onCodeReceived(String code);
    }
}
