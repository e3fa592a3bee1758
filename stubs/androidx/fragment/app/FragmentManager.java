/* Stand-in for androidx.fragment's FragmentManager: only the members this app calls. */
package androidx.fragment.app;

import android.content.res.Configuration;
import android.os.Bundle;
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
 * it is popped. The activity's screens and back stack are saved with its state and made again
 * when it is recreated.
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

    /**
     * Only fragments now added are searched, so a fragment kept on the back stack without its view
     * gives null; androidx also finds such a fragment by its tag.
     */
    public Fragment findFragmentByTag(String tag) {
        for (Fragment fragment : added) {
            if (tag != null && tag.equals(fragment.tag)) {
                return fragment;
            }
        }
        return null;
    }

    public FragmentTransaction beginTransaction() {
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

    /**
     * Runs on the calling thread during commit, while androidx's commit only schedules the
     * transaction for the main thread (commitNow runs it at once); nor does this throw
     * IllegalStateException after the state is saved, as androidx's commit does.
     */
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
        // Runs at once, like androidx's popBackStackImmediate rather than its deferred
        // popBackStack.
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
            createView(fragment);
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

    /** Gives the fragment its view in its container; a restored one looks its container up. */
    private void createView(Fragment fragment) {
        if (fragment.container == null && fragment.containerId != 0) {
            fragment.container = findContainer(fragment.containerId);
        }
        if (fragment.container != null) {
            fragment.performCreateView();
        }
    }

    private void addFragment(Fragment fragment, ViewGroup container, String tag) {
        fragment.activity = activity;
        fragment.manager = this;
        fragment.container = container;
        fragment.containerId = container == null ? 0 : container.getId();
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

    /** Takes the views of the fragments on show away; they stay added, CREATED. */
    void destroyViews() {
        maxState = Lifecycle.State.CREATED;
        for (Fragment fragment : added) {
            fragment.performDestroyView();
        }
    }

    /**
     * The screens (fragments in a container) on show and on the back stack, as the activity's
     * saved state. Fragments without a container, the dialogs, go with the old activity.
     */
    Bundle saveState() {
        // Each saved fragment keeps only its class, tag, container id and arguments; unlike
        // androidx, neither its own saved state nor its child fragments survive a recreate.
        List<Fragment> all = new ArrayList<>();
        Bundle state = new Bundle();
        state.putIntArray("added", indices(added, all));
        ArrayList<Bundle> records = new ArrayList<>();
        for (BackStackRecord record : backStack) {
            Bundle saved = new Bundle();
            saved.putIntArray("added", indices(record.added, all));
            saved.putIntArray("removed", indices(record.removed, all));
            records.add(saved);
        }
        state.putParcelableArrayList("backStack", records);
        ArrayList<Bundle> fragments = new ArrayList<>();
        for (Fragment fragment : all) {
            Bundle saved = new Bundle();
            saved.putString("class", fragment.getClass().getName());
            saved.putString("tag", fragment.tag);
            saved.putInt("containerId", fragment.containerId);
            saved.putBundle("arguments", fragment.getArguments());
            fragments.add(saved);
        }
        state.putParcelableArrayList("fragments", fragments);
        return state;
    }

    private static int[] indices(List<Fragment> fragments, List<Fragment> all) {
        return fragments.stream().filter(fragment -> fragment.containerId != 0).mapToInt(fragment -> {
            if (!all.contains(fragment)) {
                all.add(fragment);
            }
            return all.indexOf(fragment);
        }).toArray();
    }

    /**
     * Makes the saved screens again, each with its class, arguments and tag, and created; those on
     * show get their views once the activity starts (createRestoredViews).
     */
    void restoreState(Bundle state) {
        List<Fragment> all = new ArrayList<>();
        for (Bundle saved : state.<Bundle>getParcelableArrayList("fragments")) {
            Fragment fragment;
            try {
                fragment = (Fragment) Class.forName(saved.getString("class")).getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // androidx reports a failed instantiation as Fragment.InstantiationException, not
                // IllegalStateException.
                throw new IllegalStateException("Unable to instantiate fragment " + saved.getString("class"), e);
            }
            fragment.setArguments(saved.getBundle("arguments"));
            fragment.activity = activity;
            fragment.manager = this;
            fragment.containerId = saved.getInt("containerId");
            fragment.tag = saved.getString("tag");
            fragment.performCreate();
            all.add(fragment);
        }
        for (int i : state.getIntArray("added")) {
            added.add(all.get(i));
        }
        for (Bundle saved : state.<Bundle>getParcelableArrayList("backStack")) {
            BackStackRecord record = new BackStackRecord();
            for (int i : saved.getIntArray("added")) {
                record.added.add(all.get(i));
            }
            for (int i : saved.getIntArray("removed")) {
                record.removed.add(all.get(i));
            }
            backStack.add(record);
        }
    }

    /** The restored screens on show get their views, now that their containers exist. */
    void createRestoredViews() {
        for (Fragment fragment : new ArrayList<>(added)) {
            if (fragment.view == null && fragment.container == null) {
                createView(fragment);
            }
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
