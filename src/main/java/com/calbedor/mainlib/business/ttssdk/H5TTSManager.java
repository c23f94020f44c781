/*
 * Links text-to-speech to one of three browser page kinds: common, mini program and X5. Each
 * constructor keeps the JS callback, fragment and protocol object for its kind. It also registers
 * a hook that stops speech when the page pauses, then calls initTTS in non-visible mode. The
 * listener mStateEvent feeds player state back to the page: the first START plays the
 * constructor's content, PLAYING sends a state message, PAUSE, STOP and END send "ok", and errors
 * send a failure text. A kind is notified only while both its callback and its protocol object are
 * non-null.
 */
package com.calbedor.mainlib.business.ttssdk;

import com.calbedor.mainlib.business.ttssdk.base.PlayState;
import com.calbedor.mainlib.business.ttssdk.base.VoiceStateEvent;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.X5CommonBrowserFragment;
import com.calbedor.mainlib.business.ui.commonbrowser.protocol.CommJSLifeCycle;
import com.calbedor.mainlib.business.ui.commonbrowser.protocol.CommPrivateJsCallJavaProtocolImplV2;
import com.calbedor.mainlib.business.ui.commonbrowser.protocol.X5CommPrivateJsCallJavaProtocolImplV2;
import com.calbedor.mainlib.business.ui.miniprogramsbrowser.fragment.MiniProgramsBrowserFragment;
import com.calbedor.mainlib.business.ui.miniprogramsbrowser.protocol.MiNiPrivateJsCallJavaProtocolImplV2;
import com.calbedor.mainlib.business.view.jsbridgewebview.protocol.JSCallJavaProtocol;
import com.calbedor.mainlib.business.view.jsbridgewebview.protocol.X5JSCallJavaProtocol;
import com.calbedor.mainlib.common.util.LogUtil;

public class H5TTSManager extends BaseH5RNTTS {

    /**
     * One-shot flag: only the first START event starts mContent; later STARTs are ignored.
     */
    private boolean mInitVoiceTTS = true;
    private CommJSLifeCycle mCommJSLifeCycle = new CommJSLifeCycle() {

        @Override
        public void onPause() {
            // Goes through the base stop, so the stop is posted to the main thread, not run here.
            H5TTSManager.this.stop();
        }

        @Override
        public void onResume() {

        }

    };

    private JSCallJavaProtocol.JsCallJavaCallback mH5TTSJSCallJava;
    private CommonBrowserFragment mH5Fragment;
    private CommPrivateJsCallJavaProtocolImplV2 mH5ImplV2;


    private JSCallJavaProtocol.JsCallJavaCallback mMiNiTTSJSCallJava;
    private MiniProgramsBrowserFragment mMiNiFragment;
    private MiNiPrivateJsCallJavaProtocolImplV2 mMiNiImplV2;

    private X5JSCallJavaProtocol.JsCallJavaCallback mX5TTSJSCallJava;
    private X5CommonBrowserFragment mX5Fragment;
    private X5CommPrivateJsCallJavaProtocolImplV2 mX5ImplV2;

    public H5TTSManager(String content, JSCallJavaProtocol.JsCallJavaCallback myTTSJSCallJava, CommonBrowserFragment fragment, CommPrivateJsCallJavaProtocolImplV2 implV2) throws Exception {
        mH5TTSJSCallJava = myTTSJSCallJava;
        mH5Fragment = fragment;
        mH5ImplV2 = implV2;
        mContent = content;
        // A null fragment throws here, before initTTS runs.
        mH5Fragment.addCommJSLifeCycle(mCommJSLifeCycle);

        // Only this constructor sets FROM to 6; the mini program and X5 constructors keep the base
        // default of 0.
        FROM = 6;
        // False selects the non-visible holder and closes any open player UIs first.
        initTTS(mStateEvent, false);
    }

    public H5TTSManager(String content, JSCallJavaProtocol.JsCallJavaCallback myTTSJSCallJava, MiniProgramsBrowserFragment fragment, MiNiPrivateJsCallJavaProtocolImplV2 implV2) throws Exception {
        mMiNiTTSJSCallJava = myTTSJSCallJava;
        mMiNiFragment = fragment;
        mMiNiImplV2 = implV2;
        mContent = content;
        mMiNiFragment.addCommJSLifeCycle(mCommJSLifeCycle);


        initTTS(mStateEvent, false);
    }

    public H5TTSManager(String content, X5JSCallJavaProtocol.JsCallJavaCallback myTTSJSCallJava, X5CommonBrowserFragment fragment, X5CommPrivateJsCallJavaProtocolImplV2 implV2) throws Exception {
        mX5TTSJSCallJava = myTTSJSCallJava;
        mX5Fragment = fragment;
        mX5ImplV2 = implV2;
        mContent = content;
        mX5Fragment.addCommJSLifeCycle(mCommJSLifeCycle);

        initTTS(mStateEvent, false);
    }


    /**
     * Declared after the constructors, but instance initializers run before any constructor body,
     * so it is non-null when passed to initTTS.
     */
    private VoiceStateEvent mStateEvent = new VoiceStateEvent() {
        @Override
        public void onEvent(PlayState status, int playIndex, VoiceBean data) {
            LogUtil.d("gaierlin", "init state = " + status);
            if (PlayState.START == status) {
                if (mInitVoiceTTS) {
                    mInitVoiceTTS = false;
                    // Plays the content given to the constructor once a holder reports START.
                    H5TTSManager.this.start(mContent);
                }
            } else if (PlayState.PLAYING == status) {

                if (mX5TTSJSCallJava != null && mX5ImplV2 != null) {
                    // The quoted key and value fragment is passed as is; each kind with a live
                    // callback gets the same text.
                    mX5ImplV2.writeJSCallcall(true, "\"state\":\"开始语音播放\"", mX5TTSJSCallJava);
                }

                if (mH5TTSJSCallJava != null && mH5ImplV2 != null) {
                    mH5ImplV2.writeJSCallcall(true, "\"state\":\"开始语音播放\"", mH5TTSJSCallJava);
                }

                if (mMiNiTTSJSCallJava != null && mMiNiImplV2 != null) {
                    mMiNiImplV2.writeJSCallcall(true, "\"state\":\"开始语音播放\"", mMiNiTTSJSCallJava);
                }

            } else if (PlayState.PAUSE == status || PlayState.STOP == status || PlayState.END == status) {
                // Pause, stop and end are all reported with the same "ok", so the page cannot tell
                // them apart.
                if (mX5TTSJSCallJava != null && mX5ImplV2 != null) {
                    mX5ImplV2.callbackSuccess(mX5TTSJSCallJava, "ok");
                }

                if (mH5TTSJSCallJava != null && mH5ImplV2 != null) {
                    mH5ImplV2.callbackSuccess(mH5TTSJSCallJava, "ok");
                }

                if (mMiNiTTSJSCallJava != null && mMiNiImplV2 != null) {
                    mMiNiImplV2.callbackSuccess(mMiNiTTSJSCallJava, "ok");
                }
            }
        }

        @Override
        public void onError(String status, String msg) {
            // The incoming status and msg are not forwarded; each page gets the same fixed failure
            // text.
            if (mX5TTSJSCallJava != null && mX5ImplV2 != null) {
                mX5ImplV2.callbackError(mX5TTSJSCallJava, "语音合成播放失败");
            }

            if (mH5TTSJSCallJava != null && mH5ImplV2 != null) {
                // Uses the static form on the class, yet still requires mH5ImplV2 to be non-null
                // like the other kinds.
                CommPrivateJsCallJavaProtocolImplV2.callbackError(mH5TTSJSCallJava, "语音合成播放失败");
            }

            if (mMiNiTTSJSCallJava != null && mMiNiImplV2 != null) {
                mMiNiImplV2.callbackError(mMiNiTTSJSCallJava, "语音合成播放失败");
            }
        }
    };

    /**
     * Clears all three sets of references, so any later listener event finds every pair null and
     * reaches no page.
     */
    public void onDestroy() {

        mH5Fragment = null;
        mH5ImplV2 = null;
        mH5TTSJSCallJava = null;

        mX5Fragment = null;
        mX5ImplV2 = null;
        mX5TTSJSCallJava = null;


        mMiNiImplV2 = null;
        mMiNiFragment = null;
        mMiNiTTSJSCallJava = null;

    }
}
