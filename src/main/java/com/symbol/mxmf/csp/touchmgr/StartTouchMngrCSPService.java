/*
 * Broadcast receiver that starts TouchMngrCSPService for every intent it receives, whatever its
 * action, and logs the intent first when the static DEBUG flag is true.
 */
package com.symbol.mxmf.csp.touchmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class StartTouchMngrCSPService extends BroadcastReceiver {
	private static final String TAG = "StartTouchCSPService";
	public static boolean DEBUG = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (DEBUG) {
			Log.i(TAG, "Start TouchCSPService based on receiving this intent:" + intent);
		}

		Intent startTouchCSPServiceIntent = new Intent(context, TouchMngrCSPService.class);
		context.startService(startTouchCSPServiceIntent);
	}

}
