/*
 * Holds one drawer entry: a title, an icon resource id, a string code and a checked flag.
 * DrawerAdapter reads the title and icon.
 */
package com.solbemex.fleetpro.common.ui;

public class DrawerItem {
	private String title;
	private int iconRes;
	/**
	 * Defaults to "0" unless the four-argument constructor or setCode supplies another value. The
	 * no-argument constructor also leaves title null and iconRes 0.
	 */
	private String code = "0";
	private boolean checked = false;

	public DrawerItem() {

	}

	public DrawerItem(String title, int iconRes) {
		this.title = title;
		this.iconRes = iconRes;
	}

	public DrawerItem(String title, int iconRes, boolean ischecked,
			String code) {
		this.title = title;
		this.iconRes = iconRes;
		this.checked = ischecked;
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public int getIconRes() {
		return iconRes;
	}

	public String getCode() {
		return code;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
