package helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import preferences.SettingsStore;

/**
 * The languages the user can choose, those the app ships its strings in, and applying the chosen
 * one to the app's resources.
 */
public class LanguageHelper {

    /**
     * A language: its name as shown in the chooser and its locale.
     */
    public static class Language {
        private final String name;
        private final Locale locale;

        Language(String name, Locale locale) {
            this.name = name;
            this.locale = locale;
        }

        public String getName() {
            return name;
        }

        public Locale getLocale() {
            return locale;
        }
    }

    private static final List<Language> LANGUAGES = Arrays.asList(
            new Language("English", Locale.ENGLISH),
            new Language("Deutsch", Locale.GERMAN));

    public static List<Language> getLanguages() {
        return LANGUAGES;
    }

    /**
     * The chosen language; without a choice the device's language when listed, else English.
     */
    public static Language getCurrentLanguage(Context context) {
        String code = SettingsStore.getInstance(context).getLanguage();
        if (code == null) code = Locale.getDefault().getLanguage();
        for (Language language : LANGUAGES) {
            if (language.getLocale().getLanguage().equals(code)) return language;
        }
        return LANGUAGES.get(0);
    }

    /**
     * Applies the current language's locale to the context's resources.
     */
    public static void setLocale(Context context) {
        Locale locale = getCurrentLanguage(context).getLocale();
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
