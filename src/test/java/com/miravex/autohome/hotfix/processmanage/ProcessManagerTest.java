package com.miravex.autohome.hotfix.processmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

public class ProcessManagerTest {

    @Test
    public void restartWaitsUntilOneMinuteAfterTheNextTwoOClock() {
        long timeOut = ProcessManager.getTimeOut(null);
        Calendar target = Calendar.getInstance();
        target.set(Calendar.MILLISECOND, 0);
        long now = target.getTimeInMillis();
        target.set(Calendar.HOUR_OF_DAY, 2);
        target.set(Calendar.MINUTE, 1);
        target.set(Calendar.SECOND, 0);
        if (target.getTimeInMillis() - 60 * 1000 <= now) {
            target.add(Calendar.DAY_OF_MONTH, 1);
        }
        assertTrue(Math.abs(target.getTimeInMillis() - now - timeOut) <= 1000);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        assertEquals(hour >= 2 && hour < 5, ProcessManager.isValidTime(null));
    }
}
