package com.tencent.tts;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Stand-in for the Tencent cloud TTS engine (online synthesis and audio output), which cannot run
 * here. It "speaks" the given text pieces one by one: each piece takes a time proportional to its
 * length on the main looper, with progress reported after each piece and completion at the end.
 * pause/resume/stop act on that timeline. No audio is produced.
 */
public class TtsSpeaker {
    /** Speaking time per character, in milliseconds. */
    public static final long MS_PER_CHAR = 250;

    public interface Listener {
        void onStart();

        void onProgress(int pieceIndex, int pieceCount);

        void onComplete();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<String> mPieces;
    private Listener mListener;
    private int mPiece;
    private boolean mPaused;
    private final Runnable mPieceDone = new Runnable() {
        @Override
        public void run() {
            Listener listener = mListener;
            mPiece++;
            if (listener == null) return;
            listener.onProgress(mPiece, mPieces.size());
            if (mPiece >= mPieces.size()) {
                mListener = null;
                listener.onComplete();
            } else {
                schedule();
            }
        }
    };

    public void speak(List<String> pieces, Listener listener) {
        stop();
        mPieces = pieces;
        mListener = listener;
        mPiece = 0;
        mPaused = false;
        listener.onStart();
        if (pieces.isEmpty()) {
            mHandler.post(mPieceDoneEmpty);
        } else {
            schedule();
        }
    }

    private final Runnable mPieceDoneEmpty = new Runnable() {
        @Override
        public void run() {
            Listener listener = mListener;
            mListener = null;
            if (listener != null) listener.onComplete();
        }
    };

    private void schedule() {
        mHandler.postDelayed(mPieceDone, mPieces.get(mPiece).length() * MS_PER_CHAR);
    }

    /** Pauses at the start of the current piece. */
    public void pause() {
        if (mListener != null && !mPaused) {
            mPaused = true;
            mHandler.removeCallbacks(mPieceDone);
        }
    }

    public void resume() {
        if (mListener != null && mPaused) {
            mPaused = false;
            schedule();
        }
    }

    public void stop() {
        mHandler.removeCallbacks(mPieceDone);
        mHandler.removeCallbacks(mPieceDoneEmpty);
        mListener = null;
        mPaused = false;
    }
}
