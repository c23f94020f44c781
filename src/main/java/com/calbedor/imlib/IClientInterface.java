package com.calbedor.imlib;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * IMClientService 提供给 IMClient 的长连接接口. 服务在本进程, 绑定得到的 IBinder 就是实现本接口的 Stub.
 */
public interface IClientInterface {
    /**
     * 打开长连接 (url 含 token 与最后收到的消息 id); extra 为附加参数, 可为 null.
     */
    void connect(String url, String extra, IConnectionListener listener) throws RemoteException;

    void disconnect() throws RemoteException;

    void setConnectionStatusListener(IConnectionStatusListener listener) throws RemoteException;

    void setReceiveMessageListener(IReceiveMessageListener listener) throws RemoteException;

    /**
     * 消息回执: 已收到此 id 及之前的消息.
     */
    void sendReceiveMessage(String msgId) throws RemoteException;

    abstract class Stub extends Binder implements IClientInterface {
        public static IClientInterface asInterface(IBinder binder) {
            return binder instanceof IClientInterface ? (IClientInterface) binder : null;
        }
    }
}
