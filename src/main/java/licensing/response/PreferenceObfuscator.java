package licensing.response;

import android.content.SharedPreferences;
import android.util.Log;

import com.mobiroo.xgen.core.drm.licensing.ValidationException;

public class PreferenceObfuscator {
	public final ValueObfuscator obfuscator;
	public final SharedPreferences preferences;
	public SharedPreferences.Editor editor;

	public PreferenceObfuscator(SharedPreferences preferences, ValueObfuscator obfuscator) {
		this.preferences = preferences;
		this.obfuscator = obfuscator;
		this.editor = null;
	}

	public String readPreference(String key, String defValue) {
		String str = preferences.getString(key, null);
		if (str != null) {
			try {
				defValue = ((AESObfuscator) this.obfuscator).unobfuscate(str, key);
			} catch (ValidationException validationException) {
				Log.e("PreferenceObfuscator", "Validation error while reading preference: " + key);
			}
		}
		return defValue;
	}
}
