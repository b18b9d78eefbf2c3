/*
 * Registers the project's asset reader with KrollAssetHelper once the base start-up has run.
 */
package info.jalteria.mobile;

import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;

/**
 * The app's application class: hands the encrypted-asset reader to the runtime at start.
 */
public class MobileApplication extends TiApplication
{
	@Override
	public void onCreate() {
		super.onCreate();
		// KrollAssetHelper.readAsset forwards every path here, so until this runs no script can be
		// read.
		KrollAssetHelper.setAssetCrypt(new AssetCryptImpl());
	}
}
