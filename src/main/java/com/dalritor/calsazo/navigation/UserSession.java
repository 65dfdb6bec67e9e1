/*
 * Keeps login state and user settings in preferences through PreferenceUtil, and offers small UI
 * helpers. A stored pid marks a logged-in user: isLoggedIn and checkLogin test it, and the eye
 * setting is stored under a key prefixed with it, so each account keeps its own choice. sid is
 * created lazily as a random UUID and then persisted. The status helpers map a code to a label and
 * a background on a TextView, and isValidImageCode checks input and reports problems by toast.
 */
package com.dalritor.calsazo.navigation;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.calsazo.toolslibrary.utils.PreferenceUtil;
import com.calsazo.toolslibrary.utils.ToastUtil;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.activity.user.LoginActivity;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserSession {

    public static String getUserName() {
        return PreferenceUtil.getString("user_name");
    }

    public static void setUserName(String userName) {
        PreferenceUtil.put("user_name", userName);
    }

    public static String getPassword() {
        return PreferenceUtil.getString("user_psw");
    }

    /**
     * Defaults to true when nothing is stored for the current pid.
     */
    public static boolean isEyeShown() {
        return PreferenceUtil.getBoolean(getPid() + "eyeshow", true);
    }

    public static void setEyeShown(boolean shown) {
        PreferenceUtil.put(getPid() + "eyeshow", Boolean.valueOf(shown));
    }

    public static void setPassword(String password) {
        PreferenceUtil.put("user_psw", password);
    }

    /**
     * Defaults to true when nothing has been stored.
     */
    public static boolean isRememberPassword() {
        return PreferenceUtil.getBoolean("remember_psw", true);
    }

    public static void setRememberPassword(boolean rememberPassword) {
        PreferenceUtil.put("remember_psw", Boolean.valueOf(rememberPassword));
    }

    public static String getPid() {
        return PreferenceUtil.getString("pid");
    }

    public static void setPid(String pid) {
        PreferenceUtil.put("pid", pid);
    }

    /**
     * The first call with no stored sid creates a random UUID and saves it. Later calls return
     * that same value until setSid or regenerateSid replaces it.
     */
    public static String getSid() {
        String sid = PreferenceUtil.getString("sid");
        if (TextUtils.isEmpty(sid)) {
            sid = UUID.randomUUID().toString();
            setSid(sid);
        }
        return sid;
    }

    /**
     * Saves a fresh UUID, then reads it back through getSid, which finds it stored and returns it
     * unchanged.
     */
    public static String regenerateSid() {
        setSid(UUID.randomUUID().toString());
        return getSid();
    }

    public static void setSid(String sid) {
        PreferenceUtil.put("sid", sid);
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getPid());
    }

    public static boolean checkLogin(Context context) {
        String pid = getPid();
        if (TextUtils.isEmpty(pid)) {
            Intent intent = new Intent(context, LoginActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets the login screen start even when the context is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 +
     * 0.5 = 28.0, so 28 px.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /*TextView 设置项目状态*/
    public static void setProjectStatus(TextView textView, String status) {
        // An unknown or null status leaves the label empty and resID at 0, and
        // setBackgroundResource(0) removes the background.
        String statusStr = "";
        int resID = 0;
        if ("1".equals(status)) {
            statusStr = "立即认购";
            resID = R.drawable.primary_3_bk;
        } else if ("2".equals(status)) {
            statusStr = "发布中";
            resID = R.drawable.primary_3_bk;
        } else if ("3".equals(status)) {
            statusStr = "已满标";
            resID = R.drawable.gray_3_bk;
        } else if ("4".equals(status)) {
            statusStr = "存续中";
            resID = R.drawable.gray_3_bk;
        } else if ("5".equals(status)) {
            statusStr = "已兑付";
            resID = R.drawable.gray_3_bk;
        } else if ("6".equals(status)) {
            statusStr = "流标";
            resID = R.drawable.gray_3_bk;
        } else if ("7".equals(status)) {
            statusStr = "审核中";
            resID = R.drawable.gray_3_bk;
        } else if ("99".equals(status)) {
            statusStr = "关闭";
            resID = R.drawable.gray_3_bk;
        }
        textView.setText(statusStr);
        textView.setBackgroundResource(resID);
    }


    /*TextView 设置适售状态*/
    public static void setDebtStatus(TextView textView, String status) {
        // Unlike setDebtStatusByCode, this takes the code as a String and uses the debt list item
        // backgrounds; any code outside 1 to 4 clears both the text and the background.
        String statusStr = "";
        int resID = 0;
        if ("1".equals(status)) {
            statusStr = "编辑中";
            resID = R.drawable.debt_list_item_buy_bk_gray;
        } else if ("2".equals(status)) {
            statusStr = "购买";
            resID = R.drawable.debt_list_item_buy_bk;
        } else if ("3".equals(status)) {
            statusStr = "已转让";
            resID = R.drawable.debt_list_item_buy_bk_gray;
        } else if ("4".equals(status)) {
            statusStr = "已关闭";
            resID = R.drawable.debt_list_item_buy_bk_gray;
        }
        textView.setText(statusStr);
        textView.setBackgroundResource(resID);
    }

    /*TextView 设置债权状态*/
    public static void setDebtStatusByCode(TextView textView, int statusCode) {
        // Any code outside 1 to 4 gives an empty label and background 0, as in the other status
        // helpers.
        String statusStr = "";
        int resID = 0;
        if (statusCode == 1) {
            statusStr = "编辑中";
            resID = R.drawable.gray_3_bk;
        } else if (statusCode == 2) {
            statusStr = "购买债权";
            resID = R.drawable.primary_3_bk;
        } else if (statusCode == 3) {
            statusStr = "已转让";
            resID = R.drawable.gray_3_bk;
        } else if (statusCode == 4) {
            statusStr = "已关闭";
            resID = R.drawable.gray_3_bk;
        }
        textView.setText(statusStr);
        textView.setBackgroundResource(resID);
    }


    /**
     * Null or empty input shows a toast and returns false before the pattern is tried.
     */
    public static boolean isValidImageCode(String imgCode) {
        if (TextUtils.isEmpty(imgCode)) {
            ToastUtil.showToast("请输入图片验证码");
            return false;
        }
        Pattern p = Pattern.compile("[A-Za-z0-9]+");
        Matcher matcher = p.matcher(imgCode);
        // matches() requires the whole string to be letters and digits: "a1B2" passes, while
        // "ab-1" or "ab 1" fails and shows the format toast.
        boolean matches = matcher.matches();
        if (!matches) {
            ToastUtil.showToast("图片验证码格式不正确");
            return false;
        }
        return true;
    }
}
