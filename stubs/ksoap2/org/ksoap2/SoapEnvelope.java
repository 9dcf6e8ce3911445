/*
 * Stand-in for ksoap2's org.ksoap2.SoapEnvelope, which no registry serves: only what the app's
 * SOAP tasks use. See README.md, "stubs/".
 */
package org.ksoap2;

/**
 * A SOAP envelope: the object sent in the body, and what came back.
 */
public class SoapEnvelope {

	/** SOAP 1.2 */
	public static final int VER12 = 120;

	public static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";

	public int version;
	public Object bodyOut;
	public Object bodyIn;

	/**
	 * Stores only the version; ksoap2 also sets the namespaces from it.
	 */
	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}
}
