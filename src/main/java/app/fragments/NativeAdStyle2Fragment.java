/*
 * Inflates a layout holding a native-ad template view, starts the Mobile Ads SDK and requests one
 * native ad, which fills and shows that template when it arrives. onCreateView returns the
 * inflated root at once. The ad arrives later through the loader callback, which finds the
 * template inside that same root. openBrowser opens the URL kept in a clicked view's tag, and
 * toString gives the tab label.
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

public class NativeAdStyle2Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.activity_fragment23, container, false);

        // The completion listener is empty, so the ad request below is sent without waiting for
        // initialization to finish.
        MobileAds.initialize(requireActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // The ad unit comes from the native_id2 string resource, while the Style 3 and Style 4
        // fragments read native_id.
        new AdLoader.Builder(
                requireActivity(),
                getString(R.string.native_id2)
        ).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                TemplateView template = rootView.findViewById(R.id.my_template62);
                template.setStyles(styles);
                // A null ad hides the template with GONE, so it takes no space in the layout.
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
     * Expects the clicked view's tag to hold a URL string and opens it with a browsable
     * ACTION_VIEW intent.
     */
    public void openBrowser(View v){
        String website = (String) v.getTag();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(website));
        startActivity(intent);
    }

    @Override
    public String toString() {
        return "Style 2";
    }

}
