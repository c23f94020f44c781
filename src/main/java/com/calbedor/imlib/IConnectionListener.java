package com.calbedor.imlib;

import android.os.Binder;
import android.os.RemoteException;

import com.calbedor.imlib.system.ConnectResponseMessage;

/**
 * 长连接的打开与关闭 (IMClientService 回调 IMClient). 服务在本进程, Stub 即本地对象.
 */
public interface IConnectionListener {
    void onOpen(ConnectResponseMessage message) throws RemoteException;

    void onClose(int errorCode, String errorMsg) throws RemoteException;

    abstract class Stub extends Binder implements IConnectionListener {
    }
}
