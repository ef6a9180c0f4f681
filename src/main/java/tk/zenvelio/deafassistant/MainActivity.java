/*
 * Runs the main conversation screen. Typed text is spoken through TextToSpeech and shown as a
 * right-aligned bubble. Speech heard by a SpeechRecognizer is shown as a received bubble, and
 * listening restarts after every result or error. The record, stop and send buttons swap through
 * the shared flags containText and recording, so the text watcher and the click handlers must keep
 * those flags in step. onCreate starts a TTS data check, and onActivityResult creates the engine
 * from its answer, so tts is null until then. With CALLME on, a recognized phrase containing the
 * saved NAME makes a background thread vibrate and flash the camera torch.
 */
package tk.zenvelio.deafassistant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class MainActivity extends Activity implements TextToSpeech.OnInitListener {

	/**
	 * Null until the TTS data check passes and the engine is built, and reset to null by onInit if
	 * starting fails; send and record both test for null.
	 */
	private TextToSpeech tts;
	/**
	 * Request code sent with the TTS data check and matched again in onActivityResult.
	 */
	private int TTS_DATA_CHECK = 1;
	/**
	 * Whether the message box held text at the last change, so the watcher animates the
	 * record/send swap only when the box crosses between empty and non-empty.
	 */
	boolean containText = false;
	/**
	 * True between a record tap and a stop tap; while set, the watcher leaves the buttons alone so
	 * the stop button stays in front.
	 */
	boolean recording = false;
	private SpeechRecognizer sr;
	/**
	 * Recomputed on each record tap; false blocks starting the recognizer while the engine is
	 * still speaking.
	 */
	boolean canListen = true;
	/**
	 * Set by flashON and released by flashOFF, so each call to flashON must be followed by
	 * flashOFF.
	 */
	private Camera cam = null;
	/**
	 * Each lifecycle callback sets one of these to true and the rest to false, so after the first
	 * callback at most one is true; onResults reads them to tell whether the screen is hidden.
	 */
	boolean OnPause = false, OnResume = false, OnStop = false, OnStart = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		final ImageButton recordButton = (ImageButton) findViewById(R.id.record);
		final ImageButton sendButton = (ImageButton) findViewById(R.id.send);
		final ImageButton stopButton = (ImageButton) findViewById(R.id.stop);
		final EditText editText = (EditText) findViewById(R.id.message);

		final SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		final Animation zoomOut = AnimationUtils.loadAnimation(this,
				R.anim.zoom_out);
		final Animation zoomIn = AnimationUtils.loadAnimation(this,
				R.anim.zoom_in);

		final Animation fadeOut = AnimationUtils
				.loadAnimation(this, R.anim.fade_out);
		final Animation fadeIn = AnimationUtils.loadAnimation(this,
				R.anim.fade_in);

		final ScrollView sv = (ScrollView) findViewById(R.id.scrollView);

		// **TTS**
		Intent checkIntent = new Intent();
		checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		// The answer arrives in onActivityResult, which builds the engine; until then a send tap
		// shows the failure toast.
		startActivityForResult(checkIntent, TTS_DATA_CHECK);

		// **Tour**
		if (sharedPrefs.getBoolean("first_time", true)) {
			Intent tour = new Intent(this, Tour.class);
			startActivity(tour);
			// The flag is cleared right after launching the tour, so the tour opens by itself only
			// on the first start; commit writes it synchronously.
			sharedPrefs.edit().putBoolean("first_time", false).commit();
		}

		// **Recognizer**
		sr = SpeechRecognizer.createSpeechRecognizer(this);
		// The listener starts a new session after each result or error, so one record tap keeps
		// recognition running until stop cancels it.
		sr.setRecognitionListener(new listener());

		// Applies the saved BACKGROUND choice; onStart applies it again, so a change made in
		// Preferences shows on return.
		changeBackground();

		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Example: the first typed character moves containText from false to true and
				// zooms record out and send in; later characters leave the buttons alone because
				// containText is already true.
				if (editText.getText().toString().length() > 0) {
					// contain text
					if (containText == false) {
						if (recording == false) {
							sendButton.setVisibility(View.VISIBLE);

							recordButton.startAnimation(zoomOut);
							recordButton.setVisibility(View.INVISIBLE);
							sendButton.startAnimation(zoomIn);

							recordButton.setClickable(false);
							sendButton.setClickable(true);
						}
					}
					containText = true;

				} else if (editText.getText().toString().length() == 0) {
					// empty
					if (containText == true) {
						// Emptying the box, including the setText(null) after a send, brings
						// record back, unless recording is on, when stop must stay visible.
						if (recording == false) {
							recordButton.setVisibility(View.VISIBLE);

							sendButton.startAnimation(zoomOut);
							sendButton.setVisibility(View.INVISIBLE);
							recordButton.startAnimation(zoomIn);

							sendButton.setClickable(false);
							recordButton.setClickable(true);
						}
					}
					containText = false;
				}
			}

		});

		recordButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A null tts allows listening; otherwise listening is refused while the engine is
				// speaking.
				if (tts != null) {
					if (tts.isSpeaking()) {
						Toast.makeText(
								MainActivity.this,
								"TTS is still speaking, try again in few seconds.",
								Toast.LENGTH_SHORT).show();
						canListen = false;
					} else {
						canListen = true;
					}
				} else {
					canListen = true;
				}

				if (canListen == true) {
					Intent intent = new Intent(
							RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
					// The same intent is built in the listener's onError and onResults; keep the
					// language key, its default and the extras the same in all three places.
					String lang = sharedPrefs.getString(
							"VOICE_RECOGNIZER_LANGUAGE", "en_US");
					intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, lang);
					intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
							"voice.recognition.test");
					// Only one hypothesis is asked for, and onResults reads index 0.
					intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
					sr.startListening(intent);

					stopButton.setVisibility(View.VISIBLE);
					recordButton.startAnimation(fadeOut);
					recordButton.setVisibility(View.INVISIBLE);

					stopButton.startAnimation(fadeIn);
					// Animation

					recordButton.setClickable(false);
					stopButton.setClickable(true);
					// Keeps the text watcher from swapping buttons while stop is showing.
					recording = true;
				}
			}
		});

		stopButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				sr.stopListening();
				sr.cancel();
				// Cleared after the recognizer is stopped and cancelled, so the watcher resumes
				// swapping buttons.
				recording = false;

				// Text typed during recording sends the screen straight to send: record fades in
				// and is then zoomed out, so send ends up in front.
				if (editText.getText().toString().length() > 0) {
					recordButton.setVisibility(View.VISIBLE);

					stopButton.startAnimation(fadeOut);
					stopButton.setVisibility(View.INVISIBLE);
					recordButton.startAnimation(fadeIn);

					stopButton.setClickable(false);
					recordButton.setClickable(true);

					sendButton.setVisibility(View.VISIBLE);

					recordButton.startAnimation(zoomOut);
					recordButton.setVisibility(View.INVISIBLE);
					sendButton.startAnimation(zoomIn);

					recordButton.setClickable(false);
					sendButton.setClickable(true);
				} else {
					// With an empty box only the record button returns.
					recordButton.setVisibility(View.VISIBLE);
					stopButton.setVisibility(View.INVISIBLE);

					stopButton.startAnimation(fadeOut);
					recordButton.startAnimation(fadeIn);
					stopButton.setClickable(false);
					recordButton.setClickable(true);

				}
			}
		});

		sendButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Sending needs an engine that exists and is not already talking; QUEUE_FLUSH
				// drops anything still queued.
				if (tts != null) {
					if (tts.isSpeaking() == false) {
						String text = editText.getText().toString();
						tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);

						// Each sent message becomes a TextView in its own full-width
						// RelativeLayout with 10-pixel margins, so the text can be pinned to the
						// right edge.
						LinearLayout linearLayout = (LinearLayout) findViewById(R.id.svLayout);
						// *** create Bubbles ***
						TextView t1 = new TextView(MainActivity.this);
						// position: right
						RelativeLayout relativeLayout = new RelativeLayout(
								MainActivity.this);
						RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						relativeParams.setMargins(10, 10, 10, 10);
						relativeLayout.setLayoutParams(relativeParams);
						linearLayout.addView(relativeLayout);
						relativeLayout.addView(t1);

						// addView gave t1 default RelativeLayout params, so this cast holds only
						// after t1 is attached to relativeLayout.
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) t1
								.getLayoutParams();
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						t1.setLayoutParams(layoutParams);

						t1.setText(text);
						String fontSize = sharedPrefs.getString("FONTSIZE",
								"22");
						String fontColor = sharedPrefs.getString("FONT1COLOR",
								"black");

						// FONTSIZE is shared with received bubbles; any value other than 22, 18 or
						// 14 keeps the TextView's default size.
						if (fontSize.equals("22"))
							t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
						else if (fontSize.equals("18"))
							t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
						else if (fontSize.equals("14"))
							t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

						// Sent bubbles read FONT1COLOR and the _1 drawables, and received ones
						// read FONT2COLOR and the _2 drawables; an unknown value keeps the
						// default.
						if (fontColor.equals("black"))
							t1.setTextColor(Color.BLACK);
						else if (fontColor.equals("blue"))
							t1.setTextColor(Color.BLUE);
						else if (fontColor.equals("red"))
							t1.setTextColor(Color.RED);
						else if (fontColor.equals("green"))
							t1.setTextColor(Color.GREEN);
						else if (fontColor.equals("purple"))
							t1.setTextColor(Color.MAGENTA);

						String bs1 = sharedPrefs.getString("BUBBLE1", "style1");

						if (bs1.equals("style1"))
							t1.setBackgroundResource(R.drawable.b1_1);
						else if (bs1.equals("style2"))
							t1.setBackgroundResource(R.drawable.b2_1);
						else if (bs1.equals("style3"))
							t1.setBackgroundResource(R.drawable.b3_1);
						else if (bs1.equals("style4"))
							t1.setBackgroundResource(R.drawable.b4_1);

						// *** Clean Edittext ***
						editText.setText(null);

						// ***Scroll view to bottom***
						sv.post(new Runnable() {
							@Override
							public void run() {
								// Posted so it runs after the new bubble is laid out; scrolling to
								// the child's full height lands at the bottom.
								sv.scrollTo(0, sv.getChildAt(0).getHeight());
							}
						});
					} else {
						Toast.makeText(
								MainActivity.this,
								"TTS is still speaking, try again in few seconds.",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(
							MainActivity.this,
							"Failed to initialize TTS engine.",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// A widget launch starts listening at once by simulating a record tap; tts is still null
		// at this point, so canListen comes out true.
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().getBoolean("LaunchedFromWidget")) {
				recordButton.performClick();
			}
		}
	}// onCreate

	/**
	 * Sets the window background from the BACKGROUND preference; an unknown value keeps the
	 * current background.
	 */
	private void changeBackground() {
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		String bg = sharedPrefs.getString("BACKGROUND", "bg1");
		if (bg.equals("bg1"))
			getWindow().setBackgroundDrawableResource(R.drawable.bg1);
		else if (bg.equals("bg2"))
			getWindow().setBackgroundDrawableResource(R.drawable.bg2);
		else if (bg.equals("bg3"))
			getWindow().setBackgroundDrawableResource(R.drawable.bg3);
		else if (bg.equals("bg4"))
			getWindow().setBackgroundDrawableResource(R.drawable.bg4);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The TTS data check is the only request started for a result here.
		if (requestCode == TTS_DATA_CHECK) {
			// Any other result opens the TTS data installer, and tts stays null until onCreate
			// runs the check again.
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				// the user has the necessary data - create the TTS
				tts = new TextToSpeech(this, this);
			} else {
				// no data - install it now
				Intent installIntent = new Intent();
				installIntent
						.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(installIntent);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item, including an unknown id, returns true, so the menu event counts as handled.
		switch (item.getItemId()) {
		case R.id.action_settings:
			Intent preferences = new Intent(MainActivity.this,
					Preferences.class);
			startActivity(preferences);
			break;
		case R.id.action_clear:
			// Clear removes every bubble but leaves the recognizer and the engine as they are.
			LinearLayout ll = (LinearLayout) findViewById(R.id.svLayout);
			ll.removeAllViews();
			break;
		case R.id.action_tour:
			Intent tour = new Intent(MainActivity.this,
					Tour.class);
			startActivity(tour);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Only onError and onResults act, and both start a new listening session, which keeps
	 * recognition going until stop cancels it.
	 */
	class listener implements RecognitionListener {
		public void onReadyForSpeech(Bundle params) {
		}

		public void onBeginningOfSpeech() {
		}

		public void onRmsChanged(float rmsdB) {
		}

		public void onBufferReceived(byte[] buffer) {
		}

		public void onEndOfSpeech() {
		}

		/**
		 * Any error code, such as no match or a speech timeout, restarts listening with the same
		 * intent as the record button, so silence does not end the session.
		 */
		public void onError(int error) {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			SharedPreferences sharedPrefs = PreferenceManager
					.getDefaultSharedPreferences(MainActivity.this);
			String lang = sharedPrefs.getString("VOICE_RECOGNIZER_LANGUAGE",
					"en_US");
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, lang);
			intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
					"voice.recognition.test");
			intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
			sr.startListening(intent);
		}

		public void onResults(Bundle results) {

			SharedPreferences sharedPrefs = PreferenceManager
					.getDefaultSharedPreferences(MainActivity.this);
			// *** Bubble view

			String bs2 = sharedPrefs.getString("BUBBLE2", "style1");
			String fontSize = sharedPrefs.getString("FONTSIZE", "22");
			String fontColor = sharedPrefs.getString("FONT2COLOR", "black");

			// Index 0 is the best hypothesis; it is shown below and also searched by the name
			// check.
			ArrayList<String> data = results
					.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.svLayout);

			TextView t1 = new TextView(MainActivity.this);
			linearLayout.setBackgroundColor(Color.TRANSPARENT);
			linearLayout.addView(t1);
			t1.setText(data.get(0));
			// Received bubbles go straight into the vertical layout, so they sit at its left edge,
			// unlike the right-pinned sent bubbles.
			t1.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));

			if (fontSize.equals("22"))
				t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			else if (fontSize.equals("18"))
				t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			else if (fontSize.equals("14"))
				t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

			if (fontColor.equals("black"))
				t1.setTextColor(Color.BLACK);
			else if (fontColor.equals("blue"))
				t1.setTextColor(Color.BLUE);
			else if (fontColor.equals("red"))
				t1.setTextColor(Color.RED);
			else if (fontColor.equals("green"))
				t1.setTextColor(Color.GREEN);
			else if (fontColor.equals("purple"))
				t1.setTextColor(Color.MAGENTA);

			// Received bubbles use the _2 drawables, matching the _1 set chosen for sent bubbles.
			if (bs2.equals("style1"))
				t1.setBackgroundResource(R.drawable.b1_2);
			else if (bs2.equals("style2"))
				t1.setBackgroundResource(R.drawable.b2_2);
			else if (bs2.equals("style3"))
				t1.setBackgroundResource(R.drawable.b3_2);
			else if (bs2.equals("style4"))
				t1.setBackgroundResource(R.drawable.b4_2);

			// ***Scroll view to bottom***
			final ScrollView sv = (ScrollView) findViewById(R.id.scrollView);
			sv.post(new Runnable() {
				@Override
				public void run() {
					sv.scrollTo(0, sv.getChildAt(0).getHeight());
				}
			});

			// ***Start recording again***
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			String lang = sharedPrefs.getString("VOICE_RECOGNIZER_LANGUAGE",
					"en_US");
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, lang);
			intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
					"voice.recognition.test");
			intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
			// Listening restarts before the name check; the alert itself runs on its own thread.
			sr.startListening(intent);

			// ***CALL ME***
			String name = sharedPrefs.getString("NAME", null);
			boolean ifAvailable = sharedPrefs.getBoolean("IFAVAILABLE", true);
			boolean callMe = sharedPrefs.getBoolean("CALLME", false);

			// Example: with NAME "Sam", both "hey sam" and "Samuel" match, because the test is a
			// case-insensitive substring search. With IFAVAILABLE true the alert always fires;
			// with it false, the alert fires only when the last lifecycle callback was onPause or
			// onStop.
			if (callMe == true && name != null)
				if (data.get(0).toLowerCase().contains(name.toLowerCase())) {
					if (ifAvailable == false) {
						if ((OnPause == true && OnResume == false)
								|| (OnStop == true && OnStart == false)) {
							new Thread(notifier).start();
						}

					} else {
						new Thread(notifier).start();
					}
				}

		}

		public void onPartialResults(Bundle partialResults) {
		}

		public void onEvent(int eventType, Bundle params) {
		}
	}

	/**
	 * Runs when the engine created in onActivityResult finishes starting. On failure tts is
	 * nulled, so send shows its failure toast and record skips the speaking check.
	 */
	public void onInit(int status) {
		if (status != TextToSpeech.SUCCESS) {
			tts = null; // Disable TTS
			Toast.makeText(this, "Failed to initialize TTS engine.",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Re-reads the background, so a change made in Preferences applies on return.
		changeBackground();
		OnPause = false;
		OnResume = false;
		OnStart = true;
		OnStop = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Marks the screen as hidden; with IFAVAILABLE off, a name alert fires in this state.
		OnPause = true;
		OnResume = false;
		OnStart = false;
		OnStop = false;

	}

	@Override
	protected void onResume() {
		super.onResume();
		OnPause = false;
		OnResume = true;
		OnStart = false;
		OnStop = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		OnPause = false;
		OnResume = false;
		OnStart = false;
		// Also counts as hidden for the IFAVAILABLE check in onResults.
		OnStop = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the recognizer and, only if the engine was created, the engine.
		sr.destroy();
		if (tts != null)
			tts.shutdown();
	}

	/**
	 * Runs Notify off the UI thread, so the screen does not freeze for the alert; synchronized, so
	 * alerts that overlap take turns on the camera.
	 */
	private final Runnable notifier = new Runnable() {
		@Override
		public synchronized void run() {
			// Notify reads preferences and services through the activity and does not use its
			// argument.
			Notify(null);
		}
	};

	/**
	 * Runs three rounds. Each round turns the torch on, vibrates for 1000 ms, sleeps one second
	 * and turns the torch off, so the alert blocks its thread for about three seconds.
	 */
	public void Notify(Context context) {

		boolean ShouldINotify = true;
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean vibrate = sharedPrefs.getBoolean("VIBRATE", true);
		boolean flash = sharedPrefs.getBoolean("FLASH", true);
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		// The inner while runs once per round, because both the sleep and its interruption clear
		// ShouldINotify; the flag is set back to true for the next round.
		for (int i = 0; i < 3; i++) {
			while (ShouldINotify) {
				// multi turn vibration
				if (flash == true)
					flashON();
				if (vibrate == true)
					vibrator.vibrate(1000);

				try {
					Thread.sleep(1000);
					ShouldINotify = false;
				} catch (InterruptedException e) {
					e.printStackTrace();
					ShouldINotify = false;
				} finally {
					// The finally turns the torch off even if the sleep is interrupted, so every
					// flashON is paired with a flashOFF.
					if (flash == true)
						flashOFF();
				}
			}
			ShouldINotify = true;
		}

	}

	/**
	 * Opens the first back-facing camera and turns on torch mode; the camera stays held in cam
	 * until flashOFF releases it.
	 */
	public void flashON() {
		this.cam = Camera.open();
		Parameters parameters = cam.getParameters();
		parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
		cam.setParameters(parameters);
		cam.startPreview();
	}

	public void flashOFF() {
		// Release frees the camera, which the next round's Camera.open needs.
		cam.stopPreview();
		cam.release();
	}

	@Override
	public void onBackPressed() {
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean callMe = sharedPrefs.getBoolean("CALLME", false);
		// With CALLME on, back starts listening if it is not already running and moves to the home
		// screen without finishing, so the name can still be heard; otherwise back finishes the
		// activity.
		if (callMe == true) {
			ImageButton recordButton = (ImageButton) findViewById(R.id.record);
			if (recording == false)
				recordButton.performClick();

			Intent setIntent = new Intent(Intent.ACTION_MAIN);
			setIntent.addCategory(Intent.CATEGORY_HOME);
			setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(setIntent);
		} else
			this.finish();
	}

}// MainActivity
