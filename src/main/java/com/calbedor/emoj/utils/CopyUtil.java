/*
 * Copies every asset under smiley/automoj into an automoj folder inside the app's files directory,
 * on a newly started thread. When the pass ends, it records the outcome in SpHelper under
 * KEY_COPY_EMOJI_FROM_ASSET. A copy failure reported for a single file is only logged and still
 * ends with true. An exception while listing or copying deletes the target folder and stores
 * false. The method returns as soon as the thread starts, so the files may not exist yet when the
 * caller continues.
 */
package com.calbedor.emoj.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.calbedor.business.rnupdate.util.FileUtil;
import com.calbedor.business.rnupdate.util.LogUtil;
import com.calbedor.mainlib.business.db.SpHelper;

import java.io.File;

public class CopyUtil {

    /**
     * Preference key that is set to true only after the loop over the asset names runs to its end.
     */
    public static final String KEY_COPY_EMOJI_FROM_ASSET = "keyCopyEmojiFromAsset";
    private static final String TAG = "CopyUtil";

    private static final String mEmoji = "smiley/automoj";

    public static void CopyItemFile(final Application application) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (application == null) {
                    return;
                }
                // Declared outside the try so that both catch blocks can delete the folder. If the
                // root lookup throws, it is still the empty string at that point.
                String path = "";
                try {
                    LogUtil.d(TAG, "开始文件拷贝:");
                    File cache_dir = CopyUtil.getExpressionRootPath(application);
                    // The File is joined through its string form, so a files directory of /f gives
                    // the target /f/automoj.
                    path = cache_dir + "/" + "automoj";

                    if (!FileUtil.isFileExists(application, path))
                        FileUtil.buildFile(path, true);

                    try {
                        String[] emojiFileList = application.getAssets().list(mEmoji);
                        // An empty or missing asset folder returns without writing the preference,
                        // so any earlier stored value stays in place.
                        if (emojiFileList == null || emojiFileList.length <= 0) {
                            return;
                        }
                        for (String fileName : emojiFileList) {
                            if (TextUtils.isEmpty(fileName)) {
                                continue;
                            }

                            // A non-empty returned message means this one file failed. The loop
                            // still goes on to the next name.
                            String copyMsg = FileUtil.copyItemFileGetMessage(application, "assets://" + mEmoji + "/" + fileName, path + "/" + fileName);
                            if (!TextUtils.isEmpty(copyMsg)) {
                                LogUtil.d(TAG, "文件拷贝失败:" + copyMsg + ",,fileName:" + fileName);
                            }
                        }
                        SpHelper.commitBoolean(KEY_COPY_EMOJI_FROM_ASSET, true);

                    } catch (Exception e) {
                        // Failures in listing or copying land here: the partly filled folder is
                        // removed and false is stored.
                        LogUtil.d(TAG, "gain emojiFileList--exception:" + e.getMessage());
                        try {
                            FileUtil.deleteDirectory(path);
                        } catch (Exception eDelete) {
                            LogUtil.d(TAG, "Delete--exception:" + eDelete.getMessage());
                        }

                        SpHelper.commitBoolean(KEY_COPY_EMOJI_FROM_ASSET, false);
                    }
                } catch (Exception e) {
                    LogUtil.d(TAG, "copy--exception:" + e.getMessage());
                    try {
                        FileUtil.deleteDirectory(path);
                    } catch (Exception eDelete) {
                        LogUtil.d(TAG, "Delete--exception2:" + eDelete.getMessage());
                    }
                    SpHelper.commitBoolean(KEY_COPY_EMOJI_FROM_ASSET, false);
                }

            }
        }).start();

    }

    /**
     * Root folder for the copied emoji files: the app's internal files directory.
     */
    public static File getExpressionRootPath(Context context) {
        return context.getFilesDir();
    }

}
