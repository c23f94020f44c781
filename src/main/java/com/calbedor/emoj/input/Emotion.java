package com.calbedor.emoj.input;

import com.calbedor.emoj.utils.CopyUtil;
import com.calbedor.framework.core.PluginContext;

/**
 * 一个表情: 图片文件名和文字转义码(如 "[微笑]"). 图片由 CopyUtil 拷贝到 files/automoj 下.
 */
public class Emotion {
    private final String fileName;
    private final String escapeCode;

    public Emotion(String fileName, String escapeCode) {
        this.fileName = fileName;
        this.escapeCode = escapeCode;
    }

    public String getEscapeCode() {
        return escapeCode;
    }

    /**
     * @return 表情图片在本机的绝对路径
     */
    public String getFilePath() {
        return CopyUtil.getExpressionRootPath(PluginContext.getInstance().getContext()) + "/automoj/" + fileName;
    }
}
