package com.calbedor.mainlib.common.user;

import android.app.Activity;
import android.content.SharedPreferences;

import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.core.ActivityStack;

/**
 * The login state as the login module stores it in the common settings: a user id above 0 with a
 * token means someone is logged in.
 */
public class UserHelper {

    public static final String KEY_USER_ID = "login_user_id";
    public static final String KEY_USER_TOKEN = "login_user_token";
    public static final String KEY_USER_SESSION = "login_user_sessionlogin";

    /**
     * The logged-in user, or null when nobody is logged in.
     */
    public static User getUser() {
        SharedPreferences sp = SpHelper.getSharedPreferences();
        int userId = sp.getInt(KEY_USER_ID, 0);
        String token = sp.getString(KEY_USER_TOKEN, "");
        if (userId <= 0 || token == null || token.length() == 0) {
            return null;
        }
        return new User(userId, token, sp.getString(KEY_USER_SESSION, ""));
    }

    public static boolean isLogin() {
        return getUser() != null;
    }

    /**
     * The logged-in user's id, 0 when nobody is logged in.
     */
    public static int getUserId() {
        User user = getUser();
        return user == null ? 0 : user.getUserId();
    }

    /**
     * The activity on top of the app's activity stack, or null.
     */
    public static Activity getCurrentActivity() {
        return ActivityStack.getStackTop();
    }
}
