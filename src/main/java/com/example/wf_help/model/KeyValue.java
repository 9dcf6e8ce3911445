/*
 * Plain public key and value pair of strings, with no behaviour.
 */
package com.example.wf_help.model;

public final class KeyValue {
	public String key,value;
}
