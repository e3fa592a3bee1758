/*
 * Drives the settings screen from a caller-owned list of Setting, with a header view type and a
 * content view type. Taps on content rows branch on the setting's type. Those actions clear the
 * cache, save requests for installed apps, restore purchases, rebuild the premium request, pick a
 * theme or language, show the changelog, open a bug-report email or reset the intros. Theme and
 * language choices are written to SettingsStore and then the activity is recreated so they take
 * effect.
 */
package adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralveza.teal.and.black.iconpack.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import app.fragments.SettingsFragment;
import billing.BillingClient;
import c3.FileHelper;
import helpers.LanguageHelper;
import items.Request;
import items.Setting;
import preferences.SettingsStore;
import storage.BookmarkStore;

/**
 * The settings list: header rows (icon and title) and setting rows (title, summary, footer).
 * A tap on a setting row does what its type names.
 */
public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids; getItemViewType maps HEADER settings to 0 and every other setting type to 1.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CONTENT = 1;

    private final Context context;
    private final List<Setting> settings;

    public SettingsAdapter(Context context, List<Setting> settings) {
        this.context = context;
        this.settings = settings;
    }

    @Override
    public int getItemViewType(int position) {
        return settings.get(position).getType() == Setting.Type.HEADER ? TYPE_HEADER : TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.item_setting_header, parent, false));
        }
        return new ContentHolder(inflater.inflate(R.layout.item_setting, parent, false));
    }

    /**
     * Headers return early with no click listener, so only content rows are tappable.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Setting setting = settings.get(position);
        if (holder instanceof HeaderHolder) {
            HeaderHolder header = (HeaderHolder) holder;
            header.icon.setImageResource(setting.getIcon());
            header.title.setText(setting.getTitle());
            return;
        }
        ContentHolder content = (ContentHolder) holder;
        bindText(content.title, setting.getSubtitle());
        bindText(content.summary, setting.getContent());
        bindText(content.footer, setting.getFooter());
        // The lambda keeps the position this row had when bound, and the cache action redraws that
        // position.
        holder.itemView.setOnClickListener(v -> onSettingClick(v, setting, position));
    }

    @Override
    public int getItemCount() {
        return settings.size();
    }

    /**
     * Rows with an empty text hide that line entirely instead of leaving a blank gap.
     */
    private static void bindText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void onSettingClick(View view, Setting setting, int position) {
        SettingsStore store = SettingsStore.getInstance(context);
        Resources resources = context.getResources();
        switch (setting.getType()) {
            case CACHE:
                File cacheDir = context.getCacheDir();
                // Empties the cache directory while keeping the directory itself, then measures
                // what is left.
                deleteContents(cacheDir);
                double cacheSize = FileHelper.getDirectorySize(cacheDir);
                setting.setFooter(resources.getString(R.string.pref_data_cache_size,
                        new DecimalFormat("#0.00").format(cacheSize / 1048576.0) + " MB"));
                // Only this row changes, because its footer now shows the new size.
                notifyItemChanged(position);
                break;
            case ICON_REQUEST:
                PackageManager packageManager = context.getPackageManager();
                Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
                // Every activity that appears in a launcher is queried, so an app with two
                // launcher activities gives two requests.
                List<ResolveInfo> apps = packageManager.queryIntentActivities(launcher, 0);
                BookmarkStore bookmarkStore = BookmarkStore.getInstance(context);
                for (ResolveInfo app : apps) {
                    String packageName = app.activityInfo.packageName;
                    // The component is stored as "package/activity", for example "a.b/a.b.Main",
                    // next to the label and the package.
                    bookmarkStore.addRequest(new Request(app.loadLabel(packageManager).toString(),
                            packageName + "/" + app.activityInfo.name, packageName));
                }
                Toast.makeText(context, resources.getString(R.string.request_saved, apps.size()), Toast.LENGTH_LONG).show();
                break;
            case RESTORE:
                // Hands the owned purchases and the matching product and count arrays to the
                // fragment that hosts this list. The two resource arrays are passed side by side.
                List<String> purchases = BillingClient.getInstance(context).getPurchases();
                ((SettingsFragment) FragmentManager.findFragment(view)).restoreFromSelection(purchases,
                        resources.getStringArray(R.array.premium_request_products),
                        resources.getIntArray(R.array.premium_request_product_count));
                break;
            case PREMIUM_REQUEST:
                ((SettingsFragment) FragmentManager.findFragment(view)).rebuildIconRequest();
                break;
            case THEME:
                SettingsStore.Theme[] themes = SettingsStore.Theme.values();
                String[] themeNames = new String[themes.length];
                for (int i = 0; i < themes.length; i++) {
                    themeNames[i] = themes[i].getDisplayName(context);
                }
                new AlertDialog.Builder(context)
                        .setTitle(R.string.pref_theme_header)
                        .setSingleChoiceItems(themeNames, store.getTheme().ordinal(), (dialog, which) -> {
                            dialog.dismiss();
                            store.setTheme(themes[which]);
                            ((Activity) context).recreate();
                        })
                        .show();
                break;
            case LANGUAGE:
                List<LanguageHelper.Language> languages = LanguageHelper.getLanguages();
                String[] languageNames = new String[languages.size()];
                for (int i = 0; i < languageNames.length; i++) {
                    languageNames[i] = languages.get(i).getName();
                }
                new AlertDialog.Builder(context)
                        .setTitle(R.string.pref_language_header)
                        .setSingleChoiceItems(languageNames, languages.indexOf(LanguageHelper.getCurrentLanguage(context)), (dialog, which) -> {
                            dialog.dismiss();
                            // Only the language code of the chosen locale is stored, so a
                            // Portuguese (Brazil) locale is saved as "pt".
                            store.setLanguage(languages.get(which).getLocale().getLanguage());
                            ((Activity) context).recreate();
                        })
                        .show();
                break;
            case CHANGELOG:
                new AlertDialog.Builder(context)
                        .setTitle(R.string.pref_others_changelog)
                        .setMessage(R.string.changelog)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                break;
            case REPORT_BUGS:
                // ACTION_SENDTO with a mailto: URI limits the handlers to email apps; the subject
                // goes in as an extra.
                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + resources.getString(R.string.report_bugs_email)));
                email.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.report_bugs_subject));
                context.startActivity(email);
                break;
            case RESET_TUTORIAL:
                store.resetIntros();
                Toast.makeText(context, R.string.pref_others_reset_tutorial_done, Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Deletes children before their parent, because File.delete cannot remove a directory that
     * still has contents.
     */
    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a readable directory, so there is nothing to
        // delete.
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) deleteContents(file);
            file.delete();
        }
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        HeaderHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.setting_icon);
            title = itemView.findViewById(R.id.setting_title);
        }
    }

    static class ContentHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView summary;
        final TextView footer;

        ContentHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.setting_title);
            summary = itemView.findViewById(R.id.setting_summary);
            footer = itemView.findViewById(R.id.setting_footer);
        }
    }
}
