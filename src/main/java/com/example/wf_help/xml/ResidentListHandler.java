/*
 * SAX handler that parses a list of assistance records into BangfuRecord objects and installs them
 * as a MainActivity's items through getResult. startElement clears text, characters joins the
 * element's text, and endElement acts by element name. Until SucessFlag closes with exactly "1",
 * only a non-blank Error matters, setting ret to "0". After that, JLBH opens a record, the other
 * known elements fill its fields, and a closing ds adds it to the list.
 */
package com.example.wf_help.xml;

import com.example.wf_help.model.BangfuRecord;
import com.example.wf_help.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 用来承载帮扶记录列表的XML解析器 
 */
public final class ResidentListHandler extends DefaultHandler {

	MainActivity activity;
    private List list;
    private BangfuRecord item;
    private String text;
    private boolean success=false;
    private boolean inRecord = false;
    String ret="";
	
    public ResidentListHandler(MainActivity activity) {
        this.activity=activity;
        list = new ArrayList();
    }

    /**
     * The old list object is emptied before activity.items is pointed at this handler's list. Any
     * other holder of the old object sees it empty, and later changes to activity.items also
     * change this handler's list.
     */
    public final String getResult() {
    	//用解析结果替换界面的列表
        activity.items.clear();
        activity.items=list;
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
     * Matches on localName, so the parser must report local names. Exceptions are swallowed, so a
     * field element ending before the first JLBH, while item is null, is simply lost.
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
                // After success, ret takes the Error text, so an Error after the records replaces
                // "1", and an Error before them is replaced by it.
                if(localName.equals("Error")){
                    ret=text;
                }

                // Only JLBH makes a new record; every other field overwrites the current one, so a
                // repeated element keeps its last value.
                if(localName.equals("JLBH")){
                    item = new BangfuRecord();
                    item.recordNo=text;//记录编号
                    inRecord = true;
                }
                else if(localName.equals("ZJBFRQ")){
                    item.lastVisitDate=text;//最近回访日期
                }else if (localName.equals("JHTPSJ")) {
                    item.plannedDate=text;//计划完成日期
                }else if (localName.equals("SFZHM")) {
                    item.idCardNo=text;//身份证号码
                }else if (localName.equals("SEX")) {
                	item.sex=text;//性别字典
                }else if (localName.equals("SFKFFC")) {
                	item.sfkffc=text;
                }else if (localName.equals("SFDBDD")) {
                	item.sfdbdd=text;
                }else if (localName.equals("SFYMBQ")) {
                	item.sfymbq=text;
                }else if (localName.equals("SFYLJZ")) {
                	item.sfyljz=text;
                }else if (localName.equals("CSRQ")) {
                    item.birthDate=text;//出生日期
                }else if (localName.equals("HZXM")) {
                    item.householderName=text;//户主姓名
                }else if (localName.equals("JTRS")) {
                    item.familySize=text;//家庭人数
                }else if (localName.equals("ZYZPYY")) {
                    item.zyzpyy=text;
                }else if (localName.equals("RJSR")) {
                    item.perCapitaIncome=text;//人均收入
                }else if (localName.equals("SFWF")) {
                    item.sfwf=text;
                }else if (localName.equals("JTCYSFYZDJB")) {
                    item.familySeriousIllness=text;//是否有重大疾病（重大患者）
                }else if (localName.equals("JTCYSFYCJR")) {
                    item.familyDisabled=text;//是否有残疾人
                }else if (localName.equals("SFZSH")) {
                    item.sfzsh=text;//是否在世户
                }
                else if (localName.equals("SFWLDNL")) {
                    item.sfwldnl=text;//是否丧失劳动力
                }
                
                else if (localName.equals("HZLXFS")) {
                    item.householderPhone=text;//户主联系方式
                }  
                else if (localName.equals("DZ")) {
                    item.address=text;//地址
                }  
                else if (localName.equals("WGYXM")) {
                    item.gridWorkerName=text;//网格员姓名 
                }  
                else if (localName.equals("WGYLXDH")) {
                    item.gridWorkerPhone=text;//网格员联系电话 
                }  
                else if(localName.equals("ds") && inRecord){//记录循环
                    inRecord = false;
                    list.add(item);
                    ret = "1";//代表有记录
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
