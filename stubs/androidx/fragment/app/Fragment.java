/* Stand-in for androidx.fragment's Fragment: only the members this app calls. */
package androidx.fragment.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * A piece of screen run by a FragmentManager: created, given a view in its container, moved
 * along with its activity's state, and destroyed.
 */
public class Fragment implements LifecycleOwner {

    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    FragmentActivity activity;
    FragmentManager manager;
    FragmentManager childManager;
    ViewGroup container;
    int containerId;
    String tag;
    View view;
    private Bundle arguments;
    boolean hasOptionsMenu;

    public Fragment() {
    }

    public final FragmentActivity requireActivity() {
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return activity;
    }

    public final FragmentActivity getActivity() {
        return activity;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onDestroy() {
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public void setHasOptionsMenu(boolean hasMenu) {
        if (hasOptionsMenu != hasMenu) {
            hasOptionsMenu = hasMenu;
            if (manager != null && manager.isAdded(this)) {
                activity.invalidateOptionsMenu();
            }
        }
    }

    public final Resources getResources() {
        return requireActivity().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final FragmentManager getChildFragmentManager() {
        if (childManager == null) {
            childManager = new FragmentManager(requireActivity(), this);
        }
        return childManager;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    public View getView() {
        return view;
    }

    void performCreate() {
        // onCreate always gets null here, even for a fragment rebuilt by restoreState; androidx
        // passes the fragment's saved state when it is recreated.
        onCreate(null);
        lifecycle.setCurrentState(Lifecycle.State.CREATED);
    }

    void performCreateView() {
        View v = onCreateView(activity.getLayoutInflater(), container, null);
        if (v != null) {
            view = v;
            FragmentManager.registerRoot(v, this);
            container.addView(v);
            // onViewCreated likewise always gets null as its saved state, unlike androidx after a
            // recreate.
            onViewCreated(v, null);
        }
    }

    /** Moves this fragment, then its children, up; or its children, then itself, down. */
    void moveToState(Lifecycle.State state) {
        boolean up = state.compareTo(lifecycle.getCurrentState()) > 0;
        if (up) {
            lifecycle.setCurrentState(state);
        }
        if (childManager != null) {
            childManager.moveTo(state);
        }
        if (!up) {
            lifecycle.setCurrentState(state);
        }
    }

    /**
     * Takes the view away, and the child fragments' views with it. The fragment and its children
     * stay attached, CREATED, until this fragment is destroyed.
     */
    void performDestroyView() {
        if (childManager != null) {
            childManager.destroyViews();
        }
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            lifecycle.setCurrentState(Lifecycle.State.CREATED);
        }
        if (view != null) {
            FragmentManager.unregisterRoot(view);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view = null;
        }
    }

    void performDestroy() {
        performDestroyView();
        if (childManager != null) {
            childManager.destroyAll();
            childManager = null;
        }
        lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
        onDestroy();
        activity = null;
        manager = null;
    }
}
