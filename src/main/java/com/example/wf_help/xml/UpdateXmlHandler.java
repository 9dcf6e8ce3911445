/*
 * A SAX handler that reads an update-check reply into version and download-URL pairs for
 * Login_activity. Text is collected per element, and each closing tag is matched by its local
 * name. The success flag must close before the elements it guards, because each later check reads
 * the flag as it stands at that moment. getResult has to be called after parsing; it returns a
 * status string and, if any versions were found, stores them in the activity's items.
 */
package com.example.wf_help.xml;

import android.util.Log;

import com.example.wf_help.dialog.MessageDialog;
import com.example.wf_help.model.KeyValue;
import com.example.wf_help.ui.Login_activity;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class UpdateXmlHandler extends DefaultHandler {
	/**
	 * Reset at every start tag and added to by characters, so at a closing tag it holds the text
	 * since the most recent start tag.
	 */
	private String text;

	private boolean success = false;

	private boolean inVersion = false;

	/**
	 * Stays empty unless an Error or ds element sets it: "0" for an error before success, the
	 * error text after success, or "1" once a version is stored.
	 */
	String result = "";

	private KeyValue versionInfo;

	private List versions;

	Login_activity loginActivity;

	public UpdateXmlHandler(Login_activity activity) {
		loginActivity = activity;

		versions = new ArrayList();
	}

	public final String getResult() {
		if (versions.size() > 0) {
			loginActivity.items = versions;
		}
		return result;
	}

	@Override
	public final void characters(char[] ch, int start, int length)
			throws SAXException {
		text += new String(ch, start, length);
		super.characters(ch, start, length);
	}

	@Override
	public final void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public final void endElement(String uri, String localName, String qName)
			throws SAXException {
		try {
			if (localName.equals("SucessFlag")) {
				// Both "1" and "11" are accepted as success.
				if (text.equals("1") || text.equals("11")) {
					success = true;
				}
			}
			if (localName.equals("Error") && !success
					&& !text.toString().trim().equals("")) {
				// An Error with non-blank text before a success flag shows a message dialog and
				// reports "0".
				new MessageDialog(loginActivity, "系统提示", text).show();
				result = "0";
			}
			if (success) {
				if (localName.equals("Error")) {
					result = text;
				}
				if (localName.equals("version")) {
					versionInfo = new KeyValue();
					versionInfo.key = text;
					inVersion = true;
				} else if (localName.equals("downloadurl")) {
					// A downloadurl with no version before it leaves versionInfo null. The
					// resulting exception is swallowed by the catch below, so that element is
					// ignored.
					versionInfo.value = text;
					Log.i("thist", "this");
				} else if (localName.equals("ds")) {
					// The flag makes sure each version is added only once. A ds element with no
					// version inside adds nothing.
					if (inVersion) {
						inVersion = false;
						versions.add(versionInfo);

						result = "1";
					}

				}
			}
		} catch (Exception localException) {
		}
		super.endElement(uri, localName, qName);
	}

	@Override
	public final void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		text = "";
		super.startElement(uri, localName, qName, attributes);
	}
}
