/*
 * Popup that, while being constructed, sends the given XML as a "testDataset" request through the
 * current project's client and shows the response in a QueryResultPanel. The request runs
 * synchronously in the constructor.
 */
package com.brivavia.designer.impl.common;

import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.control.PopupPanel;
import com.brivavia.designer.model.DesignerModel;
import com.brivavia.designer.service.Client;
import com.brivavia.designer.service.RequestMessage;
import com.brivavia.designer.service.ResponseMessage;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class QueryResultPopupPanel extends PopupPanel {
    QueryResultPanel panelData = new QueryResultPanel();
    BorderLayout borderLayout1 = new BorderLayout();

    public QueryResultPopupPanel(String xml) {
        try {
            jbInit();
            // Any exception from reaching the client or sending the request goes to
            // ExceptionHandler and leaves the table empty, while layout failures are only printed.
            try {
                DesignerModel dm = DesignerModel.getInstance();
                Client client = dm.getProjectManager().getCurrentProject()
                        .getClient();
                RequestMessage reqMsg = new RequestMessage("testDataset");
                reqMsg.addParameter("xml", xml);
                ResponseMessage resMsg = client.send(reqMsg);
                // Offline, send returns null and the table stays empty.
                if (resMsg != null) {
                    panelData.setData(resMsg.getMessage());
                }
            } catch (Exception ex) {
                ExceptionHandler.processException(ex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opposite to the project dialog: false for cancel, OK and showOKnCancel, true for close.
     */
    public boolean doCancel() {
        return false;
    }

    public boolean doClose() {
        return true;
    }

    public boolean doOK() {
        return false;
    }

    public String getTitle() {
        return "View Data";
    }

    public boolean showOKnCancel() {
        return false;
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        this.setPreferredSize(new Dimension(750, 450));
        this.add(panelData, BorderLayout.CENTER);
    }
}
