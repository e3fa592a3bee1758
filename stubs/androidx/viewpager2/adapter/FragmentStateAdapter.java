/* Stand-in for androidx.viewpager2's FragmentStateAdapter: only the members this app calls. */
package androidx.viewpager2.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

/**
 * Makes one fragment per page, once, in the given FragmentManager, and keeps it until the adapter
 * is replaced or its lifecycle ends.
 */
public abstract class FragmentStateAdapter {

    private final FragmentManager fragmentManager;
    private final SparseArray<Fragment> pages = new SparseArray<>();

    public FragmentStateAdapter(Fragment fragment) {
        this(fragment.getChildFragmentManager(), fragment.getLifecycle());
    }

    public FragmentStateAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        this.fragmentManager = fragmentManager;
        // The manager destroys the page fragments itself; the adapter only forgets them.
        lifecycle.addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                pages.clear();
            }
        });
    }

    public abstract Fragment createFragment(int position);

    public abstract int getItemCount();

    /** Puts the page's view into the pager, creating its fragment the first time. */
    public void showPage(ViewGroup pager, int position) {
        Fragment page = pages.get(position);
        if (page == null) {
            page = createFragment(position);
            pages.put(position, page);
            fragmentManager.beginTransaction().add(pager, page, "f" + position).commit();
        } else if (page.getView() != null) {
            pager.addView(page.getView());
        }
    }

    /** Removes every kept page fragment (when the pager gets another adapter). */
    public void removePages() {
        for (int i = 0; i < pages.size(); i++) {
            fragmentManager.beginTransaction().remove(pages.valueAt(i)).commit();
        }
        pages.clear();
    }
}
