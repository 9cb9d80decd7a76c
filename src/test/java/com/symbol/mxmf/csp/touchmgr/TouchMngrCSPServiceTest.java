/*
 * Tests processXML on a bound service, with the device state kept in SystemProperties. Each test
 * sets ro.valid_touch_mode, ro.build.product and persist.sys.touch_mode as it needs, then calls
 * start. When start is given a RecordingTouchManager, that object becomes the bound touch manager
 * and the tests check the mode it was asked for. Without one, the tests check
 * persist.sys.touch_mode, which processXML then writes itself. stop destroys the service after
 * every test, and so clears the static bound service.
 */
package com.symbol.mxmf.csp.touchmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.os.SystemProperties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class TouchMngrCSPServiceTest {

	/** The device's touch manager as the tests see it: it records the mode and gives its answer. */
	static class RecordingTouchManager extends ITouchManager.Stub {
		/**
		 * Null until the service asks for a mode; tests reset it before each request so that a
		 * request which sets nothing leaves it null.
		 */
		String mode;
		/**
		 * Set to false to make every setToucMode call fail, as touchManagerRefusalIsReported does.
		 */
		boolean answer = true;

		@Override
		public boolean setToucMode(String mode) {
			this.mode = mode;
			return answer;
		}
	}

	private ServiceController<TouchMngrCSPService> controller;
	private ITouchMngrCSPService service;

	/** Starts and binds the service as the framework does; touchManager, when given, is bound by it. */
	private void start(RecordingTouchManager touchManager) {
		// Registered before create, because the bind in onCreate is what receives this binder.
		if (touchManager != null) {
			shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
					new ComponentName(TouchMngrCSPService.TOUCH_MANAGER_PACKAGE, "TouchManager"), touchManager);
		}
		controller = Robolectric.buildService(TouchMngrCSPService.class).create();
		// Idling delivers onServiceConnected, so mBoundService is set before the first request.
		shadowOf(Looper.getMainLooper()).idle();
		// Passing null works because onBind ignores its intent.
		service = ITouchMngrCSPService.Stub.asInterface(controller.get().onBind(null));
	}

	private String process(String parms) throws Exception {
		return service.processXML("<wap-provisioningdoc><characteristic type=\"TouchMgr\">" + parms
				+ "</characteristic></wap-provisioningdoc>");
	}

	/**
	 * A null touchAction leaves out the TouchAction parm; parms("7", null), for example, gives
	 * only DeviceType=7.
	 */
	private static String parms(String deviceType, String touchAction) {
		return "<parm name=\"DeviceType\" value=\"" + deviceType + "\"/>"
				+ (touchAction == null ? "" : "<parm name=\"TouchAction\" value=\"" + touchAction + "\"/>");
	}

	/**
	 * Checks by substring, so attribute order and other parm-errors in the answer do not matter.
	 */
	private static void assertParmError(String answer, String name, String value, String desc) {
		assertTrue(answer, answer.contains("<parm-error "));
		assertTrue(answer, answer.contains("name=\"" + name + "\""));
		assertTrue(answer, answer.contains("value=\"" + value + "\""));
		assertTrue(answer, answer.contains("desc=\"" + desc + "\""));
	}

	@After
	public void stop() {
		// Destroying unbinds and clears the static mBoundService, so one test's touch manager
		// cannot reach the next test.
		controller.destroy();
	}

	@Test
	public void appliesSettings() throws Exception {
		SystemProperties.set("ro.valid_touch_mode", "finger&glove_and_finger");
		SystemProperties.set("persist.sys.touch_mode", "glove_and_finger");
		start(null);

		// finger is among the valid modes, so DeviceType 0 with Finger succeeds and the commit
		// replaces glove_and_finger.
		assertEquals("ERR_SUCCESS", process(parms("0", "Finger")));
		assertEquals("finger", SystemProperties.get("persist.sys.touch_mode"));
	}

	@Test
	public void answersVersionQuery() throws Exception {
		start(null);

		// A lone query's value is the whole answer.
		assertEquals("1.0", process("<parm-query name=\"Version\"/>"));
	}

	@Test
	public void rejectsBadParmsAndStopsAtTheFirst() throws Exception {
		SystemProperties.set("ro.valid_touch_mode", "finger");
		SystemProperties.set("persist.sys.touch_mode", "glove_and_finger");
		start(null);

		String unknown = process("<parm name=\"Colour\" value=\"red\"/>");
		assertTrue(unknown, unknown.contains("desc=\"ERR_UNKNOWN\""));
		assertParmError(unknown, "Colour", "red", "Param type is not supported");
		// An empty value is reported as a null value.
		assertTrue(process("<parm name=\"DeviceType\" value=\"\"/>").contains("desc=\"Param value is null\""));
		String wrong = process(parms("7", null));
		assertTrue(wrong, wrong.contains("desc=\"ERR_UNSUPPORTED\""));
		assertParmError(wrong, "DeviceType", "7", "Wrong value of param-value");
		// With finger as the only valid mode, DeviceType and Finger both pass, so the failure
		// comes from TouchActionAny alone; the early return still keeps the mode from being
		// committed.
		assertParmError(process(parms("0", "Finger") + "<parm name=\"TouchActionAny\" value=\"finger\"/>"),
				"TouchActionAny", "finger", "Can't Set Touch Mode");
		assertTrue(process("<parm-query name=\"Serial\"/>").contains("desc=\"Param query is not supported\""));
		// None of the requests above committed, so the mode set before start is unchanged.
		assertEquals("glove_and_finger", SystemProperties.get("persist.sys.touch_mode"));
	}

	@Test
	public void choosesTheModeForEachDeviceType() throws Exception {
		RecordingTouchManager touchManager = new RecordingTouchManager();
		start(touchManager);
		// Only type 3 reads Protector: true gives the overlay form of the action, and with no
		// action it gives overlay_on, or overlay_off when Protector is absent. The other types map
		// the action straight to its mode, and no action gives do_not_change.
		String[][] cases = {
				// device type, touch action, protector, mode
				{"0", "Stylus and Finger", null, "stylus_and_finger"},
				{"0", null, null, "do_not_change"},
				{"2", "Stylus and Glove and Finger", null, "stylus_glove_and_finger"},
				{"4", "Glove and Finger", null, "glove_and_finger"},
				{"3", "Glove and Finger", "true", "overlay_glove_and_finger"},
				{"3", "Stylus and Finger", null, "stylus_and_finger"},
				{"3", "Stylus and Finger", "true", "overlay_stylus_and_finger"},
				{"3", null, "true", "overlay_on"},
				{"3", null, null, "overlay_off"},
				{"1", "Glove and Finger", null, "glove_and_finger"},
		};
		for (String[] c : cases) {
			// Reset so that each case checks only the mode asked for by its own request.
			touchManager.mode = null;
			String protector = c[2] == null ? "" : "<parm name=\"Protector\" value=\"" + c[2] + "\"/>";
			assertEquals("ERR_SUCCESS", process(parms(c[0], c[1]) + protector));
			// The message names the case, for example 3,null,true for the overlay_on row.
			assertEquals(String.join(",", c[0], c[1], c[2]), c[3], touchManager.mode);
		}

		touchManager.mode = null;
		// Type 2 does not accept Glove and Finger, so the request fails before the touch manager
		// is asked and mode stays null.
		String mismatch = process(parms("2", "Glove and Finger"));
		assertTrue(mismatch, mismatch.contains("desc=\"Touch Mode and the Device Type is not matching\""));
		assertNull(touchManager.mode);
	}

	@Test
	public void touchManagerRefusalIsReported() throws Exception {
		RecordingTouchManager touchManager = new RecordingTouchManager();
		touchManager.answer = false;
		start(touchManager);

		// A refusal by the touch manager is reported on TouchAction with its value, not on
		// DeviceType.
		assertParmError(process(parms("1", "Glove and Finger")),
				"TouchAction", "Glove and Finger", "Touch Mode is not supported");
	}

	@Test
	public void propertyPathFollowsTheValidModes() throws Exception {
		start(null);
		// The valid modes are read for each request, since every change below takes effect on the
		// next process call.
		SystemProperties.set("persist.sys.touch_mode", "finger");

		SystemProperties.set("ro.valid_touch_mode", "finger&glove_and_finger");
		// Stylus and Finger is not among finger&glove_and_finger, so it is refused.
		assertParmError(process(parms("1", "Stylus and Finger")),
				"TouchAction", "Stylus and Finger", "Touch Mode is not supported");

		// With no valid modes given, only the TC55 family falls back to its own list.
		SystemProperties.set("ro.valid_touch_mode", "");
		SystemProperties.set("ro.build.product", "other");
		assertParmError(process(parms("1", "Glove and Finger")),
				"TouchAction", "Glove and Finger", "Touch Mode is not supported");
		SystemProperties.set("ro.build.product", "TC55");
		assertEquals("ERR_SUCCESS", process(parms("1", "Glove and Finger")));
		assertEquals("glove_and_finger", SystemProperties.get("persist.sys.touch_mode"));

		// Overlay on and off keep the current stylus or glove mode, where its overlay form is valid.
		String protectorOn = "<parm name=\"Protector\" value=\"true\"/>";
		SystemProperties.set("ro.valid_touch_mode", "stylus_and_finger&overlay_stylus_and_finger");
		SystemProperties.set("persist.sys.touch_mode", "stylus_and_finger");
		// Protector true with no TouchAction builds on the current mode: stylus_and_finger becomes
		// overlay_stylus_and_finger because that form is listed.
		assertEquals("ERR_SUCCESS", process(parms("3", null) + protectorOn));
		assertEquals("overlay_stylus_and_finger", SystemProperties.get("persist.sys.touch_mode"));
		SystemProperties.set("persist.sys.touch_mode", "glove_and_finger");
		// overlay_glove_and_finger is not listed under the current valid modes, so Protector fails
		// and the mode stays glove_and_finger.
		assertParmError(process(parms("3", null) + protectorOn), "Protector", "true", "Screen Protector is not supported");
		assertEquals("glove_and_finger", SystemProperties.get("persist.sys.touch_mode"));
		SystemProperties.set("ro.valid_touch_mode", "glove_and_finger&overlay_glove_and_finger");
		assertEquals("ERR_SUCCESS", process(parms("3", null) + protectorOn));
		assertEquals("overlay_glove_and_finger", SystemProperties.get("persist.sys.touch_mode"));
		// Without a Protector parm the overlay is dropped, and overlay_glove_and_finger goes back
		// to glove_and_finger.
		assertEquals("ERR_SUCCESS", process(parms("3", null)));
		assertEquals("glove_and_finger", SystemProperties.get("persist.sys.touch_mode"));

		// A screen protector the device lacks is reported on Protector, given or not.
		SystemProperties.set("ro.valid_touch_mode", "glove_and_finger");
		assertParmError(process(parms("3", "Glove and Finger") + protectorOn),
				"Protector", "true", "Screen Protector is not supported");
		// With no Protector parm the error still names Protector, with the value false.
		assertParmError(process(parms("3", null)), "Protector", "false", "Screen Protector is not supported");
		assertEquals("glove_and_finger", SystemProperties.get("persist.sys.touch_mode"));
	}

	@Test
	public void unreadableRequestIsRethrown() {
		start(null);

		// An unclosed root element fails to parse, and the parse exception comes back wrapped in
		// IllegalStateException.
		assertThrows(IllegalStateException.class, () -> service.processXML("<wap-provisioningdoc>"));
	}
}
