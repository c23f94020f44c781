package com.calbedor.mainlib.common.util;

/**
 * Reflection helpers.
 */
public class JavaCalls {

    /**
     * A new instance of the named class, made with its no-argument constructor.
     */
    public static Object getInstanceOrThrow(String className) throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Class<?> clazz = Class.forName(className, true, loader != null ? loader : JavaCalls.class.getClassLoader());
        return clazz.getDeclaredConstructor().newInstance();
    }
}
