package com.tencent.tinker.lib.service;

import java.io.Serializable;

/**
 * Stand-in for Tinker's patch result (the Tinker hot-fix framework). This build applies no patch,
 * so the app only passes the type around.
 */
public class PatchResult implements Serializable {
}
