package dialogs;

import android.app.AlertDialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralveza.teal.and.black.iconpack.R;

import app.fragments.IconsFragment;
import app.fragments.SearchFragment;
import preferences.SettingsStore;

/**
 * Lets the user pick the shape adaptive icons are drawn in. The choice is stored and every icon
 * grid and the search results are redrawn.
 */
public class IconShapeDialog extends Fragment {

    private static final String TAG = "icon_shape_dialog";

    public static void show(FragmentManager fm) {
        fm.beginTransaction().add(new IconShapeDialog(), TAG).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SettingsStore settings = SettingsStore.getInstance(requireActivity());
        new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.icon_shape)
                .setSingleChoiceItems(R.array.icon_shapes, settings.getIconShape(), (dialog, which) -> {
                    settings.setIconShape(which);
                    IconsFragment.notifyAllAdapters();
                    SearchFragment.refreshSearchResults();
                    dialog.dismiss();
                })
                .show();
    }
}
