/*
 * Turns the result code of a finished SMS send into a log entry and hands the outcome to
 * SMSSender. On success the send's retry state is cleared; on failure the original destination and
 * text or data go back for a possible resend. The send is identified by the intent's data URI, and
 * the message travels in the same extras SMSSender put on the intent.
 */
package com.fenlazo.util.android;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;

import androidx.annotation.RequiresPermission;

import com.fenlazo.util.debug.Log;

/**
 * Receives the result of an SMS send and reports it to SMSSender.
 */
public class SMSSendResultReceiver extends BroadcastReceiver {
    @Override
    @RequiresPermission(Manifest.permission.GET_ACCOUNTS)
    public void onReceive(Context context, Intent intent) {
        StringBuilder sb = new StringBuilder();
        // Starts true so that the default branch, taken for any unlisted code, is logged as a
        // warning.
        boolean isError = true;
        sb.append("SMS result: ");
        int result = getResultCode();
        switch(result) {
            case Activity.RESULT_OK:
                sb.append("sent");
                isError = false;
                break;
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                sb.append("generic failure");
                isError = true;
                break;
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                sb.append("no service");
                isError = true;
                break;
            case SmsManager.RESULT_ERROR_NULL_PDU:
                sb.append("empty pdu?");
                isError = true;
                break;
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                sb.append("radio is off");
                isError = true;
                break;
            default:
                sb.append("??? unknown code: ").append(result);
        }
        Uri uri = intent.getData();
        if (isError) { Log.w(sb.toString()); }
        else { Log.i(sb.toString()); }
        if (uri == null) return; // sent without a retry record: nothing to clear or resend
        // Only RESULT_OK counts as success; every other code, unknown ones included, goes to a
        // failure handler.
        if (result == Activity.RESULT_OK) {
            SMSSender.handleSuccess(context, uri);
        }
        else {
            String dest = intent.getStringExtra("dest");
            byte[] data = intent.getByteArrayExtra("bmsg");
            // A byte array under bmsg marks a data message; without one the send is treated as
            // text.
            if (data == null) {
                SMSSender.handleFailure(context, uri, dest, intent.getStringExtra("msg"));
            } else {
                short port = intent.getShortExtra("port", (short)0);
                SMSSender.handleFailure(context, uri, dest, port, data);
            }
        }
    }
}
