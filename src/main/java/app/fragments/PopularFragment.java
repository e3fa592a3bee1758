/*
 * Inflates a fixed layout and fills four native-ad slots in it, each from its own AdLoader and
 * request. The first and third loaders use the native_id unit, and the second and fourth use
 * native_id2. Each callback writes only to its own template view, so the slots fill on their own
 * and in whatever order the ads arrive. The SDK initialize call comes first, but no load waits on
 * its completion callback. openBrowser opens the URL in a view's tag, and toString returns a fixed
 * label.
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

public class PopularFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // root is captured by all four callbacks. Each looks up its template view in it when an ad
        // arrives, possibly after this method returns.
        View root = inflater.inflate(R.layout.activity_fragment1, container, false);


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
                                // Styles come from a builder given no options.
                                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                TemplateView template = root.findViewById(R.id.my_template10);
                                template.setStyles(styles);
                                // A non-null ad is bound and shown. Otherwise this slot alone is
                                // set to GONE, so it takes no space while the others still fill.
                                if (ad != null) {
                                    template.setNativeAd(ad);
                                    template.setVisibility(View.VISIBLE);
                                } else {
                                    template.setVisibility(View.GONE);
                                }
                            }
                        })
                        .build();

        // Each loadAd call is a separate request with its own callback, so the slots do not depend
        // on each other.
        adLoader.loadAd(new AdRequest.Builder().build());



        // The second slot uses the native_id2 unit, unlike the first.
        AdLoader adLoader2 =
                new AdLoader.Builder(requireActivity(), getString(R.string.native_id2))
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd ad) {
                                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                TemplateView template = root.findViewById(R.id.my_template11);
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

        adLoader2.loadAd(new AdRequest.Builder().build());
        // The third slot reuses the first slot's native_id unit but fills its own template view.
        AdLoader adLoader3 =
                new AdLoader.Builder(requireActivity(), getString(R.string.native_id))
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd ad) {
                                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                TemplateView template = root.findViewById(R.id.my_template12);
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

        adLoader3.loadAd(new AdRequest.Builder().build());



        // The fourth slot uses native_id2, like the second.
        AdLoader adLoader4 =
                new AdLoader.Builder(requireActivity(), getString(R.string.native_id2))
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd ad) {
                                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                TemplateView template = root.findViewById(R.id.my_template13);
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

        adLoader4.loadAd(new AdRequest.Builder().build());



        return root;
    }

    public void openBrowser(View v) {
        // The tag must be the URL as a String. Any other tag type fails this cast with
        // ClassCastException.
        String url = (String) v.getTag();

        Intent launchBrowser = new Intent();
        launchBrowser.setAction(Intent.ACTION_VIEW);
        launchBrowser.addCategory(Intent.CATEGORY_BROWSABLE);
        launchBrowser.setData(Uri.parse(url));

        // If no app can handle the VIEW intent, startActivity throws ActivityNotFoundException.
        startActivity(launchBrowser);
    }

    @Override
    public String toString() {
        // Fixed label that does not depend on the fragment's state.
        return "Popular";
    }
}
