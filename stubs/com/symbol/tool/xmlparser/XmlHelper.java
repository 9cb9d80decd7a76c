/*
 * Stand-in for the management framework's XML library, which no registry serves: only the members
 * that this plug-in calls. They build answers in the provisioning-document error form:
 * <wap-provisioningdoc><characteristic-error type=".." desc=".."><parm-error name=".." value=".."
 * desc=".."/></characteristic-error></wap-provisioningdoc>, leaving out a null name or value.
 */
package com.symbol.tool.xmlparser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XmlHelper
{
    /** A characteristic-error of the given type holding one parm-error for each name. */
    public static XmlDoc genReturnXMLDoc(XmlDoc doc, String type, String err, String[] names, String[] values, String[] descs)
    {
        XmlDoc errorDoc = createCharErrorDoc(doc, type, err);
        for (int index = 0; index < names.length; index++)
        {
            addParmError(errorDoc, type, names[index], values[index], descs[index]);
        }
        return errorDoc;
    }

    /** A new document with an empty characteristic-error; doc, the request being answered, stays as it is. */
    public static XmlDoc createCharErrorDoc(XmlDoc doc, String type, String err)
    {
        Document document = XmlDoc.newBuilder().newDocument();
        Element error = document.createElement("characteristic-error");
        setAttribute(error, "type", type);
        setAttribute(error, "desc", err);
        document.appendChild(document.createElement("wap-provisioningdoc")).appendChild(error);
        return new XmlDoc(document);
    }

    /** Adds a parm-error to the characteristic-error of the given type and gives the whole document. */
    public static String createParmErrorString(XmlDoc charErrorDoc, String type, String name, String value, String desc)
    {
        addParmError(charErrorDoc, type, name, value, desc);
        return charErrorDoc.toXmlWholeDoc(false);
    }

    private static void addParmError(XmlDoc charErrorDoc, String type, String name, String value, String desc)
    {
        Document document = charErrorDoc.getDocument();
        NodeList errors = document.getElementsByTagName("characteristic-error");
        for (int index = 0; index < errors.getLength(); index++)
        {
            Element error = (Element) errors.item(index);
            if (error.getAttribute("type").equals(type))
            {
                Element parmError = document.createElement("parm-error");
                setAttribute(parmError, "name", name);
                setAttribute(parmError, "value", value);
                setAttribute(parmError, "desc", desc);
                error.appendChild(parmError);
                return;
            }
        }
    }

    private static void setAttribute(Element element, String name, String value)
    {
        if (value != null)
        {
            element.setAttribute(name, value);
        }
    }
}
