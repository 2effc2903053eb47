/*
 * Holds a label and a wizard class name for one list entry; toString returns the label so a JList
 * shows it.
 */
package com.brivavia.designer.impl.mapping;

class TypeInfo {
    private String desc;
    private String wizard;

    public TypeInfo(String desc, String wizard) {
        this.desc = desc;
        this.wizard = wizard;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getWizard() {
        return this.wizard;
    }

    public String toString() {
        return this.desc;
    }
}
