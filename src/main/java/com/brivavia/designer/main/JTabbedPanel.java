/*
 * Tabbed pane that drops every mouse-motion event before any listener sees it.
 */
package com.brivavia.designer.main;

import java.awt.event.MouseEvent;

import javax.swing.JTabbedPane;

public class JTabbedPanel extends JTabbedPane 
{
    protected void processMouseMotionEvent(MouseEvent e) {
    	// do nothing here
    }
}
