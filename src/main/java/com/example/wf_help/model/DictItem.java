/*
 * Plain holder for one dictionary entry; all fields are public strings.
 */
package com.example.wf_help.model;

public final class DictItem{

	//字段名，代码，名称，值
    public String fieldName,code,name,value;
    //备注
    public String remark;
}
