/*
 * Forms the base for plugin views that report events to a host. Subclasses call onNotification on
 * themselves with one of the code constants, and the base forwards the call to the listener set by
 * setViewMessageListener.
 */
package com.calbedor.mainlib.business.view.plugin;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 描述 : View插件
 */
public abstract class AHBaseRemoteView extends FrameLayout implements ViewMessageListener{

	/** 插件关闭提醒 */
	public static final int CLOSE_WINDOW = 0;
	/** 插件显示提醒 */
	public static final int SHOW_WINDOW = 1;
	/**
	 * No code shown here sends these two codes; TestLoadPluginView uses only CLOSE_WINDOW and
	 * SHOW_WINDOW.
	 */
	public static final int FULL_SCREEN_WINDOW = 3;
	public static final int JUMP_OUT = 4;

	/**
	 * Held per instance, so each remote view routes notifications to its own listener.
	 */
	private ViewMessageListener viewMessageListener;

	public AHBaseRemoteView(Context context) {
		super(context);
	}

	public AHBaseRemoteView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public AHBaseRemoteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onNotification(int what, Object object) {
		// Without a listener the event is dropped with no error, so notifications sent before
		// setViewMessageListener are lost.
		if(viewMessageListener != null){
			viewMessageListener.onNotification(what,object);
		}
	}

	public void setViewMessageListener(ViewMessageListener messageListener){
		viewMessageListener = messageListener;
	}

	/**
	 * Implementations parse their own parameters from the string; TestLoadPluginView, for example,
	 * reads its picture address from a query parameter.
	 */
	public abstract void setData(String url);


}
