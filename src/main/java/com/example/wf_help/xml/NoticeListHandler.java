/*
 * SAX handler that builds NoticeInfo records from a notice-list reply and appends them to a
 * Tzxx_Activity's items in getResult. Each element's text is reset at its start and gathered in
 * characters; endElement reads it by element name. Once SucessFlag is exactly "1", ID opens a
 * notice, and TZBT, TZNR, TZLX, FBR and FBRQ fill it. A closing ds adds it to the list.
 */
package com.example.wf_help.xml;

import android.util.Log;

import com.example.wf_help.model.NoticeInfo;
import com.example.wf_help.ui.Tzxx_Activity;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class NoticeListHandler extends DefaultHandler {

	Tzxx_Activity activity;
    private List list;
    private NoticeInfo item;
    private String text;
    private boolean success=false;
    private boolean inRecord = false;
    String ret="";
	
    public NoticeListHandler(Tzxx_Activity activity) {
        this.activity=activity;
        list = new ArrayList();
    }

    /**
     * Appends on every call, so calling twice adds each notice twice.
     */
    public final String getResult() {
        activity.items.addAll(list);
        return ret;
    }

    public final void characters(char[] ch, int start, int length) throws SAXException {
        // SAX may split one element's text across several calls (at "&amp;", for one), so the
        // chunks are joined; startElement clears text.
        text+=new String(ch,start,length);
        super.characters(ch, start, length);
    }

    public final void endDocument() throws SAXException {
        super.endDocument();
    }
    private StringBuilder builder=new StringBuilder();
    /**
     * Field elements write into the most recent item. One that ends before the first ID hits a
     * null item, the empty catch drops it, and parsing goes on.
     */
    public final void endElement(String namespaceURI, String localName, String qName) throws SAXException{
        try{
            //读取服务器返回的状态信息
            if(localName.equals("SucessFlag")){
	            if(text.equals("1")){
	                success=true;
	                // Logged each time a SucessFlag of "1" closes.
	                Log.i("result123", "reuslt");
	
	            }
            }
            // Before success, a non-blank Error gives ret "0". After success, ret ends as
            // whichever came last: an Error's text, or "1" from a closing record.
            if(localName.equals("Error") && !success && !text.toString().trim().equals("")){
                ret="0";
            }
            if(success){
                if(localName.equals("Error")){
                    ret=text;
                }

                if(localName.equals("ID")){
                    item = new NoticeInfo();
                    item.id=text;
                    inRecord = true;
                }
                else if(localName.equals("TZBT")){
                    item.title=text;
                }else if (localName.equals("TZNR")) {
                    item.content=text;
                }else if (localName.equals("TZLX")) {
                    item.type=text;
                }else if (localName.equals("FBR")) {
                    item.publisher=text;
                }else if (localName.equals("FBRQ")) {
                    item.publishDate=text;
                }  
                else if(localName.equals("ds") && inRecord){
                    inRecord = false;
                    list.add(item);
                    ret = "1";
                }
                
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
