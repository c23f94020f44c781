/*
 * Wraps one private SharedPreferences file in a lazily created singleton with typed put and get
 * helpers and per-role accessors. Each role key is a base constant plus "_" and the role number,
 * so each role's values are stored separately. Writes use commit, which writes synchronously and
 * returns whether it succeeded. If the first getInstance call receives a null context, the
 * preferences stay null for the rest of the process: puts return false and gets return their empty
 * defaults.
 */
package com.calbedor.imlib.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {

    private static SpUtil spUtil;
    private SharedPreferences sp;
    public static final String SP_NAME = "im_sdk_sp";
    public static final String LAST_MESSAGE_ID = "lastmessageid";
    public static final String RONGCOULD_IM_TOKEN = "rongcould_im_token";
    public static final String SYNC_CONVERSATION_DATA = "sync_conversation_data";
    public static final String SYNC_CONVERSATION_DATA_CONNECT = "sync_conversation_data_connect";
    public static final String AUTOHOME_IM_TOKEN = "autohome_im_token";
    public static final String AUTOHOME_IM_HOST = "autohome_im_host";

    /**
     * The instance is created on the first call only; later calls ignore their context argument.
     */
    public static SpUtil getInstance(Context context) {
        if (spUtil == null) {
            spUtil = new SpUtil(context);
        }
        return spUtil;
    }

    /**
     * Private so that instances come only through getInstance.
     */
    private SpUtil(Context context) {
        if (context != null) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
    }


    public boolean putString(String key, String value) {
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            return editor.commit();
        }
        return false;
    }


    /**
     * A missing key and missing preferences both give an empty string, so callers cannot tell an
     * unset value from a stored empty one.
     */
    public String getString(String key) {
        if (sp != null) {
            return sp.getString(key, "");
        }
        return "";
    }

    public boolean putLong(String key, long value) {
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(key, value);
            return editor.commit();
        }
        return false;
    }

    public long getLong(String key) {
        if (sp != null) {
            // Keys that were never written read as 0.
            return sp.getLong(key, 0l);
        }
        return 0l;
    }

    public boolean putBoolean(String key, boolean value) {
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(key, value);
            return editor.commit();
        }
        return false;
    }

    /**
     * The caller's default applies only when preferences exist; without them the result is false
     * whatever def is.
     */
    public boolean getBoolean(String key, boolean def) {
        if (sp != null) {
            return sp.getBoolean(key, def);
        }
        return false;
    }


    /**
     * Example key: role 2 is stored under "lastmessageid_2".
     */
    public void setLastMessageId(int role, String lastMessageId) {
        putString(LAST_MESSAGE_ID + "_" + role, lastMessageId);
    }

    public String getLastMessageId(int role) {
        return getString(LAST_MESSAGE_ID + "_" + role);
    }


    public void setRongCouldIMToken(int role, String rongCouldIMToken) {
        putString(RONGCOULD_IM_TOKEN + "_" + role, rongCouldIMToken);
    }

    public String getRongCouldIMToken(int role) {
        return getString(RONGCOULD_IM_TOKEN + "_" + role);
    }

    public void setAutoHomeIMToken(int role, String autoHomeIMToken) {
        putString(AUTOHOME_IM_TOKEN + "_" + role, autoHomeIMToken);
    }

    public String getAutoHomeIMToken(int role) {
        return getString(AUTOHOME_IM_TOKEN + "_" + role);
    }

    public void setAutoHomeIMHost(int role, String autoHomeIMHost) {
        putString(AUTOHOME_IM_HOST + "_" + role, autoHomeIMHost);
    }

    public String getAutoHomeIMHost(int role) {
        return getString(AUTOHOME_IM_HOST + "_" + role);
    }

    /**
     * Stored as a boolean flag; getSyncConversationData reads it back with a false default, so a
     * role that was never set reads false.
     */
    public void setSyncConversationData(int role, boolean success) {
        putBoolean(SYNC_CONVERSATION_DATA + "_" + role, success);
    }

    public boolean getSyncConversationData(int role) {
        return getBoolean(SYNC_CONVERSATION_DATA + "_" + role, false);
    }

    public void setSyncConversationDataConnect(int role, boolean success) {
        putBoolean(SYNC_CONVERSATION_DATA_CONNECT + "_" + role, success);
    }

    public boolean getSyncConversationDataConnect(int role) {
        return getBoolean(SYNC_CONVERSATION_DATA_CONNECT + "_" + role, false);
    }
}
