package com.brivavia.designer.action;

import javax.swing.AbstractAction;

/**
 * Common base type for the designer's Swing actions; it adds no behaviour of its own.
 */
public abstract class ExAction extends AbstractAction {
}
