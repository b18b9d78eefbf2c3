/*
 * Stand-in for the Titanium runtime's TiApplication. The runtime bakes the deploy type into the
 * build; this stand-in reads it from the system property ti.deploytype ("development" when unset).
 */
package org.appcelerator.titanium;

import android.app.Application;

public class TiApplication extends Application
{
	private static TiApplication instance;

	public static TiApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public AppInfo getAppInfo() {
		return new AppInfo();
	}

	public static class AppInfo
	{
		public String getDeployType() {
			return System.getProperty("ti.deploytype", "development");
		}
	}
}
