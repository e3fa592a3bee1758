package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralveza.teal.and.black.iconpack.R;

import app.fragments.IconsFragment;
import items.IconCategory;
import preferences.SettingsStore;
import storage.BookmarkStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows icons in a grid, filtered by a name query. A tap shows an icon's name, a long press
 * bookmarks or unbookmarks it. Adaptive icons are drawn in the shape chosen in the settings.
 */
public class IconsAdapter extends RecyclerView.Adapter<IconsAdapter.ViewHolder> {

    /**
     * Size in pixels of the bitmap an adaptive icon is drawn into.
     */
    private static final int SHAPED_ICON_SIZE = 192;

    private final Context context;
    private final Fragment fragment;
    private final boolean showNames;
    private List<IconCategory> allIcons;
    private final List<IconCategory> shownIcons = new ArrayList<>();
    private String query = "";

    /**
     * @param fragment      the fragment showing the grid; toasts are only shown while it is attached.
     * @param bookmarksMode whether the icons are the bookmarks; there a long press unbookmarks,
     *                      and refreshBookmarks drops the icon from this grid.
     */
    public IconsAdapter(Context context, List<IconCategory> icons, Fragment fragment, boolean bookmarksMode) {
        this.context = context;
        this.fragment = fragment;
        this.showNames = context.getResources().getBoolean(R.bool.show_icon_name);
        setIcons(icons);
    }

    /**
     * Keeps the icons whose name contains the query, ignoring case. An empty query shows them all.
     */
    public void filter(String query) {
        this.query = query;
        String needle = query.toLowerCase(Locale.getDefault());
        shownIcons.clear();
        for (IconCategory icon : allIcons) {
            if (icon.getName().toLowerCase(Locale.getDefault()).contains(needle)) {
                shownIcons.add(icon);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Redraws every icon, e.g. after the icon shape has changed.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Replaces the icons, keeping the current query.
     */
    public void setIcons(List<IconCategory> icons) {
        allIcons = icons;
        filter(query);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_icon, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        IconCategory icon = shownIcons.get(position);
        Drawable drawable = context.getDrawable(icon.getRes());
        Bitmap shaped = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && drawable instanceof AdaptiveIconDrawable) {
            shaped = drawShaped((AdaptiveIconDrawable) drawable,
                    SettingsStore.getInstance(context).getIconShape());
        }
        if (shaped != null) {
            holder.icon.setImageBitmap(shaped);
        } else {
            holder.icon.setImageDrawable(drawable);
        }

        holder.name.setText(icon.getName());
        holder.name.setVisibility(showNames ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> showToast(icon.getName()));
        holder.itemView.setOnLongClickListener(v -> {
            toggleBookmark(icon);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return shownIcons.size();
    }

    private void toggleBookmark(IconCategory icon) {
        BookmarkStore store = BookmarkStore.getInstance(context);
        String resName = context.getResources().getResourceEntryName(icon.getRes());
        if (store.isBookmarked(resName)) {
            store.removeBookmark(resName);
            showToast(context.getString(R.string.bookmark_removed, icon.getName()));
        } else {
            store.addBookmark(icon.getName(), resName);
            showToast(context.getString(R.string.bookmark_added, icon.getName()));
        }
        // The bookmarks page reloads from the database; in bookmarks mode that is this grid.
        IconsFragment.refreshBookmarks();
    }

    private void showToast(String text) {
        if (fragment.getActivity() != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Draws the icon's layers into a bitmap clipped to the shape: 0 circle, 1 rounded square,
     * 2 square, 3 squircle, 4 teardrop. Returns null for any other value, leaving the system's
     * own mask.
     */
    private static Bitmap drawShaped(AdaptiveIconDrawable drawable, int shape) {
        Path path = getShapePath(shape, SHAPED_ICON_SIZE);
        if (path == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(SHAPED_ICON_SIZE, SHAPED_ICON_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Sizes the layers so the icon's visible part fills the bitmap.
        drawable.setBounds(0, 0, SHAPED_ICON_SIZE, SHAPED_ICON_SIZE);
        canvas.clipPath(path);
        drawable.getBackground().draw(canvas);
        drawable.getForeground().draw(canvas);
        return bitmap;
    }

    private static Path getShapePath(int shape, int size) {
        Path path = new Path();
        float half = size / 2f;
        switch (shape) {
            case 0:
                path.addCircle(half, half, half, Path.Direction.CW);
                return path;
            case 1:
                path.addRoundRect(new RectF(0, 0, size, size), size * 0.2f, size * 0.2f, Path.Direction.CW);
                return path;
            case 2:
                path.addRect(0, 0, size, size, Path.Direction.CW);
                return path;
            case 3:
                // Superellipse |x|^4 + |y|^4 = r^4.
                for (int degree = 0; degree < 360; degree += 3) {
                    double angle = Math.toRadians(degree);
                    double cos = Math.cos(angle);
                    double sin = Math.sin(angle);
                    float x = (float) (half + half * Math.signum(cos) * Math.sqrt(Math.abs(cos)));
                    float y = (float) (half + half * Math.signum(sin) * Math.sqrt(Math.abs(sin)));
                    if (degree == 0) {
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                }
                path.close();
                return path;
            case 4:
                // Round everywhere but the bottom right corner.
                path.addRoundRect(new RectF(0, 0, size, size),
                        new float[]{half, half, half, half, 0, 0, half, half}, Path.Direction.CW);
                return path;
            default:
                return null;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
        }
    }
}
