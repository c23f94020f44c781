package com.calbedor.abtest;

import com.calbedor.abtest.entity.TestItem;

import java.util.List;

/**
 * Result of one assignment request.
 */
public interface ApiListener {
    void success(List<TestItem> items);

    void failure();
}
