/*
 * Drives MainActivity under Robolectric by launching it with the package's own launcher intent,
 * then feeding it TTS-check results, speech results, clicks and menu actions. Each test commits
 * its shared preferences before launching, because the activity reads them while starting or
 * resuming. Most send tests first need a working TTS engine, which launchWithTts provides by
 * answering the data check and firing onInit. The static helpers launch, hear and resOf are also
 * called from PreferencesTest, so their signatures are shared with that file.
 */
package tk.zenvelio.deafassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Each job of the chat screen, started from the launcher intent as Android does. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Application context, set fresh before each test and used both for preferences and for
	 * building launch intents.
	 */
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// With first_time false the activity skips the tour, so queued intents hold only the TTS
		// check; only the tour test removes the key to see a first run.
		prefs().edit().putBoolean("first_time", false).commit();
	}

	private android.content.SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	static ActivityController<MainActivity> launch(Context context) {
		// The launcher intent carries no LaunchedFromWidget extra, so the activity starts idle;
		// setup() then runs it through create, start, resume and becoming visible.
		Intent intent = context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName());
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	private ActivityController<MainActivity> launchWithTts() {
		ActivityController<MainActivity> controller = launch(context);
		// A passing data check is what makes the activity build its TextToSpeech; the engine's
		// OnInitListener is then called with SUCCESS so that send can speak.
		shadowOf(controller.get()).receiveResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA),
				TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return controller;
	}

	/**
	 * Hands one result to the most recently created recognizer as if the user had said text;
	 * callers click record first, or rely on CALLME, so a recognizer is listening.
	 */
	static void hear(String text) {
		Bundle results = new Bundle();
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
				new ArrayList<>(Arrays.asList(text)));
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
	}

	private static View view(MainActivity activity, int id) {
		return activity.findViewById(id);
	}

	/**
	 * Gives the resource id a drawable was loaded from, so backgrounds can be compared with ids
	 * such as R.drawable.b3_1.
	 */
	static int resOf(android.graphics.drawable.Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	@Test
	public void launchChecksTtsDataAndShowsTheTourOnlyOnce() {
		// Without first_time the launch counts as the first run and queues the tour after the TTS
		// check.
		prefs().edit().remove("first_time").commit();
		MainActivity activity = launch(context).get();
		// the tour comes last, so it is the first one taken back
		assertEquals(Tour.class.getName(), shadowOf(activity).getNextStartedActivityForResult()
				.intent.getComponent().getClassName());
		ShadowActivity.IntentForResult check = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
		// Passing the check is what creates the engine; the failure test finds no engine after a
		// failed check.
		shadowOf(activity).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		assertNotNull(ShadowTextToSpeech.getLastTextToSpeechInstance());

		// A second launch must start only the TTS check, which shows that the first run saved
		// first_time so the tour stays hidden.
		shadowOf(activity).clearNextStartedActivities();
		MainActivity again = launch(context).get();
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA,
				shadowOf(again).getNextStartedActivity().getAction());
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void failedTtsDataCheckOpensTheInstallScreenAndSendReportsIt() {
		MainActivity activity = launch(context).get();
		// A failed check sends the user to the install-voice-data screen and leaves tts null.
		shadowOf(activity).receiveResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA),
				TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA,
				shadowOf(activity).getNextStartedActivity().getAction());
		assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());

		((EditText) view(activity, R.id.message)).setText("hello");
		// With no engine, send only shows a toast and adds no bubble to the conversation.
		view(activity, R.id.send).performClick();
		assertEquals("Failed to initialize TTS engine.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((LinearLayout) view(activity, R.id.svLayout)).getChildCount());
	}

	@Test
	public void sendSpeaksTypedTextAndShowsItAsARightBubble() {
		// FONTSIZE is stored as text and parsed as sp; colours are named; style3 for the user's
		// own bubbles shows as b3_1, while BUBBLE2 style4 for heard speech shows as b4_2.
		prefs().edit().putString("FONTSIZE", "14").putString("FONT1COLOR", "red")
				.putString("BUBBLE1", "style3").commit();
		MainActivity activity = launchWithTts().get();
		EditText message = (EditText) view(activity, R.id.message);
		message.setText("Good morning");
		view(activity, R.id.send).performClick();

		assertEquals("Good morning",
				shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		LinearLayout conversation = (LinearLayout) view(activity, R.id.svLayout);
		// A sent message is wrapped in a RelativeLayout so it can align right, whereas heard
		// results are added to svLayout directly as TextViews.
		TextView bubble = (TextView) ((RelativeLayout) conversation.getChildAt(0)).getChildAt(0);
		assertEquals("Good morning", bubble.getText().toString());
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) bubble.getLayoutParams())
				.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
		// Sizes are set in sp, so the expected pixel size is 14 times scaledDensity, with a small
		// tolerance for float rounding.
		assertEquals(14 * activity.getResources().getDisplayMetrics().scaledDensity,
				bubble.getTextSize(), 0.01f);
		assertEquals(Color.RED, bubble.getCurrentTextColor());
		assertEquals(R.drawable.b3_1, resOf(bubble.getBackground()));
		// The field is cleared after a successful send, which also brings the record button back.
		assertEquals("", message.getText().toString());

		// Thirty more bubbles make the conversation more than three screens tall, so the scroll
		// position becomes measurable.
		for (int i = 0; i < 30; i++) {
			message.setText("line " + i);
			view(activity, R.id.send).performClick();
		}
		assertScrolledToTheNewestBubble(activity);
	}

	/** Once the conversation is several screens tall, the newest bubble is in view. */
	private static void assertScrolledToTheNewestBubble(MainActivity activity) {
		// Runs pending main-looper work first, so layout and any scroll the activity posts after
		// adding a bubble have happened before heights are read.
		shadowOf(Looper.getMainLooper()).idle();
		ScrollView sv = (ScrollView) view(activity, R.id.scrollView);
		int contentHeight = sv.getChildAt(0).getHeight();
		assertTrue(contentHeight > 3 * sv.getHeight());
		// The bottom of a ScrollView is content height minus view height, e.g. content 2400 px in
		// an 800 px view gives scrollY 1600.
		assertEquals(contentHeight - sv.getHeight(), sv.getScrollY());
	}

	@Test
	public void sendWhileTtsIsSpeakingOnlyWarns() {
		MainActivity activity = launch(context).get();
		// Swaps the private tts field for an engine that always reports it is speaking; renaming
		// that field breaks this test through reflection.
		ReflectionHelpers.setField(activity, "tts", new TextToSpeech(activity, null) {
			@Override
			public boolean isSpeaking() {
				return true;
			}
		});
		((EditText) view(activity, R.id.message)).setText("hello");
		view(activity, R.id.send).performClick();
		assertEquals("TTS is still speaking, try again in few seconds.",
				ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((LinearLayout) view(activity, R.id.svLayout)).getChildCount());
	}

	@Test
	public void recordSendAndStopButtonsSwap() {
		// On launch only record is shown, since the message field is empty and nothing is
		// listening.
		MainActivity activity = launch(context).get();
		EditText message = (EditText) view(activity, R.id.message);
		View record = view(activity, R.id.record), send = view(activity, R.id.send),
				stop = view(activity, R.id.stop);
		assertEquals(Arrays.asList(View.VISIBLE, View.INVISIBLE, View.INVISIBLE),
				Arrays.asList(record.getVisibility(), send.getVisibility(), stop.getVisibility()));

		// Typing swaps record for send, and clearing the field swaps them back.
		message.setText("hi");
		assertEquals(View.INVISIBLE, record.getVisibility());
		assertEquals(View.VISIBLE, send.getVisibility());
		message.setText("");
		assertEquals(View.VISIBLE, record.getVisibility());
		assertEquals(View.INVISIBLE, send.getVisibility());

		// Record hides itself and shows stop; while listening, typing does not bring up send.
		record.performClick();
		assertEquals(View.INVISIBLE, record.getVisibility());
		assertEquals(View.VISIBLE, stop.getVisibility());
		message.setText("typed while listening");
		assertEquals(View.INVISIBLE, send.getVisibility());
		// Stopping shows send when the field holds text and record when it is empty.
		stop.performClick();
		assertEquals(Arrays.asList(View.INVISIBLE, View.VISIBLE, View.INVISIBLE),
				Arrays.asList(record.getVisibility(), send.getVisibility(), stop.getVisibility()));

		message.setText("");
		record.performClick();
		stop.performClick();
		assertEquals(View.VISIBLE, record.getVisibility());
		assertEquals(View.INVISIBLE, stop.getVisibility());
	}

	@Test
	public void listeningShowsEachResultAndStartsAgain() {
		// The language preference is passed to the recognizer as EXTRA_LANGUAGE on every restart,
		// not only on the first.
		prefs().edit().putString("VOICE_RECOGNIZER_LANGUAGE", "fr_FR").putString("FONT2COLOR", "blue")
				.putString("BUBBLE2", "style4").commit();
		MainActivity activity = launch(context).get();
		view(activity, R.id.record).performClick();
		SpeechRecognizer sr = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
		Intent first = shadowOf(sr).getLastRecognizerIntent();
		assertEquals("fr_FR", first.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

		hear("bonjour");
		TextView bubble = (TextView) ((LinearLayout) view(activity, R.id.svLayout)).getChildAt(0);
		assertEquals("bonjour", bubble.getText().toString());
		assertEquals(Color.BLUE, bubble.getCurrentTextColor());
		assertEquals(R.drawable.b4_2, resOf(bubble.getBackground()));
		// A new recognizer intent after each result shows listening restarts on its own.
		Intent second = shadowOf(sr).getLastRecognizerIntent();
		assertNotSame(first, second);
		assertEquals("fr_FR", second.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

		// A no-match error restarts listening too, instead of stopping it.
		shadowOf(sr).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
		assertNotSame(second, shadowOf(sr).getLastRecognizerIntent());
		for (int i = 0; i < 30; i++)
			hear("line " + i);
		assertScrolledToTheNewestBubble(activity);
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertFalse(shadowOf(vibrator).isVibrating()); // CALLME is off by default
	}

	/** Waits until the alert has vibrated, then until the notifier that runs it is done. */
	private static void awaitAlert(MainActivity activity, Vibrator vibrator)
			throws InterruptedException {
		// Polls up to 500 × 10 ms, about five seconds, because the alert vibrates from another
		// thread.
		for (int i = 0; i < 500 && !shadowOf(vibrator).isVibrating(); i++)
			Thread.sleep(10);
		assertTrue(shadowOf(vibrator).isVibrating());
		// The empty block only takes and drops the lock, returning once whichever thread holds the
		// notifier's monitor lets go.
		synchronized (ReflectionHelpers.getField(activity, "notifier")) {
		}
	}

	@Test
	public void hearingTheNameFlashesAndVibrates() throws InterruptedException {
		// The name is saved as Anna but heard as ANNA, so matching ignores case.
		prefs().edit().putBoolean("CALLME", true).putString("NAME", "Anna").commit();
		MainActivity activity = launch(context).get();
		view(activity, R.id.record).performClick();
		long start = System.currentTimeMillis();
		hear("is ANNA there");
		assertTrue(System.currentTimeMillis() - start < 2000); // the 3 s alert runs off the UI thread

		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		awaitAlert(activity, vibrator);
		// The alert asks the vibrator for 1000 ms.
		assertEquals(1000, shadowOf(vibrator).getMilliseconds());
		// The private cam field is read by reflection; the torch mode was set and the camera
		// released by the time the alert finished.
		Camera cam = ReflectionHelpers.getField(activity, "cam");
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, cam.getParameters().getFlashMode());
		assertTrue(shadowOf(cam).isReleased());
	}

	@Test
	public void withIfAvailableOffTheAlertWaitsForTheScreenToBeLeft() throws InterruptedException {
		// IFAVAILABLE off holds the alert back while the screen is in front, and FLASH off keeps
		// the camera untouched.
		prefs().edit().putBoolean("CALLME", true).putString("NAME", "anna")
				.putBoolean("IFAVAILABLE", false).putBoolean("FLASH", false).commit();
		ActivityController<MainActivity> controller = launch(context);
		view(controller.get(), R.id.record).performClick();
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

		hear("anna");
		// While the activity is resumed, hearing the name gives no vibration; after pause the same
		// result does.
		assertFalse(shadowOf(vibrator).isVibrating());
		controller.pause();
		hear("anna");
		awaitAlert(controller.get(), vibrator);
		// With FLASH off no camera is ever opened, so cam stays null.
		assertNull(ReflectionHelpers.getField(controller.get(), "cam"));
	}

	@Test
	public void backgroundFollowsTheSettingOnReturn() {
		prefs().edit().putString("BACKGROUND", "bg3").commit();
		ActivityController<MainActivity> controller = launch(context);
		assertEquals(R.drawable.bg3,
				resOf(shadowOf(controller.get().getWindow()).getBackgroundDrawable()));

		controller.pause().stop();
		// The background is changed while the activity is stopped, so returning must read the
		// preference again rather than keep the launch value.
		prefs().edit().putString("BACKGROUND", "bg2").commit();
		controller.restart().start().resume();
		assertEquals(R.drawable.bg2,
				resOf(shadowOf(controller.get().getWindow()).getBackgroundDrawable()));
	}

	@Test
	public void menuOpensSettingsAndTourAndClearsTheConversation() {
		MainActivity activity = launch(context).get();
		// Drops the launch's TTS check so the next started intents are those from the menu.
		shadowOf(activity).clearNextStartedActivities();
		Window menu = activity.getWindow();
		view(activity, R.id.record).performClick();
		hear("one");
		// Acts like picking a menu item, reaching the activity's item handler without opening the
		// menu.
		menu.performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.action_clear, 0);
		assertEquals(0, ((LinearLayout) view(activity, R.id.svLayout)).getChildCount());

		menu.performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.action_settings, 0);
		assertEquals(Preferences.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		menu.performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.action_tour, 0);
		assertEquals(Tour.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backWithCallMeKeepsListeningBehindTheHomeScreen() {
		prefs().edit().putBoolean("CALLME", true).commit();
		MainActivity activity = launch(context).get();
		// Drains the TTS check intent so the next intent taken is the one back starts.
		shadowOf(activity).getNextStartedActivity();
		// With CALLME on, back starts listening and goes to the home screen instead of finishing
		// the activity.
		activity.onBackPressed();
		assertNotNull(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
				.getLastRecognizerIntent());
		assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertFalse(activity.isFinishing());

		// With CALLME off, back finishes the activity, and destroying it tears down the recognizer
		// and shuts the TTS engine.
		prefs().edit().putBoolean("CALLME", false).commit();
		ActivityController<MainActivity> controller = launchWithTts();
		MainActivity other = controller.get();
		other.onBackPressed();
		assertTrue(other.isFinishing());
		controller.pause().stop().destroy();
		assertTrue(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).isDestroyed());
		assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
	}
}
