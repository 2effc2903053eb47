/*
 * Shows a list of XInsertParameter objects as a two-column table of label and value, and copies
 * edited values back. Rows map to list entries by index, so rebuildCells must run again if the
 * list changes before updateParameters.
 */
package com.brivavia.designer.impl;

import java.util.List;

import javax.swing.table.DefaultTableModel;

public class XInsertParameterTableModel extends DefaultTableModel {
    private List parameters;


    public XInsertParameterTableModel(List parameters) {
        this.parameters = parameters;
        addColumn("Parameter");
        addColumn("Value");
        rebuildCells();
    }

    public void rebuildCells() {
        int pcount = this.parameters.size();
        // Resizes the model to exactly one row per parameter, adding or dropping rows as needed.
        setRowCount(pcount);
        for (int i = 0; i < pcount; i++) {
            XInsertParameter parameter = (XInsertParameter) this.parameters.get(i);
            setValueAt(parameter.getLabel(), i, 0);
            setValueAt(parameter.getDefaultValue(), i, 1);
        }
    }

    public void updateParameters() {
        int rowcount = this.getRowCount();
        for (int i = 0; i < rowcount; i++) {
            XInsertParameter parameter = (XInsertParameter) this.parameters.get(i);
            String value = (String) getValueAt(i, 1);
            parameter.setValue(value);
        }
    }

    public List getParameters() {
        return parameters;
    }
}
