package listeners;

import android.content.Intent;

/**
 * Told when an icon request has been built; the intent, when not null, sends it.
 */
public interface RequestListener {

    void onRequestBuilt(Intent intent, int type);
}
