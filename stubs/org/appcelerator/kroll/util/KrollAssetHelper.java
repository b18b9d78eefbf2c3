/*
 * Stand-in for the Titanium runtime's KrollAssetHelper: the runtime reads each app script
 * through the AssetCrypt that the app registered.
 */
package org.appcelerator.kroll.util;

public class KrollAssetHelper
{
	public interface AssetCrypt
	{
		String readAsset(String path);
	}

	private static AssetCrypt assetCrypt;

	public static void setAssetCrypt(AssetCrypt assetCrypt) {
		KrollAssetHelper.assetCrypt = assetCrypt;
	}

	public static String readAsset(String path) {
		// With no reader registered, this stub throws NullPointerException, unlike Titanium, which
		// falls back to the packaged asset.
		return assetCrypt.readAsset(path);
	}
}
