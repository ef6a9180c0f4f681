/*
 * Walks the user through tour pages held in a ViewFlipper, with a page counter tracking which one
 * is shown. Touches on the main layout move forward, and the back key moves backward. The settings
 * button opens Preferences and closes the tour, while the app button just closes it.
 */
package tk.zenvelio.deafassistant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ViewFlipper;

public class Tour extends Activity {
	
	float downXValue;
	/**
	 * One-based index of the visible flipper page; both handlers keep it between 1 and 5.
	 */
	int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tour);
		
		View main = findViewById(R.id.mainlayout);
		ViewFlipper vf = (ViewFlipper) findViewById(R.id.viewFlipper);
		Button settings = (Button) findViewById(R.id.settings);
		Button app = (Button) findViewById(R.id.app);
		
		// Any touch advances the tour to its next page
		main.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				if (page < 5) {
		    		vf.showNext();
		    		page++;
		    	}
				// Returning false leaves the touch unconsumed.
				return false;
			}
		});
		
		settings.setOnClickListener(new View.OnClickListener() {            
            public void onClick(View view) {
            	Intent preferences = new Intent(Tour.this, Preferences.class);
            	startActivity(preferences);
            	// Finishing here means leaving Preferences does not return to the tour.
            	finish();
            }
        });
		
		app.setOnClickListener(new View.OnClickListener() {            
            public void onClick(View view) {
            	finish();
            }
        });
	}

	@Override
	public void onBackPressed() {
		// Back never exits the activity; on page 1 it does nothing.
		if (page > 1) {
			ViewFlipper vf = (ViewFlipper) findViewById(R.id.viewFlipper);
    		vf.showPrevious();
    		page--;
    	}
	}
	
}
