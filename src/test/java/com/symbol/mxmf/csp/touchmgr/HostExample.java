/*
 * Runs the plug-in end to end but asserts nothing. It prints the processXML answer and then
 * persist.sys.touch_mode, so a request's effect on the device property can be read beside its
 * answer.
 */
package com.symbol.mxmf.csp.touchmgr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemProperties;

import com.symbol.touchmanager.TouchManagerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Does the host's part, under Robolectric: boots, binds the plug-in's service and hands it the
 * request in the file -Dxml names. Run it with mvn -q test -Dtest=HostExample -Dxml=request.xml;
 * -Dro.* and -Dpersist.* set the device's properties, -DtouchManager=true binds the stand-in for
 * the device's touch manager.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

	@Test
	public void run() throws Exception {
		// Every -D value that reaches the test JVM with an ro. or persist. prefix becomes an
		// Android property, and this is done before the service is created. For example,
		// -Dro.valid_touch_mode=finger sets that property.
		for (String name : System.getProperties().stringPropertyNames()) {
			if (name.startsWith("ro.") || name.startsWith("persist.")) {
				SystemProperties.set(name, System.getProperty(name));
			}
		}
		Application application = RuntimeEnvironment.getApplication();
		if (Boolean.getBoolean("touchManager")) {
			// Robolectric hands this binder to the bindService in the service's onCreate, so it
			// must be registered before the service is built. Without the flag, no touch manager
			// binder is supplied.
			shadowOf(application).setComponentNameAndServiceForBindService(
					new ComponentName(TouchMngrCSPService.TOUCH_MANAGER_PACKAGE, TouchManagerStandIn.class.getName()),
					new TouchManagerStandIn());
		}

		// Idling the main looper delivers the boot broadcast, and the service start that follows
		// is read back as the intent to build the service with.
		application.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(application).getNextStartedService();
		TouchMngrCSPService service = Robolectric.buildService(TouchMngrCSPService.class, started).create().get();
		// A second idle delivers onServiceConnected from onCreate's bind before any request is
		// processed.
		shadowOf(Looper.getMainLooper()).idle();
		// onBind is called directly rather than through bindService, and asInterface returns the
		// in-process stub as it is.
		ITouchMngrCSPService binder = ITouchMngrCSPService.Stub.asInterface(service.onBind(started));

		// The request file is read as UTF-8; without -Dxml, Paths.get receives null and throws.
		String request = new String(Files.readAllBytes(Paths.get(System.getProperty("xml"))), StandardCharsets.UTF_8);
		System.out.println(binder.processXML(request));
		System.out.println("persist.sys.touch_mode=" + SystemProperties.get("persist.sys.touch_mode"));
	}
}
