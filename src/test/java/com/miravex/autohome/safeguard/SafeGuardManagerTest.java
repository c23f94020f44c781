package com.miravex.autohome.safeguard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts that die before the splash add up to safe mode; one that reaches the splash clears them.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeGuardManagerTest {

    @Test
    public void failedStartsLeadToSafeModeUntilOneReachesTheSplash() {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < SafeGuardManager.DEFAULT_LIMIT; i++) {
            SafeGuardManager.init(app, "pvdebug", false);
            assertFalse(SafeGuardManager.isSafeMode());
        }
        SafeGuardManager.init(app, "pvdebug", false);
        assertTrue(SafeGuardManager.isSafeMode());

        SafeGuardManager.updateElapsedTime();
        SafeGuardManager.init(app, "pvdebug", false);
        assertFalse(SafeGuardManager.isSafeMode());
    }
}
