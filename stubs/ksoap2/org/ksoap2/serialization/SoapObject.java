/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapObject, which no registry serves: only what
 * the app's SOAP tasks use. See README.md, "stubs/".
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * A call of one web method: its namespace and name, and its properties in the order added.
 */
public class SoapObject {

	public final String namespace;
	public final String name;
	public final List<String[]> properties = new ArrayList<String[]>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		// Keeps the value as text; ksoap2 stores the object itself.
		properties.add(new String[] { name, value == null ? null : value.toString() });
		return this;
	}
}
