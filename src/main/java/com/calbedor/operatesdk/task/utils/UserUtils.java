/*
 * Thin wrappers over UserHelper: the current user id, and the user token as a string, or empty
 * without a user.
 */
package com.calbedor.operatesdk.task.utils;

import com.calbedor.mainlib.common.user.UserHelper;

public class UserUtils {

    public static int getUserId(){
        return UserHelper.getUserId();
    }

    public static String getUserAuth(){
        return UserHelper.getUser() != null ? "" + UserHelper.getUser().getUserToken() : "";
    }
}
