package com.calbedor.location.main;

import com.calbedor.location.model.AHLocation;

/**
 * The result of one {@link AHLocationClient#locationRequest}.
 */
public interface IAHLocationListener {
    void onLocationSuccess(AHLocation location);

    void onLocationError(int errorCode, String errorInfo);
}
