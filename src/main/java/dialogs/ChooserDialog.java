/*
 * A fragment with no view that does its work in onCreate. It wraps the zip in a send intent and
 * hands the chooser for it, together with the caller's type, to the host activity.
 */
package dialogs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralveza.teal.and.black.iconpack.R;
import com.ralveza.teal.and.black.iconpack.applications.IconPackConfig;

import java.io.File;

import listeners.RequestListener;

/**
 * Offers the built icon request zip (IconPackConfig.requestZipPath) to the apps that can send it,
 * through the activity's RequestListener.
 */
public class ChooserDialog extends Fragment {
    private static final String TAG = "chooser_dialog";
    private static final String ARG_TYPE = "type";

    /**
     * Adding the fragment with only a tag and no container gives it no view; the commit leads to
     * onCreate, which builds and passes on the intent.
     */
    public static void showChooser(FragmentManager fragmentManager, int type) {
        ChooserDialog dialog = new ChooserDialog();
        Bundle arguments = new Bundle();
        arguments.putInt(ARG_TYPE, type);
        dialog.setArguments(arguments);
        fragmentManager.beginTransaction().add(dialog, TAG).commit();
    }

    /**
     * The host must implement RequestListener, as MainActivity does, or the cast fails;
     * MainActivity starts the chooser and ignores the type.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("application/zip");
        // IconPackConfig.requestZipPath is read here, so it must be set before showChooser is
        // called.
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(IconPackConfig.requestZipPath)));
        send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.request_subject));
        ((RequestListener) requireActivity()).onRequestBuilt(Intent.createChooser(send, getString(R.string.request_send_with)), getArguments().getInt(ARG_TYPE));
    }
}
