package com.calbedor.mainlib.business.view.brandlistview;

import android.text.TextUtils;

import com.calbedor.advertlib.common.net.URLParamFormater;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 品牌列表请求：按首字母分组的品牌（withGroup 时服务端在最前加“热门”分组）。
 * ReadCacheAndNet 先回上次的缓存，再回网络结果。
 */
public class FindCarBrandsServant extends BaseServant<Map<String, List<BrandEntity>>> {

    public final static String BRANDS_URL = "https://cars.app.carportal.example/cars_v9.1.0/cars/brands.ashx";

    private final ReadCachePolicy mCachePolicy;
    private final boolean mWithGroup;

    public FindCarBrandsServant(ReadCachePolicy cachePolicy, boolean withGroup) {
        mCachePolicy = cachePolicy;
        mWithGroup = withGroup;
    }

    public void getFindCarBrandsData(ResponseListener<Map<String, List<BrandEntity>>> listener) {
        getFindCarBrandsData(null, listener);
    }

    /**
     * @param pvPara 页面统计参数，原样带给服务端
     */
    public void getFindCarBrandsData(String pvPara, ResponseListener<Map<String, List<BrandEntity>>> listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", "18");
        map.put("version", AHClientConfig.getInstance().getAhClientVersion());
        map.put("withgroup", mWithGroup ? "1" : "0");
        if (!TextUtils.isEmpty(pvPara)) {
            map.put("pvpara", pvPara);
        }
        String url = new URLParamFormater(BRANDS_URL, map).toString();
        // The cache keeps one reply per grouping; the statistics parameter does not change it.
        setCacheKey(BRANDS_URL + "?withgroup=" + (mWithGroup ? 1 : 0));
        getData(url, listener);
    }

    @Override
    public ReadCachePolicy getReadPolicy() {
        return mCachePolicy;
    }

    @Override
    public Map<String, List<BrandEntity>> parseData(String data) throws Exception {
        JSONObject json = new JSONObject(data);
        if (json.optInt("returncode", -1) != 0) {
            throw new Exception(json.optString("message"));
        }
        return parseBrands(data);
    }

    /**
     * {"result":{"brandlist":[{"letter":"A","list":[{"id":..,"name":..,"imgurl":..}]}]}} to an
     * ordered map letter → brands (ArrayList values). Groups without brands are left out.
     */
    public static Map<String, List<BrandEntity>> parseBrands(String data) throws Exception {
        JSONArray groups = new JSONObject(data).getJSONObject("result").getJSONArray("brandlist");
        Map<String, List<BrandEntity>> brands = new LinkedHashMap<>();
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = groups.getJSONObject(i);
            String letter = group.getString("letter");
            JSONArray list = group.getJSONArray("list");
            ArrayList<BrandEntity> entities = new ArrayList<>();
            for (int j = 0; j < list.length(); j++) {
                JSONObject item = list.getJSONObject(j);
                BrandEntity entity = new BrandEntity();
                entity.setId(item.getString("id"));
                entity.setName(item.getString("name"));
                entity.setImgUrl(item.optString("imgurl"));
                entity.setLetter(letter);
                entities.add(entity);
            }
            if (!entities.isEmpty()) {
                brands.put(letter, entities);
            }
        }
        return brands;
    }
}
