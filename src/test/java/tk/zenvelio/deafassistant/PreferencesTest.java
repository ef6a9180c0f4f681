/*
 * Opens the Preferences screen under Robolectric and works it as a user would, clicking list rows
 * and dialog items and idling the main looper so handlers and dialogs settle. It checks that the
 * CALLME switch enables or disables NAME, IFAVAILABLE, VIBRATE and FLASH, both live and after
 * reopening, and that list preferences start at their defaults. The last test launches
 * MainActivity through MainActivityTest's helpers to confirm saved choices reach the chat screen.
 */
package tk.zenvelio.deafassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class PreferencesTest {

	/** Taps the row of the preference with this key, as a user does. */
	private static void tap(Preferences settings, String key) {
		ListView list = settings.getListView();
		ListAdapter rows = list.getAdapter();
		// Adapter items are Preference objects, so each row's key is compared and every matching
		// row is clicked, with i given as both position and id.
		for (int i = 0; i < rows.getCount(); i++)
			if (key.equals(((Preference) rows.getItem(i)).getKey()))
				list.performItemClick(rows.getView(i, null, list), i, i);
		// Idling lets click handlers finish and any dialog show before the caller inspects it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the given item in the dialog of the list preference with this key. */
	private static void choose(Preferences settings, String key, int item) {
		tap(settings, key);
		// The item is a zero-based index into the dialog's list of entries.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean[] enabled(Preferences settings) {
		// The states follow the order of keys, so new boolean[4], all false, means every CALLME
		// option is disabled.
		boolean[] states = new boolean[4];
		String[] keys = { "NAME", "IFAVAILABLE", "VIBRATE", "FLASH" };
		for (int i = 0; i < keys.length; i++)
			states[i] = settings.findPreference(keys[i]).isEnabled();
		return states;
	}

	@Test
	public void callMeSwitchEnablesItsOptions() {
		Preferences settings = Robolectric.buildActivity(Preferences.class).setup().get();
		assertTrue(Arrays.equals(new boolean[4], enabled(settings)));

		tap(settings, "CALLME");
		assertTrue(Arrays.equals(new boolean[] { true, true, true, true }, enabled(settings)));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("CALLME", false));

		tap(settings, "CALLME");
		assertTrue(Arrays.equals(new boolean[4], enabled(settings)));

		tap(settings, "CALLME");
		Preferences reopened = Robolectric.buildActivity(Preferences.class).setup().get();
		assertTrue(Arrays.equals(new boolean[] { true, true, true, true }, enabled(reopened)));
	}

	@Test
	public void chosenValuesAreKeptAndShownOnTheMainScreen() {
		Preferences settings = Robolectric.buildActivity(Preferences.class).setup().get();
		String[][] defaults = { { "VOICE_RECOGNIZER_LANGUAGE", "en_US" }, { "BUBBLE1", "style1" },
				{ "BUBBLE2", "style1" }, { "BACKGROUND", "bg1" }, { "FONTSIZE", "22" },
				{ "FONT1COLOR", "black" }, { "FONT2COLOR", "black" } };
		for (String[] pair : defaults)
			assertEquals(pair[1], ((ListPreference) settings.findPreference(pair[0])).getValue());

		// Item 1 of BUBBLE2 and item 3 of BACKGROUND are the ones the main screen later shows as
		// b2_2 and bg4.
		choose(settings, "BUBBLE2", 1);
		choose(settings, "BACKGROUND", 3);
		// CALLME is switched on first because NAME is disabled until it is.
		tap(settings, "CALLME");
		tap(settings, "NAME");
		((EditTextPreference) settings.findPreference("NAME")).getEditText().setText("Anna");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
				.performClick();
		// Idling after the OK click lets the new name reach shared preferences before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Anna", PreferenceManager.getDefaultSharedPreferences(settings)
				.getString("NAME", null));

		MainActivity main = MainActivityTest.launch(settings).get();
		assertEquals(R.drawable.bg4,
				MainActivityTest.resOf(shadowOf(main.getWindow()).getBackgroundDrawable()));
		main.findViewById(R.id.record).performClick();
		MainActivityTest.hear("hi");
		TextView bubble = (TextView) ((LinearLayout) main.findViewById(R.id.svLayout)).getChildAt(0);
		assertEquals(R.drawable.b2_2, MainActivityTest.resOf(bubble.getBackground()));
	}
}
