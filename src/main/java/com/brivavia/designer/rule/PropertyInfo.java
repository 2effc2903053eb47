package com.brivavia.designer.rule;

import java.beans.PropertyDescriptor;

import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 属性设置
 */
public class PropertyInfo {
	/** 属性名称 */
	private String name;

	/** 属性类型 */
	private Class type;

	/** 可选值列表，null表示没有列表 */
	private String[] options;

	/** 是否只能从可选值中选择 */
	private boolean optionsFixed;

	/** 编辑器的类名 */
	private String editor;

	/** 是否显示 */
	private boolean visible = true;

	/** 默认值 */
	private String defaultValue;

	/** 是否保存为子元素的内容 */
	private boolean useContent;

	/** 是否检查唯一性，未设置时为null */
	private String unique;

	/** 是否引用其它元素的id */
	private boolean idRef;

	/** 是否必填 */
	private boolean required;

	/**
	 * A missing type gives String.class. Primitive names such as "boolean" give the primitive
	 * class, and a short name such as "String" is taken from java.lang.
	 * @param name 属性名称
	 * @param type 类型名称
	 */
	public PropertyInfo(String name, String type) {
		this.name = name;
		if (StringUtils.isEmpty(type)) {
			this.type = String.class;
		} else {
			try {
				this.type = ClassUtils.getClass(type);
			} catch (ClassNotFoundException ex) {
				this.type = XmlRule.classForName("java.lang." + type);
			}
		}
	}

	/**
	 * Takes name and type from a reflected bean property.
	 * @param desc 属性描述
	 */
	public PropertyInfo(PropertyDescriptor desc) {
		this.name = desc.getName();
		this.type = desc.getPropertyType();
	}

	public String getName() {
		return name;
	}

	public Class getType() {
		return type;
	}

	public String[] getOptions() {
		return options;
	}

	public void setOptions(String[] options) {
		this.options = options;
	}

	public void setOptionsFixed(boolean optionsFixed) {
		this.optionsFixed = optionsFixed;
	}

	public String getEditor() {
		return editor;
	}

	public void setEditor(String editor) {
		this.editor = editor;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public boolean isUseContent() {
		return useContent;
	}

	public void setUseContent(boolean useContent) {
		this.useContent = useContent;
	}

	public String getUnique() {
		return unique;
	}

	public void setUnique(String unique) {
		this.unique = unique;
	}

	public boolean isIdRef() {
		return idRef;
	}

	public void setIdRef(boolean idRef) {
		this.idRef = idRef;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}
}
