/*
 * Creates a widget through the shadow AppWidgetManager, clicks its b1 button and follows the
 * started intent into MainActivity. It confirms the widget opens the chat screen already
 * listening: a recognizer intent has been started and the stop button is visible.
 */
package tk.zenvelio.deafassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.speech.SpeechRecognizer;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;

@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {

	@Test
	public void widgetButtonOpensTheChatListening() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// Creating the widget runs WidgetProvider.onUpdate, so the returned view already carries
		// the click intent.
		int id = widgets.createWidget(WidgetProvider.class, R.layout.widget);
		widgets.getViewFor(id).findViewById(R.id.b1).performClick();

		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		// Building from the opened intent keeps its LaunchedFromWidget extra, which is what lets
		// the activity start listening right away.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
		SpeechRecognizer sr = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
		assertNotNull(shadowOf(sr).getLastRecognizerIntent());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.stop).getVisibility());
	}
}
