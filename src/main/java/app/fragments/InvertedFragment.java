/*
 * Inflates a layout for one icon style and fills a native-ad template in it when an ad is
 * delivered. onCreateView starts the Mobile Ads SDK, creates an AdLoader for the native_id ad unit
 * and requests an ad, returning the root at once. The loader's callback later styles the
 * my_template42 view with defaults and shows or hides it depending on whether an ad came back.
 * openBrowser opens the URL found in a view's tag.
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
 * A simple {@link Fragment} subclass.
 */
public class InvertedFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Kept final so the callback can search it for the template after this method returns.
        final View root = inflater.inflate(R.layout.activity_fragment17, container, false);
        MobileAds.initialize(requireActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        // The builder needs an attached fragment: requireActivity throws IllegalStateException
        // otherwise.
        AdLoader adLoader = new AdLoader.Builder(this.requireActivity(), this.getString(R.string.native_id))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                        TemplateView template = root.findViewById(R.id.my_template42);
                        template.setStyles(styles);
                        // When an ad is present it is bound before the view is made visible; when
                        // absent, the view is removed from the layout.
                        if (ad != null) {
                            template.setNativeAd(ad);
                            template.setVisibility(View.VISIBLE);
                        } else {
                            template.setVisibility(View.GONE);
                        }

                    }
                })
                .build();

        // The ad arrives later on the listener; this method does not wait for it.
        adLoader.loadAd(new AdRequest.Builder().build());
        return  root;
    }


    public void openBrowser(View target) {
        String url = (String) target.getTag();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Uri.parse does not check the string, so the tag text becomes the intent data as given.
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public String toString() {
        return "Inverted";
    }

}
