package com.calbedor.mainlib.business.ui.commonbrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.ui.commonbrowser.bean.BigImgEntity;
import com.calbedor.mainlib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShowBigImgActivityTest {

    @Before
    public void setUp() {
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    /** The viewer opens at the link's image, follows paging in its title and caption, and returns the image shown. */
    @Test
    public void showsLinkedImagesAndReturnsCurrentIndex() throws Exception {
        String images = "{\"images\":[{\"url\":\"https://img.example/1.jpg\",\"title\":\"front\"},"
                + "{\"url\":\"https://img.example/2.jpg\",\"title\":\"side\"},"
                + "{\"url\":\"https://img.example/3.jpg\",\"title\":\"back\"}]}";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autospeedinside://showbigimg?index=2&images=" + Uri.encode(images)));
        ActivityController<ShowBigImgActivity> controller = Robolectric.buildActivity(ShowBigImgActivity.class, intent).setup();
        ShowBigImgActivity activity = controller.get();

        TextView title = (TextView) activity.findViewById(R.id.picture_title);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.picture_pager);
        assertEquals("2/3", title.getText().toString());
        assertEquals(1, pager.getCurrentItem());

        pager.setCurrentItem(2);
        assertEquals("3/3", title.getText().toString());
        assertEquals("back", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("{\"currentindex\":3}", shadowOf(activity).getResultIntent().getStringExtra("native_async_dat"));
        controller.destroy();
    }

    /** Images handed over by invoke() are still shown after the viewer is recreated by a rotation. */
    @Test
    public void invokedImagesSurviveRecreation() {
        List<BigImgEntity> list = new ArrayList<>();
        for (String url : new String[]{"https://img.example/1.jpg", "https://img.example/2.jpg"}) {
            BigImgEntity entity = new BigImgEntity();
            entity.setSmallImageUrl(url);
            list.add(entity);
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ShowBigImgActivity.invoke(caller, list, 2);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ActivityController<ShowBigImgActivity> controller = Robolectric.buildActivity(ShowBigImgActivity.class, intent).setup();

        controller.recreate();
        assertEquals("2/2", ((TextView) controller.get().findViewById(R.id.picture_title)).getText().toString());
        controller.destroy();
    }

    /** Opened at the first image, the viewer shows that image's caption. */
    @Test
    public void firstImageShowsItsCaption() {
        String images = "{\"images\":[{\"url\":\"https://img.example/1.jpg\",\"title\":\"front\"},"
                + "{\"url\":\"https://img.example/2.jpg\",\"title\":\"side\"}]}";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autospeedinside://showbigimg?index=1&images=" + Uri.encode(images)));
        ActivityController<ShowBigImgActivity> controller = Robolectric.buildActivity(ShowBigImgActivity.class, intent).setup();
        assertEquals("1/2", ((TextView) controller.get().findViewById(R.id.picture_title)).getText().toString());
        assertEquals("front", ((TextView) controller.get().findViewById(R.id.tv_title)).getText().toString());
        controller.destroy();
    }
}
