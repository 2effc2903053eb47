/*
 * ToolButton subtype that adds no behaviour of its own; the insert buttons build on it.
 */
package com.brivavia.designer.inspector;

import com.brivavia.designer.control.ToolButton;

class DynamicButton extends ToolButton {}
