package com.calbedor.mainlib.business.setting;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.business.rnupdate.util.MD5Utils;
import com.calbedor.commontools.android.FileUtils;
import com.calbedor.commontools.android.concurrent.AHPlatformIOExecutor;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 隐私协议管理
 *
 */
public class PrivacyPolicyManager {
    public static final String TAG = "PrivacyPolicyManager";

    /**
     * Created eagerly; every caller shares this one instance and its state.
     */
    private static PrivacyPolicyManager sPrivacyPolicyManager = new PrivacyPolicyManager();

    private Context mContext;

    /**
     * Empty means not yet resolved; once set, a URI is cached for the process, and later updates
     * unzip to the same path.
     */
    private String mCurrentUri = "";
    private String mSecondUri = "";
    /**
     * A decimal integer string such as "3", compared with Integer.parseInt against the bundled and
     * server versions.
     */
    private String mCurrentVersion;
    /**
     * Gates both URI getters; doInit sets it to true even when extraction was skipped.
     */
    private boolean mLaunchInit;
    private boolean mInitNotifyLaunch;
    private boolean mInitNotifyUpdate;
    private PrivacyPolicyEntity mUpdateEntity;

    private Callback mInitCallback;

    private static final String KEY_OF_CURRENT_VERSION = "privacy_policy_current_version";
    private static final String KEY_OF_LAUNCH_INIT = "privacy_policy_launch_init";
    private static final String KEY_OF_INIT_NOTIFY_LAUNCH = "privacy_policy_init_notify";
    private static final String KEY_OF_INIT_NOTIFY_UPDATE = "privacy_policy_init_notify_update";

    public interface Callback {
        void onCallback();
    }

    private PrivacyPolicyManager() {

    }

    public static PrivacyPolicyManager getInstance() {
        return sPrivacyPolicyManager;
    }

    public String getCurrentVersion() {
        return mCurrentVersion;
    }

    /**
     * Resolves files/privacy_policy/protocols/privacyProtocols.html. It returns null before init
     * completes or when any folder or the file is missing, and caches the URI on success.
     */
    public String getCurrentUri() {
        LogUtil.i(TAG, "getCurrentUri");
        if (!mLaunchInit) {
            return null;
        }

        if (!TextUtils.isEmpty(mCurrentUri)) {
            return mCurrentUri;
        }

        File dataDir = new File(mContext.getFilesDir(), "privacy_policy");
        if (!dataDir.exists()) {
            return null;
        }
        File protocolsDir = new File(dataDir, "protocols");
        if (!protocolsDir.exists()) {
            return null;
        }
        File protocols = new File(protocolsDir, "privacyProtocols.html");
        if (!protocols.exists()) {
            return null;
        }

        mCurrentUri = "file://" + protocols.getAbsolutePath();
        LogUtil.i(TAG, "getCurrentUri done");
        return mCurrentUri;
    }

    /**
     * Same lookup as getCurrentUri, for register_protocol.html, without logging.
     */
    public String getSecondUri() {
        if (!mLaunchInit) {
            return null;
        }

        if (!TextUtils.isEmpty(mSecondUri)) {
            return mSecondUri;
        }

        File dataDir = new File(mContext.getFilesDir(), "privacy_policy");
        if (!dataDir.exists()) {
            return null;
        }
        File protocolsDir = new File(dataDir, "protocols");
        if (!protocolsDir.exists()) {
            return null;
        }
        File protocols = new File(protocolsDir, "register_protocol.html");
        if (!protocols.exists()) {
            return null;
        }

        mSecondUri = "file://" + protocols.getAbsolutePath();
        return mSecondUri;
    }

    /**
     * Re-reads both flags from storage each time. The launch flag defaults to true, so a fresh
     * install asks for a notice, and the result is true when either flag is set.
     */
    public boolean shouldInitNotify() {
        mInitNotifyLaunch = SpHelper.getBoolean(KEY_OF_INIT_NOTIFY_LAUNCH, true);
        mInitNotifyUpdate = SpHelper.getBoolean(KEY_OF_INIT_NOTIFY_UPDATE, false);
        LogUtil.i(TAG, "mInitNotifyLaunch:" + mInitNotifyLaunch + " mInitNotifyUpdate:" + mInitNotifyUpdate);
        return (mInitNotifyLaunch | mInitNotifyUpdate);
    }

    /**
     * Clears both flags in memory and storage, so shouldInitNotify returns false until a later
     * update stores a true notify flag; always returns false.
     */
    public boolean markUpInitNotify() {
        mInitNotifyLaunch = false;
        SpHelper.commitBoolean(KEY_OF_INIT_NOTIFY_LAUNCH, mInitNotifyLaunch);
        mInitNotifyUpdate = false;
        SpHelper.commitBoolean(KEY_OF_INIT_NOTIFY_UPDATE, mInitNotifyUpdate);
        return mInitNotifyLaunch;
    }

    /**
     * After init has completed, the callback runs at once on the calling thread. Otherwise the
     * callback is stored and the application context is kept, so no activity is held by the
     * singleton, and the work moves off the calling thread.
     */
    public void init(Context context, Callback callback) {
        if (mLaunchInit) {
            if (callback != null) {
                callback.onCallback();
            }
            return;
        }
        mInitCallback = callback;
        mContext = context.getApplicationContext();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                doInit();
            }
        };
        AHPlatformIOExecutor.getInstance().execute(run);
    }

    private void doInit() {
        LogUtil.i(TAG, "doInit");
        long s = System.currentTimeMillis();

        // The "0" default makes any positive bundled version newer on a fresh install.
        String localVersion = SpHelper.getString(KEY_OF_CURRENT_VERSION, "0");
        mCurrentVersion = localVersion;
        mLaunchInit = SpHelper.getBoolean(KEY_OF_LAUNCH_INIT, false);
        mInitNotifyLaunch = SpHelper.getBoolean(KEY_OF_INIT_NOTIFY_LAUNCH, true);
        mInitNotifyUpdate = SpHelper.getBoolean(KEY_OF_INIT_NOTIFY_UPDATE, false);

        // Extraction from assets happens only while the persisted launch-init flag is false.
        if (!mLaunchInit) {
            doLaunchInit();
        }
        // Reads the field once into a local, so clearCallback on another thread cannot null it
        // between the check and the call.
        Callback callback = mInitCallback;
        if (callback != null) {
            callback.onCallback();
        }
        // Runs after the callback, so callers are notified before the server check starts.
        doNormalInit();

        mLaunchInit = true;
        LogUtil.i(TAG, "doInit cost:" + (System.currentTimeMillis() - s));
    }

    /**
     * For example, bundled "3" with stored "0" gives 3 > 0, so it copies, unzips and persists
     * version 3. With stored "3" it returns at once. Any failed step returns before anything is
     * persisted, so the next launch tries again.
     */
    private synchronized void doLaunchInit() {
        LogUtil.i(TAG, "doLaunchInit");
        String newVersion = readPrivacyPolicyVersion();
        LogUtil.i(TAG, "newVersion:" + newVersion);
        // The asset text must be a bare decimal integer for parseInt.
        int newVersionInt = Integer.parseInt(newVersion);
        int localVersionInt = Integer.parseInt(mCurrentVersion);
        if (newVersionInt <= localVersionInt) {
            return;
        }
        // A null stream makes the copy read the bundled protocols.zip from assets.
        if (copyPrivacyPolicyZipFile(null) == null) {
            return;
        }
        try {
            unZipPrivacyPolicy();
        } catch (IllegalStateException e) {
            return;
        }

        mCurrentVersion = newVersion;
        SpHelper.commitString(KEY_OF_CURRENT_VERSION, mCurrentVersion);
        mLaunchInit = true;
        SpHelper.commitBoolean(KEY_OF_LAUNCH_INIT, mLaunchInit);

        // mLaunchInit is already true here, so the getter resolves the freshly extracted file.
        LogUtil.i(TAG, getCurrentUri());
    }

    private String readPrivacyPolicyVersion() {
        byte[] bytes = FileUtils.readFileFromAssets(mContext, "protocols.version");
        return new String(bytes);
    }

    /**
     * Writes the stream, or the asset zip when the stream is null, to
     * files/privacy_policy/protocols.zip, replacing any existing file in 1024-byte chunks. Returns
     * the absolute path, or null on any exception. Both streams are closed, including one passed
     * in by the caller.
     */
    private String copyPrivacyPolicyZipFile(InputStream zipInput) {
        File zipFile;
        FileOutputStream fos = null;
        InputStream input = zipInput;

        try {
            File dataDir = new File(mContext.getFilesDir(), "privacy_policy");
            if (!dataDir.exists()) {
                dataDir.mkdirs();
            }
            zipFile = new File(dataDir, "protocols.zip");
            if (zipFile.exists()) {
                boolean delResult = zipFile.delete();
                LogUtil.i(TAG, "delete result:" + delResult);
            }
            fos = new FileOutputStream(zipFile);
            if (input == null) {
                input = mContext.getAssets().open("protocols.zip");
            }
            byte[] buff = new byte[1024];
            for (; ; ) {
                int len = input.read(buff);
                if (len == -1) {
                    break;
                }
                fos.write(buff, 0, len);
            }
            fos.close();
            input.close();
            return zipFile.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.e(TAG, null, e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Extracts protocols.zip into the protocols folder. Any failure is logged and rethrown as
     * IllegalStateException, so doLaunchInit can stop before persisting the new version. In
     * doUpdate its general catch handles it.
     */
    private synchronized void unZipPrivacyPolicy() {
        try {
            File dataDir = new File(mContext.getFilesDir(), "privacy_policy");
            if (!dataDir.exists()) {
                dataDir.mkdirs();
            }
            File zipFile = new File(dataDir, "protocols.zip");
            File protocolsDir = new File(dataDir, "protocols");
            if (protocolsDir.exists()) {
                protocolsDir.delete();
                protocolsDir.mkdirs();
            }
            ZipUtils.upZipFile(zipFile, protocolsDir.getAbsolutePath());
        } catch (Exception e) {
            LogUtil.e(TAG, null, e);
            throw new IllegalStateException(e);
        }
    }

    /**
     * For example, server version "5" against current "3" starts an update, while "3" or lower
     * leaves everything unchanged.
     */
    private void doNormalInit() {
        LogUtil.i(TAG, "doNormalInit");
        PrivacyPolicyServant servant = new PrivacyPolicyServant();
        ResponseListener<PrivacyPolicyEntity> listener = new ResponseListener<PrivacyPolicyEntity>() {
            @Override
            public void onReceiveData(PrivacyPolicyEntity result, EDataFrom eDataFrom, Object extData) {
                // Kept in a field because doUpdate reads the URL, MD5, version and notify flag
                // from it on another thread.
                mUpdateEntity = result;
                int updateVersionInt = Integer.parseInt(mUpdateEntity.getUpdateVersion());
                int currentVersionInt = Integer.parseInt(mCurrentVersion);
                if (updateVersionInt <= currentVersionInt) {
                    return;
                }
                update();
            }
        };
        servant.requestUpdateInfo(mCurrentVersion, listener);
    }

    /**
     * Runs the download on a new named thread, so the blocking OkHttp execute call stays off the
     * listener's thread.
     */
    private void update() {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                doUpdate();
            }
        };
        Thread thread = new Thread(run, "PrivacyPolicyManager2");
        thread.start();
    }

    /**
     * Shares the instance lock with doLaunchInit and unZipPrivacyPolicy, so the zip file and
     * folder are not written by two of them at once. The steps run in order: download, save, check
     * the MD5, unzip, then persist. A return at any step leaves the stored version unchanged, so a
     * later launch asks again.
     */
    private synchronized void doUpdate() {
        LogUtil.i(TAG, "doUpdate");
        InputStream input = null;
        try {
            if (TextUtils.isEmpty(mUpdateEntity.getUpdateUrl())) {
                return;
            }
            Request.Builder builder = new Request.Builder();
            Request request = builder.url(mUpdateEntity.getUpdateUrl()).build();
            Call call = new OkHttpClient().newCall(request);
            Response response = call.execute();
            ResponseBody body = response.body();
            input = body.byteStream();
            String localChecksumPath = copyPrivacyPolicyZipFile(input);
            if (TextUtils.isEmpty(localChecksumPath)) {
                return;
            }
            // Without an MD5 from the server, the download is saved but never unzipped.
            if (TextUtils.isEmpty(mUpdateEntity.getUpdateMd5())) {
                return;
            }
            String md5 = MD5Utils.getFileMd5(new File(localChecksumPath));
            if (TextUtils.isEmpty(md5)) {
                return;
            }
            // Both sides are lower-cased, so the hash comparison ignores letter case.
            md5 = md5.toLowerCase();
            if (!mUpdateEntity.getUpdateMd5().toLowerCase().equals(md5)) {
                return;
            }
            unZipPrivacyPolicy();

            mCurrentVersion = mUpdateEntity.getUpdateVersion();
            SpHelper.commitString(KEY_OF_CURRENT_VERSION, mCurrentVersion);

            // The server-supplied flag is persisted, so shouldInitNotify can report true on a
            // later run until markUpInitNotify clears it.
            mInitNotifyUpdate = mUpdateEntity.isInitNotify();
            LogUtil.i(TAG, "mInitNotifyUpdate:" + mInitNotifyUpdate);
            SpHelper.commitBoolean(KEY_OF_INIT_NOTIFY_UPDATE, mInitNotifyUpdate);

            LogUtil.i(TAG, getCurrentUri());
        } catch (Exception e) {
            LogUtil.e(TAG, null, e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Drops the stored callback, so a doInit still pending will not call it.
     */
    public void clearCallback() {
        mInitCallback = null;
    }
}
