// Stand-in for org.ksoap2.transport.HttpTransportSE (ksoap2-android): posts the envelope over
// java.net.HttpURLConnection (so the JVM's http.proxyHost/http.proxyPort apply) and reads the reply into it.
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts the written envelope and parses the reply into it. Any status other than 200 or 202 throws
 * an IOException, which carries the SOAP Fault text when the error body is XML.
 */
public class HttpTransportSE {
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        byte[] request = envelope.write().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("SOAPAction", soapAction);
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (status != 200 && status != 202) {
                String type = connection.getContentType();
                if (in != null && type != null && type.contains("xml")) {
                    envelope.parse(in); // a SOAP Fault (.NET sends it with status 500) throws here with its text
                }
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            envelope.parse(in);
        } finally {
            connection.disconnect();
        }
    }
}
