// Stand-in for Fresco 1.3.0's com.facebook.imagepipeline.memory.NativeMemoryChunk, whose memory
// comes from Fresco's native library, which this host cannot load: the same chunk over a Java heap
// array, with the members the jar's pool, byte buffer and output stream call. It replaces the class
// of the Fresco jar.
package com.facebook.imagepipeline.memory;

import java.io.Closeable;

public class NativeMemoryChunk implements Closeable {
    private final byte[] mBytes;
    private boolean mClosed;

    public NativeMemoryChunk(int size) {
        if (size <= 0) {
            throw new IllegalArgumentException("size " + size);
        }
        mBytes = new byte[size];
    }

    @Override
    public synchronized void close() {
        mClosed = true;
    }

    public synchronized boolean isClosed() {
        return mClosed;
    }

    public int getSize() {
        return mBytes.length;
    }

    /** Copies up to count bytes of the array at offset into the chunk at chunkOffset; returns how many. */
    public synchronized int write(int chunkOffset, byte[] array, int offset, int count) {
        int n = checkedCount(chunkOffset, array.length, offset, count);
        System.arraycopy(array, offset, mBytes, chunkOffset, n);
        return n;
    }

    /** Copies up to count bytes of the chunk at chunkOffset into the array at offset; returns how many. */
    public synchronized int read(int chunkOffset, byte[] array, int offset, int count) {
        int n = checkedCount(chunkOffset, array.length, offset, count);
        System.arraycopy(mBytes, chunkOffset, array, offset, n);
        return n;
    }

    public synchronized byte read(int offset) {
        if (mClosed || offset < 0 || offset >= mBytes.length) {
            throw new IllegalArgumentException("offset " + offset);
        }
        return mBytes[offset];
    }

    /** Copies count bytes of this chunk at offset into the other chunk at otherOffset. */
    public void copy(int offset, NativeMemoryChunk other, int otherOffset, int count) {
        synchronized (this) {
            other.write(otherOffset, mBytes, offset, checkedCount(offset, other.getSize(), otherOffset, count));
        }
    }

    private int checkedCount(int chunkOffset, int arrayLength, int offset, int count) {
        if (mClosed || chunkOffset < 0 || chunkOffset > mBytes.length || offset < 0 || count < 0
                || offset + count > arrayLength) {
            throw new IllegalArgumentException("closed or out of bounds");
        }
        return Math.min(count, mBytes.length - chunkOffset);
    }
}
