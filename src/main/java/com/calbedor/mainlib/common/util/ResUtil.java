package com.calbedor.mainlib.common.util;

import android.content.Context;
import android.content.res.Resources;

import com.calbedor.mainlib.business.db.SpHelper;

/**
 * Skin-aware resource lookup by name. In night mode a colour named {@code name_night} replaces
 * {@code name} where it exists. The skin settings are the common settings' "skinmode" (night on)
 * and "autoskinmode" (night by the clock).
 */
public class ResUtil {

    public static final String KEY_SKIN_MODE = "skinmode";
    public static final String KEY_AUTO_SKIN_MODE = "autoskinmode";

    private static final String NIGHT_SUFFIX = "_night";

    public static boolean isNightMode() {
        return SpHelper.getBoolean(KEY_SKIN_MODE, false);
    }

    public static boolean isAutoNightMode() {
        return SpHelper.getBoolean(KEY_AUTO_SKIN_MODE, false);
    }

    /**
     * The colour of the given resource name for the current skin.
     *
     * @throws Resources.NotFoundException when no colour of that name exists
     */
    public static int getColor(Context context, String name) {
        Resources res = context.getResources();
        int id = 0;
        if (isNightMode()) {
            id = res.getIdentifier(name + NIGHT_SUFFIX, "color", context.getPackageName());
        }
        if (id == 0) {
            id = res.getIdentifier(name, "color", context.getPackageName());
        }
        if (id == 0) {
            throw new Resources.NotFoundException("color " + name);
        }
        return res.getColor(id);
    }

    /**
     * The id of the drawable of that name, 0 when there is none.
     */
    public static int getLibDrawableResource(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
