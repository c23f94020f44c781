package com.calbedor.mainlib.business.ui.selectimg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.ui.selectimg.bean.SerializableMap;
import com.calbedor.mainlib.business.uikit.album.ui.AHPhotoPickerActivityTest;
import com.calbedor.mainlib.core.AttachedApp;
import com.calbedor.net.core.Await;
import com.calbedor.net.core.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = AttachedApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectImagesActivityTest {
    @Rule
    public final Screens screens = new Screens();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String photo(String dir, String name) throws Exception {
        File file = new File(folder.getRoot(), dir + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void aFolderThenPicturesUpToTheLimit() throws Exception {
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        String a = photo("Camera", "a.jpg");
        String b = photo("Camera", "b.jpg");
        String c = photo("Camera", "c.jpg");
        String s = photo("Screenshots", "s.jpg");
        AHPhotoPickerActivityTest.Album.rows = new String[]{s, a, b, c};
        Robolectric.setupContentProvider(AHPhotoPickerActivityTest.Album.class, MediaStore.AUTHORITY);

        Intent start = new Intent().putExtra(SelectImagesActivity.MAX_SELECT_NUM, 2);
        Activity folders = screens.start(SelectDirectoryActivity.class, start);
        ListView list = (ListView) ((android.view.ViewGroup) folders.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(folders).getNextStartedActivityForResult().intent;
        assertEquals(1, ((SerializableMap) started.getSerializableExtra("image_map")).getImageMap().size());

        final Activity pick = screens.start(SelectImagesActivity.class, started);
        final GridView grid = (GridView) pick.findViewById(R.id.gridview);
        Await.until("pictures", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        grid.performItemClick(null, 2, 2);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        assertEquals("一次最多选择2张照片", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((LinearLayout) pick.findViewById(R.id.downLayout)).getChildCount());

        // The result carries the static pick list, which finishing then clears for the next
        // opening (on a device the result is copied as the screen finishes).
        assertEquals(Arrays.asList(c, a), SelectImagesActivity.selectImages);
        pick.findViewById(R.id.tv_finish).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        Intent result = shadowOf(pick).getResultIntent();
        assertTrue(result.hasExtra(SelectImagesActivity.SELECTED_IMAGE_LIST));
        assertTrue(SelectImagesActivity.selectImages.isEmpty());
        shadowOf(folders).receiveResult(started, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(folders).getResultCode());
    }
}
