package com.calbedor.mainlib.business.reactnative.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.calbedor.business.rnupdate.manager.AHRNDirManager;
import com.calbedor.business.rnupdate.manager.RNBundleUpdateManager;
import com.calbedor.common.reactnative.preload.manager.AHRNInstanceManager;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.R;
import com.calbedor.mainlib.core.AttachedApp;
import com.calbedor.net.core.Await;
import com.calbedor.net.core.Screens;
import com.facebook.react.ReactInstanceManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The RN page opened by its deep link: the module's component runs in an instance made for it, released with the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AttachedApp.class)
public class AHCommRNActivityTest {
    @Rule
    public final Screens screens = new Screens();


    @Before
    public void setUp() {
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                RuntimeEnvironment.getApplication().getCacheDir().getPath();
        RNBundleUpdateManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    private AHCommRNFragment open(String rnUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("autospeedinside://rninsidebrowser?url=" + Uri.encode(rnUrl)));
        AHCommRNActivity activity = screens.start(AHCommRNActivity.class, intent);
        return (AHCommRNFragment) activity.getSupportFragmentManager().findFragmentById(R.id.ahlib_common_rn_container_layout);
    }

    @Test
    public void deepLinkRunsTheModulesComponentWithItsParameters() throws Exception {
        AHRNDirManager.addOrUpdateConfig("Car", "1.0");
        File dir = new File(AHRNDirManager.getRNUNZipDirPath("Car"));
        dir.mkdirs();
        new File(dir, "Car_custom.jsbundle").createNewFile();
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("autospeedinside://rninsidebrowser?url=" + Uri.encode("rn://Car/Home?id=3")));
        ActivityController<AHCommRNActivity> controller = Robolectric.buildActivity(AHCommRNActivity.class, intent).setup();
        AHCommRNFragment fragment = (AHCommRNFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.ahlib_common_rn_container_layout);

        assertEquals("Home", ReflectionHelpers.getField(fragment, "mComponent"));
        ReactInstanceManager instance = ReflectionHelpers.getField(fragment, "mReactInstanceManager");
        Bundle options = AHRNInstanceManager.getInstance().getInstanceBundle(instance);
        assertEquals("Car", options.getString("PARAM_MODULE_NAME"));
        assertEquals("1.0", options.getString("PARAM_MODULE_VERSION"));
        assertEquals("3", options.getBundle("PARAM_LAUNCH_OPTIONS").getString("id"));

        controller.pause().stop().destroy();
        assertNull(AHRNInstanceManager.getInstance().getInstanceBundle(instance));
    }

    @Test
    public void aModuleThatCannotBeInstalledShowsTheFailure() throws Exception {
        AHCommRNFragment fragment = open("rn://NotListed/Home");
        View error = ReflectionHelpers.getField(fragment, "mErrorView");
        Await.until("the failure", () -> error.getVisibility() == View.VISIBLE);
    }
}
