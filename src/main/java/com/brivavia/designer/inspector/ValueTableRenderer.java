/*
 * Plain JLabel subclass that adds no behaviour of its own.
 */
package com.brivavia.designer.inspector;

import javax.swing.JLabel;

class ValueTableRenderer extends JLabel
{
}
