/*
 * Stand-in for the management framework's XML library, which no registry serves: only the members
 * that this plug-in calls. It holds a real DOM document, read from a request or built by XmlHelper.
 */
package com.symbol.tool.xmlparser;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public class XmlDoc
{
    public static final String ERR_UNKNOWN = "ERR_UNKNOWN";
    public static final String ERR_INVALID = "ERR_INVALID";
    public static final String ERR_UNSUPPORTED = "ERR_UNSUPPORTED";

    private final Document document;

    /** Reads a request given as text. */
    public XmlDoc(String xml) throws Exception
    {
        this(newBuilder().parse(new InputSource(new StringReader(xml))));
    }

    XmlDoc(Document document)
    {
        this.document = document;
    }

    static DocumentBuilder newBuilder()
    {
        try
        {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder();
        }
        catch (ParserConfigurationException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public Document getDocument()
    {
        return document;
    }

    /** The whole document as text, without an XML declaration; indented when indent is true. */
    public String toXmlWholeDoc(boolean indent)
    {
        try
        {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
            StringWriter text = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(text));
            return text.toString();
        }
        catch (TransformerException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
