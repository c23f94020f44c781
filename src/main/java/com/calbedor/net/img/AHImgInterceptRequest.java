package com.calbedor.net.img;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * What an interceptor sees and edits: the url and the headers of the request about to be sent.
 * An interceptor returns it (edited or not), or cancels it to abandon the request.
 */
public class AHImgInterceptRequest {
    private String url;
    private List<AHImgHeader> headers = new ArrayList<>();
    private boolean canceled = false;

    public String url() {
        return url;
    }

    public AHImgInterceptRequest url(String url) {
        this.url = url;
        return this;
    }

    public List<AHImgHeader> headers() {
        return headers;
    }

    /**
     * A null header, or one with an empty key or value, is ignored, as in AHImgRequest.
     */
    public AHImgInterceptRequest header(AHImgHeader header) {
        if (header != null && !TextUtils.isEmpty(header.key()) && !TextUtils.isEmpty(header.val())) {
            headers.add(header);
        }
        return this;
    }

    public AHImgInterceptRequest cancel() {
        canceled = true;
        return this;
    }

    public boolean canceled() {
        return canceled;
    }
}
