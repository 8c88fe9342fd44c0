package com.fenlazo.util.debug.dump;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

/**
 * Special toString dumper for instances of org.w3c.dom.Element:
 * an Element is serialized as XML using the XML library transformer
 * if the transform succeeds; anything else, or an Element whose
 * transform fails, is dumped as "" + obj.
 *
 */
public class ElementDump implements DumpMethod 
{
    public static TransformerFactory transformerFactory =
            TransformerFactory.newInstance();
    
    public String dump(Object obj) 
    {
        if ((obj instanceof Element) && (transformerFactory != null)) 
        {
            StringWriter sw = new StringWriter();
            try 
            {
                Transformer transformer = transformerFactory.newTransformer();
                transformer.setOutputProperty(OutputKeys.INDENT, "no");
                DOMSource source = new DOMSource((Element) obj);
                StreamResult result = new StreamResult(sw);
                transformer.transform(source, result);
                sw.flush();
                return sw.toString();
            } 
            catch (TransformerException ex) 
            {
               // Ignore
            }
        }
        return "" + obj;
    }
}
