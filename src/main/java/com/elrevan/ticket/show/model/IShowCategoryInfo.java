package com.elrevan.ticket.show.model;

/**
 * 演出分类栏目接口
 * 
 */
public interface IShowCategoryInfo {

	/**
	 * 获取icon 名称
	 */
	public String getIconName();

	/**
	 * 获取icon 的id
	 */
	public int getIconUrl();

	/**
	 * Both setters take no argument, so an implementation cannot receive a new value through this
	 * interface.
	 */
	public void setIconName();

	public void setIconUrl();

}
