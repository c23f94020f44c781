/*
 * Stand-in for Universal Image Loader (the app calls a fork of it: customDispenserStatus is in no
 * published version), written from the app's calls:  a stream that knows its length.
 */
package com.nostra13.universalimageloader.core.assist;

import java.io.FilterInputStream;
import java.io.InputStream;

public class ContentLengthInputStream extends FilterInputStream {
    private final int length;

    public ContentLengthInputStream(InputStream stream, int length) {
        super(stream);
        this.length = length;
    }

    @Override
    public int available() {
        return length;
    }
}
