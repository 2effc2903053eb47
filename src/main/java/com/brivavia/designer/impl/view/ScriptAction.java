/*
 * Base class for script editor actions. It holds the EventScriptPanel that subclasses forward
 * their actions to.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.action.ExAction;

abstract class ScriptAction extends ExAction {
  protected EventScriptPanel adaptee;

  public ScriptAction(EventScriptPanel adaptee) {
    this.adaptee = adaptee;
  }

  /**
   * Lets an existing action be pointed at a different panel without being recreated.
   */
  public void setAdaptee(EventScriptPanel adaptee) {
    this.adaptee = adaptee;
  }
}
