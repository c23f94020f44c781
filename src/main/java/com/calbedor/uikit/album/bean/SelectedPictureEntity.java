package com.calbedor.uikit.album.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 选图状态：选择类型（0 单选裁剪、1 多选、2 拍照或单选），最多可选张数与超出时的提示，已选图片，
 * 以及大图浏览时浏览的图片列表。
 */
public class SelectedPictureEntity implements Serializable {
    public int mSelecteType = 1;
    public int mMaxSelectNum = 9;
    public String mMaxSelectNumTip;
    public ArrayList<String> mSelectImageList = new ArrayList<>();
    /** The pictures the big-picture screen pages through (the album's current list). */
    public ArrayList<String> mLookImageList = new ArrayList<>();
}
