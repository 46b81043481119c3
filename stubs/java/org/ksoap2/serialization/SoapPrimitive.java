// Stand-in for org.ksoap2.serialization.SoapPrimitive (ksoap2-android): a simple-typed reply value;
// toString() gives its text.
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String value;

    /**
     * Keeps only the value; the library also keeps namespace and name.
     */
    public SoapPrimitive(String namespace, String name, String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
