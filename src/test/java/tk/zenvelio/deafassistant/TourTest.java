/*
 * Checks Tour's paging: a touch on its main layout turns one page forward, back turns one page
 * back, and neither moves past the first or fifth page. Both last-page buttons finish the tour,
 * and settings opens Preferences first.
 */
package tk.zenvelio.deafassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TourTest {

	/**
	 * Only an ACTION_DOWN at (10, 10) is sent, with no matching up event, and that alone turns a
	 * page.
	 */
	private static void touch(Tour tour) {
		long now = SystemClock.uptimeMillis();
		tour.findViewById(R.id.mainlayout).dispatchTouchEvent(
				MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	@Test
	public void touchTurnsToTheNextPageAndBackToThePreviousOne() {
		Tour tour = Robolectric.buildActivity(Tour.class).setup().get();
		ViewFlipper pages = (ViewFlipper) tour.findViewById(R.id.viewFlipper);
		touch(tour);
		assertEquals(1, pages.getDisplayedChild());
		// Five more touches from index 1 would reach index 6, so ending on 4 shows touches stop at
		// the last page.
		for (int i = 0; i < 5; i++)
			touch(tour);
		assertEquals(4, pages.getDisplayedChild()); // the fifth page is the last

		tour.onBackPressed();
		assertEquals(3, pages.getDisplayedChild());
		// Four backs from index 3 would go below zero; staying at 0 without finishing shows back
		// is absorbed on the first page.
		for (int i = 0; i < 4; i++)
			tour.onBackPressed();
		assertEquals(0, pages.getDisplayedChild());
		assertFalse(tour.isFinishing());
	}

	@Test
	public void lastPageButtonsOpenSettingsOrTheApp() {
		Tour tour = Robolectric.buildActivity(Tour.class).setup().get();
		tour.findViewById(R.id.settings).performClick();
		assertEquals(Preferences.class.getName(),
				shadowOf(tour).getNextStartedActivity().getComponent().getClassName());
		assertTrue(tour.isFinishing());

		Tour other = Robolectric.buildActivity(Tour.class).setup().get();
		other.findViewById(R.id.app).performClick();
		assertTrue(other.isFinishing());
	}
}
