/*
 * Pairs an Event with its XmlNode. Its text form is the event's text, or empty when there is no
 * event.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.rule.Event;
import com.brivavia.dorado.utils.xml.XmlNode;

class EventInfo
{
  private Event event;
  private XmlNode node;

  public EventInfo(Event event, XmlNode node)
  {
    this.event = event;
    this.node = node;
  }

  public Event getEvent() {
    return this.event;
  }

  public XmlNode getNode() {
    return this.node;
  }

  public String toString()
  {
    if (this.event != null) {
      return this.event.toString();
    }
    return "";
  }
}
