/*
 * A plain holder with public fields and no behavior. images is a raw List, so its element type
 * depends on the code that fills it. imageCount is kept as a separate number.
 */
package com.example.wf_help.model;

import java.util.List;

/**
 * One help record of the log, filled by FollowUpDetailHandler; BFDetail_Activity adds its
 * attachments.
 */
public final class BFItem {
	// 所属记录编号
	public String recordId;
	// 帮扶记录ID
	public String bfId;
	// 帮扶情况
	public String bfStatus;
	// 帮扶单位
	public String bfDept;
	// 帮扶人
	public String bfPerson;
	// 帮扶人联系电话
	public String bfTel;
	public String bfAge;
	// 录入人
	public String entryPerson;
	// 帮扶时间
	public String bfTime;
	// 附件数
	public int imageCount;
	// 附件列表
	public List images;
}
