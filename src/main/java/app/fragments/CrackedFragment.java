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

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.ralveza.teal.and.black.iconpack.R;

import adinit.AdEvent;
import adinit.AdListener;
import ads.AdInitializer;
import ads.AdRequest;
import ads.NativeAdLoader;
import adtemplates.AdStyles;

/**
 * Tab page for one icon style; toString returns the label text "Cracked".
 */
public class CrackedFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View V = inflater.inflate(R.layout.activity_fragment14, container, false);

        AdInitializer.initialize(requireActivity(), new AdListener() {
            @Override
            public void onAdEvent(@NonNull AdEvent event) {

            }
        });

        NativeAdLoader adLoader = new NativeAdLoader.AdLoaderBuilder(requireActivity(), getString(R.string.native_id))
                .withListener(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@Nullable NativeAd nativeAd) {

                        AdStyles stylesBuilder = new AdStyles.AdStylesBuilder()
                                .build();
                        TemplateView template = V.findViewById(R.id.my_template50);
                        template.setStyles(stylesBuilder);
                        if (nativeAd != null) {
                            template.setNativeAd(nativeAd);
                            template.setVisibility(View.VISIBLE);
                        } else {
                            template.setVisibility(View.GONE);
                        }
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.AdRequestBuilder().build());

        return V;
    }

    // Opens the URL stored in the view's tag in a browser
    public void openBrowser(View view) {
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
