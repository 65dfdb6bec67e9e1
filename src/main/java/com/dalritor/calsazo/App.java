/*
 * Application subclass that exposes itself and its context through static fields. On creation it
 * registers with BaseObserver a converter that copies each error code, message and service flag
 * into an ErrorMsgBean. logout clears the stored session ids and the cached user, then opens
 * MainActivity.
 */
package com.dalritor.calsazo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calsazo.toolslibrary.base.BaseApplication;
import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.ErrorMsgBean;
import com.calsazo.toolslibrary.net.ErrorMsgConverter;
import com.dalritor.calsazo.activity.MainActivity;
import com.dalritor.calsazo.bean.User;
import com.dalritor.calsazo.navigation.EventBusHelper;
import com.dalritor.calsazo.navigation.UserSession;

import java.util.ArrayList;
import java.util.List;

public class App extends BaseApplication {

    public static User currentUser = null;

    public static Context appContext;

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    public static List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        instance = this;

        BaseObserver.initErrorMsgConverter(new ErrorMsgConverter() {
            @Override
            public ErrorMsgBean convertError(int errorCode, String defaultErrorMsg, boolean isServiceError) {
                ErrorMsgBean errorMsgBean = new ErrorMsgBean();
                errorMsgBean.setErrorCode(errorCode);
                errorMsgBean.setErrorMsg(defaultErrorMsg);
                errorMsgBean.setServiceError(isServiceError);
                // Code 1037 is the one case with side effects: the bean is marked special, the
                // session is cleared, the user is sent to MainActivity, and a LOGINOUT event is
                // posted for listeners.
                if(errorCode == 1037){
                    errorMsgBean.setSpecial(true);
                    // 退出到未登录状态
                    logout(App.this);
                    EventBusHelper.post(EventBusHelper.EventType.LOGINOUT);
                }
                return errorMsgBean;
            }
        });
    }

    @Override
    public String getAppName() {
        return "jinjiaosuo";
    }


    /**
     * 清除登录数据
     */
    public static void logout(Context context) {
        // 清除UserSession
        UserSession.setPid("");
        UserSession.setSid("");
        App.currentUser = null;
        // 跳到主页
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK is needed because logout can be called with the application instance rather
        // than an activity, as the 1037 handler does, and that context has no task to start into.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intentType", 0);
        context.startActivity(intent);
    }
}
