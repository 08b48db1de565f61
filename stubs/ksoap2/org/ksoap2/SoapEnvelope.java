// Stand-in for ksoap2, which no registry here serves: a small SOAP 1.2 client with only the members
// that webServis calls. The envelope writes the request and reads the operation's Result text from
// the answer; a SOAP fault, or an answer that is not one, is thrown as an IOException.
package org.ksoap2;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapEnvelope {
    public static final int VER12 = 120;

    public Object bodyOut;
    public Object bodyIn;

    // Only SOAP 1.2 is written, whatever the version asked for.
    public SoapEnvelope(int version) {
    }

    public byte[] request() {
        SoapObject body = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap12:Envelope xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\"><soap12:Body>");
        sb.append('<').append(body.getName()).append(" xmlns=\"").append(body.getNamespace()).append("\">");
        for (PropertyInfo p : body.getProperties()) {
            String value = String.valueOf(p.getValue()).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            sb.append('<').append(p.getName()).append('>').append(value).append("</").append(p.getName()).append('>');
        }
        sb.append("</").append(body.getName()).append("></soap12:Body></soap12:Envelope>");
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    public void parse(InputStream in) throws IOException {
        Element answer;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document doc = factory.newDocumentBuilder().parse(in);
            answer = firstChild(firstChild(doc.getDocumentElement()));
        } catch (Exception e) {
            throw new IOException("not a SOAP answer", e);
        }
        if ("Fault".equals(answer.getLocalName()))
            throw new IOException("SOAP fault: " + answer.getTextContent().trim());
        Element result = firstChild(answer);
        bodyIn = result == null ? null : new SoapPrimitive(result.getTextContent());
    }

    private static Element firstChild(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) return (Element) n;
        return null;
    }
}
