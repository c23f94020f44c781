/*
 * Adapts ABTestServant to the IABNetworkClient interface: each getABTestApi call makes a new
 * servant for the given URL and parameters and relays its outcome to an ApiListener. On success
 * the parsed TestItem list is passed on unchanged; on failure only failure() is called, with no
 * error detail. A null listener is accepted, and the outcome is then dropped.
 */
package com.calbedor.mainlib.utils.abtest;

import com.calbedor.abtest.ApiListener;
import com.calbedor.abtest.IABNetworkClient;
import com.calbedor.abtest.entity.TestItem;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.Map;

public class AHABNetworkClient implements IABNetworkClient {
    public static IABNetworkClient create() {
        return new AHABNetworkClient();
    }

    @Override
    public void getABTestApi(String url, Map<String, String> params, final ApiListener listener) {
        ABTestServant servant = new ABTestServant(url, params);
        servant.requestPatch(new ResponseListener<ArrayList<TestItem>>() {
            @Override
            public void onReceiveData(ArrayList<TestItem> testItems, EDataFrom eDataFrom, Object tag) {
                if (listener != null) {
                    listener.success(testItems);
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                // The inherited failure handling runs before the listener is told.
                super.onFailure(error, tag);
                if (listener != null) {
                    listener.failure();
                }
            }
        });
    }
}
