package com.brivavia.designer.upgrade;

import java.util.EventObject;

/**
 * Progress of an upgrade package download: a status text, the total length and the bytes read.
 */
public class DownLoadEvent extends EventObject {
	private String text;
	private int maximum;
	private int value;

	public DownLoadEvent(Object source) {
		super(source);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getMaximum() {
		return maximum;
	}

	public void setMaximum(int maximum) {
		this.maximum = maximum;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
