package com.calbedor.mvp.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 泛型工具：按类声明的泛型参数创建实例（如 Presenter）
 */
public class TUtils {

    /**
     * 沿着 o 的父类向上找第一个带泛型参数的父类，用其第 i 个参数的无参构造创建实例；
     * 找不到或无法创建时返回 null
     */
    public static <T> T getT(Object o, int i) {
        Class<?> clazz = o.getClass();
        while (clazz != null && clazz != Object.class) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (i < args.length && args[i] instanceof Class) {
                    try {
                        return (T) ((Class<?>) args[i]).newInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }
}
