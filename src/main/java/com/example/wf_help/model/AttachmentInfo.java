package com.example.wf_help.model;

/**
 * One attachment row, filled by AttachmentListHandler from the server XML.
 */
public final class AttachmentInfo {
	// 对应的回访记录表
	public String recordId;
	// 附件ID	
	public String attachmentId;
	// 附件类型
	public String type;
	// 附件路径
	public String path;
	// 文件名
	public String fileName;
	// 附件类别
	public String category;
}
