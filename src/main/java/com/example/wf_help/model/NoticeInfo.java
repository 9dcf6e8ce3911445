package com.example.wf_help.model;

/**
 * One notice row, filled by NoticeListHandler. publishDate stays a raw string.
 */
public final class NoticeInfo {
	// 通知ID
	public String id;
	// 通知内容
	public String content;
	// 通知类型
	public String type;
	// 通知标题
	public String title;
	// 发布日期
	public String publishDate;
	// 发布人
	public String publisher;
}
