/*
 * Holds an icon name and an int icon value given at construction, and returns them through the
 * category interface getters.
 */
package com.elrevan.ticket.show.model;

/**
 * 演出分类栏目
 * 
 */
public class ShowCategoryInfo implements IShowCategoryInfo {

	/**
	 * Name and int value are both set once, by the constructor.
	 */
	private String iconName;
	private int iconUrl;

	/**
	 * 分类栏目
	 */
	public ShowCategoryInfo(String name, int icon) {
		this.iconName = name;
		this.iconUrl = icon;
	}

	@Override
	public String getIconName() {
		return iconName;
	}

	@Override
	public int getIconUrl() {
		return iconUrl;
	}

	@Override
	public void setIconName() {

	}

	@Override
	public void setIconUrl() {

	}
}
