package com.calbedor.main.article.util;

import java.util.Collection;

/**
 * 集合工具.
 */
public class CollectionUtilsAH {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
