/* Stand-in for androidx.fragment's FragmentTransaction: only the members this app calls. */
package androidx.fragment.app;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of add, replace and remove operations, run at once by its FragmentManager on commit.
 */
public class FragmentTransaction {

    public static final int TRANSIT_FRAGMENT_FADE = 4099;

    private final FragmentManager manager;
    private final List<Op> ops = new ArrayList<>();
    private boolean addToBackStack;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    /** The fragments in the container with this id give way to the given one. */
    public FragmentTransaction replace(int containerId, Fragment fragment, String tag) {
        ops.add(new Op(Op.REPLACE, containerId, null, fragment, tag));
        return this;
    }

    /** Adds a fragment with no view, such as one that shows a dialog. */
    public FragmentTransaction add(Fragment fragment, String tag) {
        ops.add(new Op(Op.ADD, 0, null, fragment, tag));
        return this;
    }

    /** Adds a fragment whose view goes straight into the given container (used by ViewPager2). */
    public FragmentTransaction add(ViewGroup container, Fragment fragment, String tag) {
        ops.add(new Op(Op.ADD, container.getId(), container, fragment, tag));
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        ops.add(new Op(Op.REMOVE, 0, null, fragment, null));
        return this;
    }

    /** No animation is played. */
    public FragmentTransaction setTransition(int transit) {
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        addToBackStack = true;
        return this;
    }

    /** Commits now; returns the back stack index, or -1. */
    public int commit() {
        return manager.execute(ops, addToBackStack);
    }

    /** The same as commit(). */
    public int commitAllowingStateLoss() {
        return commit();
    }

    static class Op {
        static final int ADD = 1;
        static final int REPLACE = 2;
        static final int REMOVE = 3;

        final int cmd;
        final int containerId;
        final ViewGroup container;
        final Fragment fragment;
        final String tag;

        Op(int cmd, int containerId, ViewGroup container, Fragment fragment, String tag) {
            this.cmd = cmd;
            this.containerId = containerId;
            this.container = container;
            this.fragment = fragment;
            this.tag = tag;
        }
    }
}
