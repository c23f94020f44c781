package com.calbedor.mainlib.business.view.plugin;

/**
 * 描述 : 插件与主工程之间消息传递
 */
public interface ViewMessageListener {

	/**
	 * 来自插件里的事件传递
	 *
	 * @param what
	 * @param object
	 */
	void onNotification(int what, Object object);

}
