/*
 * Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE, which no registry serves: only what
 * the app's SOAP tasks use. See README.md, "stubs/".
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Posts a SOAP 1.2 envelope to a service URL and puts the answer in the envelope's bodyIn.
 */
public class HttpTransportSE {

	public final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/**
	 * Sends envelope.bodyOut; envelope.bodyIn becomes the text of the first child of the Body's
	 * first element. A SOAP Fault, an answer that is no envelope, or no answer throws.
	 */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		// Always writes a SOAP 1.2 envelope with the properties in the method's namespace,
		// whatever envelope.version and dotNet say; ksoap2 follows both settings.
		byte[] request = write((SoapObject) envelope.bodyOut).getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/soap+xml; charset=utf-8; action=\"" + soapAction + "\"");
		conn.setFixedLengthStreamingMode(request.length);
		OutputStream out = conn.getOutputStream();
		try {
			out.write(request);
		} finally {
			out.close();
		}
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		if (in == null) {
			throw new IOException("HTTP " + conn.getResponseCode() + " with no answer from " + url);
		}
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				answer.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		// bodyIn is set to a String here, whereas ksoap2 sets it to parsed objects, a SoapObject
		// or a SoapFault, for getResponse to read.
		envelope.bodyIn = read(answer.toByteArray());
	}

	private static String write(SoapObject body) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<soap12:Envelope xmlns:soap12=\"").append(SoapEnvelope.ENV12).append("\"><soap12:Body>");
		xml.append('<').append(body.name).append(" xmlns=\"").append(escape(body.namespace)).append("\">");
		for (String[] property : body.properties) {
			xml.append('<').append(property[0]).append('>');
			if (property[1] != null) {
				xml.append(escape(property[1]));
			}
			xml.append("</").append(property[0]).append('>');
		}
		xml.append("</").append(body.name).append("></soap12:Body></soap12:Envelope>");
		return xml.toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String read(byte[] answer) throws IOException {
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(answer));
		} catch (Exception e) {
			throw new IOException("not a SOAP answer: " + e.getMessage());
		}
		Element body = element(doc.getDocumentElement().getFirstChild());
		while (body != null && !"Body".equals(body.getLocalName())) {
			body = element(body.getNextSibling());
		}
		Element response = body == null ? null : element(body.getFirstChild());
		if (response == null) {
			throw new IOException("SOAP answer without a body");
		}
		if ("Fault".equals(response.getLocalName())) {
			throw new IOException("SOAP Fault: " + response.getTextContent().trim());
		}
		Element result = element(response.getFirstChild());
		return result == null ? null : result.getTextContent();
	}

	/** node itself or the first element after it among its siblings */
	private static Element element(Node node) {
		while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
			node = node.getNextSibling();
		}
		return (Element) node;
	}
}
