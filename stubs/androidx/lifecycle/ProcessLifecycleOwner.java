/* Stand-in for androidx.lifecycle:lifecycle-process's ProcessLifecycleOwner: only the members this app calls. */
package androidx.lifecycle;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;

/**
 * The whole app's lifecycle: CREATED from the start, STARTED while at least one activity is
 * started. FragmentActivity reports its onStart and onStop here.
 */
public class ProcessLifecycleOwner implements LifecycleOwner {

    private static ProcessLifecycleOwner instance;

    private final LifecycleRegistry registry = new LifecycleRegistry(this);
    private final Application application;
    private int startedCount;

    private ProcessLifecycleOwner(Application application) {
        this.application = application;
        registry.setCurrentState(Lifecycle.State.CREATED);
    }

    public static LifecycleOwner get() {
        return current();
    }

    /** One owner a process: a new Application (a new test in the same VM) gets a fresh one. */
    private static ProcessLifecycleOwner current() {
        Application application = ActivityThread.currentApplication();
        if (instance == null || instance.application != application) {
            instance = new ProcessLifecycleOwner(application);
        }
        return instance;
    }

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }

    public static void activityStarted(Activity activity) {
        ProcessLifecycleOwner owner = current();
        if (owner.startedCount++ == 0) {
            owner.registry.setCurrentState(Lifecycle.State.STARTED);
        }
    }

    public static void activityStopped(Activity activity) {
        ProcessLifecycleOwner owner = current();
        if (owner.startedCount > 0 && --owner.startedCount == 0) {
            owner.registry.setCurrentState(Lifecycle.State.CREATED);
        }
    }
}
