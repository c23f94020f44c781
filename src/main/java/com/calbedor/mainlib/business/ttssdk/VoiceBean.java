package com.calbedor.mainlib.business.ttssdk;

import android.text.TextUtils;

import com.calbedor.mainlib.business.ttssdk.base.PlayState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一条朗读数据：标题、正文、跳转协议和播放状态
 */
public class VoiceBean implements Serializable {
    /** 合成引擎一次可读的最大字数，正文按句切分后不超过它 */
    private static final int MAX_TTS_LENGTH = 100;

    private String ID;
    private String title;
    private String content;
    private String schema;
    private int playState = PlayState.START.getStateIndex();

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    /**
     * 标题和正文按句号、问号、叹号、换行切成送给合成引擎的片段，过长的句子再按长度切开
     */
    public List<String> getTTSContentList() {
        List<String> list = new ArrayList<>();
        String text = (TextUtils.isEmpty(title) ? "" : title + "。") + (content == null ? "" : content);
        StringBuilder sentence = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            sentence.append(c);
            boolean end = c == '。' || c == '？' || c == '！' || c == '?' || c == '!' || c == '\n';
            if (end || sentence.length() >= MAX_TTS_LENGTH) {
                addSentence(list, sentence);
            }
        }
        addSentence(list, sentence);
        return list;
    }

    private static void addSentence(List<String> list, StringBuilder sentence) {
        String s = sentence.toString().trim();
        if (s.length() > 0) {
            list.add(s);
        }
        sentence.setLength(0);
    }
}
