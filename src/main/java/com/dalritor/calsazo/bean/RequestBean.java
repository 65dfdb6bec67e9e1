/*
 * Builds the JSON text of one request in memory. The shape is a root object with "Head" (channel,
 * version, empty service fields, and session sid and pid) and "Body" (deviceInfo, an optional
 * "page" object and an optional "param" value). The constructor fills Head and Body first. The put
 * overloads then collect parameters into a lazily created object, which toString attaches to Body
 * under "param" before serialising the whole tree. Each step catches JSONException and only logs
 * it, so a failed step leaves that part missing instead of stopping the caller.
 */
package com.dalritor.calsazo.bean;

import android.os.Build;

import com.calsazo.toolslibrary.utils.LogUtil;
import com.calsazo.toolslibrary.utils.NetworkUtil;
import com.dalritor.calsazo.navigation.UserSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBean {

    /**
     * The root object that holds Head and Body; toString serialises this object.
     */
    private JSONObject parentJson;
    private JSONObject Head;
    private JSONObject Body;

    /**
     * Created only when a page number above -1 is given.
     */
    private JSONObject pageJson;

    /**
     * Stays null until the first put call; toString attaches it to Body under "param" only when it
     * exists.
     */
    private JSONObject paramsJson;

    /**
     * 默认页面显示数量
     */
    private int pageSize = 15;

    /**
     * The value -1 makes initPage skip the page object, so a request built this way has no "page"
     * entry.
     */
    public RequestBean() {
        this(-1);
    }

    /**
     * The order matters: parentJson must exist before initHeader and initBody add to it, and Body
     * must exist before initDeviceJson writes into it. An exception skips the remaining steps.
     */
    public RequestBean(int pageNumber) {
        try {
            parentJson = new JSONObject();
            initHeader();
            initBody(pageNumber);
            initDeviceJson();
        } catch (JSONException e) {
            LogUtil.printException(e);
        }
    }

    /**
     * 头文件
     *
     * @throws JSONException
     */
    private void initHeader() throws JSONException {
        // sid and pid are read from UserSession once, here, so a bean built before the session
        // changes keeps the old values.
        Head = new JSONObject();
        Head.put("channel", "03");
        Head.put("version", "1.0.0");
        Head.put("service", "");
        Head.put("serviceCode", "");
        Head.put("sid", UserSession.getSid());
        Head.put("pid", UserSession.getPid());
        parentJson.put("Head", Head);
    }

    /**
     * 内容文件
     *
     * @throws JSONException
     */
    private void initBody(int pageNumber) throws JSONException {
        Body = new JSONObject();
        //初始化页码
        initPage(pageNumber);
        parentJson.put("Body", Body);
    }

    /**
     * 设备信息
     *
     * @throws JSONException
     */
    private void initDeviceJson() throws JSONException {
        JSONObject deviceInfo = new JSONObject();
        deviceInfo.put("imei", "SDSDSD");
        deviceInfo.put("manufacturer", Build.MANUFACTURER);
        deviceInfo.put("phoneType", Build.MODEL);
        deviceInfo.put("network", NetworkUtil.getNetworkType());
        deviceInfo.put("os", Build.VERSION.RELEASE);
        Body.put("deviceInfo", deviceInfo);
    }

    /**
     * For example, pageNumber 2 with the default size gives {"currentPage":2,"showCount":15}. Any
     * value of -1 or below adds nothing. A later call replaces the earlier "page" entry, because
     * JSONObject.put overwrites the key.
     */
    private void initPage(int pageNumber) throws JSONException {
        if (pageNumber > -1) {
            pageJson = new JSONObject();
            pageJson.put("currentPage", pageNumber);
            pageJson.put("showCount", pageSize);
            Body.put("page", pageJson);
        }
    }

    /**
     * Each put overload first ensures paramsJson exists; putting the same key again replaces its
     * earlier value.
     */
    public void put(String key, final String item) {
        try {
            checkParamsJson();
            paramsJson.put(key, item);
        } catch (JSONException e) {
            LogUtil.printException(e);
        }
    }

    public void put(String key, final int item) {
        try {
            checkParamsJson();
            paramsJson.put(key, item);
        } catch (JSONException e) {
            LogUtil.printException(e);
        }
    }

    public void put(String key, final JSONObject item) {
        try {
            checkParamsJson();
            paramsJson.put(key, item);
        } catch (JSONException e) {
            LogUtil.printException(e);
        }
    }

    public void put(String key, final JSONArray item) {
        try {
            checkParamsJson();
            paramsJson.put(key, item);
        } catch (JSONException e) {
            LogUtil.printException(e);
        }
    }

    /**
     * Overload choice happens at compile time, so only arguments that match no more specific
     * overload land here, such as a boolean or a long, which are boxed.
     */
    public void put(String key, final Object item) {
        try {
            checkParamsJson();
            paramsJson.put(key, item);
        } catch (JSONException e) {
            LogUtil.printException(e);
        }
    }

    /**
     * Writes straight into Head and replaces any existing entry with the same key, including the
     * fixed fields set in initHeader.
     */
    public void putHeaderJson(String key,final JSONObject item) {
        try {
            Head.put(key, item);
        } catch (JSONException e) {
            LogUtil.printException(e);
        }
    }
    /**
     * Writes straight into Body. Using the key "param" has no lasting effect if paramsJson exists,
     * since toString overwrites that key.
     */
    public void putBodyJson(String key,final JSONObject item) {
        try {
            Body.put(key, item);
        } catch (JSONException e) {
            LogUtil.printException(e);
        }
    }

    /**
     * 总是在toString()方法之前调用才能有效
     *
     * @param pageNumber
     */
    public void putPageNumber(int pageNumber) {
        try {
            initPage(pageNumber);
        } catch (JSONException e) {
            LogUtil.printException(e);
        }
    }

    /**
     * 总是在toString()方法之前调用才能有效
     *
     * @param pageNumber
     * @param pageSize
     */
    public void putPageNumber(int pageNumber, int pageSize) {
        // pageSize is set before initPage reads it. For example, (3, 20) yields currentPage 3 and
        // showCount 20, and the new size also applies to later single-argument calls.
        this.pageSize = pageSize;
        putPageNumber(pageNumber);
    }

    /**
     * Creates the parameter object on first use only, so later puts add to the same object.
     */
    private void checkParamsJson() {
        if (paramsJson == null) {
            paramsJson = new JSONObject();
        }
    }

    /**
     * 以数组形式放入 param 数据
     * @param array
     */
    public void putBodyParamsArray(final JSONArray array){
        // Stores the array under "param". If any put call has created paramsJson, toString
        // replaces this array with that object, so the two ways of sending parameters cannot be
        // combined.
        try {
            Body.put("param", array);
        } catch (JSONException e) {
            LogUtil.printException(e);
        }
    }

    @Override
    public String toString() {
        // The parameter object is attached on every call; repeated calls are harmless, because put
        // replaces the same key.
        if (paramsJson != null) {
            try {
                Body.put("param", paramsJson);
            } catch (JSONException e) {
                LogUtil.printException(e);
            }
        }
        return parentJson.toString();
    }
}
