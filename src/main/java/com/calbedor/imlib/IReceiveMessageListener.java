package com.calbedor.imlib;

import android.os.Binder;
import android.os.RemoteException;

import com.calbedor.imlib.system.ConnectResponseMessage;
import com.calbedor.imlib.system.GroupJoinMessage;
import com.calbedor.imlib.system.GroupMessage;
import com.calbedor.imlib.system.GroupQuitMessage;
import com.calbedor.imlib.system.GroupUpdateMessage;
import com.calbedor.imlib.system.OfflineMessage;
import com.calbedor.imlib.system.PeriodicalJoinMessage;
import com.calbedor.imlib.system.PeriodicalMessage;
import com.calbedor.imlib.system.PeriodicalQuitMessage;
import com.calbedor.imlib.system.PeriodicalUpdateMessage;
import com.calbedor.imlib.system.UserMessage;
import com.calbedor.imlib.system.UserUpdateMessage;

/**
 * 长连接推送的各类消息, 按推送的 type 分发.
 */
public interface IReceiveMessageListener {
    void connectResponse(ConnectResponseMessage message) throws RemoteException;

    void receiveMessage(String jsonString) throws RemoteException;

    void offlineMessage(OfflineMessage message) throws RemoteException;

    void userMessage(UserMessage message) throws RemoteException;

    void userUpdate(UserUpdateMessage message) throws RemoteException;

    void groupMessage(GroupMessage message) throws RemoteException;

    void groupUpdate(GroupUpdateMessage message) throws RemoteException;

    void groupJoin(GroupJoinMessage message) throws RemoteException;

    void groupQuit(GroupQuitMessage message) throws RemoteException;

    void periodicalMessage(PeriodicalMessage message) throws RemoteException;

    void periodicalUpdate(PeriodicalUpdateMessage message) throws RemoteException;

    void periodicalJoin(PeriodicalJoinMessage message) throws RemoteException;

    void periodicalQuit(PeriodicalQuitMessage message) throws RemoteException;

    abstract class Stub extends Binder implements IReceiveMessageListener {
    }
}
