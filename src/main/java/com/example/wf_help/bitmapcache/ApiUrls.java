/*
 * Holds the web service endpoints as strings built once at class load: each is the base address
 * plus a service.asmx method path, most ending in an open query parameter for the caller to
 * append.
 */
package com.example.wf_help.bitmapcache;

public final class ApiUrls {

	public static int maxThreads = 10;
	
	/**
	 * Declared above the derived URLs because static fields initialize in text order; reassigning
	 * it later leaves those strings unchanged.
	 */
	public static String baseUrl = System.getProperty("wfbf.baseUrl", "http://203.0.113.10:9081/wfbf/");
	
	public static String loginUrl = baseUrl + "service.asmx/LoginCheck?username=";
	public static String updatePwdUrl = baseUrl + "service.asmx/updatePwd?ID=";
	
	public static String helpListUrl = baseUrl + "service.asmx/Help_List?username=";
	public static String helpDetailListUrl = baseUrl + "service.asmx/Help_JL_List?jlbh=";
	public static String deleteDetailUrl = baseUrl + "service.asmx/Delete_JL?FP_FPBFOID=";
	public static String helpFileListUrl = baseUrl + "service.asmx/Help_FJ_List?fpbfoid=";
	public static String insertDetailUrl = baseUrl + "service.asmx/Inset_BFJL?id=";
	
	public static String serviceUrl = baseUrl + "service.asmx";
	
	public static String editionUrl = baseUrl + "service.asmx/wfbfEdition?app=wfbf";
	
	public static String invoiceInfoUrl = baseUrl + "service.asmx/Get_FPXX?jlbh=";
	public static String notifyInfoUrl = baseUrl + "service.asmx/Get_TZXX?";
	public static String notifyDetailUrl = baseUrl + "service.asmx/Get_ID_TZXX?ID=";
}
