package com.calbedor.emoj.entity;

/**
 * 内置的表情配置, 服务端配置未下发时使用. 表情图片随安装包放在 assets/smiley/automoj.
 */
public class ConfigJsonEntity {
    private static final ConfigJsonEntity sInstance = new ConfigJsonEntity();

    private static final String LOCAL_EMOJI = "{\"newversion\":\"1\",\"emojiszip\":\"\",\"emoticons\":["
            + "{\"key\":\"automoj_smile.png\",\"value\":\"微笑\"},"
            + "{\"key\":\"automoj_laugh.png\",\"value\":\"大笑\"},"
            + "{\"key\":\"automoj_cry.png\",\"value\":\"流泪\"},"
            + "{\"key\":\"automoj_like.png\",\"value\":\"赞\"}]}";

    public static ConfigJsonEntity getInstance() {
        return sInstance;
    }

    public String getLocal_emoji() {
        return LOCAL_EMOJI;
    }
}
