/*
 * Notified by WorkSpacePanel each time its tab selection changes.
 */
package com.brivavia.designer.main;

import java.util.EventListener;

public interface WorkSpaceListener extends EventListener {
  void editorChanged(WorkSpaceEvent e);
}
