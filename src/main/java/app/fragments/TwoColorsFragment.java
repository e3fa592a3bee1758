/*
 * Inflates this page's layout, starts the Mobile Ads SDK and requests one native ad from the unit
 * named by R.string.native_id2. The view is returned straight away. When the ad arrives, the
 * listener looks up the TemplateView in that view, then shows the ad or hides the slot.
 * MainActivity.openBrowser finds openBrowser by name and calls it for preview clicks, so the
 * method's name and View parameter must stay as they are.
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

/**
 * Page with one native ad slot. toString gives the fixed label "2 Colors".
 */
public class TwoColorsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not declared final, but never reassigned, so the anonymous listener below may still
        // capture it.
        View root = inflater.inflate(R.layout.activity_fragment8, container, false);

        // The completion callback is empty, and the ad request is sent without waiting for it.
        MobileAds.initialize(requireActivity(),
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });

        AdLoader adLoader =
                new AdLoader.Builder(requireActivity(), getString(R.string.native_id2))
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd ad) {
                                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                // The id has to be inside activity_fragment8; otherwise
                                // findViewById gives null and setStyles fails.
                                TemplateView template = root.findViewById(R.id.my_template48);
                                template.setStyles(styles);
                                if (ad != null) {
                                    template.setNativeAd(ad);
                                    template.setVisibility(View.VISIBLE);
                                } else {
                                    template.setVisibility(View.GONE);
                                }
                            }
                        })
                        .build();

        // Asynchronous: the template is filled only when onNativeAdLoaded runs, after root has
        // been returned.
        adLoader.loadAd(new AdRequest.Builder().build());

        return root;
    }

    public void openBrowser(View v) {
        // The clicked view's tag must hold the URL as a String, or the cast fails.
        String url = (String) v.getTag();

        Intent launchBrowser = new Intent();
        launchBrowser.setAction(Intent.ACTION_VIEW);
        // Only activities that declare CATEGORY_BROWSABLE can receive this intent.
        launchBrowser.addCategory(Intent.CATEGORY_BROWSABLE);
        launchBrowser.setData(Uri.parse(url));

        startActivity(launchBrowser);
    }

    @Override
    public String toString() {
        return "2 Colors";
    }
}
