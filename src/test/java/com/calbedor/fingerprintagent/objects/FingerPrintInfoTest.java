package com.calbedor.fingerprintagent.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.calbedor.fingerprintagent.task.FingerPrintTask;
import com.calbedor.fingerprintagent.utils.MD5Util;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import stubs.server.BackendServer;
import stubs.server.LogUploadHandler;

@RunWith(RobolectricTestRunner.class)
public class FingerPrintInfoTest {

    /** The upload is content, key and the checksum of the content; custom keys override collected ones. */
    @Test
    public void uploadContentDecryptsToCollectedAndCustomFields() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", "dev-1");
        params.put("app_package_name", "custom.pkg");
        FingerPrintInfo info = new FingerPrintInfo(RuntimeEnvironment.getApplication(), "1700000000000", params);

        String[] parts = info.getUploadContent().split("&");
        String content = parts[0].substring("content=".length());
        String key = parts[1].substring("key=".length());
        assertEquals("checksum=" + MD5Util.md5Content(content), parts[2]);

        int flags = Base64.NO_WRAP | Base64.URL_SAFE;
        byte[] all = Base64.decode(content, flags);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.decode(key, flags), "AES"),
                new IvParameterSpec(Arrays.copyOf(all, 16)));
        JSONObject json = new JSONObject(new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8));

        assertEquals("dev-1", json.getString("device_id"));
        assertEquals("custom.pkg", json.getString("app_package_name"));
        assertEquals("1700000000000", json.getString("start_time"));
        assertTrue(json.has("build_model"));
    }

    /** The fingerprint task's upload reaches the back end, which accepts content whose checksum matches. */
    @Test
    public void taskUploadIsAcceptedByTheBackEnd() throws Exception {
        BackendServer.start();
        int before = LogUploadHandler.received("/app_device_fingerprint_android").size();
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", "dev-" + System.nanoTime());
        new FingerPrintTask(RuntimeEnvironment.getApplication(), params).run();
        assertEquals(before + 1, LogUploadHandler.received("/app_device_fingerprint_android").size());
    }
}
