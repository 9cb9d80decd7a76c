package com.symbol.mxmf.csp.touchmgr;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * While it runs, keeps the device's touch manager service bound for TouchOperation.
 */
public class TouchMngrCSPService extends Service {
	/** The package of the device's touch manager service. */
	public static final String TOUCH_MANAGER_PACKAGE = "com.symbol.touchmanager";

	/**
	 * Static, because TouchOperation objects are made with new and must see the service that the
	 * running TouchMngrCSPService bound. Null while nothing is bound.
	 */
	static ITouchManager mBoundService;

	private final ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mBoundService = ITouchManager.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mBoundService = null;
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		Intent touchManagerIntent = new Intent(ITouchManager.class.getName()).setPackage(TOUCH_MANAGER_PACKAGE);
		bindService(touchManagerIntent, mConnection, BIND_AUTO_CREATE);
	}

	@Override
	public void onDestroy() {
		unbindService(mConnection);
		mBoundService = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
