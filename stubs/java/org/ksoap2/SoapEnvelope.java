// Stand-in for org.ksoap2.SoapEnvelope (ksoap2-android): SOAP version constant and the envelope's
// outgoing and incoming bodies.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public Object bodyOut;
    public Object bodyIn;
    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
