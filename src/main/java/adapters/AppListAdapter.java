/*
 * Shows the home screen cards from a caller-owned list of AppInfo and routes each tap by the
 * card's type. The orientation decides how each card lays out its parts. Other code finds cards by
 * type through the find methods, appends new ones with addCard, and takes the first card's view
 * for the intro. The list is used as given, not copied, so addCard changes the caller's list too.
 */
package adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ralveza.teal.and.black.iconpack.R;
import com.ralveza.teal.and.black.iconpack.activities.MainActivity;

import billing.BillingClient;
import items.AppInfo;

import java.util.List;

/**
 * The home cards. A tap does what the card's type names: apply opens the launcher, donate asks
 * the billing client, icons and wallpapers open their screens.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {

    private final Context context;
    private final List<AppInfo> items;
    /**
     * One of the Configuration.ORIENTATION_* values; only LANDSCAPE stacks the card, every other
     * value lays it out side by side.
     */
    private int orientation;
    /**
     * The view of the card at position 0, kept for the intro.
     */
    private View firstCardView;

    /**
     * Keeps the list itself rather than a copy, so the caller and this adapter share it.
     */
    public AppListAdapter(Context context, List<AppInfo> items, int orientation) {
        this.context = context;
        this.items = items;
        this.orientation = orientation;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AppInfo item = items.get(position);
        if (position == 0) {
            // Saved on each bind of position 0, so it holds whichever view last showed the first
            // card.
            firstCardView = holder.itemView;
        }

        // Side by side in portrait; stacked in the narrower landscape columns.
        ((LinearLayout) holder.itemView).setOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE ?
                LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        // An icon of -1 means the card has no icon, so the image is hidden rather than set.
        if (item.getIcon() == -1) {
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.icon.setImageResource(item.getIcon());
            holder.icon.setVisibility(View.VISIBLE);
        }
        holder.title.setText(item.getTitle());
        holder.description.setText(item.getDescription());
        // The spinner follows isLoading, so a card whose data is still loading can be redrawn with
        // the spinner off once it is ready.
        holder.progress.setVisibility(item.isLoading() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> onCardClicked(item));
    }

    private void onCardClicked(AppInfo item) {
        switch (item.getType()) {
            case APPLY:
                try {
                    // Asks for the home screen, which shows the current launcher or lets the user
                    // choose one; the toast covers the case where no launcher is installed.
                    context.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, R.string.home_apply_no_launcher, Toast.LENGTH_LONG).show();
                }
                break;
            case DONATE:
                // This cast requires the adapter to be created with an Activity as its context. A
                // false result from purchase shows the unpaid toast.
                if (!BillingClient.getInstance(context).purchase((Activity) context, "donation")) {
                    Toast.makeText(context, R.string.donation_unpaid, Toast.LENGTH_LONG).show();
                }
                break;
            case ICONS:
                // The icons and wallpapers cards only switch screens when the context is
                // MainActivity; in any other host a tap on them does nothing.
                if (context instanceof MainActivity) {
                    ((MainActivity) context).showScreen(MainActivity.NAV_ICONS);
                }
                break;
            case WALLPAPERS:
                if (context instanceof MainActivity) {
                    ((MainActivity) context).showScreen(MainActivity.NAV_WALLPAPERS);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public AppInfo getItem(int position) {
        return items.get(position);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        // A full refresh is needed because every bound card must switch between the stacked and
        // side-by-side layout.
        notifyDataSetChanged();
    }

    /**
     * Position of the icon count card, or -1.
     */
    public int findIconsPosition() {
        return findPosition(AppInfo.CardType.ICONS);
    }

    /**
     * Position of the extra (wallpapers) card, or -1.
     */
    public int findCardPosition() {
        return findPosition(AppInfo.CardType.WALLPAPERS);
    }

    /**
     * Position of the donate card, the one card the pack can do without, or -1.
     */
    public int findRemovablePosition() {
        return findPosition(AppInfo.CardType.DONATE);
    }

    public void addCard(AppInfo card) {
        // Appends to the shared list, so the new card takes the last position.
        items.add(card);
        notifyDataSetChanged();
    }

    /**
     * The first card's view, or null before the cards are bound.
     */
    public View findFirstCardView() {
        return firstCardView;
    }

    /**
     * Linear scan that returns the first card of the type. For cards [APPLY, ICONS, DONATE], ICONS
     * gives 1 and WALLPAPERS gives -1.
     */
    private int findPosition(AppInfo.CardType type) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == type) {
                return i;
            }
        }
        return -1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView description;
        final ProgressBar progress;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.card_icon);
            title = itemView.findViewById(R.id.card_title);
            description = itemView.findViewById(R.id.card_description);
            progress = itemView.findViewById(R.id.card_progress);
        }
    }
}
