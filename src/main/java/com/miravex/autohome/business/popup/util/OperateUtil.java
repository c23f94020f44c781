/*
 * Gathers static helpers for operation popups. Two switch-based lookups turn quick-start tags into
 * tab positions and popup tags into a popup-or-float kind, and two builders wrap a JSON statistics
 * payload in an ImageInfo. reqOperateH5Download asks the server for the H5 zip list. For each
 * entry, checkFile and downloadZip fetch the zip when its local copy is missing or fails its MD5
 * check, and then stale files, or all files, under the operateH5 folder are deleted. The remaining
 * helpers build a per-day close key, compare dates in whole days, read notification switches and
 * test the API level.
 */
package com.miravex.autohome.business.popup.util;

import android.os.Build;
import android.text.TextUtils;

import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commontools.android.HttpDownloader;
import com.calbedor.mainlib.business.setting.PushJumpTool;
import com.calbedor.mainlib.utils.ColdStartupUtil;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.mainlib.utils.FileUtil;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.miravex.autohome.MyApplication;
import com.miravex.autohome.business.popup.bean.OperateH5DownloadBean;
import com.miravex.autohome.business.popup.servant.OperateH5DownLoadServant;
import com.miravex.autohome.util.LogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * 封装一些有用的静态方法
 *
 *
 */
public class OperateUtil {

    /**
     * 快速启动的时候需要添加新的页面需要在这里添加tags
     *
     */
    public static final String pageTags = "speed_opration_tab1,speed_opration_tab2,speed_opration_tab3,speed_opration_tab4,speed_opration_tab5";

    /**
     * 根据快速启动的tag得到对应的页面位置
     *
     */
    public static int getPosition(String tag) {
        // The lookup takes two steps: the tag is first mapped to 1..5 and then to a zero-based
        // position, so "speed_opration_tab3" gives 3 and then 2. An unknown tag leaves mTag at -1
        // and falls through to position 0, the same as the first tab; a null tag throws
        // NullPointerException at the string switch.
        int mTag = -1;
        switch (tag) {
            case "speed_opration_tab1":
                mTag = 1;
                break;
            case "speed_opration_tab2":
                mTag = 2;
                break;
            case "speed_opration_tab3":
                mTag = 3;
                break;
            case "speed_opration_tab4":
                mTag = 4;
                break;
            case "speed_opration_tab5":
                mTag = 5;
                break;
        }
        int position = 0;
        switch (mTag) {
            case 1:
                position = 0;
                break;
            case 2:
                position = 1;
                break;
            case 3:
                position = 2;
                break;
            case 4:
                position = 3;
                break;
            case 5:
                position = 4;
                break;
        }
        return position;
    }

    /**
     * 判定弹窗出来的状态:弹窗返回0,浮层返回1,其他返回-1
     *
     */

    public static int getType(String typeStr) {
        // Pop tags 1..5 become 0 (popup) and float tags 1..5 become 1 (float); for example,
        // "app_main_float3" maps to 8 and then to 1. An unknown tag keeps -1 through both
        // switches, and a null tag throws NullPointerException.
        int type = -1;
        switch (typeStr) {
            case "app_main_pop1":
                type = 1;
                break;
            case "app_main_pop2":
                type = 2;
                break;
            case "app_main_pop3":
                type = 3;
                break;
            case "app_main_pop4":
                type = 4;
                break;
            case "app_main_pop5":
                type = 5;
                break;
            case "app_main_float1":
                type = 6;
                break;
            case "app_main_float2":
                type = 7;
                break;
            case "app_main_float3":
                type = 8;
                break;
            case "app_main_float4":
                type = 9;
                break;
            case "app_main_float5":
                type = 10;
                break;
        }
        int mtype = -1;
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                mtype = 0;
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                mtype = 1;
                break;
        }

        return mtype;

    }

    /***
     * 组装图片加载后所要上报的pv数据
     *
     * @return 携带统计信息的图片信息
     */

    public static ImageInfo analyticsImgExtrainfo(String operationType,
                                                  String extJsonLocation, String sourceurl) {
        // The payload nests location inside an "extjson" object next to sourceurl, plugin name and
        // operation type. An exception only skips the remaining puts, so the ImageInfo is still
        // built from whatever keys were already added.
        JSONObject extJson = new JSONObject();
        try {
            extJson.put("sourceurl", sourceurl);
            extJson.put("pluginname", "opeartionplugin");//插件类型
            extJson.put("operationtype", operationType);
            JSONObject exKey = new JSONObject();
            exKey.put("location", extJsonLocation);
            extJson.put("extjson", exKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ImageInfo(extJson.toString(), sourceurl);
    }

    /**
     * Builds exactly the same JSON payload and ImageInfo as analyticsImgExtrainfo.
     */
    public static ImageInfo analyticsImgAHExtrainfo(String operationType,
                                                    String extJsonLocation, String sourceurl) {
        JSONObject extJson = new JSONObject();
        try {
            extJson.put("sourceurl", sourceurl);
            extJson.put("pluginname", "opeartionplugin");
            extJson.put("operationtype", operationType);
            JSONObject exKey = new JSONObject();
            exKey.put("location", extJsonLocation);
            extJson.put("extjson", exKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ImageInfo(extJson.toString(), sourceurl);
    }

    private static void downloadZip(OperateH5DownloadBean bean) {
        // Nothing is downloaded when NetUtil.CheckNetState fails, when bean is null or when it has
        // no zip URL.
        if (NetUtil.CheckNetState()) {
            if (bean == null || TextUtils.isEmpty(bean.getZipUrl())) {
                return;
            }
            // The target file is named by the zip's MD5 plus ".zip", the same file name that
            // checkFile builds and that the cleanup name list holds.
            File fileZip = new File(DiskUtil.SaveDir.getH5ZipSaveDir(),
                    bean.getZipMd5() + ".zip");

            HttpDownloader httpDownloader = new HttpDownloader();
            // The call passes null as its last argument, and downloadZip returns without checking
            // any result.
            httpDownloader.asyncSmartDownload(MyApplication.getContext(),
                    bean.getZipUrl(),
                    fileZip.getAbsolutePath(),
                    null);
        }
    }

    public static void reqOperateH5Download() {
        LogUtil.v("OperateUtil", "reqOperateH5Download");

        // Only onReceiveData is overridden, and the file work inside it is handed to
        // ColdStartupUtil.post as a Runnable rather than done inline in the callback.
        new OperateH5DownLoadServant()
                .getOperateH5DownLoadZipInfo(new ResponseListener<ArrayList<OperateH5DownloadBean>>() {
                    // Collects the "<md5>.zip" names of every entry in the current response; it is
                    // created anew each time the posted Runnable runs.
                    private ArrayList<String> md5List;

                    @Override
                    public void onReceiveData(final ArrayList<OperateH5DownloadBean> data,
                                              EDataFrom dataFrom, Object headers) {
                        LogUtil.v("OperateUtil", "reqOperateH5Download success");

                        ColdStartupUtil.post(new Runnable() {
                            @Override
                            public void run() {

                                md5List = new ArrayList<>();
                                // A null or empty list means no activity: the else branch clears
                                // the whole operateH5 folder instead of checking files.
                                if (data != null && data.size() > 0) {
                                    // 本地没有对应md5的zip或校验失败时,去下载
                                    for (int i = 0; i < data.size(); i++) {
                                        OperateH5DownloadBean bean = data.get(i);
                                        // The name is added before the check, so files that are
                                        // already valid stay in the list too.
                                        md5List.add(bean.getZipMd5() + ".zip");
                                        // A true result from checkFile means no download is
                                        // needed, which includes the case where no storage path is
                                        // available.
                                        boolean result = checkFile(bean);
                                        if (!result) {//如果本地不存在文件或者文件非法,需要下载
                                            downloadZip(bean);

                                        }
                                    }
                                    // 删除废弃的zip文件
                                    try {
                                        File fileParent = new File(
                                                DiskUtil.getFilePath("autospeedmian/operateH5"));
                                        if (fileParent.exists()) {
                                            // 删除过期的文件
                                            FileUtil.deleteFailureFiles(fileParent, md5List);
                                            LogUtil.d("OperateUtil", "删除过期的已经下载的资源文件");
                                        }
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    //没有活动要进行物理删除文件
                                    try {
                                        File fileParent = new File(
                                                DiskUtil.getFilePath("autospeedmian/operateH5"));
                                        if (fileParent.exists()) {
                                            FileUtil.deleteFiles(fileParent);
                                            LogUtil.d("OperateUtil", "没有活动，本地文件删除完成");
                                        }
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        });

                    }


                });

    }

    private static boolean checkFile(OperateH5DownloadBean bean) {
        String md5Str = bean.getZipMd5();
        // An empty path from DiskUtil.getFilePath is treated as no storage, and returning true
        // keeps downloadZip from being attempted.
        String mPath = DiskUtil.getFilePath("autospeedmian/operateH5/" + md5Str
                + ".zip");
        if (TextUtils.isEmpty(mPath)) {
            LogUtil.d("OperateUtil", "没有sd卡，无法下载");
            return true;
        }
        File file = new File(mPath);
        if (file.exists()) {
            LogUtil.d("OperateUtil", "本地文件已经存在" + mPath);
            // A file whose MD5 does not match is deleted before returning false, so a fresh
            // download can take its place.
            if (FileUtil.fileMd5Val(file, md5Str)) {
                LogUtil.d("OperateUtil", "本地文件已经存在且完整,不下载");
                return true;
            } else {
                LogUtil.d("OperateUtil", "本地文件验证未通过,需要下载");
                file.delete();
            }
        } else {
            LogUtil.d("OperateUtil", "文件不存在,需要下载");
        }
        return false;
    }

    /**
     * 获取每一个页面浮层的关闭操作存放到SP中的msgId
     */
    public static String buildPageFloatCloseMsgId(int localPageIndex, String pageTag, String localMsgId) {
        // The key combines page index, msg id and today's date string. For example, page 2 with
        // msg id "abc" gives "page2abc_date_" followed by getTodayTime's output, so a close
        // recorded today no longer matches on another day.
        String nowTime = AHOperateDialogManager.getTodayTime(System.currentTimeMillis());
        String msg = "page" + localPageIndex + localMsgId;
        return msg + "_date_" + nowTime;
    }

    /**
     * @param day1     需要进行对比的第一个时间
     * @param day2     需要进行对比的第二个时间
     * @param interval 限定的间隔天数
     * @return 返回day2和day1相差的天数是否不大于限定的间隔interval
     */
    public static boolean islessthanday(String day1, String day2, int interval) {
        boolean flage = false;
        try {
            // Both strings must match "yyyy-MM-dd HH:mm:ss"; a parse failure is caught and the
            // method returns false.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date2 = sdf.parse(day2);
            Date date1 = sdf.parse(day1);
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(date1);
            // Times are cut to midnight so that only calendar days count: 23:59 on one day and
            // 00:01 on the next differ by one day, not zero.
            cal1.set(Calendar.HOUR_OF_DAY, 0);
            cal1.set(Calendar.MINUTE, 0);
            cal1.set(Calendar.SECOND, 0);
            cal1.set(Calendar.MILLISECOND, 0);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(date2);
            cal2.set(Calendar.HOUR_OF_DAY, 0);
            cal2.set(Calendar.MINUTE, 0);
            cal2.set(Calendar.SECOND, 0);
            cal2.set(Calendar.MILLISECOND, 0);
            // 获得两个时间的毫秒时间差异
            long diff = cal2.getTime().getTime() - cal1.getTime().getTime();
            // Integer division rounds toward zero, and the absolute value makes the order of day1
            // and day2 irrelevant. With interval 1, a difference of -1 or 1 day returns true and a
            // difference of 2 returns false.
            long day = diff / (24 * 60 * 60 * 1000);// 计算差几天
            if (Math.abs((int) day) <= interval) {
                //进行间隔判断
                flage = true;
            }

        } catch (Exception e) {

            e.printStackTrace();

        }
        return flage;
    }

    public static String getCurrentTime() {
        // Uses the same pattern that islessthanday parses, so its output can be passed straight
        // in.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }


    /**
     * 系统通知开关
     *
     * @return true or false
     */
    public static boolean getSysNotificationSwitchState() {
        // Logs the state before returning it, under the same tag that
        // getAppNotificationSwitchState uses.
        boolean state = PushJumpTool.getInstance().isMoibleSysNotificationEnabled();
        LogUtil.d("getSysNotificationSwitchState", "  isMoibleSysNotificationEnabled " + state);
        return state;
    }

    /**
     * app推送开关
     *
     */
    public static boolean getAppNotificationSwitchState() {
        boolean state = PushJumpTool.getInstance().appSysIsOk();
        LogUtil.d("getSysNotificationSwitchState", "  appSysIsOk " + state);
        return state;

    }

    /**
     * 是否应该开启功能，由于功能进行了api的限制
     * @return
     */
    public static boolean isShouldOpenFunction(){
        // Returns true only above KITKAT (API 19), so API 19 itself gives false.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT ? true : false;
    }

}
