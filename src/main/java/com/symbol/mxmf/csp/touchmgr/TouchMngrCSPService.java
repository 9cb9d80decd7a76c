/*
 * Exposes an ITouchMngrCSPService binder whose processXML passes each parm and parm-query of
 * TouchMgr characteristics to one TouchCharacteristic and answers with that characteristic's last
 * error. On creation it binds the device's touch manager and keeps it in the static mBoundService.
 * onServiceConnected fills that field, and onServiceDisconnected and onDestroy clear it, so it
 * holds a value only between connection and destruction.
 */
package com.symbol.mxmf.csp.touchmgr;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.symbol.tool.xmlparser.XmlDoc;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Answers the management framework's TouchMgr requests through ITouchMngrCSPService and, while it
 * runs, keeps the device's touch manager service bound for TouchOperation.
 */
public class TouchMngrCSPService extends Service {
	private static final String TOUCH = "TouchMgr";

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
			// asInterface gives the stub itself when the binder lives in this process, as in the
			// tests, and a proxy otherwise.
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
		// The interface's class name is the action, and setPackage makes the intent explicit,
		// since Android refuses implicit intents for bindService.
		Intent touchManagerIntent = new Intent(ITouchManager.class.getName()).setPackage(TOUCH_MANAGER_PACKAGE);
		// bindService returns at once, and mBoundService stays null until onServiceConnected runs
		// on the main looper.
		bindService(touchManagerIntent, mConnection, BIND_AUTO_CREATE);
	}

	@Override
	public void onDestroy() {
		unbindService(mConnection);
		// Cleared here too, because unbindService does not call onServiceDisconnected.
		mBoundService = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new ITouchMngrCSPService.Stub() {
			/**
			 * Hands the parm and parm-query elements of the TouchMgr characteristic, in document
			 * order, to one TouchCharacteristic; the first failure ends the request. When all
			 * succeeded and a parm was given, the settings are committed. The answer is the
			 * characteristic's last error.
			 */
			@Override
			public String processXML(String xml) {
				// A new characteristic for each request, so no error or setting from an earlier
				// request carries over.
				TouchCharacteristic characteristic = new TouchCharacteristic(TouchMngrCSPService.this);
				try {
					XmlDoc doc = new XmlDoc(xml);
					boolean parmGiven = false;
					NodeList characteristics = doc.getDocument().getElementsByTagName("characteristic");
					for (int i = 0; i < characteristics.getLength(); i++) {
						Element touch = (Element) characteristics.item(i);
						// Characteristics of other types are skipped, and several TouchMgr
						// characteristics all feed the same characteristic object.
						if (!touch.getAttribute("type").equals(TOUCH)) {
							continue;
						}
						// Only direct children are walked, so nested elements are never seen, and
						// text or comment nodes fall through with SUCCESS.
						for (Node node = touch.getFirstChild(); node != null; node = node.getNextSibling()) {
							int returnVal = Characteristic.SUCCESS;
							if (node.getNodeName().equals("parm")) {
								parmGiven = true;
								returnVal = characteristic.handleParameter(((Element) node).getAttribute("name"),
										((Element) node).getAttribute("value"), doc);
							} else if (node.getNodeName().equals("parm-query")) {
								returnVal = characteristic.handleQuery(((Element) node).getAttribute("name"), doc);
							}
							// Returning here skips commitOperationMode, so a request that fails
							// part-way commits nothing, even for parms that passed before the
							// failure.
							if (returnVal != Characteristic.SUCCESS) {
								return characteristic.getLastError();
							}
						}
					}
					// A request of queries only commits nothing; the Version query, for example,
					// answers 1.0 and changes no setting.
					if (parmGiven) {
						characteristic.commitOperationMode();
					}
				} catch (Exception e) {
					// Any failure, such as a request that does not parse, is rethrown wrapped in
					// IllegalStateException instead of being turned into an error answer.
					throw new IllegalStateException(e);
				}
				return characteristic.getLastError();
			}
		};
	}
}
