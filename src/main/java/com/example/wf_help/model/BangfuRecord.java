/*
 * A plain holder with one public String field per value of a household row and no parsing or
 * checks. Dates, counts, money and flags all stay as the strings they arrived as.
 */
package com.example.wf_help.model;

/**
 * One household row of the help list, filled by ResidentListHandler. The flags are "0" or "1".
 */
public final class BangfuRecord {
	// 记录编号
	public String recordNo;
	// 最近回访日期
	public String lastVisitDate;
	// 计划脱贫时间，2014年起的年数
	public String plannedDate;
	// 身份证号码
	public String idCardNo;
	// 性别字典，2为女
	public String sex;
	/**
	 * sfkffc through sfyljz, like sfzsh and sfwldnl, are kept as the raw strings the handler sets
	 * and are not converted here.
	 */
	public String sfkffc;
	public String sfdbdd;
	public String sfymbq;
	public String sfyljz;
	// 出生日期
	public String birthDate;
	// 户主姓名
	public String householderName;
	// 家庭人数
	public String familySize;
	// 主要致贫原因
	public String zyzpyy;
	// 人均收入
	public String perCapitaIncome;
	// 是否危房
	public String sfwf;
	// 是否有重大疾病
	public String familySeriousIllness;
	// 是否有残疾人
	public String familyDisabled;
	public String sfzsh;
	// 是否丧失劳动力
	public String sfwldnl;
	// 户主联系方式
	public String householderPhone;
	// 地址
	public String address;
	// 网格员姓名
	public String gridWorkerName;
	// 网格员联系电话
	public String gridWorkerPhone;
	// 照片地址，没有标签填写它
	public String picUrl;
	// 帮扶类型代码，没有标签填写它
	public String bfTypeCode;
}
