package com.calbedor.mainlib.business.asr;

/**
 * One answer of the recognizer: the JSON it sent, as the listeners receive it.
 */
public class RecogResult {
    private final String origalJson;

    public RecogResult(String origalJson) {
        this.origalJson = origalJson;
    }

}
