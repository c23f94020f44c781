package com.calbedor.mainlib.business.uikit.album.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.ui.selectimg.activity.CropPhotoActivity;
import com.calbedor.mainlib.core.AttachedApp;
import com.calbedor.net.core.Screens;

import org.junit.Before;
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
public class AHPhotoPickerActivityTest {
    @Rule
    public final Screens screens = new Screens();

    @Before
    public void setUp() {
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The album as MediaStore lists it: paths, newest first. */
    public static class Album extends ContentProvider {
        public static String[] rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String row : rows) {
                cursor.addRow(new Object[]{row});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private String photo(String name, int width, int height) throws Exception {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private static <T extends View> T find(View view, Class<T> type, String textPrefix) {
        if (type.isInstance(view) && (textPrefix == null || ((TextView) view).getText().toString().startsWith(textPrefix))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, textPrefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void picksPhotosFromTheAlbumAndReturnsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String a = photo("a.jpg", 40, 30);
        String b = photo("b.jpg", 20, 50);
        String c = photo("c.jpg", 10, 10);
        Album.rows = new String[]{a, b, "/gone/d.jpg", c};
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AHPhotoPickerActivity.invokeMultiSelect(host, 2, null);
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        Activity picker = screens.start(AHPhotoPickerActivity.class, started);
        shadowOf(Looper.getMainLooper()).idle();

        View root = picker.getWindow().getDecorView();
        GridView grid = find(root, GridView.class, null);
        assertEquals("the camera cell and the three pictures that exist", 4, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 3, 3);
        grid.performItemClick(null, 2, 2);
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());

        find(root, TextView.class, "完成").performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Arrays.asList(a, c), result.getStringArrayListExtra("selected_image_list"));
    }

    @Test
    public void aSinglePickIsCroppedToTheRatioAndReturned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String a = photo("a.jpg", 40, 30);
        Album.rows = new String[]{a};
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AHPhotoPickerActivity.invoke(host, 1, null);
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        Activity picker = screens.start(AHPhotoPickerActivity.class, started);
        shadowOf(Looper.getMainLooper()).idle();
        find(picker.getWindow().getDecorView(), GridView.class, null).performItemClick(null, 1, 1);

        // A single pick goes straight to the (old) crop screen.
        Intent toCrop = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(a, toCrop.getStringExtra("IMAGE_PATH"));
        Activity crop = screens.start(CropPhotoActivity.class, toCrop);
        find(crop.getWindow().getDecorView(), TextView.class, "确定").performClick();
        Intent cropped = shadowOf(crop).getResultIntent();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped.getStringExtra("SAVE_PATH"), bounds);
        assertEquals("ratio 1 keeps the centred square", 30, bounds.outWidth);
        assertEquals(30, bounds.outHeight);

        shadowOf(picker).receiveResult(toCrop, Activity.RESULT_OK, cropped);
        assertTrue(picker.isFinishing());
        assertEquals(Arrays.asList(cropped.getStringExtra("SAVE_PATH")),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("selected_image_list"));
    }
}
