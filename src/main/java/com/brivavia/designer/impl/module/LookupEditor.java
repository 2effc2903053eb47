/*
 * Button property editor that opens a LookupPanel for the edited node in a popup dialog.
 */
package com.brivavia.designer.impl.module;

import com.brivavia.designer.Application;
import com.brivavia.designer.control.PopupDialog;
import com.brivavia.designer.inspector.AbstractButtonField;
import com.brivavia.designer.inspector.PropertyInspector;

public class LookupEditor extends AbstractButtonField {

    public String doButtonClick(PropertyInspector inspector, String text) {
    	// The queue is opened before the panel is built and ended after showEx returns, so the
    	// panel's inspector edits are grouped together.
    	inspector.beginOperationQueue();
    	
        LookupPanel panel = new LookupPanel(inspector, getTableCellValue().getXmlNode());
        PopupDialog dlg = PopupDialog.getDialog(Application.getMainFrame(), panel);
        dlg.showEx();

		inspector.endOperationQueue();
		
    	return null;
    }
    
}
