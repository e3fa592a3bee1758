/*
 * Inflates a fixed layout, starts the mobile ads SDK and requests one native ad, whose callback
 * fills a template view in that layout or hides it. The request is sent right after initialize and
 * does not wait on its completion callback, which does nothing. openBrowser opens the URL held in
 * a view's tag, and toString gives a fixed label.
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

public class BlackAndFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // root is captured by the ad callback, which looks up its template here when the ad
        // arrives, possibly after this method has returned.
        View root = inflater.inflate(R.layout.activity_fragment3, container, false);


        MobileAds.initialize(requireActivity(),
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });

        AdLoader adLoader =
                new AdLoader.Builder(requireActivity(), getString(R.string.native_id))
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd ad) {
                                // The style builder is given no options before build.
                                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                TemplateView template = root.findViewById(R.id.my_template17);
                                template.setStyles(styles);
                                // A non-null ad is bound and made visible. Otherwise the slot is
                                // collapsed with GONE, so it leaves no gap.
                                if (ad != null) {
                                    template.setNativeAd(ad);
                                    template.setVisibility(View.VISIBLE);
                                } else {
                                    template.setVisibility(View.GONE);
                                }
                            }
                        })
                        .build();

        adLoader.loadAd(new AdRequest.Builder().build());

        return root;
    }

    public void openBrowser(View v) {
        // The tag must be a String with the URL. Any other tag type fails the cast with
        // ClassCastException.
        String url = (String) v.getTag();

        Intent launchBrowser = new Intent();
        launchBrowser.setAction(Intent.ACTION_VIEW);
        launchBrowser.addCategory(Intent.CATEGORY_BROWSABLE);
        launchBrowser.setData(Uri.parse(url));

        // On Android, startActivity throws ActivityNotFoundException when no app can handle the
        // VIEW intent.
        startActivity(launchBrowser);
    }

    @Override
    public String toString() {
        return "Black and";
    }
}
