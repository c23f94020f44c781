package com.calbedor.mainlib.business.reactnative.base.servant;

import java.util.List;

/**
 * 插件更新接口返回的一个 RN 模块.
 */
public class RnUpdateEntity {
    public String moduleName;
    public String rnversion;
    public String downloadurl;
    public String downloadpatchurl;
    public String md5;
    public String basemd5;
    public String patchmd5;
    public int updatetype;
    public int priority;
    public int iscommon;
    public long totalsize;
    public long patchsize;
    public int isstartupdownload;
    /** "name:version", name 为插件包名或 "appversion". */
    public List<String> dependencies;
}
