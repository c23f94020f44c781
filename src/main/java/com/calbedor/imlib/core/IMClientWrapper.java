package com.calbedor.imlib.core;

/**
 * 自有 IM 长连接 (IMClient) 的状态与重连, 供网络变化时使用.
 */
public class IMClientWrapper {
    private static final IMClientWrapper INSTANCE = new IMClientWrapper();

    public enum ConnectionStatus {
        DEFAULT, CONNECTING, CONNECTED, CONNECTERROR, DISCONNECTED
    }

    public static IMClientWrapper getInstance() {
        return INSTANCE;
    }

    public ConnectionStatus getCurrentConnectionStatus() {
        IMClient.ConnectionStatus status = IMClient.getInstance().getCurrentConnectionStatus();
        if (status == null) {
            return ConnectionStatus.DEFAULT;
        }
        switch (status) {
            case CONNECTING:
                return ConnectionStatus.CONNECTING;
            case CONNECTED:
                return ConnectionStatus.CONNECTED;
            case CONNECTERROR:
                return ConnectionStatus.CONNECTERROR;
            case DISCONNECTED:
                return ConnectionStatus.DISCONNECTED;
            default:
                return ConnectionStatus.DEFAULT;
        }
    }

    /** 立即按退避序列重连 (已断开登录的不重连). */
    public void reconnectServer() {
        IMClient.getInstance().reconnectServer();
    }
}
