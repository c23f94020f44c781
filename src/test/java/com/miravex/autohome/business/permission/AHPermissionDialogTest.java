package com.miravex.autohome.business.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.speed.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AHPermissionDialogTest {

    private final List<String> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        // what the Application does at start: the shared preferences live on this context
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    private View.OnClickListener record(final String name) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add(name + (v == null ? ":null" : ""));
            }
        };
    }

    @Test
    public void showsTheSectionsOfItsTypeAndRunsTheChosenButton() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AHPermissionDialog phone = AHPermissionDialog.showOKAndCancelDialog(host, AHPermissionDialog.TYPE_SHOW_PHONE, record("ok"), record("cancel"));
        assertTrue(phone.isShowing());
        assertEquals(View.VISIBLE, phone.findViewById(R.id.rl_phone).getVisibility());
        assertEquals(View.GONE, phone.findViewById(R.id.rl_storage).getVisibility());
        phone.findViewById(R.id.rightBtn).performClick();
        assertFalse(phone.isShowing());

        AHPermissionDialog denied = AHPermissionDialog.showOKAndCancelDialog(host, AHPermissionDialog.TYPE_SHOW_ALWAY_ENIND_ALL, record("ok"), record("cancel"));
        assertEquals(View.GONE, denied.findViewById(R.id.ll_phone_and_storage_root).getVisibility());
        assertEquals(View.VISIBLE, denied.findViewById(R.id.rl_alway_denied_phone).getVisibility());
        assertEquals(View.VISIBLE, denied.findViewById(R.id.rl_alway_denied_storage).getVisibility());
        denied.findViewById(R.id.leftBtn).performClick();
        assertEquals("[ok, cancel]", clicks.toString());
    }

    @Test
    public void anUnknownTypeOrAFinishingHostGoesStraightToCancel() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AHPermissionDialog unknown = AHPermissionDialog.showOKAndCancelDialog(host, 7, record("ok"), record("cancel"));
        assertFalse(unknown.isShowing());
        host.finish();
        assertNull(AHPermissionDialog.showOKAndCancelDialog(host, AHPermissionDialog.TYPE_SHOW_PHONE, record("ok"), record("cancel")));
        assertEquals("[cancel:null, cancel:null]", clicks.toString());
    }
}
