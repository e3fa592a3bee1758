/*
 * Builds the three fixed about cards in a RecyclerView. Each card is bound by its position, which
 * doubles as the card id, so position 0 is the app card, 1 the credits and 2 the links card. Only
 * the links card reacts to taps, and it opens the store page for this app's own package.
 */
package adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralveza.teal.and.black.iconpack.R;

import logging.Logger;

/**
 * The about screen's cards: the app, the dashboard credits and a link to rate the app.
 * Every card uses the same layout at any column count of the grid.
 */
public class AboutAdapter extends RecyclerView.Adapter<AboutAdapter.ViewHolder> {

    /**
     * These ids are adapter positions, so their order here is the order the cards appear in, and
     * getItemCount must stay equal to their number.
     */
    private static final int CARD_APP = 0;
    private static final int CARD_CREDITS = 1;
    private static final int CARD_LINKS = 2;

    private final Context context;

    public AboutAdapter(Context context, int columns) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_about, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holders are recycled between positions, so the listener is cleared first; otherwise a
        // holder last used for the links card would still open the store when reused for another
        // card.
        holder.itemView.setOnClickListener(null);
        switch (position) {
            case CARD_APP:
                holder.image.setImageResource(R.mipmap.icon);
                // Visibility is set on every branch for the same recycling reason: the app card
                // would stay without its image if a recycled credits or links holder had hidden
                // it.
                holder.image.setVisibility(View.VISIBLE);
                holder.title.setText(R.string.app_name);
                holder.text.setText(R.string.about_desc);
                break;
            case CARD_CREDITS:
                holder.image.setVisibility(View.GONE);
                holder.title.setText(R.string.about_credits_title);
                holder.text.setText(R.string.about_credits);
                break;
            case CARD_LINKS:
                holder.image.setVisibility(View.GONE);
                holder.title.setText(R.string.about_links_title);
                holder.text.setText(R.string.about_rate);
                holder.itemView.setOnClickListener(v -> openMarketPage());
                break;
        }
    }

    private void openMarketPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error(e.toString());
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at three, one for each card id above.
        return 3;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.about_image);
            title = itemView.findViewById(R.id.about_title);
            text = itemView.findViewById(R.id.about_text);
        }
    }
}
