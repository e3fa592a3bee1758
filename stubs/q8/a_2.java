/* Stand-in for the Muzei art source bridge q8.a_2 (the Muzei app is a host that can't be had): when created,
   the service records itself as the app's art source. */
package q8;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class a_2 extends Service {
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
