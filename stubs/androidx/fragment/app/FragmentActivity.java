/* Stand-in for androidx.fragment's FragmentActivity: only the members this app calls. */
package androidx.fragment.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * An activity that hosts fragments: it moves them with its own state, adds their options menus
 * after its own, passes configuration changes on, pops their back stack on back, keeps them in its
 * saved state across a recreate and destroys them with itself. Its starts and stops are reported
 * to ProcessLifecycleOwner.
 */
public class FragmentActivity extends Activity {

    private static final String FRAGMENTS_TAG = "android:support:fragments";

    private final FragmentManager fragments = new FragmentManager(this, null);

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getBundle(FRAGMENTS_TAG) != null) {
            fragments.restoreState(savedInstanceState.getBundle(FRAGMENTS_TAG));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(FRAGMENTS_TAG, fragments.saveState());
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragments.createRestoredViews();
        fragments.moveTo(Lifecycle.State.STARTED);
        ProcessLifecycleOwner.activityStarted(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragments.moveTo(Lifecycle.State.RESUMED);
    }

    @Override
    protected void onPause() {
        fragments.moveTo(Lifecycle.State.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        fragments.moveTo(Lifecycle.State.CREATED);
        super.onStop();
        ProcessLifecycleOwner.activityStopped(this);
    }

    @Override
    protected void onDestroy() {
        fragments.destroyAll();
        super.onDestroy();
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        boolean show = super.onCreatePanelMenu(featureId, menu);
        if (featureId == Window.FEATURE_OPTIONS_PANEL) {
            show |= fragments.dispatchCreateOptionsMenu(menu, getMenuInflater());
        }
        return show;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        fragments.dispatchConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        if (!fragments.popBackStack()) {
            super.onBackPressed();
        }
    }
}
