/*
 * Saves and looks up per-module data provider configs through RNConfigDAO. install reads a JSON
 * config file, stamps it with the caller's module and version, and stores it. queryConfig finds a
 * stored config by URL.
 */
package com.calbedor.mainlib.business.reactnative.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.mainlib.utils.FileUtil;
import com.calbedor.mainlib.business.reactnative.base.storage.RNConfigDAO;
import com.calbedor.mainlib.business.reactnative.base.storage.dataprovider.AHRNDataConfig;
import com.calbedor.mainlib.business.reactnative.base.storage.dataprovider.AHRNDataProviderConfig;
import com.calbedor.mainlib.utils.JsonUtils;

import java.io.File;

public class AHRNDataProviderHelper {
    /**
     * Does nothing when module or path is empty, the file is missing, or the JSON does not parse
     * into a config. Any module and version read from the file are replaced by the arguments.
     */
    public static void install(Context context, String module, String version, String configPath) {
        if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(configPath)) {
            File file = new File(configPath);
            if (file.exists()) {
                AHRNDataConfig aHRNDataConfig = JsonUtils.json2Object(FileUtil.readFile2String(file), AHRNDataConfig.class);
                if (aHRNDataConfig != null) {
                    aHRNDataConfig.setModule(module);
                    aHRNDataConfig.setVersion(version);
                    RNConfigDAO.getInstance(context).saveConfigData(aHRNDataConfig);
                }
            }
        }
    }

    public static AHRNDataProviderConfig queryConfig(Context context, String url) {
        // Drop the query part before looking up the config
        if (!TextUtils.isEmpty(url) && url.indexOf("?") != -1) {
            // For example, "mod/page?id=3" is looked up as "mod/page".
            url = url.substring(0, url.indexOf("?"));
        }
        return RNConfigDAO.getInstance(context).queryConfig(url);
    }
}
