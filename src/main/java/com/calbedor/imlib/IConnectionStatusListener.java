package com.calbedor.imlib;

import android.os.Binder;
import android.os.RemoteException;

/**
 * 长连接状态变化 (见 IMClientService 的 STATUS_* 常量).
 */
public interface IConnectionStatusListener {
    void onChanged(int status) throws RemoteException;

    abstract class Stub extends Binder implements IConnectionStatusListener {
    }
}
