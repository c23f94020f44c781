package com.calbedor.mainlib.common.net.mock.manager;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.net.mock.model.MockEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The request mocks of the debug screen, kept in SpHelper, and the URL a request goes to under
 * them.
 */
public class MockDataManager {
    private static final String KEY_MOCK_DATA = "net_mock_data";
    private static final MockDataManager sInstance = new MockDataManager();
    private final Gson mGson = new Gson();

    public static MockDataManager getInstance() {
        return sInstance;
    }

    public List<MockEntity> getMockData() {
        String json = SpHelper.getString(KEY_MOCK_DATA, "");
        List<MockEntity> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                list = mGson.fromJson(json, new TypeToken<List<MockEntity>>() {
                }.getType());
            } catch (RuntimeException e) {
                list = null;
            }
        }
        return list != null ? list : new ArrayList<MockEntity>();
    }

    public void saveMockData(List<MockEntity> list) {
        SpHelper.commitString(KEY_MOCK_DATA, mGson.toJson(list));
    }

    /** The URL under the first mock whose condition it contains; the URL itself when none does. */
    public String forward(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        for (MockEntity entity : getMockData()) {
            MockEntity.Data data = entity.getData();
            if (data == null || TextUtils.isEmpty(data.getCondition()) || TextUtils.isEmpty(data.getForward())
                    || !url.contains(data.getCondition())) {
                continue;
            }
            if ("host".equals(data.getType())) {
                Uri uri = Uri.parse(url);
                String origin = uri.getScheme() + "://" + uri.getEncodedAuthority();
                return data.getForward() + url.substring(origin.length());
            }
            return data.getForward();
        }
        return url;
    }
}
