/*
 * Tests the app's services and widget without opening a screen. Push messages are built as intents
 * and delivered to the messaging service. The tests also cover CandyBarService's task-removed
 * handling, and clock widgets created through the shadow widget manager. They share only the
 * application context and the singletons it reaches.
 */
package com.ralveza.teal.and.black.iconpack;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.TextClock;
import com.ralveza.teal.and.black.iconpack.activities.MainActivity;
import com.ralveza.teal.and.black.iconpack.firebase.MyFirebaseMessagingService;
import com.ralveza.teal.and.black.iconpack.services.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLog;
import storage.BookmarkStore;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the intent the messaging service reads, always with sender and token extras.
     * Notification title and body extras are added only when body is non-null. startCommand
     * delivers the intent once, with start id 1.
     */
    private void push(String action, String body) {
        Intent intent = new Intent(action).putExtra("from", "sender").putExtra("token", "t1");
        if (body != null) intent.putExtra("gcm.notification.title", "T").putExtra("gcm.notification.body", body);
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    /** Push: a notification with its title on its channel opening MainActivity, replacing the last; none without one; token logged. */
    @Test
    public void pushShowsNotification() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // With no body, no notification is posted.
        push("com.google.firebase.MESSAGING_EVENT", null);
        assertEquals(0, shadowOf(nm).size());
        push("com.google.firebase.MESSAGING_EVENT", "first");
        // After two bodies there is still one notification, holding the text "second", so each
        // push replaces the one before.
        push("com.google.firebase.MESSAGING_EVENT", "second");
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getNotification(0);
        String channel = app.getString(R.string.default_notification_channel_id);
        assertEquals(channel, n.getChannelId());
        assertNotNull(nm.getNotificationChannel(channel));
        assertEquals("T", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("second", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // A new-token event writes a log line containing "token" under the service's tag.
        push("com.google.firebase.messaging.NEW_TOKEN", null);
        assertTrue(ShadowLog.getLogsForTag("MyFirebaseMsgService").stream()
                .anyMatch(l -> l.msg.contains("token")));
    }

    /** Swiping from recents closes the database and stops the service. */
    @Test
    public void taskRemovedClosesDatabase() {
        // The database is opened first so the test can see that removing the task closes it.
        SQLiteDatabase db = BookmarkStore.getInstance(app).getReadableDatabase();
        CandyBarService service = Robolectric.buildService(CandyBarService.class).create().get();
        service.onTaskRemoved(new Intent());
        assertFalse(db.isOpen());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** The clock widget puts the clock layout on each of its widgets; Muzei source registered. */
    @Test
    public void widgetAndMuzei() {
        ShadowAppWidgetManager shadow = shadowOf(AppWidgetManager.getInstance(app));
        // Two widgets are created from an unrelated layout. A TextClock as first child of each
        // shows that the provider replaced every widget's views.
        for (int id : shadow.createWidgets(ClockWidget.class, R.layout.item_setting, 2))
            assertTrue(((ViewGroup) shadow.getViewFor(id)).getChildAt(0) instanceof TextClock);
        // Creating the service must record its class name in the source registry's static field.
        Robolectric.buildService(MuzeiService.class).create();
        assertEquals(MuzeiService.class.getName(), q8.MuzeiArtSource.source);
    }
}
