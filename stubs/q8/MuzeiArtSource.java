/* Stand-in for the dashboard library's Muzei art source (package q8 as shipped; the Muzei app is a host that can't be had): when created,
   the service records itself as the app's art source. */
package q8;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MuzeiArtSource extends Service {
    /** Class name of the service registered as the art source, or null before one is created. */
    public static String source;

    @Override
    public void onCreate() {
        super.onCreate();
        source = getClass().getName();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
