/*
 * Builds the settings screen as a flat list of Setting rows in a RecyclerView. It also hosts two
 * actions called from elsewhere: restoring a premium request purchase and rebuilding an icon
 * request. onCreateView inflates the layout and keeps the RecyclerView, and onViewCreated gives it
 * a layout manager and then fills it through loadSettingsItems. Which sections appear depends on
 * resource booleans, SettingsStore flags and IconPackConfig options. rebuildIconRequest runs
 * RebuildIconRequestTask, which shows a blocking progress dialog and gathers stored requests off
 * the main thread. It then either sends them through RequestHelper or zips icons and XML files for
 * a chooser.
 */
package app.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralveza.teal.and.black.iconpack.R;
import com.ralveza.teal.and.black.iconpack.applications.IconPackConfig;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import adapters.SettingsAdapter;
import c3.FileHelper;
import storage.BookmarkStore;
import dialogs.ChooserDialog;
import helpers.IconLoader;
import helpers.IconNameHelper;
import helpers.LanguageHelper;
import helpers.RequestHelper;
import helpers.TypefaceHelper;
import items.Request;
import items.Setting;
import listeners.RequestListener;
import logging.Logger;
import preferences.SettingsStore;
import tasks.AsyncLoadTask;

/**
 * Settings fragment.
 */
public class SettingsFragment extends Fragment {

    /**
     * Assigned in onCreateView and used in onViewCreated and loadSettingsItems, which run after
     * it, so it is set by the time the list is built.
     */
    private RecyclerView recyclerView;

    /**
     * Rows are added in display order. Headers carry an icon and header text, while item rows pass
     * -1 as the icon and an empty header.
     */
    private void loadSettingsItems() {
        List<Setting> settingsItems = new ArrayList<>();

        // Size of the app's cache directory, shown in the cache row after conversion to megabytes.
        double cacheSize = FileHelper.getDirectorySize(requireActivity().getCacheDir());
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");

        String header;
        Resources resources = requireActivity().getResources();

        header = resources.getString(R.string.pref_data_header);
        settingsItems.add(new Setting(
                R.drawable.ic_toolbar_storage, header, "", "", "", Setting.Type.HEADER
        ));

        String title = resources.getString(R.string.pref_data_cache);
        String summary = resources.getString(R.string.pref_data_cache_desc);
        // Dividing by 1048576 (1024 × 1024) converts bytes to megabytes. With "#0.00", a cache of
        // 3145728 bytes shows as "3.00 MB".
        String size = resources.getString(R.string.pref_data_cache_size, decimalFormat.format(cacheSize / 1048576.0) + " MB");
        settingsItems.add(new Setting(
                -1, "", title, summary, size, Setting.Type.CACHE
        ));

        boolean requestIcon = requireActivity().getResources().getBoolean(R.bool.enable_icon_request);
        SettingsStore store = SettingsStore.getInstance(requireActivity());
        // && binds tighter than ||, so the row appears when icon requests are enabled, or when
        // premium requests are enabled and the request-limit flag is false.
        if (requestIcon || store.isPremiumRequestEnabled() && !requireActivity().getResources().getBoolean(R.bool.enable_icon_request_limit)) {
            /**
             * Request Icon section
             */
            settingsItems.add(new Setting(
                    -1, "",
                    resources.getString(R.string.pref_data_request),
                    resources.getString(R.string.pref_data_request_desc),
                    "", Setting.Type.ICON_REQUEST
            ));
        }

        /**
         * Premium Request Icon section
         */
        if (SettingsStore.getInstance(requireActivity()).isPremiumRequestEnabled()) {
            // Present only with premium requests enabled. This header is followed by the restore
            // and rebuild rows.
            header = resources.getString(R.string.pref_premium_request_header);
            settingsItems.add(new Setting(
                    R.drawable.ic_toolbar_premium_request, header, "", "", "", Setting.Type.HEADER
            ));

            title = resources.getString(R.string.pref_premium_request_restore);
            summary = resources.getString(R.string.pref_premium_request_restore_desc);
            settingsItems.add(new Setting(
                    -1, "", title, summary, "", Setting.Type.RESTORE
            ));

            title = resources.getString(R.string.pref_premium_request_rebuild);
            summary = resources.getString(R.string.pref_premium_request_rebuild_desc);
            settingsItems.add(new Setting(
                    -1, "", title, summary, "", Setting.Type.PREMIUM_REQUEST
            ));
        }

        /**
         * Theme chooser section
         */
        if (IconPackConfig.getOptions().isThemeChooserEnabled()) {
            header = resources.getString(R.string.pref_theme_header);
            settingsItems.add(new Setting(
                    R.drawable.ic_toolbar_theme, header, "", "", "", Setting.Type.HEADER
            ));

            // The row title is the current theme's display name, so it reflects the theme chosen
            // when the list was built.
            title = SettingsStore.getInstance(requireActivity()).getTheme().getDisplayName(requireActivity());
            settingsItems.add(new Setting(
                    -1, "", title, "", "", Setting.Type.THEME
            ));
        }

        /**
         * Language chooser section
         */
        header = resources.getString(R.string.pref_language_header);
        settingsItems.add(new Setting(
                R.drawable.ic_toolbar_language, header, "", "", "", Setting.Type.HEADER
        ));

        // The title is the current language's name, read each time the list is loaded.
        title = LanguageHelper.getCurrentLanguage(requireActivity()).getName();
        settingsItems.add(new Setting(
                -1, "", title, "", "", Setting.Type.LANGUAGE
        ));

        /**
         * Others section
         */
        header = resources.getString(R.string.pref_others_header);
        settingsItems.add(new Setting(
                R.drawable.ic_toolbar_others, header, "", "", "", Setting.Type.HEADER
        ));

        title = resources.getString(R.string.pref_others_changelog);
        settingsItems.add(new Setting(
                -1, "", title, "", "", Setting.Type.CHANGELOG
        ));

        // The report-bugs row is shown only when enable_apply is true.
        boolean showApply = resources.getBoolean(R.bool.enable_apply);
        if (showApply) {
            title = resources.getString(R.string.pref_others_report_bugs);
            settingsItems.add(new Setting(
                    -1, "", title, "", "", Setting.Type.REPORT_BUGS
            ));
        }

        boolean showTutorial = resources.getBoolean(R.bool.show_intro);
        if (showTutorial) {
            title = resources.getString(R.string.pref_others_reset_tutorial);
            settingsItems.add(new Setting(
                    -1, "", title, "", "", Setting.Type.RESET_TUTORIAL
            ));
        }

        // A new adapter replaces any previous one each time the list is loaded.
        recyclerView.setAdapter(new SettingsAdapter(requireActivity(), settingsItems));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerview);

        // Hides the shadow when shadows are turned off. The null check lets layouts without a
        // shadow view still work.
        if (!SettingsStore.getInstance(requireActivity()).isShadowEnabled()) {
            View shadow = rootView.findViewById(R.id.shadow);
            if (shadow != null) shadow.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The animator and layout manager are set before loadSettingsItems attaches the adapter.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        loadSettingsItems();
    }

    /**
     * For each selected path, finds its position in regulars and uses the count at the same
     * position in arctics. A match must also fall inside arctics' bounds. Example: filePaths
     * ["b"], regulars ["a","b"] and arctics [5,10] give index 1, so the product id becomes "b" and
     * the count and total become 10.
     */
    public void restoreFromSelection(List<String> filePaths, String[] regulars, int[] arctics) {
        int index = -1;
        for (String file : filePaths) {
            for (int i = 0; i < regulars.length; i++) {
                if (regulars[i].equals(file)) {
                    index = i;
                    break;
                }
            }

            if (index > -1 && index < arctics.length) {
                SettingsStore store = SettingsStore.getInstance(requireActivity());
                // Store values are written only while no premium request is marked active.
                if (!store.isPremiumRequest()) {
                    store.setPremiumRequestProductId(file);
                    store.setPremiumRequestCount(arctics[index]);
                    store.setPremiumRequestTotal(arctics[index]);
                    store.setPremiumRequest(true);
                }
            }
        }

        // The success message is shown when some path matched a regulars entry. The empty message
        // is shown when none did, including when filePaths is empty.
        int toast = index > -1 ? R.string.pref_premium_request_restore_success
                : R.string.pref_premium_request_restore_empty;

        Toast.makeText(getActivity(), toast, Toast.LENGTH_LONG).show();
    }

    /**
     * onPreExecute reads the request mode and shows the dialog on the main thread, doInBackground
     * gathers and sends or packages the requests, and onPostExecute reports the result. The fields
     * carry state between these steps.
     */
    private class RebuildIconRequestTask extends AsyncLoadTask {

        private MaterialDialog progressDialog;
        /**
         * Holds the failure text shown in onPostExecute. On the premium path it takes
         * sendArcticRequest's result, where null means success.
         */
        private String errorMessage = "";
        private String requestKey;
        private boolean premium;
        private List<Request> requestList;

        @Override
        protected void onPostExecute(boolean success) {
            // The fragment may be detached, or its activity closing, when the work ends. Returning
            // here keeps the code from touching a UI that is gone.
            if (getActivity() == null) return;
            if (getActivity().isFinishing()) return;

            progressDialog.dismiss();
            progressDialog = null;
            if (success) {
                // requestList is read only on success. Both true returns in doInBackground
                // come after it is assigned.
                if (requestList.size() == 0) {
                    Toast.makeText(getActivity(), R.string.premium_request_rebuilding_empty, Toast.LENGTH_LONG).show();
                } else {
                    // Premium requests were already sent in the background, so success only
                    // notifies the hosting activity, which must implement RequestListener.
                    // Otherwise the chooser dialog is shown.
                    if (premium) {
                        Toast.makeText(getActivity(), R.string.request_arctic_success, Toast.LENGTH_LONG).show();
                        ((RequestListener) getActivity()).onRequestBuilt(null, 1);
                    } else ChooserDialog.showChooser(getActivity().getSupportFragmentManager(), 1);
                }
            } else Toast.makeText(getActivity(), "Failed: " + errorMessage, Toast.LENGTH_LONG).show();
        }

        @Override
        protected void onPreExecute() {
            // premium and requestKey are read here on the main thread; doInBackground uses them to
            // pick the path and send the request.
            premium = RequestHelper.isArcticEnabled(requireActivity());
            requestKey = RequestHelper.getApiKey(requireActivity());
            // The dialog cannot be cancelled by the user and shows indeterminate progress, so it
            // stays until onPostExecute dismisses it.
            progressDialog = new MaterialDialog.Builder(requireActivity())
                    .typeface(TypefaceHelper.getTitleTypeface(requireActivity()), TypefaceHelper.getContentTypeface(requireActivity()))
                    .content(R.string.premium_request_rebuilding)
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .progress(true, 0)
                    .progressIndeterminateStyle(true)
                    .build();
            progressDialog.show();
        }

        @Override
        protected boolean doInBackground() {
            // Cancellation is checked only once, before any work starts.
            if (isCancelled()) return false;

            try {
                Thread.sleep(1);

                File cacheDir = requireActivity().getCacheDir();
                requestList = BookmarkStore.getInstance(requireActivity()).getRequests(null);

                // Nothing to compress when there are no requests.
                if (requestList.size() == 0) return true;

                List<String> filePaths = new ArrayList<>(); // Files to put in the zip.
                // The premium path saves each icon under the component name stored in the request,
                // then sends the requests and icons with the API key.
                if (premium) {
                    for (Request item : requestList) {
                        String iconName = IconNameHelper.getIconName(requireActivity(), item.getName()); // Get fixed icon name
                        String activity = item.getActivity(); // Get componentname
                        String path = IconLoader.saveIcon(filePaths, cacheDir, iconName, activity);

                        if (path != null) filePaths.add(path);
                    }

                    errorMessage = RequestHelper.sendArcticRequest(requestList, filePaths, cacheDir, requestKey);
                    return errorMessage == null;
                } else {
                    // The non-premium path derives the activity from the package name instead of
                    // using a stored component name.
                    for (Request item : requestList) {
                        String iconName = IconNameHelper.getIconName(requireActivity(), item.getName()); // Get fixed icon name
                        String activity = RequestHelper.getActivityFromPackage(item.getPackageName()); // From package name to activity
                        String path = IconLoader.saveIcon(filePaths, cacheDir, iconName, activity);

                        if (path != null) filePaths.add(path);
                    }

                    // Each XML file is added only when buildXml returns a file, so the zip may
                    // hold any subset of the three.
                    File appFilter = RequestHelper.buildXml(requireActivity(), requestList, RequestHelper.XmlType.APPFILTER);
                    File appMap = RequestHelper.buildXml(requireActivity(), requestList, RequestHelper.XmlType.APPMAP);
                    File themeResources = RequestHelper.buildXml(requireActivity(), requestList, RequestHelper.XmlType.THEME_RESOURCES);

                    if (appFilter != null) filePaths.add(appFilter.toString());
                    if (appMap != null) filePaths.add(appMap.toString());
                    if (themeResources!= null) filePaths.add(themeResources.toString());

                    String zipName = RequestHelper.getGeneratedZipName("rebuild_icon_request.zip");
                    File zipFile = new File(cacheDir.toString(), zipName);
                    // The zip's path is kept in the static IconPackConfig.requestZipPath, where
                    // code outside this task can read it.
                    IconPackConfig.requestZipPath = FileHelper.createZip(filePaths, zipFile);
                    return true;
                }
            } catch (Exception e) {
                // Records e.toString() as the error text so onPostExecute can show it.
                errorMessage = e.toString();
                Logger.error(Log.getStackTraceString(e));
                return false;
            }
        }
    }

    /**
     * Each call starts a new task. It must run while the fragment is attached, because
     * onPreExecute calls requireActivity.
     */
    public void rebuildIconRequest() {
        new RebuildIconRequestTask().execute();
    }
}
