// Stand-in for Fresco 1.3.0's com.facebook.imagepipeline.platform.ArtDecoder, the decoder the
// pipeline picks on Android 5+: the jar's decoder decodes into a bitmap of its pool (inBitmap) and
// fails when BitmapFactory hands back another one, which this host's BitmapFactory does. This one
// decodes the same stream with the same options into a bitmap of its own, which is recycled on
// release. It replaces the class of the Fresco jar.
package com.facebook.imagepipeline.platform;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.Pools;

import com.facebook.common.references.CloseableReference;
import com.facebook.common.streams.LimitedInputStream;
import com.facebook.common.streams.TailAppendingInputStream;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.memory.BitmapPool;

import java.io.InputStream;
import java.nio.ByteBuffer;

public class ArtDecoder implements PlatformDecoder {
    private static final byte[] EOI_TAIL = new byte[]{(byte) 0xFF, (byte) 0xD9};

    /** The pipeline's bitmap pool is not used: each bitmap is the decoder's own. */
    public ArtDecoder(BitmapPool bitmapPool, int maxNumThreads, Pools.SynchronizedPool<ByteBuffer> decodeBuffers) {
    }

    @Override
    public CloseableReference<Bitmap> decodeFromEncodedImage(EncodedImage encodedImage, Bitmap.Config bitmapConfig) {
        return decode(encodedImage.getInputStream(), options(encodedImage, bitmapConfig));
    }

    /** A JPEG received up to length: decoded with an end-of-image marker appended when incomplete. */
    @Override
    public CloseableReference<Bitmap> decodeJPEGFromEncodedImage(EncodedImage encodedImage, Bitmap.Config bitmapConfig, int length) {
        InputStream in = encodedImage.getInputStream();
        if (encodedImage.getSize() > length) {
            in = new LimitedInputStream(in, length);
        }
        if (!encodedImage.isCompleteAt(length)) {
            in = new TailAppendingInputStream(in, EOI_TAIL);
        }
        return decode(in, options(encodedImage, bitmapConfig));
    }

    private static CloseableReference<Bitmap> decode(InputStream in, BitmapFactory.Options options) {
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        if (bitmap == null) {
            throw new IllegalArgumentException("undecodable image");
        }
        return CloseableReference.of(bitmap, SimpleBitmapReleaser.getInstance());
    }

    private static BitmapFactory.Options options(EncodedImage encodedImage, Bitmap.Config bitmapConfig) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = encodedImage.getSampleSize();
        options.inDither = true;
        options.inPreferredConfig = bitmapConfig;
        options.inMutable = true;
        return options;
    }
}
