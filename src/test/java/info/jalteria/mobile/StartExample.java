/*
 * Prints the length of the app's first two scripts as a runnable check, without assertions.
 */
package info.jalteria.mobile;

import org.appcelerator.kroll.util.KrollAssetHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its manifest and does the runtime's part: reads its first scripts.
 * Run with: mvn test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample
{
	@Test
	public void start() {
		for (String path : new String[] { "app.js", "_app_props_.json" }) {
			// readAsset gives null for an unknown path, so a missing entry here fails with
			// NullPointerException.
			System.out.println(path + " " + KrollAssetHelper.readAsset(path).length());
		}
	}
}
