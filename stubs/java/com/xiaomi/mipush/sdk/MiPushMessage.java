// Stand-in for the MiPush SDK (vendor push service, not on Maven Central, needs a Xiaomi device):
// a message as the service hands it to the app.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String content;

    public MiPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + "}";
    }
}
