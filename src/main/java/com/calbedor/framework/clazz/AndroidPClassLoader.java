package com.calbedor.framework.clazz;

import com.calbedor.framework.data.ApkEntity;

/**
 * The hook loader from Android P on, where the host's loader cannot be subclassed through hidden
 * members: it keeps the host's loader as parent and falls back to the plugins.
 */
public class AndroidPClassLoader extends ClassLoader implements IHookClassLoader {
    private final DelegateClassLoader mDelegateClassLoader;

    public AndroidPClassLoader(ClassLoader parent) {
        super(parent);
        mDelegateClassLoader = new DelegateClassLoader(parent);
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        return mDelegateClassLoader.loadClass(name);
    }

    @Override
    public Class<?> loadClassByApk(ApkEntity apkEntity, String name) throws ClassNotFoundException {
        return mDelegateClassLoader.loadClassByApk(apkEntity, name);
    }
}
