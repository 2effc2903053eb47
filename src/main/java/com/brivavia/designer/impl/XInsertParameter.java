package com.brivavia.designer.impl;

/**
 * One ${name} placeholder of an X-Insert element. name, label and defaultValue come from the
 * parameter element's attributes; value is what the user typed in the parameter dialog.
 */
public class XInsertParameter {
    private String name;
    private String label;
    private String defaultValue;
    private String value;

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

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
