/* Stand-in for material's TabLayout: only the members this app calls. */
package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrollable row of tabs. Clicking a tab's view selects it; listeners hear of the unselected,
 * selected and reselected tab.
 */
public class TabLayout extends HorizontalScrollView {

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selected;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** New tab, not yet added. */
    public Tab newTab() {
        return new Tab(this);
    }

    /** Adds the tab at the position; the first tab added is selected. */
    public void addTab(Tab tab, int position) {
        addTab(tab, position, tabs.isEmpty());
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Tab at the index, or null. */
    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public int getTabCount() {
        return tabs.size();
    }

    /**
     * No check that the tab came from this layout's newTab, which the real TabLayout makes by
     * throwing IllegalArgumentException; the real method is also public, while this one is
     * package-private.
     */
    void addTab(Tab tab, int position, boolean select) {
        tabs.add(position, tab);
        strip.addView(tab.view, position, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).position = i;
        }
        tab.updateView();
        if (select) {
            tab.select();
        }
    }

    /**
     * Only each tab's position is reset here, whereas the real TabLayout resets each removed tab
     * (parent, text, icon and custom view cleared) and returns it to a pool.
     */
    void removeAllTabs() {
        for (Tab tab : tabs) {
            tab.position = -1;
        }
        tabs.clear();
        strip.removeAllViews();
        selected = null;
    }

    int getSelectedTabPosition() {
        return selected == null ? -1 : selected.position;
    }

    void selectTab(Tab tab) {
        // Listeners run last-added first, as in the real TabLayout.
        List<OnTabSelectedListener> snapshot = new ArrayList<>(listeners);
        if (tab == selected) {
            for (int i = snapshot.size() - 1; i >= 0; i--) {
                snapshot.get(i).onTabReselected(tab);
            }
            return;
        }
        Tab old = selected;
        selected = tab;
        for (Tab t : tabs) {
            t.updateView();
        }
        smoothScrollTo(tab.view.getLeft() - (getWidth() - tab.view.getWidth()) / 2, 0);
        if (old != null) {
            for (int i = snapshot.size() - 1; i >= 0; i--) {
                snapshot.get(i).onTabUnselected(old);
            }
        }
        for (int i = snapshot.size() - 1; i >= 0; i--) {
            snapshot.get(i).onTabSelected(tab);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** One tab: text, icon or a custom view, shown in a view of its own. */
    public static class Tab {
        private final TabLayout parent;
        private final LinearLayout view;
        private final ImageView iconView;
        private final TextView textView;
        private View customView;
        private TextView customText;
        private ImageView customIcon;
        private CharSequence text;
        private int iconRes;
        int position = -1;

        Tab(TabLayout parent) {
            this.parent = parent;
            Context context = parent.getContext();
            int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
            view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            view.setGravity(Gravity.CENTER);
            view.setPadding(padding, 0, padding, 0);
            view.setClickable(true);
            view.setOnClickListener(v -> select());
            iconView = new ImageView(context);
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            view.addView(iconView);
            view.addView(textView);
            updateView();
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            updateView();
            return this;
        }

        /** Position in its TabLayout, or -1. */
        public int getPosition() {
            return position;
        }

        public Tab setIcon(int iconRes) {
            this.iconRes = iconRes;
            updateView();
            return this;
        }

        /** Sets a custom view inflated from the layout; text and icon go into its own views. */
        public Tab setCustomView(int layoutRes) {
            if (customView != null) {
                view.removeView(customView);
            }
            customView = LayoutInflater.from(view.getContext()).inflate(layoutRes, view, false);
            view.addView(customView);
            View text1 = customView.findViewById(android.R.id.text1);
            // Falls back to the first TextView found in the custom view when it has no
            // android.R.id.text1; the real Tab looks only for text1.
            customText = text1 instanceof TextView ? (TextView) text1 : findTextView(customView);
            View icon = customView.findViewById(android.R.id.icon);
            customIcon = icon instanceof ImageView ? (ImageView) icon : null;
            updateView();
            return this;
        }

        public void select() {
            parent.selectTab(this);
        }

        public View getView() {
            return view;
        }

        void updateView() {
            TextView textTarget = customText != null ? customText : textView;
            textTarget.setText(text);
            textView.setVisibility(textTarget == textView && text != null && text.length() > 0
                    ? View.VISIBLE : View.GONE);
            ImageView iconTarget = customIcon != null ? customIcon : iconView;
            if (iconRes != 0) {
                iconTarget.setImageResource(iconRes);
            }
            iconView.setVisibility(iconTarget == iconView && iconRes != 0 ? View.VISIBLE : View.GONE);
            boolean isSelected = parent.selected == this;
            view.setSelected(isSelected);
            // Selection shows only as the selected state and full alpha against 0.6 on other tabs;
            // this stub draws no selection indicator, unlike the real TabLayout.
            view.setAlpha(isSelected ? 1f : 0.6f);
        }

        private static TextView findTextView(View v) {
            if (v instanceof TextView) {
                return (TextView) v;
            }
            if (v instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) v;
                for (int i = 0; i < group.getChildCount(); i++) {
                    TextView found = findTextView(group.getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
