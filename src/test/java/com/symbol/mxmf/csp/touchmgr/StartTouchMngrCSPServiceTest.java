/*
 * Checks that a boot-completed broadcast, once the main looper is idled to deliver it, leads to a
 * started service whose component is TouchMngrCSPService. The test only reads the start intent and
 * never creates the service.
 */
package com.symbol.mxmf.csp.touchmgr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTouchMngrCSPServiceTest {

	@Test
	public void bootCompletedStartsTheService() {
		Application application = RuntimeEnvironment.getApplication();

		application.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();

		Intent started = shadowOf(application).getNextStartedService();
		assertEquals(TouchMngrCSPService.class.getName(), started.getComponent().getClassName());
	}
}
