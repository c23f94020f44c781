/*
 * Stores each domain's IP list in a SQLite table named dns, one row per domain, with the IPs kept
 * as a JSON array of strings. delayInit opens the database on first use, in a file whose name
 * starts with the current process name; if that open fails, the store stays disabled for the life
 * of the object. addOrUpdateDNSDomain checks for an existing row and then inserts or updates it,
 * and getDNSDomains rebuilds DNSDomain objects from all rows. Only the address strings are saved,
 * so each DNSIP's host and suspension state are lost on reload.
 */
package com.calbedor.net.dns.db;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.calbedor.net.dns.bean.DNSDomain;
import com.calbedor.net.dns.bean.DNSIP;
import com.calbedor.net.dns.util.LogUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class DNSDB {
    private static final String TAG = "DNSDB";
    /**
     * Replaced in delayInit by its application context, which outlives any single activity.
     */
    private Context mContext;
    private DNSDBOpenHelper mDBHelper;
    private SQLiteDatabase mDB;
    /**
     * Once true, delayInit returns false on every later call, so reads return null and writes are
     * dropped without trying the open again.
     */
    private boolean mInitFailed = false;

    public DNSDB(Context context) {
        mContext = context;
    }

    private synchronized boolean delayInit() {
        LogUtil.i(TAG, "DNSDB#delayInit");
        if (mInitFailed) {
            return false;
        }
        if (null != mDB) {
            return true;
        }
        if (null == mContext) {
            LogUtil.w(TAG, "context null");
            return false;
        }
        mContext = mContext.getApplicationContext();
        // The file name is the process name plus ".dns.db"; for example, process "main" gives
        // "main.dns.db", and an empty name gives plain "dns.db". Each process of the app therefore
        // uses its own file.
        StringBuilder sbDBName = new StringBuilder();
        String processName = getCurrentProcessName(mContext);
        if (!TextUtils.isEmpty(processName)) {
            sbDBName.append(processName).append('.');
        }
        sbDBName.append("dns.db");
        mDBHelper = new DNSDBOpenHelper(mContext, sbDBName.toString());
        try {
            mDB = mDBHelper.getWritableDatabase();
        } catch (Exception e) {
            mInitFailed = true;
            try {
                // report the open failure through the host app's log system, if present
                StringBuilder sbMsg = new StringBuilder();
                // Wraps the open failure as the cause of a RuntimeException tagged "#process#",
                // then writes that stack trace and each nested cause's trace into one string.
                sbMsg.append("#").append(processName).append("#");
                Throwable t = new RuntimeException(sbMsg.toString(), e);
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                t.printStackTrace(pw);
                Throwable cause = t.getCause();
                while (null != cause) {
                    cause.printStackTrace(pw);
                    cause = cause.getCause();
                }
                String errorMsg = sw.toString();
                pw.close();
                sw.close();
                LogUtil.i(TAG, errorMsg);
                // The single-argument URLEncoder.encode uses the platform default charset.
                errorMsg = URLEncoder.encode(errorMsg);
                // Finds the reporting class by reflection, so this code needs no compile-time link
                // to it. If the class or method is missing, the exception is swallowed and the
                // method still returns false.
                Class<?> cls = Class.forName("com.miravex.autohome.logsystem.AHLogSystem");
                Method method = cls.getDeclaredMethod("getInstance");
                method.setAccessible(true);
                Object ins = method.invoke(null);
                method = cls.getMethod("reportErrorLog", String.class,
                        String.class, Map.class, int.class, Map.class,
                        String.class, int.class, int.class, String.class,
                        String.class);
                method.invoke(ins, null, null, null, 0, null, null, 131000,
                        131001, errorMsg, null);
            } catch (Exception ex) {
                // ignore
            }
            return false;
        }
        // Runs only after a successful open; because of IF NOT EXISTS, running it on an existing
        // file changes nothing.
        createTable();
        return true;
    }

    /**
     * Matches this process's pid against the running app processes. Returns an empty string when
     * the context is null, the list is unavailable, or no entry matches.
     */
    private String getCurrentProcessName(Context context) {
        if (context == null) {
            return "";
        }
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am
                .getRunningAppProcesses();
        if (processes == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == android.os.Process.myPid()) {
                return process.processName;
            }
        }
        return "";
    }

    private void createTable() {
        if (null == mDB) {
            LogUtil.w(TAG, "mDB null");
            return;
        }
        StringBuilder sbSQL = new StringBuilder();
        sbSQL.append("CREATE TABLE IF NOT EXISTS ");
        sbSQL.append("dns");
        sbSQL.append(" (");
        // The statement built here is CREATE TABLE IF NOT EXISTS dns (_id INTEGER PRIMARY KEY
        // AUTOINCREMENT,domain TEXT NOT NULL,iplist TEXT);. The domain column is not unique, so
        // the existence check done before each insert is what keeps one row per domain.
        sbSQL.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        sbSQL.append("domain").append(" TEXT NOT NULL,");
        sbSQL.append("iplist").append(" TEXT");
        sbSQL.append(");");
        mDB.execSQL(sbSQL.toString());
    }

    private boolean hasDNSDomain(DNSDomain dnsDomain) {
        String domain = dnsDomain.getDomain();
        return hasDomainIPList(domain);
    }

    /**
     * Returns true if at least one row matches the domain. A failed query is logged and reported
     * as false, which leads the caller to insert.
     */
    private boolean hasDomainIPList(String domain) {
        boolean res = false;
        if (null == mDB) {
            LogUtil.w(TAG, "mDB null");
            if (!delayInit()) {
                return false;
            }
        }
        Cursor cursor = null;
        try {
            cursor = mDB.query("dns", null, "domain = ?",
                    new String[]{domain}, null, null, null);
            res = cursor.moveToNext();
        } catch (Exception e) {
            LogUtil.e(TAG, null, e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return res;
    }

    private void addDNSDomain(DNSDomain dnsDomain) {
        List<DNSIP> dnsIPList = dnsDomain.getIps();
        String jsonIPs = dnsIPs2jsonIPs(dnsIPList);
        // A null or empty IP list writes nothing, so no domain gets a row without addresses.
        if (null == jsonIPs) {
            return;
        }
        String domain = dnsDomain.getDomain();
        insertDomainIPList(domain, jsonIPs);
    }

    private void insertDomainIPList(String domain, String ipList) {
        if (null == mDB) {
            LogUtil.w(TAG, "mDB null");
            if (!delayInit()) {
                return ;
            }
        }
        try {
            ContentValues values = new ContentValues();
            values.put("domain", domain);
            values.put("iplist", ipList);
            // insertOrThrow throws on failure instead of returning -1; the exception is logged and
            // that row is not written.
            long rowId = mDB.insertOrThrow("dns", null, values);
            LogUtil.i(TAG, "insert row:"+rowId+" domain:"+domain+" ipList:"+ipList);
        } catch (Exception e) {
            LogUtil.e(TAG, null, e);
        }
    }

    private String dnsIPs2jsonIPs(List<DNSIP> dnsIPList) {
        if (null == dnsIPList || 0 == dnsIPList.size()) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (DNSIP dnsIP : dnsIPList) {
            String ip = dnsIP.getIP();
            jsonArray.put(ip);
        }
        return jsonArray.toString();
    }

    private void updateDNSDomain(DNSDomain dnsDomain) {
        List<DNSIP> dnsIPList = dnsDomain.getIps();
        String jsonIPs = dnsIPs2jsonIPs(dnsIPList);
        // An empty list leaves the stored row holding its earlier IPs.
        if (null == jsonIPs) {
            return;
        }
        String domain = dnsDomain.getDomain();
        updateIPListWithDomain(domain, jsonIPs);
    }

    private void updateIPListWithDomain(String domain, String ipList) {
        if (null == mDB) {
            LogUtil.w(TAG, "mDB null");
            if (!delayInit()) {
                return ;
            }
        }
        try {
            ContentValues values = new ContentValues();
            values.put("iplist", ipList);
            long rowsUpdated = mDB.update("dns", values, "domain = ?",
                    new String[]{domain});
            LogUtil.i(TAG, "update row:"+rowsUpdated+" domain:"+domain+" ipList:"+ipList);
        } catch (Exception e) {
            LogUtil.e(TAG, null, e);
        }
    }

    /**
     * Synchronized, so the existence check and the insert or update that follows run as one step
     * against other callers of this object.
     */
    public synchronized void addOrUpdateDNSDomain(DNSDomain dnsDomain) {
        if (!hasDNSDomain(dnsDomain)) {
            addDNSDomain(dnsDomain);
        } else {
            updateDNSDomain(dnsDomain);
        }
    }

    public synchronized Map<String, DNSDomain> getDNSDomains() {
        if (null == mDB) {
            LogUtil.w(TAG, "mDB null");
            if (!delayInit()) {
                return null;
            }
        }
        Map<String, DNSDomain> mapDomains = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = mDB.query("dns", null, null, null, null, null, null);
            String domain;
            String ipList;
            while (cursor.moveToNext()) {
                // Column indexes are looked up for each row; a missing column gives null, and that
                // row is skipped.
                int domainCol = cursor.getColumnIndex("domain");
                if (-1 != domainCol) {
                    domain = cursor.getString(domainCol);
                } else {
                    domain = null;
                }
                int ipListCol = cursor.getColumnIndex("iplist");
                if (-1 != ipListCol) {
                    ipList = cursor.getString(ipListCol);
                } else {
                    ipList = null;
                }
                LogUtil.i(TAG, "get domain:"+domain+" ipList:"+ipList);
                if (null != domain && null != ipList) {
                    List<DNSIP> dnsIPList = jsonIPs2dnsIPs(ipList);
                    if (null == dnsIPList) {
                        continue;
                    }
                    // Each rebuilt entry gets Long.MAX_VALUE as its third constructor argument.
                    DNSDomain dnsDomain = new DNSDomain(domain, dnsIPList, Long.MAX_VALUE);
                    mapDomains.put(domain, dnsDomain);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, null, e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        // A table with no usable rows returns null rather than an empty map, so callers must check
        // for null.
        return 0 == mapDomains.size() ? null : mapDomains;
    }

    /**
     * Turns the stored JSON array into new DNSIP objects that have no host and are not suspended.
     * If parsing fails partway, the addresses read before the error are kept; an empty result
     * becomes null.
     */
    private List<DNSIP> jsonIPs2dnsIPs(String jsonIPs) {
        List<DNSIP> dnsIPList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonIPs);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                String ip = jsonArray.getString(i);
                DNSIP dnsIP = new DNSIP(ip);
                dnsIPList.add(dnsIP);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, null, e);
        }
        return 0 == dnsIPList.size() ? null : dnsIPList;
    }

    public synchronized void release() {
        LogUtil.i(TAG, "DNSDB#release");
        if (null == mDB) {
            LogUtil.w(TAG, "mDB null");
            return;
        }
        // Each close step ignores its own exceptions. mDB always becomes null once the second block
        // runs, and after that the next use reopens the database through delayInit.
        try {
            mDBHelper.close();
            mDBHelper = null;
        } catch (Exception e) {
            // ignore
        }
        try {
            mDB.endTransaction();
            mDB.close();
            mDB = null;
        } catch (Exception e) {
            // ignore
        } finally {
            mDB = null;
        }
    }
}
