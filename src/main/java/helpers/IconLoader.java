package helpers;

import android.app.ActivityThread;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.ralveza.teal.and.black.iconpack.R;
import com.ralveza.teal.and.black.iconpack.applications.IconPackConfig;

import items.IconCategory;
import logging.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads the pack's icon categories from res/xml/drawable.xml and writes icons out as PNG files.
 */
public class IconLoader {

    /**
     * Size in pixels of a saved icon whose drawable has no size of its own.
     */
    private static final int SAVED_ICON_SIZE = 192;

    /**
     * Icons of the custom category, held aside by loadCategories.
     */
    private static List<IconCategory> customIcons = new ArrayList<>();

    /**
     * Returns the categories of drawable.xml in file order, each with the icons listed after its
     * {@code <category>} tag under their drawable names. Items whose drawable is missing are
     * skipped. When the config has a custom category, the category with its title is left out
     * and kept for {@link #getCustomCategoryIcons()}.
     */
    public static List<IconCategory> loadCategories(Context context) throws XmlPullParserException, IOException {
        List<IconCategory> categories = new ArrayList<>();
        List<IconCategory> custom = new ArrayList<>();
        IconPackConfig.Options options = IconPackConfig.getOptions();
        List<IconCategory> icons = null;

        XmlResourceParser parser = context.getResources().getXml(R.xml.drawable);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("category")) {
                    String title = parser.getAttributeValue(null, "title");
                    icons = new ArrayList<>();
                    if (options.hasCustomCategory() && title.equals(options.getCustomCategoryTitle())) {
                        custom = icons;
                    } else {
                        categories.add(new IconCategory(title, icons));
                    }
                } else if (parser.getName().equals("item")) {
                    String name = parser.getAttributeValue(null, "drawable");
                    int res = getDrawableRes(context, name);
                    if (res != 0) {
                        icons.add(new IconCategory(name, res));
                    }
                }
            }
        } finally {
            parser.close();
        }
        customIcons = custom;
        return categories;
    }

    /**
     * Turns drawable names into display names: "google_maps" becomes "Google Maps".
     */
    public static void applyIconNames(Context context, List<IconCategory> icons) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        for (IconCategory icon : icons) {
            StringBuilder name = new StringBuilder();
            for (String word : icon.getName().split("_")) {
                if (word.isEmpty()) {
                    continue;
                }
                if (name.length() > 0) {
                    name.append(' ');
                }
                name.append(word.substring(0, 1).toUpperCase(locale)).append(word.substring(1));
            }
            icon.setName(name.toString());
        }
    }

    /**
     * Returns the icons of the custom category found by the last loadCategories, or an empty
     * list when there is none.
     */
    public static List<IconCategory> getCustomCategoryIcons() {
        return customIcons;
    }

    /**
     * Writes {@code <iconName>.png} into dir: the pack's drawable of that name, else the app icon
     * of the activity's package ("package/activity" or a package name). Returns the file's path,
     * or null when there is no icon, the path is already in files, or writing fails.
     */
    public static String saveIcon(List<String> files, File dir, String iconName, String activity) {
        File file = new File(dir, iconName + ".png");
        if (files.contains(file.toString())) {
            return null;
        }

        Context context = ActivityThread.currentApplication();
        Drawable drawable;
        int res = getDrawableRes(context, iconName);
        if (res != 0) {
            drawable = context.getDrawable(res);
        } else {
            ComponentName component = ComponentName.unflattenFromString(activity);
            String packageName = component != null ? component.getPackageName() : activity;
            try {
                drawable = context.getPackageManager().getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : SAVED_ICON_SIZE;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : SAVED_ICON_SIZE;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger.error(e.toString());
            return null;
        }
        return file.toString();
    }

    private static int getDrawableRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
