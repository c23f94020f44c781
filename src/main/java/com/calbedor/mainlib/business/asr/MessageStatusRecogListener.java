/*
 * Turns speech-recognition callbacks into android.os.Message objects posted to the Handler given
 * at construction, so the handler's thread receives final text, errors and volume readings. Most
 * callbacks only defer to the parent listener. Final results, finish errors and volume levels also
 * build a message whose what, arg1, arg2 and obj fields encode the kind and the payload. When the
 * handler is null, the text or volume is written to the log instead.
 */
package com.calbedor.mainlib.business.asr;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class MessageStatusRecogListener extends StatusRecogListener {

	private static final String TAG = "MesStatusRecogListener";

	private Handler handler;

	private long speechEndTime = 0;

	private boolean needTime = false;

	public MessageStatusRecogListener(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onAsrReady() {
		super.onAsrReady();
	}

	@Override
	public void onAsrBegin() {
		super.onAsrBegin();

	}

	@Override
	public void onAsrEnd() {
		super.onAsrEnd();

	}

	@Override
	public void onAsrPartialResult(String[] results, RecogResult recogResult) {
		super.onAsrPartialResult(results, recogResult);

	}

	@Override
	public void onAsrFinalResult(String[] results, RecogResult recogResult) {
		super.onAsrFinalResult(results, recogResult);
		// Only the first candidate string is forwarded, sent with the inherited status as what and
		// marked as highlighted.
		String message = results[0];
		sendMessage(message, status, true);
	}

	@Override
	public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, RecogResult recogResult) {
		super.onAsrFinishError(errorCode, subErrorCode, descMessage, recogResult);	
		String errorDesc = descMessage;
		// The description travels in obj and subErrorCode in arg1, so the receiver can tell error
		// kinds apart without parsing the text.
		sendMessage(errorDesc, status, subErrorCode, true);
	}

	@Override
	public void onAsrOnlineNluResult(String nluResult) {
		super.onAsrOnlineNluResult(nluResult);
		if (!nluResult.isEmpty()) {
			// Nlu
		}
	}

	@Override
	public void onAsrFinish(RecogResult recogResult) {
		super.onAsrFinish(recogResult);
		
	}

	@Override
	public void onAsrLongFinish() {
		super.onAsrLongFinish();
		
	}

	@Override
	public void onAsrVolume(int volumePercent, int volume) {
		super.onAsrVolume(volumePercent, volume);
		// Volume goes through the int overload, which uses its own message layout.
		sendMessage(volumePercent);
	}

	@Override
	public void onAsrExit() {
		super.onAsrExit();
		
	}

	@Override
	public void onOfflineLoaded() {
		
	}

	@Override
	public void onOfflineUnLoaded() {
		
	}

	private void sendStatusMessage(String eventName, String message) {
		Log.i(TAG, "[" + eventName + "]" + message);
		sendMessage(message,status);
	}

	private void sendMessage(String message, int what) {
		sendMessage(message, what, false);
	}

	private void sendMessage(String message, int what, boolean highlight) {
		sendMessage(message, what, 0, highlight);
	}

	private void sendMessage(String message, int what, int arg1, boolean highlight) {
		// When needTime is set, a timestamp is appended to every text message except those with
		// what == STATUS_FINISHED.
		if (this.needTime && what != STATUS_FINISHED) {
			message = message + "  ;time=" + System.currentTimeMillis();
		}
		if (this.handler == null) {
			Log.i(TAG, message);
			return;
		}
		// Message.obtain() reuses a pooled instance instead of allocating a new one for every
		// callback.
		Message msg = Message.obtain();
		msg.what = what;
		msg.arg1 = arg1;
		// arg2 stays 0 unless highlighted, so the receiver can test arg2 == 1 to recognise final
		// results and errors.
		if (highlight) {
			msg.arg2 = 1;
		}
		msg.obj = message;
		this.handler.sendMessage(msg);

	}

	private void sendMessage(int volumeNum) {
		if (this.handler == null) {

			Log.i(TAG, "" + volumeNum);

			return;
		}
		Message msg = Message.obtain();
		// 音量消息
		msg.what = 8;
		msg.arg1 = status;
		msg.obj = volumeNum;
		this.handler.sendMessage(msg);

	}

}
