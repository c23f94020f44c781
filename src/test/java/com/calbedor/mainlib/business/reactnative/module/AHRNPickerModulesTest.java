package com.calbedor.mainlib.business.reactnative.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.calbedor.commonlib.view.headerlistview.AHQuickIndexListView;
import com.calbedor.commonlib.view.headerlistview.SimpleSectionAdapter;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.location.activity.LocationProvinceCityActivity;
import com.calbedor.mainlib.business.reactnative.RNBridge;
import com.calbedor.mainlib.business.view.locationlistview.LocationProvinceListView;
import com.calbedor.mainlib.core.AttachedApp;
import com.calbedor.mainlib.littleVideo.utils.LvPageControllConstants;
import com.calbedor.net.core.Await;
import com.calbedor.net.core.Screens;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.server.BackendServer;

/** The RN modules that hand a choice to another page or plugin and answer JS with its result. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RNBridge.JavaMaps.class, RNBridge.NoJniArray.class}, instrumentedPackages = "com.facebook.react.bridge")
public class AHRNPickerModulesTest {
    @Rule
    public final Screens screens = new Screens();
    private final List<Object> results = new ArrayList<>();
    private Activity activity;
    private RNBridge bridge;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        bridge = new RNBridge(activity.getApplicationContext());
        bridge.context.onHostResume(activity);
    }

    private Promise promise() {
        return new Promise() {
            @Override public void resolve(Object value) { results.add(value); }
            @Override public void reject(String code, String message) { results.add("fail:" + message); }
            @Override public void reject(String code, Throwable e) { results.add("fail:" + code); }
            @Override public void reject(String code, String message, Throwable e) { results.add("fail:" + code); }
            @Override public void reject(String message) { results.add("fail:" + message); }
            @Override public void reject(Throwable e) { results.add("fail"); }
        };
    }

    /** The city page is opened as for H5; the city picked there reaches JS, going back rejects. */
    @Test
    @Config(application = AttachedApp.class)
    public void cityChoiceAnswersThePickedCity() throws Exception {
        BackendServer.start();
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        AHRNCityChoiseModule module = new AHRNCityChoiseModule(bridge.context);
        module.chooseCity(false, true, promise());
        Intent started = shadowOf(activity).getNextStartedActivity();
        Activity picker = screens.start(LocationProvinceCityActivity.class, started);
        LocationProvinceListView list = (LocationProvinceListView) picker.findViewById(R.id.location_list_view);
        ViewGroup lists = (ViewGroup) list.getChildAt(2);
        SimpleSectionAdapter<?> provinces = ((AHQuickIndexListView) lists.getChildAt(0)).getListView().getSectionAdapter();
        Await.until("provinces", () -> provinces.getSections().contains("Z"));
        ((EditText) ((ViewGroup) list.getSearchLayout()).getChildAt(0)).setText("波");
        ((ListView) lists.getChildAt(1)).performItemClick(null, 0, 0);
        bridge.context.onActivityResult(activity, AHRNCityChoiseModule.REQUEST_CODE,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        module.chooseCity(false, true, promise());
        picker = screens.start(LocationProvinceCityActivity.class, shadowOf(activity).getNextStartedActivity());
        picker.onBackPressed();
        bridge.context.onActivityResult(activity, AHRNCityChoiseModule.REQUEST_CODE,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("[{\"provinceId\":\"330000\",\"provinceName\":\"浙江\",\"cityId\":\"330200\",\"cityName\":\"宁波\"}, fail:未选择城市]",
                results.toString());
    }

    /** Pictures picked in the system gallery are copied into the app's cache for JS. */
    @Test
    public void albumCopiesPickedPictures() throws Exception {
        Uri picked = Uri.parse("content://media/external/images/media/42");
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        new AHRNAlbumMudule(bridge.context).selectImages(false, promise());
        bridge.context.onActivityResult(activity, AHRNAlbumMudule.REQUEST_CODE, Activity.RESULT_OK, new Intent().setData(picked));

        File copy = new File(((ReadableArray) results.get(0)).getString(0));
        assertEquals(new File(activity.getCacheDir(), "rn_album"), copy.getParentFile());
        assertEquals(3, Files.readAllBytes(copy.toPath()).length);
    }

    /** A car-plate result coming back from the little-video plugin answers the request of its tag. */
    @Test
    public void carPlateResultAnswersItsTag() {
        AHRNSmartVideoModule module = new AHRNSmartVideoModule(bridge.context);
        module.identifyCarPlate("/sdcard/a.jpg", "t1", promise());
        module.identifyCarPlate("/sdcard/b.jpg", "t2", promise());
        activity.sendBroadcast(new Intent(LvPageControllConstants.ACTION_IMAGE_IDENTIFY_CARPLATE)
                .putExtra(LvPageControllConstants.RESPONSE_IMAGE_IDENTIFY_CARPLATE, "京A12345")
                .putExtra(LvPageControllConstants.PARAMS_IMAGE_IDENTIFY_CARPLATE_TAG, "t2"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[京A12345]", results.toString());
    }

    /** Two checks for the little-video plugin before it answers: its one broadcast answers both. */
    @Test
    public void pluginDetectBroadcastAnswersEveryWaitingCheck() {
        AHRNSmartVideoModule module = new AHRNSmartVideoModule(bridge.context);
        module.detectPlugin(promise());
        module.detectPlugin(promise());
        activity.sendBroadcast(new Intent(LvPageControllConstants.ACTION_DETECT_LITTLEVIDEO_PLUGIN));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[true, true]", results.toString());
    }
}
