/*
 * Posts events on EventBus's default bus, wrapping each EventType and its payload in an
 * EventFilterBean so that subscribers can filter by type.
 */
package com.dalritor.calsazo.navigation;

import com.dalritor.calsazo.bean.EventFilterBean;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    public static void post(EventType type) {
        // An event posted without a value carries 0 through the int overload.
        post(type, 0);
    }

    public static void post(EventType type, int value) {
        EventBus.getDefault().post(new EventFilterBean(type, value));
    }

    public static void post(EventType type, Object value) {
        EventBus.getDefault().post(new EventFilterBean(type, value));
    }

    public enum EventType {
        LOGIN, LOGINOUT, TAB_CHANGE, WEIXIN_PAY, SHARE, THIRD_LOGIN, BID_CHANGE, PUSH_MSG, DEBT_CHANGE;
    }
}
