package com.calbedor.onekeylogin;

/**
 * 一键登录取到的本机号码(掩码)与所属运营商, 交给 JS 时附带设备 id.
 */
public class PhoneAndCompanyInfo {
    public String phone;
    public String company;
    public String device_id;
}
