/*
 * Shows one style page with a native ad slot: onCreateView inflates the layout, starts the mobile
 * ads library and requests one native ad whose callback fills a template in that layout, while
 * openBrowser turns a clicked view's tag into a browser link.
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

public class OreoP2Fragment extends Fragment {

    /**
     * Returns root at once; the ad arrives later through the listener, so until then the template
     * keeps whatever visibility the layout gives it.
     */
    @Nullable
    @Override
    // Initiating the views on the screen and attaching actions
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,

                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the view itself; root is also captured by
        // the ad callback below.
        View root = inflater.inflate(R.layout.activity_fragment13, container, false);

        // Initialization is not awaited: the completion listener is empty and the ad load below is
        // issued straight after it.
        MobileAds.initialize(requireActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {

            }
        });

        // Uses the native_id2 ad unit, as the Wicked page does; the 3D Flat, 3D Shiny and Oreo P1
        // pages use native_id.
        AdLoader adLoader = new AdLoader.Builder(requireActivity(), getString(R.string.native_id2))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@Nullable NativeAd nativeAd) {

                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                                .build();
                        // Found through the captured root, so my_template36 must exist in
                        // activity_fragment13 or the next call throws.
                        TemplateView template = root.findViewById(R.id.my_template36);
                        template.setStyles(styles);
                        if (nativeAd != null) {
                            template.setNativeAd(nativeAd);
                            template.setVisibility(View.VISIBLE);
                        } else {
                            // GONE rather than INVISIBLE, so an empty ad slot takes no space.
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
        // The tag must hold a String URL; a tag of any other type makes this cast throw.
        String siteUrl = (String) view.getTag();
        final Intent launchBrowser = new Intent();
        launchBrowser.setAction(Intent.ACTION_VIEW);
        launchBrowser.addCategory(Intent.CATEGORY_BROWSABLE);
        launchBrowser.setData(Uri.parse(siteUrl));
        // Throws ActivityNotFoundException when no installed app handles the link.
        startActivity(launchBrowser);

    }

    @Override
    public String toString() {
        return "Oreo P2";
    }

}
