package com.calbedor.ahcrashanalysis.tracer;

import com.calbedor.ahcrashanalysis.AHCrashAnalysis;

import org.aspectj.lang.JoinPoint;

/**
 * Adds the pages the user goes through to the visit path. The lifecycle methods of the app's base
 * screens call it themselves (it is a plain class, not one of the aspects the build weaves); only subclasses of
 * the base classes named to AHCrashAnalysis are traced.
 */
public class VisitPathTracer {
    private static final VisitPathTracer INSTANCE = new VisitPathTracer();

    public static VisitPathTracer aspectOf() {
        return INSTANCE;
    }

    public void onActivityCreateBefore(JoinPoint joinPoint) {
        trace(joinPoint, "create", AHCrashAnalysis.getInstance().getTraceActivities());
    }

    public void onActivityResumeBefore(JoinPoint joinPoint) {
        trace(joinPoint, "resume", AHCrashAnalysis.getInstance().getTraceActivities());
    }

    public void onActivityDestroyBefore(JoinPoint joinPoint) {
        trace(joinPoint, "destroy", AHCrashAnalysis.getInstance().getTraceActivities());
    }

    public void onFragmentResumeBefore(JoinPoint joinPoint) {
        trace(joinPoint, "resume", AHCrashAnalysis.getInstance().getTraceFragments());
    }

    public void onProviderMethodOnCreate(JoinPoint joinPoint) {
        Object target = joinPoint == null ? null : joinPoint.getTarget();
        if (target != null) {
            VisitPathQueue.add(target.getClass().getSimpleName() + ":create");
        }
    }

    private static void trace(JoinPoint joinPoint, String event, java.util.List<String> bases) {
        Object target = joinPoint == null ? null : joinPoint.getTarget();
        if (target == null) {
            return;
        }
        for (Class<?> c = target.getClass().getSuperclass(); c != null; c = c.getSuperclass()) {
            if (bases.contains(c.getName())) {
                VisitPathQueue.add(target.getClass().getSimpleName() + ":" + event);
                return;
            }
        }
    }
}
