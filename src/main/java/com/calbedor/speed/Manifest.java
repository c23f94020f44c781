/*
 * Groups permission name strings as constants in a nested permission class, so code can refer to
 * them by field instead of repeating the literal.
 */
package com.calbedor.speed;

public final class Manifest {
  /**
   * Values are complete permission names; five start with this app's package prefix, while the
   * rest use other prefixes.
   */
  public static final class permission {
    public static final String AH_BROADCAST="com.calbedor.permissions.broadcast.AH_BROADCAST";

    public static final String C2D_MESSAGE="com.calbedor.speed.permission.C2D_MESSAGE";

    public static final String EDIT_RESULT="com.calbedor.plugin.littlevideoshot.EDIT_RESULT";

    public static final String JPUSH_MESSAGE="com.calbedor.speed.permission.JPUSH_MESSAGE";

    public static final String MESSAGE="com.calbedor.speed.push.permission.MESSAGE";

    public static final String MIPUSH_RECEIVE="com.calbedor.speed.permission.MIPUSH_RECEIVE";

    public static final String PROCESS_PUSH_MSG="com.calbedor.speed.permission.PROCESS_PUSH_MSG";

    public static final String baidulocation="android.permission.BAIDU_LOCATION_SERVICE.autohome.baidulocation";

    public static final String speed="getui.permission.GetuiService.com.autohome.speed";
  }
}
