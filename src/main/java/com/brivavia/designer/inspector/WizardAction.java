/*
 * Document action labelled "Wizard" with the wizard.png icon; when triggered it casts the adaptee
 * to PropertyInspector and forwards the event to that inspector's wizard handler.
 */
package com.brivavia.designer.inspector;

import com.brivavia.designer.editor.DocumentAction;
import com.brivavia.designer.res.ResourceManager;

import java.awt.event.ActionEvent;

class WizardAction extends DocumentAction
{
    public WizardAction(PropertyInspector adaptee)
    {
        super(adaptee);
        putValue(NAME, "Wizard");
        putValue(SMALL_ICON, ResourceManager.getImage("wizard.png"));
    }

    public void actionPerformed(ActionEvent e)
    {
        ((PropertyInspector)adaptee).WizardAction_actionPerformed(e);
    }
}
