package app.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.ralveza.teal.and.black.iconpack.R;

/**
 * Page "Style 1" in the pager. It loads one native ad into a template view; toString supplies the
 * label.
 */
public class NativeAdStyle1Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.activity_fragment22, container, false);

        i4.o_2.b(requireActivity(), new o4.c_2() {
            @Override
            public void a(o4.b_2 event) {

            }
        });

        new i4.e_2.a_2(
                requireActivity(),
                getString(R.string.native_id)
        ).c(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                p3.a_2 colorDrawable = new p3.a_2.a_3().a();
                TemplateView template = rootView.findViewById(R.id.my_template60);
                template.setStyles(colorDrawable);
                if (nativeAd != null) {
                    template.setNativeAd(nativeAd);
                    template.setVisibility(View.VISIBLE);
                } else {
                    template.setVisibility(View.GONE);
                }
            }
        }).a().a(new i4.f_2.a_2().c());

        return rootView;
    }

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
        return "Style 1";
    }

}
