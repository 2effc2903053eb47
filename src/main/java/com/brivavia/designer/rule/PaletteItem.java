package com.brivavia.designer.rule;

import java.util.List;
import java.util.Vector;

/**
 * Palette中的一项。有名称时是插入对应子规则的命令，否则是带有子项的分组
 */
public class PaletteItem {
	/** 子规则名称 */
	private String name;

	/** 分组的显示文本 */
	private String label;

	/** 分组的图标 */
	private String icon;

	/** 分组的子项 */
	private List items = new Vector();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public List getItems() {
		return items;
	}
}
