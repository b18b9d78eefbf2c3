/*
 * Serves the app's JavaScript and JSON assets out of one packed byte array that is loaded once
 * when the class initializes. A static table maps each asset path to an offset and length in that
 * array. On each request, readAsset first ends the process if a debugger is attached to a
 * production build, then looks up the path's range. It hands that slice to a TiVerify method
 * reached by reflection, whose returned bytes become the asset text.
 */
package info.jalteria.mobile;

import android.os.Debug;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;

/**
 * Implementation of the Titanium AssetCrypt class
 * to support encrypted javascript
 */
public class AssetCryptImpl implements KrollAssetHelper.AssetCrypt
{
	/**
	 * ISO-8859-1 maps each char to exactly one byte, so encoding the string from initAssetsBytes
	 * gives back the bytes read from the resource.
	 */
	private static final byte[] assetsBytes = Charset.forName("ISO-8859-1").encode(initAssetsBytes()).array();

	/**
	 * Reads the stored asset data from the class resource assets.bin, one char per byte.
	 */
	private static String initAssetsBytes() {
		// The resource name is relative, so it is looked up in the same package as this class.
		try (InputStream in = AssetCryptImpl.class.getResourceAsStream("assets.bin")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			// Decoding as ISO-8859-1 turns each byte into one char, and no byte value is lost or
			// merged.
			return out.toString("ISO-8859-1");
		} catch (IOException ex) {
			// A read failure makes class initialization fail, so the class cannot be used at all.
			throw new ExceptionInInitializerError(ex);
		}
	}

	// map of asset names to the offset and length of that resource's data
	// within assetsBytes
	private static final Map<String, Range> assets = initAssets();
	/**
	 * The ranges lie end to end. Each offset is the previous offset plus the previous length, for
	 * example 0 + 2288 = 2288 and 2288 + 146352 = 148640. The last range ends at 576960 + 240 =
	 * 577200.
	 */
	private static Map<String, Range> initAssets() {
		Map<String, Range> ass = new HashMap<String, Range>();
		ass.put("app.js", new Range(0, 2288));
		ass.put("application/config/i18n.js", new Range(2288, 146352));
		ass.put("application/config/nation_list.js", new Range(148640, 2320));
		ass.put("application/config/style.js", new Range(150960, 7568));
		ass.put("application/db/database.js", new Range(158528, 48608));
		ass.put("application/in-app.js", new Range(207136, 3840));
		ass.put("application/inAppAndroid.js", new Range(210976, 4064));
		ass.put("application/jalteria.js", new Range(215040, 30528));
		ass.put("application/rate.js", new Range(245568, 3040));
		ass.put("application/ui/android/home.js", new Range(248608, 10544));
		ass.put("application/ui/android/nation_picker.js", new Range(259152, 8176));
		ass.put("application/ui/animations.js", new Range(267328, 688));
		ass.put("application/ui/clinicList.js", new Range(268016, 6144));
		ass.put("application/ui/common/database.old.js", new Range(274160, 13984));
		ass.put("application/ui/emergency.js", new Range(288144, 16720));
		ass.put("application/ui/information.js", new Range(304864, 4992));
		ass.put("application/ui/instrument.js", new Range(309856, 8336));
		ass.put("application/ui/ipad/home.js", new Range(318192, 9696));
		ass.put("application/ui/iphone/home.js", new Range(327888, 8736));
		ass.put("application/ui/iphone/nation_picker.js", new Range(336624, 8304));
		ass.put("application/ui/license_window.js", new Range(344928, 4240));
		ass.put("application/ui/main_window.js", new Range(349168, 3136));
		ass.put("application/ui/map.js", new Range(352304, 1280));
		ass.put("application/ui/map_lists.js", new Range(353584, 16000));
		ass.put("application/ui/mapv3.js", new Range(369584, 880));
		ass.put("application/ui/medicine.js", new Range(370464, 17072));
		ass.put("application/ui/medicineList.js", new Range(387536, 8016));
		ass.put("application/ui/medicsList.js", new Range(395552, 8848));
		ass.put("application/ui/messagewin.js", new Range(404400, 1328));
		ass.put("application/ui/molecules.js", new Range(405728, 6064));
		ass.put("application/ui/mybag.js", new Range(411792, 7664));
		ass.put("application/ui/nation_city_picker.js", new Range(419456, 6320));
		ass.put("application/ui/pharmacyDetails.js", new Range(425776, 5456));
		ass.put("application/ui/pharmacyList.js", new Range(431232, 8608));
		ass.put("application/ui/pharmacy_city_picker.js", new Range(439840, 6368));
		ass.put("application/ui/pharmacy_nation_picker.js", new Range(446208, 4400));
		ass.put("application/ui/savemylife.js", new Range(450608, 3072));
		ass.put("application/ui/searchResultList.js", new Range(453680, 3952));
		ass.put("application/ui/symptoms.js", new Range(457632, 3872));
		ass.put("application/ui/tobuy.js", new Range(461504, 8000));
		ass.put("application/ui/tools.js", new Range(469504, 13104));
		ass.put("application/ui/translate.js", new Range(482608, 5008));
		ass.put("application/ui/user_profile_view/expiration_page.js", new Range(487616, 11216));
		ass.put("application/ui/user_profile_view/my_profile_menu.js", new Range(498832, 2944));
		ass.put("application/ui/user_profile_view/reminder_page.js", new Range(501776, 34128));
		ass.put("application/ui/user_profile_view/user_info_menu.js", new Range(535904, 1888));
		ass.put("application/ui/user_profile_view/vaccination_page.js", new Range(537792, 19008));
		ass.put("application/ui/utils/local_notification.js", new Range(556800, 3776));
		ass.put("application/ui/utils/style.js", new Range(560576, 2624));
		ass.put("application/ui/utils/utils.js", new Range(563200, 1456));
		ass.put("application/ui/view/jalteriaLabel.js", new Range(564656, 624));
		ass.put("application/ui/view/jalteriaNavigationWindow.js", new Range(565280, 1056));
		ass.put("application/ui/view/jalteriaPicker.js", new Range(566336, 1632));
		ass.put("application/ui/view/jalteriaTable.js", new Range(567968, 5744));
		ass.put("application/ui/view/jalteriaWindow.js", new Range(573712, 768));
		ass.put("application/ui/web_window.js", new Range(574480, 2464));
		ass.put("html/js/infobox.js", new Range(576944, 16));
		ass.put("_app_props_.json", new Range(576960, 240));
		// Wrapping the map prevents callers from changing it, so the table stays fixed after
		// initialization.
		return Collections.unmodifiableMap(ass);
	}

	/**
	 * Provides the JavaScript Code for a given resource by name
	 */
	@Override
	public String readAsset(String path) {
		
		// exit if a debugger is attached to a production build:
		TiApplication app = TiApplication.getInstance();
		// When there is no application instance, the deploy type cannot be read, so the debugger
		// check is skipped.
		if ((null != app 
				? "production".equals(app.getAppInfo().getDeployType())
				: false) 
			&& Debug.isDebuggerConnected())
		{
			Log.e("AssetCryptImpl", "Illegal State. Exit.");
			// This exit happens before any lookup, so no asset data is returned while the
			// condition holds.
			System.exit(1);
		}
			
		// Paths must match a key exactly. An unknown path returns null rather than throwing.
		Range range = assets.get(path);
		// The bytes are turned into a String with the platform default charset, not ISO-8859-1.
		return range == null ? null : new String(filterDataInRange(assetsBytes, range.offset, range.length));
	}

	/**
	 * Holds the position of one asset's data inside assetsBytes. Both values are fixed when
	 * initAssets builds the table.
	 */
	private static class Range {
		int offset;
		int length;

		public Range(int offset, int length) {
			this.offset = offset;
			this.length = length;
		}
	}

	private static byte[] filterDataInRange(byte[] data, int offset, int length) {
		byte[] result = new byte[0];
		try {
			Class<?> cls = Class.forName("org.appcelerator.titanium.TiVerify");
			// The receiver passed to invoke is the Class object. That works for a static method,
			// because invoke ignores the receiver in that case.
			result = (byte[]) cls.getMethod("filterDataInRange", data.getClass(), Integer.TYPE, Integer.TYPE).invoke(cls, data, offset, length);
		} catch (Exception ex) {
			Log.e("AssetCryptImpl", "Unable to load asset data.", ex);
		}
		// After a failure this is still the empty array, so readAsset returns an empty string for
		// a known path instead of null.
		return result;
	}
}
