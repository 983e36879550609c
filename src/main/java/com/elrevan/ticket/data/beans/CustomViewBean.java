/*
 * Describes one field of a custom input form: its type (one of the Type_ constants), title, key,
 * hint and validation settings, plus an optional list of value/text options for choice fields.
 */
package com.elrevan.ticket.data.beans;

import java.util.ArrayList;

/**
 * 自定义输入表单实体
 */
public class CustomViewBean {
	public static final String Type_Text = "text";
	public static final String Type_Email = "email";
	public static final String Type_Date = "date";
	public static final String Type_File = "file";
	public static final String Type_Uploadfile = "uploadfile";
	public static final String Type_Number = "number";
	public static final String Type_Select = "select";
	public static final String Type_Radio = "radio";
	public static final String Type_Textarea = "textarea";
	public static final String Type_Policy = "policy";

	public String type;
	public String title;
	public String key;
	public String intro = "";// 提示
	public String errormsg = "";// 错误提示
	public String required = "";// 是否必填 true/false
	public String maxlength = "";// 最大限制

	public String regExp = "";
	/**
	 * Null until setItems is called; the getter hands back the same list, not a copy.
	 */
	private ArrayList<CustomItemBean> items;

	public String selected = "0";// 单选 默认选项

	/**
	 * Kept apart from type and starts empty, since the constructor does not set it.
	 */
	public String _type_ = "";// 内部使用的类型

	public CustomViewBean(String type, String title, String key) {
		super();
		this.type = type;
		this.title = title;
		this.key = key;
	}

	public ArrayList<CustomItemBean> getItems() {
		return items;
	}

	public void setItems(ArrayList<CustomItemBean> items) {
		this.items = items;
	}

}
