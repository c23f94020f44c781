/*
 * Fetches the list of preload domains while racing two routes to the same endpoint. A background
 * thread resolves the host through QueryManager and requests by IP, while a task posted for 1000
 * ms later requests by host name. Whichever route enters the synchronized block first sets its
 * flag, and the other then skips its request, so only one getData runs. ipStr is shared between
 * the routes and getHeaders, which adds a Host header when the request goes to a bare IP.
 */
package com.miravex.autohome.servant;

import android.text.TextUtils;
import android.util.Log;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.utils.AHLogSystemUtil;
import com.calbedor.mainlib.utils.ColdStartupUtil;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.dns.bean.DNSDomain;
import com.calbedor.net.dns.bean.DNSIP;
import com.calbedor.net.dns.query.QueryManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DNS预加载域名
 */
public class DNSPreloadDomainsServant extends BaseServant<List<String>> {
	private static final String TAG = "AHBaseServant";
	/**
	 * Set by the IP route when it wins, possibly to an empty string, and cleared by the host
	 * route; read by getHeaders.
	 */
	private volatile String ipStr = null;
	private AtomicBoolean mUseHost = new AtomicBoolean(false);
	private AtomicBoolean mUseIP = new AtomicBoolean(false);

	/**
	 * All three overrides return false, so this request runs without the BaseServant HTTP DNS,
	 * reverse-proxy and anti-hijack options.
	 */
	@Override
	public boolean isHttpDNSEnable() {
		return false;
	}

	@Override
	public boolean isReverseProxyEnable() {
		return false;
	}
	
	@Override
	public boolean isAntiHijackEnable() {
		return false;
	}
	
	public void getDNSPreloadDomains(final ResponseListener<List<String>> responseListener) {
		// The method is set before either route can call getData.
		setMethod(Method.GET);
		/*IP*/
		new Thread(new Runnable() {

			@Override
			public void run() {
				long time = System.currentTimeMillis();
				DNSDomain info = null;
				try {
					info = QueryManager.getInstance().queryIP("comm.app.carportal.example");
				}catch(Throwable t){
					// A failed lookup is reported and info stays null, so getIP returns an empty
					// string and the URL keeps the host name.
					AHLogSystemUtil.reportAHSystemDebugLog(138500, 138603, Log.getStackTraceString(t));
				}
				String ip = getIP(info);
				boolean useIP;
				// Checking the other flag and setting this one under the same lock means the IP
				// route and the host route cannot both claim the request.
				synchronized (DNSPreloadDomainsServant.this) {
					useIP = !mUseHost.get();
					if (useIP) {
						ipStr = ip;
						mUseIP.set(true);
					}
				}
				if (AHClientConfig.getInstance().isDebug()){
					LogUtil.d(TAG,"useIP time = "+(System.currentTimeMillis()-time)+
							" ip = "+ipStr+
							" host = comm.app.carportal.example"+"  mUseHost = "+mUseHost );
				}
				if (useIP) {
					LogUtil.e(TAG,"useIP");
					String url = "https://comm.app.carportal.example/comm_v1.0.0/ashx/getappdomainname.json";
					if (!TextUtils.isEmpty(ipStr)) {
						url = "https://" + ipStr +"/comm_v1.0.0/ashx/getappdomainname.json";
					}
					LogUtil.d("devtrace", "DNS:" +  url);
					getData(url, responseListener);
				}
			}
		}).start();
		
		/*host*/
		ColdStartupUtil.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				boolean useHost;
				synchronized (DNSPreloadDomainsServant.this) {
					useHost = !mUseIP.get();
					if (useHost) {
						mUseHost.set(true);
					}
				}
				if(useHost){
					LogUtil.e(TAG,"useHost");
					// Cleared so that getHeaders adds no Host header for the host-name request.
					ipStr = null;
					String url = "https://comm.app.carportal.example/comm_v1.0.0/ashx/getappdomainname.json";
					getData(url, responseListener);
				}
			}
		}, 1000);
	}
	
	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = super.getHeaders();
		// When the URL holds an IP, the Host header still names the original domain.
		if (!TextUtils.isEmpty(ipStr)) {
			headers.put("Host", "comm.app.carportal.example");
		}
		return headers;
	}
	
	/**
	 * Returns the first address not marked suspended. The result is an empty string if info is
	 * null, the list is null or every entry is suspended.
	 */
	private String getIP(DNSDomain info){
		String ip = "";
		if (info != null) {
			List<DNSIP> ips = info.getIps();
			if(ips != null){
				LogUtil.d(TAG, "getIP size = "+ips.size());
				for (DNSIP data : ips) {
					if (!data.isSuspended()) {
						ip = data.getIP();
						break;
					}
				}
			}
		}
		return ip;
	}

	@Override
	public List<String> parseData(String json) throws Exception {
		// Returns null for a null body, a non-zero returncode or any parse error, since the catch
		// swallows every exception. Otherwise it returns one entry per list item, taken from its
		// host field. outtime and intime are only logged.
		if (json == null) {
			LogUtil.w("fetch preload domainlist fail");
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			int code = jsonObject.getInt("returncode");
			if (code != 0) {
				LogUtil.w("MyApplication", "returncode:" + code);
				return null;
			}

			List<String> domainList = new ArrayList<>();
			JSONObject obj = jsonObject.getJSONObject("result");
			if (obj.has("outtime")) {
				int outTime = obj.getInt("outtime");
				LogUtil.i("MyApplication", "out time:" + outTime);
			}
			if (obj.has("intime")) {
				int inTime = obj.getInt("intime");
				LogUtil.i("MyApplication", "in time:" + inTime);
			}
			JSONArray array = obj.getJSONArray("list");
			for (int i = 0, len = array.length(); i < len; i++) {
				JSONObject o = array.getJSONObject(i);
				domainList.add(o.getString("host"));
			}
			return domainList;
		} catch (Exception e) {
			return null;
		}
	}
}
