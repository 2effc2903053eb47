/*
 * Read-only combo box for choosing a unit name. Each time a cell value is set, it lists the
 * current value and then the unit files found under the project's mapping folder. It skips names
 * declared by sibling nodes and the name global. Unit names are file names cut at their first dot,
 * with any subfolder path joined by slashes.
 */
package com.brivavia.designer.impl.mapping;

import com.brivavia.designer.inspector.AbstractComboField;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.designer.inspector.TableCellValue;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.Project;
import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UnitField extends AbstractComboField {
    private List definedUnits;

    public void initEditor(PropertyInspector inspector) {
        setEditable(false);
    }

    public void setTableCellValue(TableCellValue value) {
        removeAllItems();
        String currentValue = (String) value.getValue();
        Project project = value.getDocument().getProject();
        XmlNode unitsNode = value.getXmlNode().getParent();

        this.definedUnits = new ArrayList();
        this.definedUnits.add("global");

        XmlNode[] unitNodes = unitsNode.getChildren();
        for (int i = 0; i < unitNodes.length; i++) {
            XmlNode unitNode = unitNodes[i];
            this.definedUnits.add(unitNode.getAttribute("name"));
        }
        // The current value is added first, so it is listed even when no file yields it.
        addItem(currentValue);

        FileInfo rootFileInfo = project.getRootFileInfo();
        FileInfo mapFileInfo = rootFileInfo.getChild("mapping");
        if (mapFileInfo != null) {
            loadUnits("", mapFileInfo);
        }
        super.setTableCellValue(value);
    }

    private void loadUnits(String prefix, FileInfo fileInfo) {
        Map children = fileInfo.getChildren();
        Iterator iter = children.values().iterator();
        while (iter.hasNext()) {
            FileInfo child = (FileInfo) iter.next();
            if (child.isDirectory()) {
                loadUnits(prefix + "/" + child.getName(), child);
            } else {
                String name = getUnitName(prefix, child.getName());
                if ((name != null) && (!this.definedUnits.contains(name))) {
                    addItem(name);
                }
            }
        }
    }

    private String getUnitName(String prefix, String fileName) {
        // A file with no dot gives null and is skipped; a name like a.b.xml keeps only a.
        int index = fileName.indexOf(".");
        if (index >= 0) {
            String name = fileName.substring(0, index);
            if (StringHelper.isNotEmpty(prefix)) {
                return prefix + "/" + name;
            }
            return name;
        }
        return null;
    }
}
