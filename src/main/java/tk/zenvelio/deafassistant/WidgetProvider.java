/*
 * Binds every instance of the home-screen widget to one action: tapping its b1 button opens
 * MainActivity with the LaunchedFromWidget extra set to true.
 */
package tk.zenvelio.deafassistant;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * Home-screen widget: its button opens MainActivity, which starts listening at once.
 */
public class WidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("LaunchedFromWidget", true);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every update reuse one pending intent and
		// refresh its extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget);
		views.setOnClickPendingIntent(R.id.b1, pendingIntent);
		appWidgetManager.updateAppWidget(appWidgetIds, views);
	}

}
