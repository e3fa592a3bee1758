/*
 * Inflates this page's layout, starts the Mobile Ads SDK and, in one builder chain, requests a
 * native ad from the unit named by R.string.native_id. The view is returned before the ad arrives.
 * The listener later fills the TemplateView inside it, or hides the slot. MainActivity.openBrowser
 * finds openBrowser by name and calls it for preview clicks, so the method's name and View
 * parameter must stay as they are.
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
 * Page "Style 1" in the pager. It loads one native ad into a template view; toString supplies the
 * label.
 */
public class NativeAdStyle1Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Final because the ad listener captures it and searches it for the template once the ad
        // has loaded.
        final View rootView = inflater.inflate(R.layout.activity_fragment22, container, false);

        // The completion callback does nothing, and the request below does not wait for it.
        MobileAds.initialize(requireActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // The loader is built and used at once without being kept; the request is sent when loadAd
        // runs at the chain's end.
        new AdLoader.Builder(
                requireActivity(),
                getString(R.string.native_id)
        ).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                // The id has to be inside activity_fragment22; otherwise findViewById gives null
                // and setStyles fails.
                TemplateView template = rootView.findViewById(R.id.my_template60);
                template.setStyles(styles);
                if (nativeAd != null) {
                    template.setNativeAd(nativeAd);
                    template.setVisibility(View.VISIBLE);
                } else {
                    template.setVisibility(View.GONE);
                }
            }
        }).build().loadAd(new AdRequest.Builder().build());

        return rootView;
    }

    /**
     * The clicked view's tag must hold the URL as a String, or the cast fails.
     */
    public void openBrowser(View v){
        String website = (String) v.getTag();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Only activities that declare CATEGORY_BROWSABLE can receive this intent.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(website));
        startActivity(intent);
    }

    @Override
    public String toString() {
        return "Style 1";
    }

}
