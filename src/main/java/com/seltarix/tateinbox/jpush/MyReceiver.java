/*
 * Handles JPush broadcasts by branching on the intent action, and logs the action and all extras
 * first. Most actions are only logged. A notification tap parses the EXTRA JSON string into a
 * JpushExtraBean and, if parsing gives a bean, opens MainActivity with the original extras plus
 * that bean. Any exception thrown during handling is caught and dropped, so a bad broadcast is
 * ignored without a crash. printBundle formats the extras for the log and expands the EXTRA JSON
 * into one line per key.
 */
package com.seltarix.tateinbox.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.helper.Logger;

import com.seltarix.tateinbox.entity.JpushExtraBean;
import com.seltarix.tateinbox.ui.MainActivity;
import com.me.commlib.utils.GsonUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JIGUANG-Example";

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Bundle bundle = intent.getExtras();
			// printBundle runs before any branch, so an exception while reading the extras stops
			// all handling and lands in the empty catch below.
			Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
				Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
				int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");

				String extra=  bundle.getString("cn.jpush.android.EXTRA");
				// A missing or unparsable EXTRA payload yields no bean, and then no activity is
				// started.
				JpushExtraBean jpushExtraBean= GsonUtils.json2Bean(extra, JpushExtraBean.class);
				if(jpushExtraBean!=null){
				     Intent intent1=new Intent(context, MainActivity.class);
					 intent1.putExtras(bundle);
					 // NEW_TASK is required because a receiver's context is not an activity.
					 // CLEAR_TOP brings an existing MainActivity to the front instead of stacking
					 // a new one on top of it.
					 intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);//关键的一句，将新的activity置顶
					 intent1.putExtra("jpus_extra",jpushExtraBean);
				     context.startActivity(intent1);
				}

			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

			} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				// The extra defaults to false when the connection flag is absent.
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				Logger.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
			} else {
				Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e){

		}

	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Each extra becomes its own "\nkey:..., value:..." line, read with the type its key is
		// known to hold.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// An empty EXTRA is logged and skipped, so it adds no line to the output.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Logger.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();

					// Each JSON field gets its own line under the EXTRA key, for example {"a":1}
					// becomes "key:cn.jpush.android.EXTRA, value: [a - 1]".
					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// On malformed JSON the error is logged and the output keeps only the lines
					// added before the failure.
					Logger.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.get(key));
			}
		}
		return sb.toString();
	}
}
