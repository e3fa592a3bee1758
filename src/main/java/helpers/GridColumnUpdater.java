package helpers;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Changes the column count of a grid list, e.g. after a rotation.
 */
public class GridColumnUpdater {

    /**
     * Sets the span count of the list's grid or staggered grid layout manager.
     */
    public static void setSpanCount(RecyclerView recyclerView, int count) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanCount(count);
        } else if (manager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) manager).setSpanCount(count);
        }
    }
}
