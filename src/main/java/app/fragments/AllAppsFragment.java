/*
 * Combines a 30-page tab pager of category fragments with a staggered grid of app cards, and keeps
 * an interstitial ad ready for tab switches. onCreateView inflates the layout, starts the ad SDK
 * and the first interstitial load, and wires the tabs to the pager. onViewCreated then sets up the
 * grid and calls loadAdapter, so the grid is configured before it gets its adapter. showIntro,
 * onConfigurationChanged and onCardChanged read that adapter back from recyclerView and update it
 * in place rather than replacing it. The interstitialAd field is shared between the load
 * callbacks, which set or clear it, and the tab listener, which shows it only while it is
 * non-null.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ralveza.teal.and.black.iconpack.R;
import com.ralveza.teal.and.black.iconpack.activities.MainActivity;
import com.ralveza.teal.and.black.iconpack.applications.IconPackConfig;

import adapters.AppListAdapter;
import helpers.IntroHelper;
import items.AppInfo;
import listeners.AppSelectionListener;
import preferences.SettingsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the category pager and a list of selected apps, and receives selection changes through
 * onCardChanged. It also keeps one interstitial preloaded, which is shown when certain tabs are
 * selected.
 */
public class AllAppsFragment extends Fragment implements AppSelectionListener {

    /**
     * Set in onCreateView and configured in onViewCreated. onCardChanged returns early while it is
     * still null.
     */
    private RecyclerView recyclerView;
    /**
     * Created in onViewCreated with R.integer.home_column_count columns, and handed to IntroHelper
     * by showIntro.
     */
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Holds the loaded interstitial. It is null before the first load finishes, after a failed
     * load, and after the ad is dismissed or fails to show.
     */
    private InterstitialAd interstitialAd;

    /**
     * The list starts with at most one item, MainActivity.extraCard, so with nothing selected
     * the adapter begins empty. The current orientation is passed in here, and
     * onConfigurationChanged keeps it up to date afterwards.
     */
    @SuppressLint("StringFormatInvalid")
    private void loadAdapter() {
        List<AppInfo> items = new ArrayList<>();
        Resources res = requireActivity().getResources();
        if (MainActivity.extraCard != null)
            items.add(MainActivity.extraCard);
        AppListAdapter adapter = new AppListAdapter(requireActivity(), items, res.getConfiguration().orientation);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sends one request for the ad unit in R.string.admob_interstitial_id. The result arrives
     * later in the callback, so interstitialAd keeps its old value until onAdLoaded or
     * onAdFailedToLoad runs.
     */
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(requireActivity(),
                getResources().getString(R.string.admob_interstitial_id),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        // The ad is stored before its full-screen callback is attached, so the
                        // instance the tab listener shows is the one whose dismissal triggers the
                        // next load.
                        interstitialAd = ad;
                        // Clearing the field in these callbacks keeps the tab listener from
                        // showing the same ad again after it has been dismissed or has failed to
                        // show.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Preload the next interstitial once this one is closed
                                interstitialAd = null;
                                loadInterstitial();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Only clears the field and starts no request here; the next load
                                // comes from a later loadInterstitial call, such as a new
                                // onCreateView.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load starts a new request after 30 s, and only while this
                        // page is still on screen; a page that comes back starts its own load.
                        interstitialAd = null;
                        // The current RecyclerView is captured in a local, so the delayed check
                        // tests the page that was on screen when the load failed, even if
                        // onCreateView later assigns a new one to recyclerView.
                        RecyclerView page = recyclerView;
                        page.postDelayed(() -> {
                            if (page.isAttachedToWindow()) loadInterstitial();
                        }, 30000);
                    }
                });
    }

    /**
     * Builds the tab strip and pager and starts ad loading. Grid setup is left to onViewCreated,
     * which runs after this method returns the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_all_my_apps, container, false);

        recyclerView = v.findViewById(R.id.recyclerview);
        // The SDK is initialized before loadInterstitial sends its first request.
        MobileAds.initialize(requireActivity());
        loadInterstitial();

        // Hides the shadow when the setting is off. The null check lets layouts without
        // R.id.shadow go through unchanged.
        if (!SettingsStore.getInstance(requireActivity()).isShadowEnabled()) {
            View shadow = v.findViewById(R.id.shadow);
            if (shadow != null) shadow.setVisibility(View.GONE);
        }

        TabLayout mTabLayout = v.findViewById(R.id.mTab_ID);
        ViewPager2 mViewPage = v.findViewById(R.id.mViewpager_ID);
        // These 30 tabs get fixed indices 0 to 29. mediator.attach() below removes them and builds
        // one tab per pager page, so the labels set in onConfigureTab are the ones shown. Keep
        // this list, onConfigureTab and createFragment in the same order.
        mTabLayout.addTab(mTabLayout.newTab().setText("New Releases"), 0);
        mTabLayout.addTab(mTabLayout.newTab().setText("Popular"), 1);
        mTabLayout.addTab(mTabLayout.newTab().setText("Glass Orbs"), 2);
        mTabLayout.addTab(mTabLayout.newTab().setText("Black and"), 3);
        mTabLayout.addTab(mTabLayout.newTab().setText("Flat Black"), 4);
        mTabLayout.addTab(mTabLayout.newTab().setText("And Black"), 5);
        mTabLayout.addTab(mTabLayout.newTab().setText("Shiny"), 6);
        mTabLayout.addTab(mTabLayout.newTab().setText("Shiny Black"), 7);
        mTabLayout.addTab(mTabLayout.newTab().setText("2 Colors"), 8);
        mTabLayout.addTab(mTabLayout.newTab().setText("3D Flat"), 9);
        mTabLayout.addTab(mTabLayout.newTab().setText("3D Shiny"), 10);
        mTabLayout.addTab(mTabLayout.newTab().setText("Wicked"), 11);
        mTabLayout.addTab(mTabLayout.newTab().setText("Oreo P1"), 12);
        mTabLayout.addTab(mTabLayout.newTab().setText("Oreo P2"), 13);
        mTabLayout.addTab(mTabLayout.newTab().setText("Cracked"), 14);
        mTabLayout.addTab(mTabLayout.newTab().setText("Half Light"), 15);
        mTabLayout.addTab(mTabLayout.newTab().setText("Bright"), 16);
        mTabLayout.addTab(mTabLayout.newTab().setText("Inverted"), 17);
        mTabLayout.addTab(mTabLayout.newTab().setText("Plain"), 18);
        mTabLayout.addTab(mTabLayout.newTab().setText("Masked"), 19);
        mTabLayout.addTab(mTabLayout.newTab().setText("Flag"), 20);
        mTabLayout.addTab(mTabLayout.newTab().setText("Misc"), 21);
        mTabLayout.addTab(mTabLayout.newTab().setText("Style 1"), 22);
        mTabLayout.addTab(mTabLayout.newTab().setText("Style 2"), 23);
        mTabLayout.addTab(mTabLayout.newTab().setText("Style 3"), 24);
        mTabLayout.addTab(mTabLayout.newTab().setText("Style 4"), 25);
        mTabLayout.addTab(mTabLayout.newTab().setText("Style 5"), 26);
        mTabLayout.addTab(mTabLayout.newTab().setText("Style 6"), 27);
        mTabLayout.addTab(mTabLayout.newTab().setText("Style 7"), 28);
        mTabLayout.addTab(mTabLayout.newTab().setText("Style 8"), 29);

        // FragmentStateAdapter built from a Fragment uses that fragment's child fragment manager
        // and lifecycle, so each page lives as a child of this fragment.
        PagerAdapter pagerAdapter = new PagerAdapter(this);
        mViewPage.setAdapter(pagerAdapter);

        // Maps each pager position to its label, in the same order as createFragment. For example,
        // position 8 gets "2 Colors" and createFragment(8) returns TwoColorsFragment. A position
        // outside 0 to 29 leaves its tab without text.
        TabLayoutMediator mediator = new TabLayoutMediator(mTabLayout, mViewPage, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                if (position == 0) {
                    tab.setText("New Releases");
                }
                if (position == 1) {
                    tab.setText("Popular");
                }
                if (position == 2) {
                    tab.setText("Glass Orbs");
                }
                if (position == 3) {
                    tab.setText("Black and");
                }
                if (position == 4) {
                    tab.setText("Flat Black");
                }
                if (position == 5) {
                    tab.setText("And Black");
                }
                if (position == 6) {
                    tab.setText("Shiny");
                }
                if (position == 7) {
                    tab.setText("Shiny Black");
                }
                if (position == 8) {
                    tab.setText("2 Colors");
                }
                if (position == 9) {
                    tab.setText("3D Flat");
                }
                if (position == 10) {
                    tab.setText("3D Shiny");
                }
                if (position == 11) {
                    tab.setText("Wicked");
                }
                if (position == 12) {
                    tab.setText("Oreo P1");
                }
                if (position == 13) {
                    tab.setText("Oreo P2");
                }
                if (position == 14) {
                    tab.setText("Cracked");
                }
                if (position == 15) {
                    tab.setText("Half Light");
                }
                if (position == 16) {
                    tab.setText("Bright");
                }
                if (position == 17) {
                    tab.setText("Inverted");
                }
                if (position == 18) {
                    tab.setText("Plain");
                }
                if (position == 19) {
                    tab.setText("Masked");
                }
                if (position == 20) {
                    tab.setText("Flag");
                }
                if (position == 21) {
                    tab.setText("Misc");
                }
                if (position == 22) {
                    tab.setText("Style 1");
                }
                if (position == 23) {
                    tab.setText("Style 2");
                }
                if (position == 24) {
                    tab.setText("Style 3");
                }
                if (position == 25) {
                    tab.setText("Style 4");
                }
                if (position == 26) {
                    tab.setText("Style 5");
                }
                if (position == 27) {
                    tab.setText("Style 6");
                }
                if (position == 28) {
                    tab.setText("Style 7");
                }
                if (position == 29) {
                    tab.setText("Style 8");
                }
            }
        });
        // attach() links the tabs and the pager both ways and creates one tab for each of the
        // adapter's 30 items.
        mediator.attach();
        // This listener is added after attach, so it runs alongside the mediator's own listener on
        // every selection.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The check below lists positions 3, 7, 11, 15, 19, 23 and 27, such as "Black and"
                // (3) and "Shiny Black" (7). Swiping to one of these pages also selects its tab
                // through the mediator, so swiping can show the ad too.
                mViewPage.setCurrentItem(tab.getPosition());
                // Selecting certain tabs shows the preloaded interstitial, if any
                if ((tab.getPosition() == 3 || tab.getPosition() == 7 || tab.getPosition() == 3 ||
                        tab.getPosition() == 11 || tab.getPosition() == 15 || tab.getPosition() == 19 ||
                        tab.getPosition() == 23 || tab.getPosition() == 27) && interstitialAd != null)
                    interstitialAd.show(requireActivity());

            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Opens on the first page, "New Releases".
        mViewPage.setCurrentItem(0);

        return v;
    }

    /**
     * Runs after onCreateView, so recyclerView is already set. It builds the grid first and only
     * then calls loadAdapter.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        layoutManager = new StaggeredGridLayoutManager(
                requireActivity().getResources().getInteger(R.integer.home_column_count),
                StaggeredGridLayoutManager.VERTICAL);

        // Tells RecyclerView that adapter changes do not change its own size, which lets it skip
        // relayout requests for item updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);

        // Only the FLAT card style changes padding: left and top get R.dimen.card_margin, while
        // right and bottom stay 0. With a card_margin of 8 px, the padding becomes (8, 8, 0, 0).
        IconPackConfig.CardStyle cardStyle = IconPackConfig.getOptions().getCardStyle();
        if (cardStyle == IconPackConfig.CardStyle.FLAT) {
            final Resources res = requireActivity().getResources();
            int cardPadding = res.getDimensionPixelSize(R.dimen.card_margin);
            recyclerView.setPadding(cardPadding, cardPadding, 0, 0);
        }

        // Called last so the adapter is attached to a RecyclerView that already has its layout
        // manager and padding.
        loadAdapter();
    }

    /**
     * Shows the intro only when R.bool.show_intro is true. It passes IntroHelper the grid, its
     * layout manager and the view returned by findFirstCardView().
     */
    @Override
    public void showIntro() {
        // Requires loadAdapter to have run. Before that getAdapter() returns null, and the cast
        // and findFirstCardView() call would fail.
        if (requireActivity().getResources().getBoolean(R.bool.show_intro))
            IntroHelper.showHomeIntro(requireActivity(), recyclerView, layoutManager,
                    ((AppListAdapter) recyclerView.getAdapter()).findFirstCardView());
    }

    /**
     * FragmentStateAdapter calls createFragment when a page is first needed and again after it has
     * been removed, so each call builds a new instance.
     */
    class PagerAdapter extends FragmentStateAdapter {
        public PagerAdapter(AllAppsFragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Starts as null, and exactly one branch assigns it for each position from 0 to 29.
            // For example, position 22 gives NativeAdStyle1Fragment and position 28 gives
            // NativeAdStyle7Fragment. The pager only asks for positions below getItemCount().
            Fragment fragment = null;
            if (position == 0)
                fragment = new NewReleasesFragment();
            if (position == 1)
                fragment = new PopularFragment();
            if (position == 2)
                fragment = new GlassOrbsFragment();
            if (position == 3)
                fragment = new BlackAndFragment();
            if (position == 4)
                fragment = new FlatBlackFragment();
            if (position == 5)
                fragment = new AndBlackFragment();
            if (position == 6)
                fragment = new ShinyFragment();
            if (position == 7)
                fragment = new ShinyBlackFragment();
            if (position == 8)
                fragment = new TwoColorsFragment();
            if (position == 9)
                fragment = new Flat3DFragment();
            if (position == 10)
                fragment = new Shiny3DFragment();
            if (position == 11)
                fragment = new WickedFragment();
            if (position == 12)
                fragment = new OreoP1Fragment();
            if (position == 13)
                fragment = new OreoP2Fragment();
            if (position == 14)
                fragment = new CrackedFragment();
            if (position == 15)
                fragment = new HalfLightFragment();
            if (position == 16)
                fragment = new BrightFragment();
            if (position == 17)
                fragment = new InvertedFragment();
            if (position == 18)
                fragment = new PlainFragment();
            if (position == 19)
                fragment = new MaskedFragment();
            if (position == 20)
                fragment = new FlagFragment();
            if (position == 21)
                fragment = new MiscFragment();
            if (position == 22)
                fragment = new NativeAdStyle1Fragment();
            if (position == 23)
                fragment = new NativeAdStyle2Fragment();
            if (position == 24)
                fragment = new NativeAdStyle3Fragment();
            if (position == 25)
                fragment = new NativeAdStyle4Fragment();
            if (position == 26)
                fragment = new NativeStyle5Fragment();
            if (position == 27)
                fragment = new NativeStyle6Fragment();
            if (position == 28)
                fragment = new NativeAdStyle7Fragment();
            if (position == 29)
                fragment = new NativeAdStyle8Fragment();
            return fragment;
        }

        /**
         * Must match the number of branches in createFragment and onConfigureTab, because the
         * mediator builds one tab for each item counted here.
         */
        @Override
        public int getItemCount() {
            return 30;
        }
    }

    /**
     * Passes the new orientation to the adapter made in loadAdapter. The null check covers a
     * change that arrives before loadAdapter has run.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        AppListAdapter adapter = (AppListAdapter) recyclerView.getAdapter();
        if (adapter != null)
            adapter.setOrientation(newConfig.orientation);
    }

    /**
     * Takes either a card to add or refresh, or null. The two early returns turn calls made before
     * onCreateView or before loadAdapter into no-ops.
     */
    @Override
    public void onCardChanged(AppInfo appInfo) {
        if (recyclerView == null) return;
        if (recyclerView.getAdapter() == null) return;

        if (appInfo != null) {
            AppListAdapter adapter = (AppListAdapter) recyclerView.getAdapter();

            // The icon count card's title is set from MainActivity.appliedIconCount and its
            // loading spinner hidden.
            if (IconPackConfig.getOptions().isApplied()) {
                // The range check ignores any position outside 0 to getItemCount() - 1, so a
                // missing icon-count card causes no update.
                int pos = adapter.findIconsPosition();
                if (pos >= 0 && pos < adapter.getItemCount()) {
                    adapter.getItem(pos).setTitle(String.valueOf(MainActivity.appliedIconCount));
                    adapter.getItem(pos).setLoading(false);
                    adapter.notifyItemChanged(pos);
                }
            }

            // This is the only place the list grows, and only when findCardPosition() reports a
            // negative position.
            if (adapter.findCardPosition() < 0)
                adapter.addCard(appInfo);

        } else {

            // With null, a list of more than 8 items is redrawn in full and nothing else happens.
            // A shorter list only refreshes the position from findRemovablePosition. For example,
            // 9 items leads to notifyDataSetChanged, while 3 items with pos 1 leads to
            // notifyItemChanged(1).
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter.getItemCount() > 8) {
                adapter.notifyDataSetChanged();
                return;
            }

            // getAdapter() returns the base adapter type, so this check guards the cast before
            // findRemovablePosition is called.
            if (adapter instanceof AppListAdapter) {
                int pos = ((AppListAdapter) adapter).findRemovablePosition();
                if (pos >= 0 && pos < adapter.getItemCount())
                    adapter.notifyItemChanged(pos);
            }
        }
    }
}
