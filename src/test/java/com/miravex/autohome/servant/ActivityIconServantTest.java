package com.miravex.autohome.servant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.net.core.Await;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.miravex.autohome.bean.ActivityIconEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityIconServantTest {

    @Test
    public void theSkinComesWithTheMd5sItIsCheckedBy() throws Exception {
        BackendServer.start();
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        final AtomicReference<ActivityIconEntity> received = new AtomicReference<>();
        new ActivityIconServant().getActivityIconServant(new ResponseListener<ActivityIconEntity>() {
            @Override
            public void onReceiveData(ActivityIconEntity data, EDataFrom from, Object tag) {
                received.set(data);
            }
        });
        Await.until("skin", () -> received.get() != null);

        ActivityIconEntity skin = received.get();
        assertEquals(0, skin.getReturnCode());
        assertEquals("https://mobile.app.carportal.example/skin/bottomstyle.zip", skin.getPathUrl());
        String salt = "URL_MD5_SALT_PLACEHOLDER";
        assertEquals(md5((salt + skin.getPathUrl() + salt).getBytes("UTF-8")), skin.getPathmd5());
        assertEquals(md5(Files.readAllBytes(new File("stubs/server-data/skin/bottomstyle.zip").toPath())), skin.getFilemd5());
        assertEquals("2024-01-01", skin.getStarttime());
    }

    private static String md5(byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }
}
