/*
 * Shows the settings screen from the preferences XML. The NAME, IFAVAILABLE, VIBRATE and FLASH
 * entries stay enabled only while CALLME is on. On Android 4.0 and later CALLME is read as a
 * SwitchPreference, and before that as a CheckBoxPreference; the two branches differ only in that
 * cast. Each branch sets the enabled state once from the stored value and again whenever the
 * toggle changes.
 */
package tk.zenvelio.deafassistant;

import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.SwitchPreference;

public class Preferences extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

		final EditTextPreference name = (EditTextPreference) findPreference("NAME");

		final CheckBoxPreference ifAvailable = (CheckBoxPreference) findPreference("IFAVAILABLE");

		final CheckBoxPreference vibration = (CheckBoxPreference) findPreference("VIBRATE");

		final CheckBoxPreference flash = (CheckBoxPreference) findPreference("FLASH");

		// The cast must match the type the preferences XML declares for CALLME on that API level;
		// a mismatch throws ClassCastException.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			final SwitchPreference callMe = (SwitchPreference) findPreference("CALLME");

			if (callMe.isChecked() == false) {
				name.setEnabled(false);
				ifAvailable.setEnabled(false);
				vibration.setEnabled(false);
				flash.setEnabled(false);

			} else {
				name.setEnabled(true);
				ifAvailable.setEnabled(true);
				vibration.setEnabled(true);
				flash.setEnabled(true);

			}
			callMe.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {
					// The listener runs before the new value is stored, so isChecked still gives
					// the old state: false here means the toggle is being turned on, so the
					// entries are enabled. Returning true lets the change be saved.
					if (callMe.isChecked() == false) {
						name.setEnabled(true);
						ifAvailable.setEnabled(true);
						vibration.setEnabled(true);
						flash.setEnabled(true);

					} else {
						name.setEnabled(false);
						ifAvailable.setEnabled(false);
						vibration.setEnabled(false);
						flash.setEnabled(false);

					}
					return true;
				}
			});
		} else {
			final CheckBoxPreference callMe = (CheckBoxPreference) findPreference("CALLME");

			if (callMe.isChecked() == false) {
				name.setEnabled(false);
				ifAvailable.setEnabled(false);
				vibration.setEnabled(false);
				flash.setEnabled(false);

			} else {
				name.setEnabled(true);
				ifAvailable.setEnabled(true);
				vibration.setEnabled(true);
				flash.setEnabled(true);

			}
			callMe.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {
					// Uses the same test on the old state as the switch branch: unchecked now
					// means it is being checked.
					if (callMe.isChecked() == false) {
						name.setEnabled(true);
						ifAvailable.setEnabled(true);
						vibration.setEnabled(true);
						flash.setEnabled(true);

					} else {
						name.setEnabled(false);
						ifAvailable.setEnabled(false);
						vibration.setEnabled(false);
						flash.setEnabled(false);

					}
					return true;
				}
			});
		}

	}

}
