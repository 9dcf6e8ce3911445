/*
 * SAX handler for a password-change reply, giving the outcome through getResult. A SucessFlag of
 * "1" or "11" turns on success. A non-blank Error before that shows a MessageDialog with the
 * Set_Activity and sets ret to "0".
 */
package com.example.wf_help.xml;

import com.example.wf_help.dialog.MessageDialog;
import com.example.wf_help.ui.Set_Activity;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class PasswordHandler extends DefaultHandler {
    Set_Activity activity;
    private String text;
    private boolean success=false;
    String ret="";

    public PasswordHandler(Set_Activity activity) {
        this.activity=activity;
    }

    public final String getResult() {
        return ret;
    }

    public final void characters(char[] ch, int start, int length) throws SAXException {
        // Joins the split text of one element; startElement resets it.
        text+=new String(ch,start,length);
        super.characters(ch, start, length);
    }

    public final void endDocument() throws SAXException {
        super.endDocument();
    }

    public final void endElement(String namespaceURI, String localName, String qName) throws SAXException{
        try{
            //读取服务器返回的状态信息
            if(localName.equals("SucessFlag")){
            // Other values, including "1" padded with whitespace, leave success off.
            if(text.equals("1") || text.equals("11")){
                success=true;
            }}
            // Once success is on, a later Error is not shown. Example: SucessFlag 1 followed by an
            // Error with text gives no dialog, and the closing Error itself sets ret to the
            // success message.
            if(localName.equals("Error") && !success && !text.toString().trim().equals("")){
                MessageDialog dlg=new MessageDialog(activity,"系统提示",text);
                dlg.show();
                ret="0";
            }
            if(success){
            	// After success, every later element sets the message. getResult therefore returns
            	// the message, "0", or an empty string when neither tag appears.
            	ret="密码修改成功！";
            }
        }catch (Exception e) {}
        super.endElement(namespaceURI, localName, qName);
    }

    public final void startDocument() throws SAXException
    {
        super.startDocument();
    }

    public final void startElement(String namespaceURI, String localName,
            String qName, Attributes atts) throws SAXException
    {
        text="";
        super.startElement(namespaceURI, localName, qName, atts);
    }
}
