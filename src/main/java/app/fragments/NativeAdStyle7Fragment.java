/*
 * Shows one native ad in a template view on a pager page. onCreateView inflates the page, starts
 * the ad SDK, builds an AdLoader for the R.string.native_id unit and sends a single request; the
 * load listener then fills the template when the ad arrives. The view is returned before any ad
 * has loaded, so until the callback runs the template looks as the layout defines it. openBrowser
 * opens the link held in a view's tag, and toString returns the page's label.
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

public class NativeAdStyle7Fragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_fragment28, container, false);

        // Initialization runs asynchronously and the empty listener ignores its status. The load
        // request below is sent without waiting for it.
        MobileAds.initialize(requireActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdLoader adLoader = new AdLoader.Builder(requireActivity(),
                getString(R.string.native_id))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // A default style is built for each loaded ad. R.id.my_template72 is
                        // looked up in the root view captured from onCreateView.
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                                .build();
                        TemplateView template = root.findViewById(R.id.my_template72);
                        template.setStyles(styles);

                        if (nativeAd != null) {
                            template.setNativeAd(nativeAd);
                            template.setVisibility(View.VISIBLE);
                        } else
                            template.setVisibility(View.GONE);
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
        return root;
    }

    /**
     * Builds a VIEW intent with the BROWSABLE category from the string held in the view's tag. The
     * intent goes to an activity that can open that URI and accepts links from a browser.
     */
    public void openBrowser(View view) {
        String link = (String) view.getTag();
        Intent browserIntent = new Intent();
        browserIntent.setAction(Intent.ACTION_VIEW);
        browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        browserIntent.setData(Uri.parse(link));
        startActivity(browserIntent);
    }

    /**
     * Returns the same label that AllAppsFragment gives tab 28.
     */
    @Override
    public String toString() {
        return "Style 7";
    }
}
