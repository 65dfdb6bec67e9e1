/*
 * Pairs an EventBusHelper.EventType with a value and an optional tag; the two-argument constructor
 * leaves tag null, so receivers have to handle a missing tag.
 */
package com.dalritor.calsazo.bean;

import com.dalritor.calsazo.navigation.EventBusHelper;

public class EventFilterBean {
    public EventBusHelper.EventType type;
    public String tag;
    public Object value;

    public EventFilterBean(EventBusHelper.EventType type, Object value) {
        this.type = type;
        this.value = value;
    }

    public EventFilterBean(EventBusHelper.EventType type, String tag, Object value) {
        this.type = type;
        this.tag = tag;
        this.value = value;
    }
}
