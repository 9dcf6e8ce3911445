/*
 * SAX handler that turns an attachment-list reply into AttachmentInfo objects collected by
 * getList. startElement clears text, characters appends to it, and endElement acts on the finished
 * text by element name. A SucessFlag of exactly "1" turns on success, and only after that are
 * Error, record keys and fields read. A record opens at FPBFOID, takes the fields that follow, and
 * is added when its ds element closes.
 */
package com.example.wf_help.xml;

import com.example.wf_help.model.AttachmentInfo;
import com.example.wf_help.ui.TopActivity;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 用来承载附件列表的XML解析器 
 */
public final class AttachmentListHandler extends DefaultHandler {
	
	private List list;
    private AttachmentInfo item;
    private String text;
    private boolean success=false;
    private boolean inRecord = false;
    String ret="";
    TopActivity activity;
	
    public AttachmentListHandler(TopActivity activity) {
        this.activity=activity;
        list = new ArrayList();
    }    

    public final List getList() {
        return list;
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
     * Matches on localName, so the parser must report local names. Any exception is swallowed,
     * such as a field arriving before the first FPBFOID while item is still null, and that field
     * is lost.
     */
    public final void endElement(String namespaceURI, String localName, String qName) throws SAXException{
        try{
            //读取服务器返回的状态信息
            if(localName.equals("SucessFlag")){
            if(text.equals("1")){
                success=true;
            }}
            // Before success, any non-blank Error marks ret "0"; after success, Error sets ret to
            // its raw text, even when blank.
            if(localName.equals("Error") && !success && !text.toString().trim().equals("")){
                ret="0";
            }
            if(success){
                if(localName.equals("Error")){
                    ret=text;                                                
                }

                if(localName.equals("FPBFOID")){
                    item = new AttachmentInfo();
                    item.recordId=text;//回访记录ID
                    inRecord = true;
                }
                else if(localName.equals("FPFJOID")){
                    item.attachmentId=text;//附件ID
                }else if (localName.equals("FJLX")) {
                    item.type=text;//附件类型
                }else if (localName.equals("FJLJ")) {
                    item.path=text;//附件路径
                }
                else if (localName.equals("WJMC")) {
                    item.fileName=text;//文件名称
                }
                else if (localName.equals("FJLB")) {
                    item.category=text;//附件类别
                }
                else if(localName.equals("ds") && inRecord){
                    inRecord = false;
                    list.add(item);
                    ret = "1";//列表中有记录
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
