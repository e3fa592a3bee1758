/* Stand-in for androidx.lifecycle:lifecycle-process's ProcessLifecycleOwner: only the members this app calls. */
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;

/**
 * The whole app's lifecycle: CREATED from the start, STARTED while at least one activity is
 * started. FragmentActivity reports its onStart and onStop here.
 */
public class ProcessLifecycleOwner implements LifecycleOwner {

    private static final ProcessLifecycleOwner INSTANCE = new ProcessLifecycleOwner();

    private final LifecycleRegistry registry = new LifecycleRegistry(this);
    private Application application;
    private int startedCount;

    private ProcessLifecycleOwner() {
        registry.setCurrentState(Lifecycle.State.CREATED);
    }

    public static LifecycleOwner get() {
        return INSTANCE;
    }

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }

    public static void activityStarted(Activity activity) {
        // A new Application (a new test in the same VM) starts counting afresh.
        if (activity.getApplication() != INSTANCE.application) {
            INSTANCE.application = activity.getApplication();
            INSTANCE.startedCount = 0;
        }
        if (INSTANCE.startedCount++ == 0) {
            INSTANCE.registry.setCurrentState(Lifecycle.State.STARTED);
        }
    }

    public static void activityStopped(Activity activity) {
        if (activity.getApplication() != INSTANCE.application || INSTANCE.startedCount == 0) {
            return;
        }
        if (--INSTANCE.startedCount == 0) {
            INSTANCE.registry.setCurrentState(Lifecycle.State.CREATED);
        }
    }
}
