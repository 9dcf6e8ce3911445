/*
 * SAX handler that turns a follow-up detail reply into BFItem records and hands them to a
 * BFDetail_Activity through getResult. Text is rebuilt per element: startElement clears it and
 * characters appends to it. endElement then dispatches on the element name. Nothing but SucessFlag
 * and Error is read until SucessFlag is exactly "1". After that, SSMPJLBH opens a record, later
 * fields fill it, and a closing ds adds it.
 */
package com.example.wf_help.xml;

import com.example.wf_help.model.BFItem;
import com.example.wf_help.ui.BFDetail_Activity;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 用来承载回访项目表的XML解析器 
 */
public final class FollowUpDetailHandler extends DefaultHandler {

	BFDetail_Activity activity;
    private List list;
    private BFItem item;
    private String text;
    private boolean success=false;
    private boolean inRecord = false;
    String ret="";
	
    public FollowUpDetailHandler(BFDetail_Activity activity) {
        this.activity=activity;
        list = new ArrayList();
    }

    /**
     * Each call sets loadCount to this parse's count and appends the whole list again to
     * activity.items, so call it once per parse. ret is whichever value was written last: "1" when
     * a record closes, an Error's text, "0" for an Error before success, or empty if none of these
     * occurred.
     */
    public final String getResult() {
        activity.loadCount=list.size();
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

    /**
     * Field elements go into the last opened item, so each record's SSMPJLBH must close before its
     * fields. Before the first one, item is null and the swallowed exception drops the field.
     */
    public final void endElement(String namespaceURI, String localName, String qName) throws SAXException{
        try{
            //读取服务器返回的状态信息
            if(localName.equals("SucessFlag")){
            if(text.equals("1")){
                success=true;
            }}
            if(localName.equals("Error") && !success && !text.toString().trim().equals("")){
                ret="0";
            }
            if(success){
                if(localName.equals("Error")){
                    ret=text;
                }

                if(localName.equals("SSMPJLBH")){
                    item = new BFItem();
                    item.recordId=text;
                    inRecord = true;
                }
                else if(localName.equals("FPBFOID")){
                    item.bfId=text;
                }else if (localName.equals("BFQK")) {
                    item.bfStatus=text;
                }else if (localName.equals("BFDW")) {
                    item.bfDept=text;
                }else if (localName.equals("BFR")) {
                    item.bfPerson=text;
                }else if (localName.equals("BFRLXDH")) {
                    item.bfTel=text;
                }else if (localName.equals("BFRG")) {
                    item.bfAge=text;
                }else if (localName.equals("LRR")) {
                    item.entryPerson=text;
                }else if (localName.equals("LRSJ")) {
                    item.bfTime=text;
                }  
                else if(localName.equals("ds") && inRecord){
                    inRecord = false;
                    list.add(item);
                    ret = "1";
                }
                
            }
        }catch (Exception e) {
            
        }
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
