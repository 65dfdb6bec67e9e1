package com.dalritor.calsazo.navigation;

import com.dalritor.calsazo.bean.EventFilterBean;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    public static void post(EventType type) {
        post(type, 0);
    }

    public static void post(EventType type, int tabNum) {
        EventBus.getDefault().post(new EventFilterBean(type, tabNum));
    }

    public static void post(EventType type, Object obj) {
        EventBus.getDefault().post(new EventFilterBean(type, obj));
    }

    public enum EventType {
        LOGIN, LOGINOUT, TAB_CHANGE, WEIXIN_PAY, SHARE, THIRD_LOGIN, BID_CHANGE, PUSH_MSG, DEBT_CHANGE;
    }
}
