/*
 * Shows wallpapers in a grid and narrows them by name or author. The caller's list is kept as the
 * source, and a copy of it is what the grid shows; filter rebuilds that copy from the source.
 * Thumbnails load through Glide, and a tap hands the wallpaper's url to whatever app views it.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralveza.teal.and.black.iconpack.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import models.Wallpaper;

/**
 * Grid of wallpapers (thumbnail, name, author), filtered by a search query. A tap opens the
 * wallpaper's url.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.ViewHolder> {
    private final Context context;
    private final List<Wallpaper> wallpapers;
    private final List<Wallpaper> shown;

    public WallpaperAdapter(Context context, List<Wallpaper> wallpapers) {
        this.context = context;
        // The source list is kept as given, not copied; only the shown list is a copy.
        this.wallpapers = wallpapers;
        this.shown = new ArrayList<>(wallpapers);
    }

    /**
     * Keeps the wallpapers whose name or author contains the query, ignoring case.
     */
    public void filter(String query) {
        // An empty query is contained in every string, so it shows every wallpaper again.
        String lower = query.toLowerCase(Locale.getDefault());
        // The shown list is rebuilt from the full source each time, so narrowing and widening the
        // query both work.
        shown.clear();
        for (Wallpaper wallpaper : wallpapers) {
            if (wallpaper.getName().toLowerCase(Locale.getDefault()).contains(lower)
                    || wallpaper.getAuthor().toLowerCase(Locale.getDefault()).contains(lower)) {
                shown.add(wallpaper);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Wallpaper wallpaper = shown.get(position);
        holder.name.setText(wallpaper.getName());
        holder.author.setText(wallpaper.getAuthor());
        // Glide loads the thumbnail asynchronously into this ImageView. When a recycled holder is
        // reused, the new load replaces any earlier one for that view.
        Glide.with(context).load(wallpaper.getThumbUrl()).into(holder.thumbnail);
        holder.itemView.setOnClickListener(v ->
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(wallpaper.getUrl()))));
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView name;
        final TextView author;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            name = itemView.findViewById(R.id.name);
            author = itemView.findViewById(R.id.author);
        }
    }
}
