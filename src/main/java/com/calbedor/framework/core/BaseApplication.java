/*
 * Swaps the application's class loader for a wrapper: when running in the configured package,
 * onCreate follows mBase, then mPackageInfo, then mClassLoader, keeps that loader as the original
 * and writes a wrapper loader back into the same field. On Android P and later the wrapper is
 * AndroidPClassLoader; below P it is MyClassLoader, which asks the original loader first and falls
 * back to a DelegateClassLoader. The static getters return null when the swap was skipped or
 * failed early.
 */
package com.calbedor.framework.core;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.calbedor.framework.clazz.AndroidPClassLoader;
import com.calbedor.framework.clazz.DelegateClassLoader;
import com.calbedor.framework.clazz.IHookClassLoader;
import com.calbedor.framework.data.ApkEntity;
import com.calbedor.framework.tools.AHLogSystemGetter;
import com.calbedor.framework.tools.L;

public class BaseApplication extends Application {
	private static final String TAG = "yedr[BApp] ";

	private static ClassLoader ORIGINAL_LOADER;
	private static ClassLoader sHookClassLoader;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Globals.setApplication(this);
	}


	@Override
	public void onCreate() {
		super.onCreate();
		Globals.setApplication(this);
		PluginContext.getInstance().setContext(getApplicationContext());
		
		// A process whose package name differs from the configured one keeps the stock loader, and
		// both static fields stay null.
		if(!getPackageName().equals(OptimusConfigs.getPackageName()))
		{
			return;
		}
		
		try {
			Smith smith = new Smith<>(this, "mBase");
			Context contextImpl = (Context) smith.get();
			smith = new Smith<>(contextImpl, "mPackageInfo");
			Object loadApkImpl = smith.get();
			smith = new Smith<>(loadApkImpl, "mClassLoader");
			ClassLoader contextClassLoder = (ClassLoader) smith.get();
			ORIGINAL_LOADER = contextClassLoder;
			
			// 用自定义的classloader替换mClassLoader,进行hook
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
			{
				if(Optimus.isDebugMode())
				{
					L.e("yedr[BApp] ===Android P. so use PathClassLoader");
				}
				sHookClassLoader = new AndroidPClassLoader(contextClassLoder);
			}
			else
			{
				sHookClassLoader = new MyClassLoader(contextClassLoder);
			}
			
			// smith still refers to the mClassLoader field here, so this replaces the loader
			// itself.
			smith.set(sHookClassLoader);
		} catch (Exception e) {
		    e.printStackTrace();
		    // The failure is only reported, so startup goes on with whatever was assigned before
		    // the throw.
		    AHLogSystemGetter.reportErrorLog(135100, 135124, "Hook Classloader Error  ### "+e.toString());
		}
	}

	/**
	 * 最初始的loader
	 */
	public static ClassLoader getOriginalClassLoader(){
		return ORIGINAL_LOADER;
	}
	
	/**
	 * HOOK后的loader
	 */
	public static IHookClassLoader getHookClassLoader(){
		// Returns null if no hook loader was created.
		return (IHookClassLoader) sHookClassLoader;
	}


	/**
	 * Being a non-static inner class, each instance holds a reference to its BaseApplication.
	 */
	public class MyClassLoader extends ClassLoader implements IHookClassLoader {

		private DelegateClassLoader mDelegateClassLoader;

		public MyClassLoader(ClassLoader contextClassloader){
			super(contextClassloader);
			mDelegateClassLoader = new DelegateClassLoader(contextClassloader);
		}

		// 此处可以修改获取Class的策略
		@Override
		public Class<?> loadClass(String className) throws ClassNotFoundException {
			// super.loadClass consults the original parent loader, and this class's findClass adds
			// nothing, so only names the original loader cannot resolve reach the delegate.
			try {
				L.v(TAG + "[BaseApplication] First loadClass for super-->" + className);
				return super.loadClass(className);
			} catch (ClassNotFoundException e) {
				return mDelegateClassLoader.loadClass(className);
			}
		}

		@Override
		protected String findLibrary(String name) {
			return super.findLibrary(name);
		}

		@Override
		protected Class<?> findClass(String name) throws ClassNotFoundException {
			return super.findClass(name);
		}

		@Override
		public Class<?> loadClassByApk(ApkEntity apkEntity, String name) throws ClassNotFoundException {
			// Skips the parent entirely and lets the delegate resolve the name against the given
			// apkEntity.
			return mDelegateClassLoader.loadClassByApk(apkEntity, name);
		}

	}
}
