/*
 * Lets the user pick a controller type in a popup dialog, then runs the chosen wizard on the same
 * inspector and node. The wizard is loaded by class name and instantiated reflectively, so each
 * listed class must be a DynamicFunction with a no-argument constructor.
 */
package com.brivavia.designer.impl.mapping;

import com.brivavia.designer.Application;
import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.control.PopupDialog;
import com.brivavia.designer.inspector.DynamicFunction;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.dorado.utils.xml.XmlNode;

public class ControllerWizardFunction extends DynamicFunction {
    public boolean execute(PropertyInspector propertyInspector, XmlNode xmlNode) {
        SelectControllerTypePanel panel = new SelectControllerTypePanel();
        PopupDialog dlg = PopupDialog.getDialog(Application.getMainFrame(), panel);
        int result = dlg.showEx();
        if (result == PopupDialog.OK) {
            try {
                String wizard = panel.getWizard();
                Class cl = Class.forName(wizard);
                DynamicFunction function = (DynamicFunction) cl.newInstance();
                function.execute(propertyInspector, xmlNode);
            } catch (Exception ex) {
                ExceptionHandler.processException(ex);
            }
            // Returns true after OK even when the chosen wizard failed, since the error was
            // already passed to the exception handler.
            return true;
        }
        return false;
    }
}
