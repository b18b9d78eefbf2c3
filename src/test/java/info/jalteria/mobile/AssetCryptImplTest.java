/*
 * Reads scripts through the reader that MobileApplication.onCreate registers, checking each
 * returned length and that an unknown path gives null. The second test switches the deploy type to
 * production to show that reads still succeed.
 */
package info.jalteria.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.appcelerator.kroll.util.KrollAssetHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Reads through KrollAssetHelper as the runtime does, with the app started from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetCryptImplTest
{
	@Test
	public void servesRegisteredPathsByTheirRange() {
		assertEquals(2288, KrollAssetHelper.readAsset("app.js").length());
		assertEquals(146352, KrollAssetHelper.readAsset("application/config/i18n.js").length());
		assertEquals(16, KrollAssetHelper.readAsset("html/js/infobox.js").length());
		assertEquals(240, KrollAssetHelper.readAsset("_app_props_.json").length());
		// An unknown path yields null, not an exception.
		assertNull(KrollAssetHelper.readAsset("missing.js"));
	}

	@Test
	public void productionBuildWithoutDebuggerStillServes() {
		// AppInfo.getDeployType reads this property on every call, so it applies to the read
		// below.
		System.setProperty("ti.deploytype", "production");
		try {
			assertEquals(2288, KrollAssetHelper.readAsset("app.js").length());
		} finally {
			// Cleared in finally so later tests in the same JVM see the default development type
			// again.
			System.clearProperty("ti.deploytype");
		}
	}
}
