package com.calbedor.imlib.modle;

/**
 * 获取IM token 的返回: token 及长连接地址.
 */
public class GetTokenModel extends BaseModel {
    private String token;
    private String host;

    public String getToken() {
        return token;
    }

    public String getHost() {
        return host;
    }
}
