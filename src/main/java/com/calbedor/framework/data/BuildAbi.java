package com.calbedor.framework.data;

/**
 * The ABI the host was built for; plugins carry native code for it.
 */
public enum BuildAbi {
    armeabi, armeabi_v7a, arm64_v8a, x86
}
