/* Stand-in for androidx.fragment's FragmentManager: only the members this app calls (obfuscated names as the app calls them). */
package androidx.fragment.app;

import android.content.res.Configuration;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Holds the fragments of an activity (or of a parent fragment) and runs their transactions at
 * once. A transaction put on the back stack keeps the fragments it removed, without views, until
 * it is popped.
 */
public class FragmentManager {

    private static final Map<View, Fragment> ROOTS = new WeakHashMap<>();

    final FragmentActivity activity;
    private final Fragment parent;
    private final List<Fragment> added = new ArrayList<>();
    private final List<BackStackRecord> backStack = new ArrayList<>();
    private Lifecycle.State maxState;

    FragmentManager(FragmentActivity activity, Fragment parent) {
        this.activity = activity;
        this.parent = parent;
        maxState = parent == null ? Lifecycle.State.CREATED : parent.getLifecycle().getCurrentState();
    }

    public Fragment h0(String tag) {
        for (Fragment fragment : added) {
            if (tag != null && tag.equals(fragment.tag)) {
                return fragment;
            }
        }
        return null;
    }

    public FragmentTransaction l() {
        return new FragmentTransaction(this);
    }

    public static <F extends Fragment> F findFragment(View view) {
        for (View v = view; v != null; ) {
            Fragment fragment = ROOTS.get(v);
            if (fragment != null) {
                @SuppressWarnings("unchecked")
                F found = (F) fragment;
                return found;
            }
            ViewParent p = v.getParent();
            v = p instanceof View ? (View) p : null;
        }
        throw new IllegalStateException("View " + view + " does not have a Fragment set");
    }

    static void registerRoot(View view, Fragment fragment) {
        ROOTS.put(view, fragment);
    }

    static void unregisterRoot(View view) {
        ROOTS.remove(view);
    }

    boolean isAdded(Fragment fragment) {
        return added.contains(fragment);
    }

    int execute(List<FragmentTransaction.Op> ops, boolean addToBackStack) {
        BackStackRecord record = new BackStackRecord();
        for (FragmentTransaction.Op op : ops) {
            if (op.cmd == FragmentTransaction.Op.REMOVE) {
                if (added.contains(op.fragment)) {
                    removeFragment(op.fragment, addToBackStack);
                    record.removed.add(op.fragment);
                }
                continue;
            }
            ViewGroup container = op.container;
            if (op.cmd == FragmentTransaction.Op.REPLACE) {
                container = findContainer(op.containerId);
                for (Fragment old : new ArrayList<>(added)) {
                    if (old.container == container) {
                        removeFragment(old, addToBackStack);
                        record.removed.add(old);
                    }
                }
            }
            addFragment(op.fragment, container, op.tag);
            record.added.add(op.fragment);
        }
        // The fragments on show changed, and so may the options menu.
        activity.invalidateOptionsMenu();
        if (!addToBackStack) {
            return -1;
        }
        backStack.add(record);
        return backStack.size() - 1;
    }

    /** Undoes the last back stack transaction; false when there is none. */
    boolean popBackStack() {
        if (backStack.isEmpty()) {
            return false;
        }
        BackStackRecord record = backStack.remove(backStack.size() - 1);
        for (int i = record.added.size() - 1; i >= 0; i--) {
            Fragment fragment = record.added.get(i);
            if (added.contains(fragment)) {
                removeFragment(fragment, false);
            }
        }
        for (Fragment fragment : record.removed) {
            added.add(fragment);
            if (fragment.container != null) {
                fragment.performCreateView();
            }
            fragment.moveToState(maxState);
        }
        activity.invalidateOptionsMenu();
        return true;
    }

    private ViewGroup findContainer(int id) {
        View found = null;
        if (parent != null && parent.getView() != null) {
            found = parent.getView().findViewById(id);
        }
        if (found == null) {
            found = activity.findViewById(id);
        }
        if (!(found instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(id)
                    + " for fragment container");
        }
        return (ViewGroup) found;
    }

    private void addFragment(Fragment fragment, ViewGroup container, String tag) {
        fragment.activity = activity;
        fragment.manager = this;
        fragment.container = container;
        fragment.tag = tag;
        added.add(fragment);
        fragment.performCreate();
        if (container != null) {
            fragment.performCreateView();
        }
        fragment.moveToState(maxState);
    }

    private void removeFragment(Fragment fragment, boolean keep) {
        added.remove(fragment);
        if (keep) {
            fragment.performDestroyView();
        } else {
            fragment.performDestroy();
        }
    }

    void moveTo(Lifecycle.State state) {
        maxState = state;
        for (Fragment fragment : new ArrayList<>(added)) {
            fragment.moveToState(state);
        }
    }

    /** Destroys every fragment, shown or kept on the back stack. */
    void destroyAll() {
        maxState = Lifecycle.State.DESTROYED;
        List<Fragment> live = new ArrayList<>(added);
        Collections.reverse(live);
        for (Fragment fragment : live) {
            removeFragment(fragment, false);
        }
        for (BackStackRecord record : backStack) {
            for (Fragment fragment : record.removed) {
                fragment.performDestroy();
            }
        }
        backStack.clear();
    }

    boolean dispatchCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        boolean show = false;
        for (Fragment fragment : new ArrayList<>(added)) {
            if (fragment.hasOptionsMenu) {
                show = true;
                fragment.onCreateOptionsMenu(menu, inflater);
            }
            if (fragment.childManager != null) {
                show |= fragment.childManager.dispatchCreateOptionsMenu(menu, inflater);
            }
        }
        return show;
    }

    void dispatchConfigurationChanged(Configuration newConfig) {
        for (Fragment fragment : new ArrayList<>(added)) {
            fragment.onConfigurationChanged(newConfig);
            if (fragment.childManager != null) {
                fragment.childManager.dispatchConfigurationChanged(newConfig);
            }
        }
    }

    private static class BackStackRecord {
        final List<Fragment> added = new ArrayList<>();
        final List<Fragment> removed = new ArrayList<>();
    }
}
