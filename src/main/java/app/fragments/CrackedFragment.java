/*
 * Inflates one tab page and fills a native ad template on it. Each time the view is created, the
 * Google Mobile Ads SDK is initialized and a native ad is requested with the unit id from the
 * native_id string resource. When the ad arrives, the template in the page's layout is styled and
 * shown with it, or hidden if the ad is null. openBrowser serves views whose tag holds a URL
 * string.
 */
package app.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
 * Tab page for one icon style; toString returns the label text "Cracked".
 */
public class CrackedFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_fragment14, container, false);

        MobileAds.initialize(requireActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {

            }
        });

        // The ad unit id comes from resources. Each onCreateView builds a new loader and makes its
        // own request.
        AdLoader adLoader = new AdLoader.Builder(requireActivity(), getString(R.string.native_id))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@Nullable NativeAd nativeAd) {

                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                                .build();
                        // The template is found in the root inflated above, which the listener
                        // captures, so the ad fills this fragment's own layout.
                        TemplateView template = root.findViewById(R.id.my_template50);
                        template.setStyles(styles);
                        if (nativeAd != null) {
                            template.setNativeAd(nativeAd);
                            template.setVisibility(View.VISIBLE);
                        } else {
                            // With no ad, the template is hidden so the page shows no empty slot.
                            template.setVisibility(View.GONE);
                        }
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());

        return root;
    }

    // Opens the URL stored in the view's tag in a browser
    public void openBrowser(View view) {
        // The view's tag must be a String holding a URL; CATEGORY_BROWSABLE limits the handlers to
        // ones that can be opened from a link.
        String siteUrl = (String) view.getTag();
        final Intent launchBrowser = new Intent();
        launchBrowser.setAction(Intent.ACTION_VIEW);
        launchBrowser.addCategory(Intent.CATEGORY_BROWSABLE);
        launchBrowser.setData(Uri.parse(siteUrl));
        startActivity(launchBrowser);
    }

    @Override
    public String toString() {
        return "Cracked";
    }

}
