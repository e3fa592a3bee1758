/*
 * Shows one native ad in a template view inside the fragment's layout. onCreateView inflates the
 * layout, starts Mobile Ads initialization and builds an AdLoader for the ad unit id in
 * R.string.native_id. The loader's listener fills the template when an ad arrives. The load
 * request is sent right away, without waiting for initialization to complete. openBrowser opens
 * the URL stored in a clicked view's tag.
 */
package app.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.ralveza.teal.and.black.iconpack.R;

public class NativeStyle5Fragment extends Fragment {

    @Override
    public String toString() {
        // Fixed label returned when this fragment is converted to a string.
        return "Style 5";
    }

    /**
     * override from Fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View root = inflater.inflate(R.layout.activity_fragment26, container, false);

        // The initialization result is ignored, since the listener body is empty.
        MobileAds.initialize(requireActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Configure native ad unit id
        AdLoader adLoader = new AdLoader.Builder(requireActivity(), getString(R.string.native_id))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

                    // when ready
                    @Override
                    public void onNativeAdLoaded(final NativeAd ad) {

                        // default ad styles
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                                .build();

                        //customize style
                        TemplateView template = root.findViewById(R.id.my_template68);
                        // root is captured from onCreateView, so the template is looked up in the
                        // inflated layout when the ad arrives, after the view was already
                        // returned; default styles from an empty builder are applied before
                        // binding.
                        template.setStyles(styles);

                        // The template is visible only with an ad; a null ad hides it fully, so no
                        // empty frame stays on screen.
                        if (ad != null) {
                            template.setNativeAd(ad);
                            template.setVisibility(View.VISIBLE);
                        } else template.setVisibility(View.GONE);
                    }
                }).build();

        // load ad as configured above
        adLoader.loadAd(new AdRequest.Builder().build());

        // draw fragment
        return root;
    }

    public void openBrowser(View v) {

        // The view's tag must hold a String URL; a tag of another type makes this cast throw
        // ClassCastException.
        String url = (String) v.getTag();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // CATEGORY_BROWSABLE limits resolution to activities that accept links opened from a
        // browser.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }
}
