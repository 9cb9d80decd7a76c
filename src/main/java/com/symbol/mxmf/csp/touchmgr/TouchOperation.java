package com.symbol.mxmf.csp.touchmgr;

import android.content.Context;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.util.Log;

import java.util.ArrayList;

/**
 *  Sets the touch mode through the bound TouchManager service or, when no
 *  service is bound, through the persist.sys.touch_mode property.
 */
public class TouchOperation extends TouchMngrCSPService {
    
	private static final String TAG = "TouchModeService";

    public static final int TOUCH_MODE_NOT_SUPPORTED = 1;
      
    public static final int SCREEN_PROTECTOR_NOT_SUPPORTED = 2;
    
    public static final int SUCCESS = 0;
    
    /**
     * The context is not kept.
     */
    public TouchOperation(Context context) {       
        super();
    }
  
    /**
     * Maps a numeric code to a mode name and applies it. Returns SUCCESS (0),
     * TOUCH_MODE_NOT_SUPPORTED (1) or SCREEN_PROTECTOR_NOT_SUPPORTED (2).
     */
    public int setToucMode(int touchMode){
    	int returnValue=TOUCH_MODE_NOT_SUPPORTED;
    	String touch = "";
    	String productNumber = SystemProperties.get("ro.build.product");
    	
    	Log.d(TAG, "-------------------------------------------------------------------");
		Log.d(TAG, "setToucMode: " + touchMode);
		Log.d(TAG, "Product Number: " + productNumber);
		Log.d(TAG, "-------------------------------------------------------------------");
		
		switch (touchMode) {
		case 10:
			touch = "finger";
			break;
		case 11:
			touch = "glove_and_finger";
			break;
		case 12:
			touch = "stylus_and_finger";
			break;
		case 13:
			touch = "stylus_glove_and_finger";
			break;
		case 14:
			touch = "overlay_glove_and_finger";
			break;
		case 15:
			touch = "overlay_stylus_and_finger";
			break;
		case 20:
			touch = "overlay_on";
			break;
		case 21:
			touch = "overlay_off";
			break;
		case 30:
			touch = "do_not_change";
			break;
		// An unknown code maps to "". With a bound service, "" is still passed to the service to
		// judge.
		default:
			touch = "";
		}

		if (mBoundService != null) {
			try {
				// A RemoteException is swallowed and execution falls through to the final return,
				// so the caller gets TOUCH_MODE_NOT_SUPPORTED and no property fallback is tried
				// for this call.
				boolean success = mBoundService.setToucMode(touch);
				returnValue = success ? SUCCESS : TOUCH_MODE_NOT_SUPPORTED;
				return returnValue;
			} catch (RemoteException e) {
			}
		} else {
			// Only these eight modes go through the property path. do_not_change returns SUCCESS
			// without touching anything, and "" from an unknown code gives
			// TOUCH_MODE_NOT_SUPPORTED.
			if (touch.equalsIgnoreCase("stylus_and_finger")
					|| touch.equalsIgnoreCase("glove_and_finger")
					|| touch.equalsIgnoreCase("overlay_glove_and_finger")
					|| touch.equalsIgnoreCase("overlay_stylus_and_finger")
					|| touch.equalsIgnoreCase("finger")
					|| touch.equalsIgnoreCase("stylus_glove_and_finger")
					|| touch.equalsIgnoreCase("overlay_on")
					|| touch.equalsIgnoreCase("overlay_off")) {

				String validModesStr = "";
				String validModesAdditionalStr = "";

				try {
					Log.d("try", "try to get valid str");
					validModesStr = SystemProperties.get("ro.valid_touch_mode");
					Log.d("try", "validModesStr = " + validModesStr);
					validModesAdditionalStr = SystemProperties.get("ro.valid_touch_mode_additional");
					Log.d("try", "validModeAdditionalStr = " + validModesAdditionalStr);
					
					if (validModesStr == null || validModesStr.isEmpty()
							|| validModesStr == "") {
						// This is the fallback for an empty ro.valid_touch_mode. For these
						// products, allValidModes becomes [stylus_and_finger, glove_and_finger,
						// ""]. Any other product ends up with "not_supported".
						if(productNumber.equalsIgnoreCase("TC55") || 
							productNumber.equalsIgnoreCase("TC70") || 
							productNumber.equalsIgnoreCase("TC75") ||
							productNumber.equalsIgnoreCase("TC51") ||
							productNumber.equalsIgnoreCase("TC56") ||
							productNumber.equalsIgnoreCase("TC70x") ||
							productNumber.equalsIgnoreCase("TC75x") ) {
							validModesStr = "stylus_and_finger&glove_and_finger";
							validModesAdditionalStr="";
						} else {
							validModesStr = "";
							validModesAdditionalStr="";
						}
					}
					
					Log.d("try", "validModesStr after = " + validModesStr);
					Log.d("try", "validModeAdditionalStr after = " + validModesAdditionalStr);
					
				} catch (Exception e) {

					// if device does not support ro.valid_touch_mode property.
					// and command has a valid mode, then interpret that as
					// valid mode.
					Log.d("catch", "do not support ro.valid_touch_mode property");

					validModesStr = "";
					validModesAdditionalStr = "";
					// This repeats the product fallback above, for when reading the properties
					// throws.
					if(productNumber.equalsIgnoreCase("TC55") || 
						productNumber.equalsIgnoreCase("TC70") || 
						productNumber.equalsIgnoreCase("TC75") ||
						productNumber.equalsIgnoreCase("TC51") ||
						productNumber.equalsIgnoreCase("TC56") ||
						productNumber.equalsIgnoreCase("TC70x") ||
						productNumber.equalsIgnoreCase("TC75x") ) {
						validModesStr = "stylus_and_finger&glove_and_finger";
						validModesAdditionalStr="";
					}
					
					Log.d("catch", "validModesStr = " + validModesStr);
					Log.d("catch", "validModeAdditionalStr = " + validModesAdditionalStr);
					
				} finally {
					Log.d("finally", "start log");
					Log.d("validModesStr", validModesStr);
					Log.d("validModesAdditionalStr", validModesAdditionalStr);
					Log.d("finally", "finish log");
			
					// An empty list becomes the single sentinel "not_supported", which blocks
					// every write below. For example, "finger&stylus_and_finger" splits into two
					// entries.
					String[] validModes = (validModesStr == null)||validModesStr.isEmpty() ? new String[] {
							"not_supported" } : validModesStr.split("&");				
					// An empty additional list contributes one "" entry. It never matches a mode,
					// because "" does not reach this block.
					String[] validModesAdditional = (validModesAdditionalStr == null || validModesAdditionalStr.isEmpty()) ? new String[] {""} : validModesAdditionalStr.split("&");

					ArrayList<String> allValidModes = new ArrayList<String>();
					
					for (int i = 0; i < validModes.length; i++) {
						allValidModes.add(validModes[i]);
					}
					
					for (int i = 0; i < validModesAdditional.length; i++) {
						allValidModes.add(validModesAdditional[i]);
					}
					
					for (int i = 0; i < allValidModes.size(); i++) {
						Log.d("All Valid Modes", allValidModes.get(i));
					}
					
					if ((allValidModes != null) && (!allValidModes.isEmpty())) {
						// When the list holds "not_supported", the result stays
						// TOUCH_MODE_NOT_SUPPORTED.
						if (allValidModes.contains("not_supported")) {
							Log.d(TAG, "touch mode is not supported.");
							/*
							 * setToucMode API will not proceed further
							 */
						} else {

							// Property touch mode value
							String value = SystemProperties
									.get("persist.sys.touch_mode");
							// If persist.sys.touch_mode is unset, overlay_on and overlay_off are
							// not resolved and the result stays TOUCH_MODE_NOT_SUPPORTED: they
							// need the current value. The other modes are set without it.
							if ((value != null) && !value.isEmpty()
									|| !touch.equalsIgnoreCase("overlay_on") && !touch.equalsIgnoreCase("overlay_off")) {
								Log.d(TAG, "------------------------------------------------------------------");
								Log.d(TAG, "Property touch mode value:" + value);
								Log.d(TAG, "------------------------------------------------------------------");

								/*
								 * Change the property for the parameters:
								 * stylus_and_finger, glove_and_finger,
								 * overlay_stylus_and_finger, overlay_glove_and_finger,
								 * finger, stylus_glove_and_finger,
								 * overlay_on, overlay_off
								 */
								if (touch.equalsIgnoreCase("stylus_and_finger")) {

									// The lookup is exact and case-sensitive against the list
									// entries. Only the requested mode is lowercased.
									if (allValidModes.contains(touch.toLowerCase())) {
										/*
										 *  stylus_and_finger
										 */
										value = "stylus_and_finger";

										Log.d(TAG, "Set To Stylus and Finger using: persist.sys.touch_mode flag");
										SystemProperties.set("persist.sys.touch_mode",value);
										returnValue = SUCCESS;

									} else {
										returnValue = TOUCH_MODE_NOT_SUPPORTED;
									}

								} else if (touch.equalsIgnoreCase("glove_and_finger")) {

									if (allValidModes.contains(touch.toLowerCase())) {
										/*
										 * change property to the glove_and_finger
										 * value
										 */
										value = "glove_and_finger";

										Log.d(TAG, "Set To Glove and Finger using: persist.sys.touch_mode flag");
										SystemProperties.set("persist.sys.touch_mode",value);

										returnValue = SUCCESS;
									} else {
										returnValue = TOUCH_MODE_NOT_SUPPORTED;
									}

								} else if (touch.equalsIgnoreCase("overlay_stylus_and_finger")) {

									if (allValidModes.contains(touch.toLowerCase())) {
										/*
										 * overlay_stylus_and_finger
										 */
										value = "overlay_stylus_and_finger";
										
										Log.d(TAG, "Set To Overlay and Stylus and Finger using: persist.sys.touch_mode flag");
										SystemProperties.set("persist.sys.touch_mode",value);
										
										returnValue = SUCCESS;

									} else if (allValidModes.contains("stylus_and_finger")) {
										/*
										 * Overlay Stylus and Finger not Support but Stylus and Finger 
										 * are Suported
										 */
										returnValue = SCREEN_PROTECTOR_NOT_SUPPORTED;
									}

								} else if (touch.equalsIgnoreCase("overlay_glove_and_finger")) {

									if (allValidModes.contains(touch.toLowerCase())) {
										/*
										 * overlay_glove_and_finger
										 */
										value = "overlay_glove_and_finger";

										Log.d(TAG, "Set To Overlay and Glove and Finger using: persist.sys.touch_mode flag");
										SystemProperties.set("persist.sys.touch_mode",value);

										returnValue = SUCCESS;
									} else if (allValidModes.contains("glove_and_finger")) {
										/*
										 * Overlay Glove and Finger not Support but Glove and Finger 
										 * are Suported
										 */
										returnValue = SCREEN_PROTECTOR_NOT_SUPPORTED;
									}

								} else if (touch.equalsIgnoreCase("finger")) {

									if (allValidModes.contains(touch.toLowerCase())) {
										/*
										 * change property to the finger value
										 */
										value = "finger";

										Log.d(TAG, "Set To Finger using: persist.sys.touch_mode flag");
										SystemProperties.set("persist.sys.touch_mode",value);

										returnValue = SUCCESS;
									} else {
										returnValue = TOUCH_MODE_NOT_SUPPORTED;
									}

								} else if (touch.equalsIgnoreCase("stylus_glove_and_finger")) {

									if (allValidModes.contains(touch.toLowerCase())) {
										/*
										 * change property to the stylus_glove_and_finger
										 * value
										 */
										value = "stylus_glove_and_finger";

										Log.d(TAG, "Set To Stylus, Glove and Finger using: persist.sys.touch_mode flag");
										SystemProperties.set("persist.sys.touch_mode",value);

										returnValue = SUCCESS;
									} else {
										returnValue = TOUCH_MODE_NOT_SUPPORTED;
									}

								} else if (touch.equalsIgnoreCase("overlay_on")) {

									// The overlay form of the current stylus or glove mode must
									// be valid. Plain finger has no overlay form.
									if (value.contains("stylus") ? allValidModes.contains("overlay_stylus_and_finger")
											: value.contains("glove") && allValidModes.contains("overlay_glove_and_finger")) {
										// Stylus - on Stylus and Finger with Enable
										// Overlay
										if (value.contains("stylus")) {

											value = "overlay_stylus_and_finger";
											// Glove
										} else if (value.contains("glove")) {
											value = "overlay_glove_and_finger";

										}

										Log.d(TAG, "Set To Overlay using: persist.sys.touch_mode flag");
										SystemProperties.set("persist.sys.touch_mode", value);
										returnValue = SUCCESS;

									} else {
										returnValue = SCREEN_PROTECTOR_NOT_SUPPORTED;
									}

								} else if (touch.equalsIgnoreCase("overlay_off")) {

									// The overlay form of the current stylus or glove mode must
									// be valid; from plain finger, either overlay form will do.
									if (value.contains("stylus") ? allValidModes.contains("overlay_stylus_and_finger")
											: value.contains("glove") ? allValidModes.contains("overlay_glove_and_finger")
											: allValidModes.contains("overlay_stylus_and_finger")
													|| allValidModes.contains("overlay_glove_and_finger")) {

										// Stylus - off Overlay
										if (value.contains("stylus")) {
											// overlay_glove_and_finger contains "glove" but not
											// "stylus", so it maps to glove_and_finger.
											value = "stylus_and_finger";

											// Glove
										} else if (value.contains("glove")) {
											value = "glove_and_finger";
										}

										Log.d(TAG, "Set To Overlay Not using: persist.sys.touch_mode flag");
										SystemProperties.set("persist.sys.touch_mode", value);
										returnValue = SUCCESS;

									} else {
										returnValue = SCREEN_PROTECTOR_NOT_SUPPORTED;
									}
								}
							}
						}
					}
				}
			} else if (touch.equalsIgnoreCase("do_not_change")) {
				Log.d(TAG, "Do not Change");
				returnValue = SUCCESS;
			} else {
				// unidentified command: result stays TOUCH_MODE_NOT_SUPPORTED.
			}
		}

    	Log.d(TAG, "return result : " + returnValue);    	
        return returnValue;
    }
     
}
