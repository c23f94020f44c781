package com.calbedor.framework.clazz;

import com.calbedor.framework.data.ApkEntity;

/**
 * The class loader installed in place of the host's: it also finds the classes of plugins.
 */
public interface IHookClassLoader {
    Class<?> loadClassByApk(ApkEntity apkEntity, String name) throws ClassNotFoundException;
}
