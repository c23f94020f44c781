/*
 * Turns a URI string into a plugin view. getPluginView first reduces the URI to scheme, authority
 * and path and looks that up in sSchemeToView; a match is built locally by reflection. Any other
 * URI has its scheme rewritten and goes to PluginViewFactory. Every failure path returns null, so
 * callers must handle a missing view.
 */
package com.calbedor.mainlib.business.view.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.commontools.android.LogUtils;
import com.calbedor.framework.ui.PluginViewFactory;
import com.calbedor.mainlib.common.constant.AHClientConfig;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述 : view插件加载器
 */
public class AHRemoteViewLoader {

	/**
	 * Keys hold only scheme, authority and path, so they can match the reduced URI that
	 * getViewClassName builds. The map is public and mutable, so other code may add entries.
	 */
	public static Map<Uri, String> sSchemeToView = new HashMap<Uri, String>();  //插件扩展实现类自行添加
	static{
		//插件扩展实现类自行添加
		sSchemeToView.put(Uri.parse(AHClientConfig.getInstance().getExportScheme() + "://newpop/imagepop"), "com.miravex.autohome.business.popup.view.RemoteImagePopView");
		sSchemeToView.put(Uri.parse(AHClientConfig.getInstance().getExportScheme() + "://testloadview"), "com.calbedor.mainlib.business.view.plugin.TestLoadPluginView");
	}

	/**
	 * A mapped class needs a public constructor taking only a Context; getConstructor finds no
	 * other kind.
	 */
	private static final Class<?>[] sConstructorSignature = new Class[] { Context.class};

	/**
	 * 加载view插件
	 * @param activity
	 * @param data
	 * @return
	 */
	public static AHBaseRemoteView getPluginView(Activity activity, String data){
		if(data == null){
			return null;
		}
		// For example, "<export scheme>://testloadview?picurl=x" reduces to "<export
		// scheme>://testloadview" and maps to TestLoadPluginView.
		String viewClassName = getViewClassName(data);
		if(!TextUtils.isEmpty(viewClassName)){
			return loadLocalView(activity, viewClassName);
		}

		Intent intent = new Intent();
		// Every occurrence of the first scheme prefix is replaced, not only the leading one; a URI
		// that does not contain it passes through unchanged.
		intent.setData(Uri.parse(data.replace("autospeed://", "autospeedinside://")));
		try {
			return (AHBaseRemoteView) PluginViewFactory.loadView(activity, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String getViewClassName(String data){
		try{
			Uri uri = Uri.parse(data);
			String scheme = uri.getScheme();
			String authority = uri.getAuthority();
			String path = uri.getPath();
			Uri.Builder builder = new Uri.Builder();
			// Rebuilding the URI drops the query and fragment, so parameters never affect the
			// lookup.
			Uri newUri = builder.scheme(scheme).authority(authority).path(path).build();
			LogUtils.i("newUri->" + newUri.toString());
			for(Uri item : sSchemeToView.keySet()){
				if(item.equals(newUri)){
					return sSchemeToView.get(item);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return null;
	}


	/**
	 * 加载view
	 * @param activity
	 * @param viewClassName
	 * @return
	 */
	private static AHBaseRemoteView loadLocalView(Activity activity, String viewClassName){
		try {
			ClassLoader loader = AHRemoteViewLoader.class.getClassLoader();
			// asSubclass throws if the named class is not a View; that is caught below and yields
			// null.
			Class<? extends View> activityViewClazz = loader.loadClass(viewClassName).asSubclass(View.class);
			Constructor<? extends View> c = activityViewClazz.getConstructor(sConstructorSignature);
			c.setAccessible(true);
			Object obj = c.newInstance(activity);
			// A View that does not extend AHBaseRemoteView is built and then discarded, and null
			// is returned.
			if(obj instanceof  AHBaseRemoteView){
				return (AHBaseRemoteView)obj;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
