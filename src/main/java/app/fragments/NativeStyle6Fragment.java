/*
 * Shows one native ad in a template view inside the fragment's layout. onCreateView inflates
 * activity_fragment27, starts Mobile Ads initialization and builds an AdLoader for the ad unit id
 * in R.string.native_id2. The loader's listener fills my_template70 when an ad arrives. The
 * request is sent at once, without waiting for initialization. openBrowser opens the URL held in a
 * clicked view's tag.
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

public class NativeStyle6Fragment extends Fragment {

    @Override
    public String toString() {
        // Fixed label returned when this fragment is converted to a string.
        return "Style 6";
    }

    /**
     * override from Fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View root = inflater.inflate(R.layout.activity_fragment27, container, false);

        // The initialization result is ignored; the listener does nothing.
        MobileAds.initialize(requireActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Configure native ad unit id
        AdLoader adLoader = new AdLoader.Builder(requireActivity(), getString(R.string.native_id2))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

                    // when ready
                    @Override
                    public void onNativeAdLoaded(final NativeAd ad) {

                        // default ad styles
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                                .build();

                        //customize style
                        TemplateView template = root.findViewById(R.id.my_template70);
                        // The template is found through the captured root when the callback runs,
                        // after onCreateView has returned, and gets default styles from an empty
                        // builder.
                        template.setStyles(styles);

                        // With no ad the template is hidden entirely; otherwise the ad is bound
                        // and the template shown.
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
        // The tag must be a String holding the URL; any other tag type fails this cast with
        // ClassCastException.
        String url = (String) v.getTag();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // CATEGORY_BROWSABLE restricts the target to activities that can be opened from a browser
        // link.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }
}
