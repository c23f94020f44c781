package com.calbedor.mainlib.business.location;

import com.calbedor.advertlib.common.net.URLParamFormater;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.mainlib.business.location.bean.ProvinceEntity;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 省市数据：省份（id、名称、首字母）及其城市。先回上次缓存，再回网络结果。
 */
public class ProvinceCityServant extends BaseServant<List<ProvinceEntity>> {
    public static final String URL = "https://comm.app.carportal.example/comm_v1.0.0/ashx/getprovincecity.json";

    public void getProvinces(ResponseListener<List<ProvinceEntity>> listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", "18");
        map.put("version", AHClientConfig.getInstance().getAhClientVersion());
        setCacheKey(URL);
        getData(new URLParamFormater(URL, map).toString(), listener);
    }

    @Override
    public ReadCachePolicy getReadPolicy() {
        return ReadCachePolicy.ReadCacheAndNet;
    }

    /**
     * {"returncode":0,"result":{"timestamp":..,"provinces":[{"id","name","firstletter","citys":[..]}]}};
     * each city carries its province's id and name.
     */
    @Override
    public List<ProvinceEntity> parseData(String data) throws Exception {
        JSONObject json = new JSONObject(data);
        if (json.getInt("returncode") != 0) {
            throw new Exception(json.optString("message"));
        }
        JSONArray provinces = json.getJSONObject("result").getJSONArray("provinces");
        List<ProvinceEntity> list = new ArrayList<>();
        for (int i = 0; i < provinces.length(); i++) {
            JSONObject p = provinces.getJSONObject(i);
            ProvinceEntity province = new ProvinceEntity();
            province.setId(p.getString("id"));
            province.setName(p.getString("name"));
            province.setFirstLetter(p.getString("firstletter"));
            JSONArray citys = p.getJSONArray("citys");
            List<CityEntity> cities = new ArrayList<>();
            for (int j = 0; j < citys.length(); j++) {
                JSONObject c = citys.getJSONObject(j);
                CityEntity city = new CityEntity();
                city.setId(c.getString("id"));
                city.setName(c.getString("name"));
                city.setFirstLetter(c.getString("firstletter"));
                city.setProvinceId(province.getId());
                city.setProvinceName(province.getName());
                cities.add(city);
            }
            province.setCityList(cities);
            list.add(province);
        }
        return list;
    }
}
