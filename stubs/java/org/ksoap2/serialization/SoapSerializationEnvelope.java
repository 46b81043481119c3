// Stand-in for org.ksoap2.serialization.SoapSerializationEnvelope (ksoap2-android): writes bodyOut (a
// SoapObject) as a SOAP 1.1 envelope the way ksoap2 does, reads the reply into bodyIn, and getResponse()
// returns the single result value inside the response element.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The request document: the method element in its namespace, one child per property in order. */
    public String write() {
        SoapObject body = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"")
                .append(" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"")
                .append(" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:v=\"").append(ENV)
                .append("\"><v:Header /><v:Body>");
        // .NET expects the parameters in the method's namespace (default namespace); otherwise unqualified.
        String tag = dotNet ? body.name : "n0:" + body.name;
        sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(body.namespace))
                .append("\" id=\"o0\" c:root=\"1\">");
        for (int i = 0; i < body.names.size(); i++) {
            String name = body.names.get(i);
            Object value = body.values.get(i);
            if (value == null) {
                sb.append('<').append(name).append(" i:null=\"true\" />");
            } else {
                sb.append('<').append(name).append(value instanceof String ? " i:type=\"d:string\">" : ">")
                        .append(escape(value.toString())).append("</").append(name).append('>');
            }
        }
        return sb.append("</").append(tag).append("></v:Body></v:Envelope>").toString();
    }

    /** Reads a reply envelope: bodyIn becomes the response element with its child values; a Fault throws. */
    public void parse(InputStream in) throws IOException {
        Element body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
            body = (Element) root.getElementsByTagNameNS(ENV, "Body").item(0);
        } catch (Exception e) {
            throw new IOException("unreadable SOAP reply: " + e, e);
        }
        Element response = body == null ? null : firstElement(body.getFirstChild());
        if (response == null) {
            throw new IOException("SOAP reply without a body element");
        }
        // A Fault throws IOException here at parse time; ksoap2 keeps a SoapFault in bodyIn and
        // getResponse() throws it.
        if ("Fault".equals(response.getLocalName())) {
            Node text = response.getElementsByTagNameNS("*", "faultstring").item(0);
            throw new IOException("SOAP Fault: " + (text != null ? text : response).getTextContent().trim());
        }
        SoapObject result = new SoapObject(response.getNamespaceURI(), response.getLocalName());
        for (Element e = firstElement(response.getFirstChild()); e != null; e = firstElement(e.getNextSibling())) {
            result.addProperty(e.getLocalName(), new SoapPrimitive(e.getNamespaceURI(), e.getLocalName(), e.getTextContent()));
        }
        bodyIn = result;
    }

    /** The one value inside the response element (null when there is not exactly one). */
    public Object getResponse() {
        SoapObject result = (SoapObject) bodyIn;
        // With several values this stub gives null; ksoap2 returns them all in a Vector.
        return result != null && result.values.size() == 1 ? result.values.get(0) : null;
    }

    private static Element firstElement(Node node) {
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
