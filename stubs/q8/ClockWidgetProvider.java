/* Stand-in for the dashboard library's clock widget provider (package q8 as shipped): puts the app's clock layout
   (layout widget_clock, found by name) on each widget it updates. */
package q8;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

public class ClockWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        int layout = context.getResources().getIdentifier("widget_clock", "layout", context.getPackageName());
        for (int id : appWidgetIds) {
            appWidgetManager.updateAppWidget(id, new RemoteViews(context.getPackageName(), layout));
        }
    }
}
