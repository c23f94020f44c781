package com.calbedor.mainlib.business.reactnative.base.reactpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.calbedor.framework.core.BaseApplication;
import com.calbedor.framework.core.Optimus;
import com.calbedor.framework.core.OptimusConfigs;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.framework.core.PluginsInfo;
import com.calbedor.framework.data.PluginDownloadEntity;
import com.calbedor.mainlib.business.reactnative.module.pop.AHRNLocalPromptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AHPluginReactPackagesTest {
    private final String configuredPackage = OptimusConfigs.getPackageName();

    /** The plugin set-up below is the app's global state: other tests start without it. */
    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(BaseApplication.class, "sHookClassLoader", null);
        ReflectionHelpers.setStaticField(Optimus.class, "sContext", null);
        ReflectionHelpers.setStaticField(OptimusConfigs.class, "sPackageName", configuredPackage);
    }

    /** The modules a link names are made through their installed plugin's loader; an absent plugin gives none. */
    @Test
    public void linkedPluginModulesAreRegistered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PluginContext.getInstance().setContext(app);
        Optimus.register(app, app.getPackageName(), null);
        ReflectionHelpers.setStaticField(BaseApplication.class, "sHookClassLoader",
                new BaseApplication().new MyClassLoader(getClass().getClassLoader()));
        File apk = new File(app.getFilesDir(), "prompt.apk");
        assertTrue(apk.createNewFile());
        PluginDownloadEntity download = new PluginDownloadEntity();
        download.setPackageName("com.calbedor.plugin.prompt");
        download.setVersion(1);
        download.setValid(true);
        download.setNativePath(apk.getPath());
        PluginsInfo.getInstance().insertPluginsInfo(download);

        String plugins = "[{\"pkg\":\"com.calbedor.plugin.prompt\",\"vms\":[],\"nms\":[\"" + AHRNLocalPromptModule.class.getName()
                + "\"]},{\"pkg\":\"com.calbedor.plugin.absent\",\"vms\":[],\"nms\":[\"com.calbedor.plugin.absent.Module\"]}]";
        AHPluginReactPackages packages = new AHPluginReactPackages();
        packages.parsePluginReactInfo(new Intent(Intent.ACTION_VIEW,
                Uri.parse("autospeed://rninsidebrowser?pluginReactPackages=" + Uri.encode(plugins))));
        List<NativeModule> modules = packages.createNativeModules(new ReactApplicationContext(app));

        assertEquals(1, modules.size());
        assertEquals("AHRNLocalPromptModule", modules.get(0).getName());

        // An entry may leave out its view managers.
        AHPluginReactPackages modulesOnly = new AHPluginReactPackages();
        modulesOnly.parsePluginReactInfo(new Intent(Intent.ACTION_VIEW, Uri.parse("autospeed://rninsidebrowser?pluginReactPackages="
                + Uri.encode("[{\"pkg\":\"com.calbedor.plugin.prompt\",\"nms\":[\"" + AHRNLocalPromptModule.class.getName() + "\"]}]"))));
        assertEquals(1, modulesOnly.createNativeModules(new ReactApplicationContext(app)).size());
    }
}
