/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope, which no registry
 * serves: only what the app's SOAP tasks use. See README.md, "stubs/".
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/**
 * Envelope whose body is a SoapObject; the answer is the text of the method's result element.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

	/** .NET services: properties go out in the method's namespace. This client always does so. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/**
	 * Returns bodyIn itself; ksoap2 returns the body's first property, or throws a fault.
	 */
	public Object getResponse() {
		return bodyIn;
	}
}
