package com.calbedor.mainlib.business.bar.bean;

/**
 * 换肤包里一个bar的配置：tabIndex 为 -1 时是首页底部bar，0~4 为对应tab的顶部bar
 */
public class BusinessModuleBean {
    public int tabIndex;
    /** 背景色，如 #FFFFFF */
    public String bgColor;
    /** 背景图，换肤包解压目录下的文件路径 */
    public String bgImagePath;
    /** 文字颜色 */
    public String textColor;
    /** 选中时的文字颜色 */
    public String selectedTextColor;
}
