package com.calbedor.ahcrashanalysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calbedor.ahcrashanalysis.tracer.VisitPathQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * An uncaught crash reaches the crash listener with its stack, the visit path and whether the
 * app's own code is on the stack, and then still reaches the handler installed before.
 */
@RunWith(RobolectricTestRunner.class)
public class AHCrashAnalysisTest {

    @Test
    public void uncaughtCrashIsRecordedThenPassedOn() throws Exception {
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> previous = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> previous.add(e));
        final List<String> events = new ArrayList<>();
        final Map<String, Object>[] record = new Map[1];
        try {
            VisitPathQueue.setDefaultVisitPath("com.calbedor.procress.main");
            VisitPathQueue.add("LogoActivity:resume");
            AHCrashAnalysis.getInstance().init(RuntimeEnvironment.getApplication(),
                    Arrays.asList("com.calbedor.ahcrashanalysis"), new ICrashEventListener() {
                        @Override
                        public void onHandleCrash(Throwable throwable, Map<String, Object> info) {
                            events.add("handle");
                            record[0] = info;
                        }

                        @Override
                        public void onReceivedCrash(Throwable throwable, Map<String, Object> info) {
                            events.add("received");
                        }

                        @Override
                        public void onError(Map<String, Object> info) {
                            events.add("error");
                        }
                    }, null);
            final IllegalStateException boom = new IllegalStateException("boom");
            Thread crashing = new Thread(() -> {
                throw boom;
            }, "crashing");
            crashing.start();
            crashing.join();

            assertEquals("[received, handle]", events.toString());
            assertTrue(String.valueOf(record[0].get("crash_crashInfo")).contains("IllegalStateException: boom"));
            assertEquals("LogoActivity:resume", record[0].get("crash_visitPath"));
            assertEquals("crashing", record[0].get("crash_thread"));
            assertEquals(true, record[0].get("crash_isAppStack"));
            assertEquals(1, previous.size());
            assertSame(boom, previous.get(0));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
    }
}
