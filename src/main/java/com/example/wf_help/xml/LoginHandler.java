/*
 * SAX handler that reads a login reply straight into a Login_activity. Once SucessFlag is exactly
 * "1", ret becomes "1" at every later element end. The user ID, name, phone, unit and type
 * elements are copied to activity fields as they close. An Error with non-blank text before
 * success shows a MessageDialog with that text and sets ret to "0".
 */
package com.example.wf_help.xml;

import com.example.wf_help.dialog.MessageDialog;
import com.example.wf_help.ui.Login_activity;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class LoginHandler extends DefaultHandler {
	Login_activity activity;
	
    private String text;
    private boolean success=false;
    String ret="";
    
    public LoginHandler(Login_activity activity) {
        this.activity=activity;
                
    }
    
    public final String getResult() {
        return ret;
    }
    
    public final void characters(char[] ch, int start, int length) throws SAXException {
        // One element's text can arrive in several calls, so chunks are joined here and reset in
        // startElement.
        text+=new String(ch,start,length);
        super.characters(ch, start, length);
    }
    
    public final void endDocument() throws SAXException {
        super.endDocument();
    }
    
    public final void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        try {
            if(localName.equals("SucessFlag")){
                // Exact match: "1" with surrounding whitespace would not set success.
                if(text.equals("1")){
                	success=true;
                }
            }
            // An Error arriving after success is neither shown nor able to change ret from "1".
            if(localName.equals("Error") && !success && !text.toString().trim().equals("")){
                MessageDialog dlg=new MessageDialog(activity,"系统提示",text);
                dlg.show();
                ret="0";
            }
            if(success){
                ret="1";
                if(localName.equals("FP_BFRYXXOID")){
                	activity.userId=text;//登陆成功,返回基本信息
                }
                if(localName.equals("BFR")){
                	activity.userName=text;
                }
                if(localName.equals("BFRLXDH")){
                	activity.phone=text;
                }
                if(localName.equals("BFDW")){
                	activity.unit=text;
                }
                if(localName.equals("BFTYPE")){
                	activity.BFtype=text;
                }
                
            }
        } catch (Exception e) {
            
        }
        super.endElement(namespaceURI, localName, qName);
    }
    
    public final void startDocument() throws SAXException
    {
        super.startDocument();
    }
    
    public final void startElement(String namespaceURI, String localName, String qName,
    							   Attributes atts) throws SAXException
    {
        text="";
        super.startElement(namespaceURI, localName, qName, atts);
    }
    
}
