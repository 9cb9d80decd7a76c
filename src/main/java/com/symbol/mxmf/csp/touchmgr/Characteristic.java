/*
 * Base class for a handler that accepts named parameters and queries: subclasses fill
 * validParmNamesList and validQueryNamesList through the two initialize methods, override
 * handleParameter and handleQuery, and leave either a result or an error text in lastError for
 * callers to read with getLastError.
 */
package com.symbol.mxmf.csp.touchmgr;

import android.content.pm.PackageManager;

import com.symbol.tool.xmlparser.XmlDoc;

import java.util.ArrayList;

public class Characteristic
{
    static public final String DSD_VERSION = "6.3";

    /**
     * Status codes returned by the handlers; EXCEPTION differs from ERROR by sign.
     */
    static public int SUCCESS = 0;
    static public int ERROR = -1;
    static public int EXCEPTION = 1;

    //Construct an ArrayList for valid parameters in Charateristic
    public  ArrayList<String> validParmNamesList = new ArrayList<String>();

    // Construct an ArrayList for valid query parameters in Charateristic
    public  ArrayList<String> validQueryNamesList = new ArrayList<String>();

    public String lastError = "ERR_SUCCESS";

    /**
     * Appends without clearing, so calling twice duplicates names; indexOf still finds the first
     * copy, so the array order fixes each name's index.
     */
    public void initializeParameterNames(String [] mValidParmNames)
    {

        //Add valid parameters into its ArrayList
        for (int index = 0; index < mValidParmNames.length; index++)
        {
            validParmNamesList.add(mValidParmNames[index]);
        }
    }

    public void initializeQueryNames(String [] mValidQueryNames)
    {
        // Add valid Query parameters into its ArrayList
        for (int index = 0; index < mValidQueryNames.length; index++)
        {
            validQueryNamesList.add(mValidQueryNames[index]);
        }
    }

    public String getLastError()
    {
        return lastError;
    }

    /**
     * The default accepts any parameter, does nothing and returns SUCCESS.
     */
    @SuppressWarnings("restriction")
    public int handleParameter(String parmName, String parmValue, com.symbol.tool.xmlparser.XmlDoc xmlDoc) throws Exception
    {
        int returnVal = SUCCESS;

        return returnVal;
    }

    public int handleQuery(String queryName, com.symbol.tool.xmlparser.XmlDoc xmlDoc) throws PackageManager.NameNotFoundException
    {
        int returnVal = SUCCESS;

        return returnVal;
    }

    public Characteristic createSubCharacteristic(String characteristic)
    {
        return null;
    }

    public void commit()
    {

    }
}
