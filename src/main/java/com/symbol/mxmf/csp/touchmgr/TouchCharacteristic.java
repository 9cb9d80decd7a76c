/*
 * Collects touch configuration requests one parameter at a time, then turns them into a single
 * touch-mode code that is applied through TouchOperation. handleParameter checks each name and
 * value, maps the value to an integer code and records it in opList, and appends the raw name and
 * value to parmList and valueList at the same index. commitOperationMode reads those lists,
 * chooses a mode by device type, calls setToucMode and turns its result into an XML error in
 * lastError. handleQuery answers the VERSION query by putting the package version name into
 * lastError.
 */
package com.symbol.mxmf.csp.touchmgr;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.symbol.tool.xmlparser.XmlDoc;
import com.symbol.tool.xmlparser.XmlHelper;

import java.util.ArrayList;
import java.util.List;

public class TouchCharacteristic extends Characteristic
{
	/**
	 * Characteristic name written into every XML error document built by this class.
	 */
	static private String TOUCH = "TouchMgr";
	
	/**
	 * Performs the actual device change; commitOperationMode passes it the chosen mode code.
	 */
	TouchOperation mToucOperation;
	
	/**
	 * Device-type codes: DEVICETYPE values "1" to "4" map to these, "0" maps to ANY, and each is
	 * stored in opList.
	 */
	public static final int _8960           = 1;
	public static final int _8000           = 2;
	public static final int _8956           = 3;
	public static final int ET5x            = 4;
	
	public static final int ANY             = 0;
	/**
	 * Touch-action codes recorded in opList by the TOUCHACTION parameters; the same numbers are
	 * the mode codes passed to setToucMode.
	 */
	public static final int FINGER          = 10;
	public static final int GLOVE_AND_FINGER= 11;
	public static final int STYLUS_AND_FINGER					       = 12;
	public static final int STYLUS_AND_GLOVE_AND_FINGER	   = 13;
	/**
	 * OVERLAY_ON is recorded for PROTECTOR=true, while OVERLAY_OFF and the OVERLAY_* combinations
	 * are produced only by commitOperationMode for the 8956 device.
	 */
	public static final int OVERLAY_ON 					           = 20;
	public static final int OVERLAY_OFF 		                   = 21;
	public static final int OVERLAY_GLOVE_AND_FINGER		   = 14;	
	public static final int OVERLAY_STYLUS_AND_FINGER 	       = 15;	
	/**
	 * Mode code chosen when a device type is given without any touch action.
	 */
	public static final int DO_NOT_CHANGE 				           = 30;

	private Context context;
	/**
	 * opList holds one entry per distinct code accepted, and parmList and valueList are parallel,
	 * so index i of each describes the same accepted parameter; nothing in this class clears them,
	 * so entries accumulate for the object's lifetime.
	 */
	private List<Integer> opList;
	private List<String> parmList;
	private List<String> valueList;

	/**
	 * Status of the most recent handleParameter, commitOperationMode or handleQuery call, shared
	 * by all three; each success path sets it before it is returned.
	 */
	private int returnVal = SUCCESS;

	/**
	 * Upper-case names whose positions are the case numbers of the switch in handleParameter
	 * (PROTECTOR is index 4), so reordering this array changes which branch handles a name.
	 */
	private String []validParmNames = {
			"DEVICETYPE",
			"TOUCHACTION",
			"TOUCHACTIONANY",
			"TOUCHACTION8000",
			"PROTECTOR",
			"TOUCHACTIONET5X"
	};

	private String []validQueryNames = {
			"VERSION"

	};

	/**
	 * Fills the inherited name lists before any handling; the three recording lists start empty.
	 */
	public TouchCharacteristic(Context context)
	{
		// Initialize its arrays list in Characteristic
		initializeParameterNames(validParmNames);
		initializeQueryNames(validQueryNames);

		this.context = context;

		//Initialize mToucOperation
		mToucOperation = new TouchOperation(context);

		//Initialize opList and parmList and valueList 
		opList = new ArrayList<Integer>();
		parmList = new ArrayList<String>();
		valueList = new ArrayList<String>();

	}

	/**
	 * Checks one parameter and records its code for commitOperationMode; nothing reaches the
	 * device here. The name is upper-cased before lookup, so "touchaction" is accepted, and on
	 * ERROR the XML error text is left in lastError.
	 */
	@Override
	public int handleParameter( String pn, String pv, XmlDoc doc) throws Exception 
	{

		Log.d("HandleParameter()", "pn = "+pn +"/pv = "+pv);
		
		// Reset so a successful call reports ERR_SUCCESS rather than an earlier error.
		lastError = "ERR_SUCCESS";

		// One-element arrays because genReturnXMLDoc takes parallel arrays of keys, values and
		// error texts.
		String []returnKeyNameArray = new String[1];
		String []returnValueArray = new String[1];
		String []returnerror = new String[1];

		// Validate the param-name
		if(!validParmNamesList.contains(pn.toUpperCase())){
			
			returnKeyNameArray[0] = pn;
			returnValueArray[0] = pv;
			returnerror[0] = "Param type is not supported";

			lastError = (XmlHelper.genReturnXMLDoc(null, TOUCH, XmlDoc.ERR_UNKNOWN,returnKeyNameArray, returnValueArray, returnerror)).toXmlWholeDoc(false);

			return ERROR;

		}else{

			// A null or empty value is refused further down with "Param value is null".
			if (pv != null && !pv.isEmpty()) {

				// Handle param-value
				switch(validParmNamesList.indexOf(pn.toUpperCase()))
				{
				// DEVICETYPE "0" to "4" selects ANY, 8960, 8000, 8956 or ET5x; any other text is
				// reported as unsupported.
				case 0:	

					//Check if user set device type any

					if(pv.equalsIgnoreCase("0")){

						// Check if current set for opList

						if(!opList.contains(ANY)){
							// Only the first request for a code is recorded; a repeat of the same
							// value takes the else branch and returns ERROR with "Can't Set Touch
							// Mode".
							opList.add(ANY);
							parmList.add(pn);
							valueList.add(pv);
							returnVal = SUCCESS;
						}else{
							returnKeyNameArray[0] = pn;
							returnValueArray[0] = pv;
							returnerror[0] = "Can't Set Touch Mode";

							lastError = XmlHelper.genReturnXMLDoc(null, TOUCH, XmlDoc.ERR_INVALID,returnKeyNameArray, returnValueArray, returnerror).toXmlWholeDoc(false);

							return ERROR;
						}

						// Check if user set device type 8960
					}else if(pv.equalsIgnoreCase("1")){
						if(!opList.contains(_8960)){
							opList.add(_8960);
							parmList.add(pn);
							valueList.add(pv);
							returnVal = SUCCESS;
						}else{
							returnKeyNameArray[0] = pn;
							returnValueArray[0] = pv;
							returnerror[0] = "Can't Set Touch Mode";

							lastError = XmlHelper.genReturnXMLDoc(null, TOUCH, XmlDoc.ERR_INVALID,returnKeyNameArray, returnValueArray, returnerror).toXmlWholeDoc(false);

							return ERROR;
						}

						// Check if user set device type 8000
					}else if(pv.equalsIgnoreCase("2")){
						if(!opList.contains(_8000)){
							opList.add(_8000);
							parmList.add(pn);
							valueList.add(pv);
							returnVal = SUCCESS;
						}else{
							returnKeyNameArray[0] = pn;
							returnValueArray[0] = pv;
							returnerror[0] = "Can't Set Touch Mode";

							lastError = XmlHelper.genReturnXMLDoc(null, TOUCH, XmlDoc.ERR_INVALID,returnKeyNameArray, returnValueArray, returnerror).toXmlWholeDoc(false);

							return ERROR;
						}
						// Check if user set device type 8956
					}else if(pv.equalsIgnoreCase("3")){
						if(!opList.contains(_8956)){
							opList.add(_8956);
							parmList.add(pn);
							valueList.add(pv);
							returnVal = SUCCESS;
						}else{
							returnKeyNameArray[0] = pn;
							returnValueArray[0] = pv;
							returnerror[0] = "Can't Set Touch Mode";

							lastError = XmlHelper.genReturnXMLDoc(null, TOUCH, XmlDoc.ERR_INVALID,returnKeyNameArray, returnValueArray, returnerror).toXmlWholeDoc(false);

							return ERROR;
						}
						// Check if user set device type ET5x
					}else if(pv.equalsIgnoreCase("4")){
						if(!opList.contains(ET5x)){
							opList.add(ET5x);
							parmList.add(pn);
							valueList.add(pv);
							returnVal = SUCCESS;
						}else{
							returnKeyNameArray[0] = pn;
							returnValueArray[0] = pv;
							returnerror[0] = "Can't Set Touch Mode";

							lastError = XmlHelper.genReturnXMLDoc(null, TOUCH, XmlDoc.ERR_INVALID,returnKeyNameArray, returnValueArray, returnerror).toXmlWholeDoc(false);

							return ERROR;
						}

					}else{

						lastError = XmlHelper.createParmErrorString(
								XmlHelper.createCharErrorDoc(doc, TOUCH, XmlDoc.ERR_UNSUPPORTED), 
								TOUCH, 
								pn, 
								pv, 
								"Wrong value of param-value"
								);

						return ERROR;
					}

					break;

				// All four touch-action names share one value set, matched case-insensitively.
				// Duplicates are judged by code, so TOUCHACTION="Finger" followed by
				// TOUCHACTIONANY="Finger" is refused the second time because FINGER is already in
				// opList.
				case 1:
				case 2:
				case 3:
				case 5:

					//Check if user set Stylus and Finger
					if(pv.equalsIgnoreCase("Stylus and Finger")){
						if(!opList.contains(STYLUS_AND_FINGER)){
							opList.add(STYLUS_AND_FINGER);
							parmList.add(pn);
							valueList.add(pv);
							returnVal = SUCCESS;
						}else{
							returnKeyNameArray[0] = pn;
							returnValueArray[0] = pv;
							returnerror[0] = "Can't Set Touch Mode";

							lastError = XmlHelper.genReturnXMLDoc(null, TOUCH, XmlDoc.ERR_INVALID,returnKeyNameArray, returnValueArray, returnerror).toXmlWholeDoc(false);

							return ERROR;
						}

						// Check if user set Glove and Finger
					}else if(pv.equalsIgnoreCase("Glove and Finger")){
						if(!opList.contains(GLOVE_AND_FINGER)){
							opList.add(GLOVE_AND_FINGER);
							parmList.add(pn);
							valueList.add(pv);
							returnVal = SUCCESS;
						}else{
							returnKeyNameArray[0] = pn;
							returnValueArray[0] = pv;
							returnerror[0] = "Can't Set Touch Mode";

							lastError = XmlHelper.genReturnXMLDoc(null, TOUCH, XmlDoc.ERR_INVALID,returnKeyNameArray, returnValueArray, returnerror).toXmlWholeDoc(false);

							return ERROR;
						}

						// Check if user set Finger
					}else if(pv.equalsIgnoreCase("Finger")){
						if(!opList.contains(FINGER)){
							opList.add(FINGER);
							parmList.add(pn);
							valueList.add(pv);
							returnVal = SUCCESS;
						}else{
							returnKeyNameArray[0] = pn;
							returnValueArray[0] = pv;
							returnerror[0] = "Can't Set Touch Mode";

							lastError = XmlHelper.genReturnXMLDoc(null, TOUCH, XmlDoc.ERR_INVALID,returnKeyNameArray, returnValueArray, returnerror).toXmlWholeDoc(false);

							return ERROR;
						}

						// Check if user set Stylus and Glove and Finger
					}else if(pv.equalsIgnoreCase("Stylus and Glove and Finger")){
						if(!opList.contains(STYLUS_AND_GLOVE_AND_FINGER)){
							opList.add(STYLUS_AND_GLOVE_AND_FINGER);
							parmList.add(pn);
							valueList.add(pv);
							returnVal = SUCCESS;
						}else{
							returnKeyNameArray[0] = pn;
							returnValueArray[0] = pv;
							returnerror[0] = "Can't Set Touch Mode";

							lastError = XmlHelper.genReturnXMLDoc(null, TOUCH, XmlDoc.ERR_INVALID,returnKeyNameArray, returnValueArray, returnerror).toXmlWholeDoc(false);

							return ERROR;
						}

					}else{

						lastError = XmlHelper.createParmErrorString(
								XmlHelper.createCharErrorDoc(doc, TOUCH, XmlDoc.ERR_UNSUPPORTED), 
								TOUCH, 
								pn, 
								pv, 
								"Wrong value of param-value"
								);

						return ERROR;
					}

					break;

				// PROTECTOR accepts only "true", recorded as OVERLAY_ON; "false" or any other text
				// is reported as unsupported, and leaving PROTECTOR out lets commitOperationMode
				// pick OVERLAY_OFF on 8956.
				case 4:

					// Check if user set Screen Protector

					if(pv.equalsIgnoreCase("true")){
						if(!opList.contains(OVERLAY_ON)){
							opList.add(OVERLAY_ON);
							parmList.add(pn);
							valueList.add(pv);
							returnVal = SUCCESS;
						}else{
							returnKeyNameArray[0] = pn;
							returnValueArray[0] = pv;
							returnerror[0] = "Can't Set Screen Protector";

							lastError = XmlHelper.genReturnXMLDoc(null, TOUCH, XmlDoc.ERR_INVALID,returnKeyNameArray, returnValueArray, returnerror).toXmlWholeDoc(false);

							return ERROR;
						}

					}else{

						lastError = XmlHelper.createParmErrorString(
								XmlHelper.createCharErrorDoc(doc, TOUCH, XmlDoc.ERR_UNSUPPORTED), 
								TOUCH, 
								pn, 
								pv, 
								"Wrong value of param-value"
								);

						return ERROR;
					}

					break;

				default:

					lastError = XmlHelper.createParmErrorString(
							XmlHelper.createCharErrorDoc(doc, TOUCH, XmlDoc.ERR_UNKNOWN), 
							TOUCH, 
							pn, 
							pv, 
							XmlDoc.ERR_UNKNOWN
							);
					returnVal = EXCEPTION;
					break;
				}

			}else{

				returnKeyNameArray[0] = pn;
				returnValueArray[0] = pv;
				returnerror[0] = "Param value is null";

				lastError = XmlHelper.genReturnXMLDoc(null, TOUCH, XmlDoc.ERR_INVALID,returnKeyNameArray, returnValueArray, returnerror).toXmlWholeDoc(false);

				return ERROR;
			}

			// returnVal was set in the branch just taken.
			return returnVal;

		}

	}

	/**
	 * Turns everything recorded so far into one mode code and applies it. It must run after the
	 * handleParameter calls, because it reads only opList, parmList and valueList. It returns
	 * SUCCESS, or ERROR with lastError holding an XML document that names the offending parameter.
	 */
	public int commitOperationMode(){

		// Left at 0 only when a mismatch is found, and in that case it is never sent.
		int modeCode = 0;

		String []returnKeyNameArray = new String[1];
		String []returnValueArray = new String[1];
		String []returnerror = new String[1];

		// Reset because the field may hold a status from an earlier call, and the mismatch checks
		// below test it for ERROR.
		returnVal = SUCCESS;


		Log.d("commitOperationMode", "opList Size: "+opList.size());
		Log.d("commitOperationMode", "parmList Size: "+parmList.size());
		Log.d("commitOperationMode", "valueList Size: "+valueList.size());

		for(int i = 0;i<parmList.size();i++){
			Log.d("commitOperationMode", "parmList: "+parmList.get(i));
		}

		for(int i = 0;i<valueList.size();i++){
			Log.d("commitOperationMode", "valueList: "+valueList.get(i));
		}

		for(int i = 0;i<opList.size();i++){
			Log.d("commitOperationMode", "opList: "+opList.get(i));
		}

		//Handle touch mode set on device type any

		if(opList.contains(ANY)){

			// Device branches are tried in the order ANY, 8000, ET5x, 8956, then everything else
			// (8960 or no DEVICETYPE), so when several device types were recorded the first in
			// this order wins. For ANY, the modes are preferred in the order FINGER,
			// GLOVE_AND_FINGER, STYLUS_AND_FINGER, STYLUS_AND_GLOVE_AND_FINGER.
			if(opList.contains(FINGER)){

				modeCode = FINGER;

			}else if(opList.contains(GLOVE_AND_FINGER)){

				modeCode = GLOVE_AND_FINGER;

			}else if(opList.contains(STYLUS_AND_FINGER)){

				modeCode = STYLUS_AND_FINGER;

			}else{

				if(!opList.contains(STYLUS_AND_GLOVE_AND_FINGER)){

					// No supported mode is present: if any touch-action parameter was recorded,
					// the request is a device/mode mismatch; otherwise no touch action was asked
					// for and DO_NOT_CHANGE (30) is used.
					for(String item:parmList){

						if(item.equalsIgnoreCase("TOUCHACTION")
								||item.equalsIgnoreCase("TOUCHACTIONANY")
								||item.equalsIgnoreCase("TOUCHACTION8000")
								||item.equalsIgnoreCase("TOUCHACTIONET5X")){

							returnVal = ERROR;

							break;

						}

					}

					if(returnVal != ERROR){

						modeCode = DO_NOT_CHANGE;

					}

				}else{
					//13
					modeCode = STYLUS_AND_GLOVE_AND_FINGER;

				}
			}

			// Handle touch mode set on device 8000
		}else if(opList.contains(_8000)){

			// 8000 supports only FINGER and STYLUS_AND_GLOVE_AND_FINGER. Example: DEVICETYPE=2
			// with TOUCHACTION8000="Glove and Finger" gives opList {2, 11}; neither code matches,
			// the loop finds TOUCHACTION8000, and the call ends with the mismatch error.
			if(opList.contains(FINGER)){

				modeCode = FINGER;

			}else{

				if(!opList.contains(STYLUS_AND_GLOVE_AND_FINGER)){
					
					for(String item:parmList){

						if(item.equalsIgnoreCase("TOUCHACTION")
								||item.equalsIgnoreCase("TOUCHACTIONANY")
								||item.equalsIgnoreCase("TOUCHACTION8000")
								||item.equalsIgnoreCase("TOUCHACTIONET5X")){

							returnVal = ERROR;

							break;

						}

					}
					
					if(returnVal != ERROR){
						
						modeCode = DO_NOT_CHANGE;

					}

				}else{
					//13
					modeCode = STYLUS_AND_GLOVE_AND_FINGER;

				}
			}

			//Handle touchmode set on device ET5x
		}else if(opList.contains(ET5x)){

			// ET5x accepts FINGER, GLOVE_AND_FINGER and STYLUS_AND_GLOVE_AND_FINGER, so a recorded
			// STYLUS_AND_FINGER alone ends in the mismatch error.
			if(opList.contains(FINGER)){

				modeCode = FINGER;

			}else if(opList.contains(GLOVE_AND_FINGER)){

				modeCode = GLOVE_AND_FINGER;

			}else{

				if(!opList.contains(STYLUS_AND_GLOVE_AND_FINGER)){
					
					for(String item:parmList){

						if(item.equalsIgnoreCase("TOUCHACTION")
								||item.equalsIgnoreCase("TOUCHACTIONANY")
								||item.equalsIgnoreCase("TOUCHACTION8000")
								||item.equalsIgnoreCase("TOUCHACTIONET5X")){

							returnVal = ERROR;

							break;

						}

					}
					
					if(returnVal != ERROR){
						
						modeCode = DO_NOT_CHANGE;

					}

				}else{
					//13
					modeCode = STYLUS_AND_GLOVE_AND_FINGER;

				}
			}
			// Handle touch mode set on device 8956
		}else if(opList.contains(_8956)){

			// 8956 combines the touch mode with the screen protector flag. GLOVE_AND_FINGER gives
			// 14 with OVERLAY_ON or 11 without, STYLUS_AND_FINGER gives 15 or 12, and with no
			// touch action the overlay alone gives 20 or 21. Example: DEVICETYPE=3 and
			// PROTECTOR=true give opList {3, 20} and modeCode 20. FINGER is not accepted on this
			// device.
			if(opList.contains(GLOVE_AND_FINGER)){

				if(opList.contains(OVERLAY_ON)){
					//14
					modeCode = OVERLAY_GLOVE_AND_FINGER;

				}else{
					//11
					modeCode = GLOVE_AND_FINGER;
				}

			}else{

				if(!opList.contains(STYLUS_AND_FINGER)){

					for(String item:parmList){

						if(item.equalsIgnoreCase("TOUCHACTION")
								||item.equalsIgnoreCase("TOUCHACTIONANY")
								||item.equalsIgnoreCase("TOUCHACTION8000")
								||item.equalsIgnoreCase("TOUCHACTIONET5X")){

							returnVal = ERROR;

							break;

						}

					}
					
					if(returnVal != ERROR){

						if(opList.contains(OVERLAY_ON)){
							//20
							modeCode = OVERLAY_ON;
						}else{
							//21
							modeCode = OVERLAY_OFF;

						}
					}

				}else{

					if(opList.contains(OVERLAY_ON)){
						//15
						modeCode = OVERLAY_STYLUS_AND_FINGER;

					}else{
						//12
						modeCode = STYLUS_AND_FINGER;

					}
				}

			}

		}else{
			// Handle touch mode set on other devices

			if(opList.contains(GLOVE_AND_FINGER)){
				//11
				modeCode = GLOVE_AND_FINGER;

			}else{

				// Other devices accept only GLOVE_AND_FINGER (checked first) and
				// STYLUS_AND_FINGER; any other recorded touch action ends in the mismatch error,
				// and OVERLAY_ON never affects the code chosen here.
				if(!opList.contains(STYLUS_AND_FINGER)){
				
					for(String item:parmList){

						if(item.equalsIgnoreCase("TOUCHACTION")
								||item.equalsIgnoreCase("TOUCHACTIONANY")
								||item.equalsIgnoreCase("TOUCHACTION8000")
								||item.equalsIgnoreCase("TOUCHACTIONET5X")){

							returnVal = ERROR;

							break;

						}

					}
					
					if(returnVal != ERROR){
						
						modeCode = DO_NOT_CHANGE;

					}


				}else{

					//12
					modeCode = STYLUS_AND_FINGER;

				}

			}

		}

		Log.d("commitOperationMode", "-------------------------------------------------------------------");
		Log.d("commitOperationMode", "modeCode: "+modeCode);
		Log.d("commitOperationMode", "returnVal: "+returnVal);
		Log.d("commitOperationMode", "-------------------------------------------------------------------");

		// setToucMode is called only when no mismatch was found.
		if(returnVal != ERROR){

			//Set touch mode based on the result

			int isSet = mToucOperation.setToucMode(modeCode);

			if(isSet==TouchOperation.SUCCESS){

				Log.d("HandleParameter()", "Set touch mode success");
				returnVal = SUCCESS;

			}else if(isSet==TouchOperation.TOUCH_MODE_NOT_SUPPORTED){

				Log.d("HandleParameter()", "Set touch mode error -- touch mode not supported");

				//Return error message
				for(int i = 0;i<parmList.size();i++){

					// parmList and valueList share indices, so the error reports the value sent
					// with the first touch-action parameter that was recorded.
					if(parmList.get(i).equalsIgnoreCase("TOUCHACTION")
							||parmList.get(i).equalsIgnoreCase("TOUCHACTIONANY")
							||parmList.get(i).equalsIgnoreCase("TOUCHACTION8000")
							||parmList.get(i).equalsIgnoreCase("TOUCHACTIONET5X")){

						returnKeyNameArray[0] = parmList.get(i);
						returnValueArray[0] = valueList.get(i);
						returnerror[0] = "Touch Mode is not supported";

						lastError = XmlHelper.genReturnXMLDoc(null, TOUCH, XmlDoc.ERR_INVALID,returnKeyNameArray, returnValueArray, returnerror).toXmlWholeDoc(false);

						break;

					}

				}
				returnVal = ERROR;


			}else if(isSet==TouchOperation.SCREEN_PROTECTOR_NOT_SUPPORTED){

				//Return error message
				Log.d("HandleParameter()", "Set touch mode error -- screen protector not supported");

				// Reports the first PROTECTOR parameter that was recorded.
				for(int i = 0;i<parmList.size();i++){

					if(parmList.get(i).equalsIgnoreCase("PROTECTOR")){

						returnKeyNameArray[0] = parmList.get(i);
						returnValueArray[0] = valueList.get(i);
						returnerror[0] = "Screen Protector is not supported";

						lastError = XmlHelper.genReturnXMLDoc(null, TOUCH, XmlDoc.ERR_INVALID,returnKeyNameArray, returnValueArray, returnerror).toXmlWholeDoc(false);

						break;

					}

				}
				
				// No PROTECTOR was recorded (for example, 8956 chose OVERLAY_OFF because PROTECTOR
				// was omitted), so the error names Protector with the value false.
				if((returnKeyNameArray[0] == null)||returnKeyNameArray[0].isEmpty()){
					
					returnKeyNameArray[0] = "Protector";
					returnValueArray[0] = "false";
					returnerror[0] = "Screen Protector is not supported";
					
					lastError = 
							XmlHelper.genReturnXMLDoc(
													  null, 
													  TOUCH, 
													  XmlDoc.ERR_INVALID,
													  returnKeyNameArray, 
													  returnValueArray, 
													  returnerror
													  ).toXmlWholeDoc(false);
					
				}
				returnVal = ERROR;

			}

		}else if(returnVal == ERROR){

			// A mismatch has no single parameter to blame, so the key and value are left null.
			returnKeyNameArray[0] = null;
			returnValueArray[0] = null;
			returnerror[0] = "Touch Mode and the Device Type is not matching";

			lastError = XmlHelper.genReturnXMLDoc(null, TOUCH, XmlDoc.ERR_INVALID,returnKeyNameArray, returnValueArray, returnerror).toXmlWholeDoc(false);

		}

		return returnVal;
	}


	/**
	 * Answers a query by name. For VERSION, the result is the package's versionName placed in
	 * lastError, which then holds a value rather than an error. A NameNotFoundException from
	 * getPackageInfo is passed on to the caller.
	 */
	@Override
	public int handleQuery(String pn,
			XmlDoc doc) throws PackageManager.NameNotFoundException {
		lastError = "ERR_SUCCESS";

		String []returnKeyNameArray = new String[1];
		String []returnValueArray = new String[1];
		String []returnerror = new String[1];

		// Validate the param-name

		if(!validQueryNamesList.contains(pn.toUpperCase())){

			returnKeyNameArray[0] = pn;
			// The query name is reported as both key and value, since queries carry no value.
			returnValueArray[0] = pn;
			returnerror[0] = "Param query is not supported";

			lastError = XmlHelper.genReturnXMLDoc(null, TOUCH, XmlDoc.ERR_UNKNOWN,returnKeyNameArray, returnValueArray, returnerror).toXmlWholeDoc(false);

			return ERROR;

		}else{

			// Handle param-value

			switch(validQueryNamesList.indexOf(pn.toUpperCase())){

			case 0:

				//Get Version and return to lastError

				 lastError = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
				 // Sets the shared field so that this success is returned rather than an earlier
				 // status.
				 returnVal = SUCCESS;
				 
				break;

			default:

				lastError = XmlHelper.createParmErrorString(
						XmlHelper.createCharErrorDoc(doc, TOUCH, XmlDoc.ERR_INVALID), 
						TOUCH, 
						pn, 
						pn, 
						"Wrong value of param - query");
				returnVal = ERROR;

				break;
			}

		}

		return returnVal;
	}
}
