package com.calbedor.net.img;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.net.dns.DNSManager;
import com.calbedor.net.dns.bean.DNSIP;

/**
 * Sends the request to an ip that the HTTP DNS layer gives for the url's host, with the host name
 * in a Host header. Only plain http can go this way (an https certificate names the host, not
 * the ip). A failure that points at the ip suspends it, so the next HttpDNS attempt takes
 * another ip or, when none is left, the stack falls back to DirectStrategy.
 */
public class HttpDNSStrategy extends AHImgRequestStrategy {
    private DNSIP mDNSIP;

    HttpDNSStrategy(AHImgRequest img) throws MakeStrategyFailException {
        super(img);
        Uri uri = Uri.parse(img.url());
        String host = uri.getHost();
        if (!"http".equalsIgnoreCase(uri.getScheme()) || TextUtils.isEmpty(host)) {
            throw new MakeStrategyFailException("not an http url: " + img.url());
        }
        mDNSIP = DNSManager.getInstance().getIP(host);
        if (mDNSIP == null) {
            throw new MakeStrategyFailException("no ip for " + host);
        }
        String ip = mDNSIP.getIP();
        String authority = (ip.indexOf(':') >= 0 ? "[" + ip + "]" : ip)
                + (uri.getPort() != -1 ? ":" + uri.getPort() : "");
        mRequest.url(uri.buildUpon().encodedAuthority(authority).build().toString());
        mRequest.header(new AHImgHeader("Host", uri.getPort() != -1 ? host + ":" + uri.getPort() : host));
    }

    @Override
    public void markStrategyFailed(AHImgNetworkStack.Error error) {
        super.markStrategyFailed(error);
        // The server answered: its status or empty body is no fault of the ip.
        if (error != AHImgNetworkStack.Error.ERROR_STATUS
                && error != AHImgNetworkStack.Error.NO_RESPONSE_CONTENT) {
            mDNSIP.markSuspended();
        }
    }
}
