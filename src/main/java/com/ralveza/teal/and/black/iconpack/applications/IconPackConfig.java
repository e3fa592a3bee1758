/*
 * Holds the icon pack's process-wide configuration as static state: a lazily created Options
 * object plus public static fields open to any caller. Options fixes every default in its
 * constructor and has setters only for the column count and the applied flag, so all other
 * settings keep those defaults. Nested value classes and enums describe list entries, display
 * flags, layout and style choices, and the name of the JSON array to read.
 */
package com.ralveza.teal.and.black.iconpack.applications;

import java.util.List;

import n8.l_2;

import s8.RequestConfig;

public abstract class IconPackConfig extends y0.a_2 {


    /**
     * Stays null until the first getOptions call; after that every call returns this one instance,
     * so values set through it are seen by every later caller.
     */
    private static Options options;

    public static l_2.c_2 listener;

    public static String packageName;

    /**
     * Path of the last zip of premium request icons, set when the request is rebuilt.
     */
    public static String requestZipPath;



    public static Options getOptions() {
        if (options == null) {
            options = new Options();
        }
        return options;
    }

    /**
     * Only getters exist and nothing here assigns the four fields, so an instance made with the
     * default constructor returns null from each.
     */
    public static class IconEntry {
        private String url;
        private String title;
        private String subtitle;
        private String icon;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getIcon() {
            return icon;
        }
    }

    /**
     * All four flags start true and have no setters, so a DisplayFlags built here reports
     * everything shown; these are separate from the Options fields of the same names.
     */
    public static class DisplayFlags {
        private boolean showSearch = true;
        private boolean showHeaders = true;
        private boolean showFooter = true;
        private boolean showAbout = true;

        public boolean getShowSearch() {
            return showSearch;
        }

        public boolean getShowHeaders() {
            return showHeaders;
        }

        public boolean getShowFooter() {
            return showFooter;
        }

        public boolean getShowAbout() {
            return showAbout;
        }
    }

    public enum TextColorStyle {
        PRIMARY_TEXT,
        ACCENT
    }

    public enum PortraitLayoutMode {
        PORTRAIT_FLAT_LANDSCAPE_CARD,
        PORTRAIT_FLAT_LANDSCAPE_FLAT
    }

    public enum CardStyle {
        CARD,
        FLAT
    }

    public enum IconSize {
        NORMAL,
        MINI,
        NONE
    }

    public enum IconStyle {
        DEFAULT, STYLE_1, STYLE_2, STYLE_3, STYLE_4
    }

    /**
     * Names of the JSON arrays the app reads.
     */
    public enum JsonListName {
        /**
         * getValue returns the lowercase array key "wallpapers", not the constant's name, so
         * matching against JSON has to use getValue.
         */
        WALLPAPERS("wallpapers");

        private final String value;

        JsonListName(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Can be changed only through setColumnCount and setApplied, and both return this so calls can
     * be chained, for example getOptions().setColumnCount(3).setApplied(true).
     */
    public static class Options {
        private IconStyle style;
        private IconSize iconSize;
        private CardStyle cardStyle;
        private CardStyle appCardStyle;
        private PortraitLayoutMode portraitLayout;
        private CardStyle landscapeCardStyle;
        private PortraitLayoutMode landscapeLayout;
        private TextColorStyle textColor;
        /**
         * Never assigned in the constructor and has no setter, so getTitleFormatter returns null
         * and callers have to check before formatting.
         */
        private TitleFormatter titleFormatter;
        private List<IconEntry> extraItems;
        private boolean hideInstalled;

        private boolean showFilters;
        private boolean showSearch;

        private int columnCount;
        private boolean showTabs;
        private boolean showSections;

        private String title;
        private String[] excludedPackages;
        private DisplayFlags displayFlags;
        private boolean animate;
        private int spanCount;
        private boolean showToolbar;
        private boolean showDrawer;
        private boolean showFooter;
        private boolean showBadges;
        private boolean showLabels;
        private RequestConfig requestConfig;
        private boolean applied;
        private int iconCount;
        private boolean customCategory;
        private String customCategoryTitle;
        private boolean showCounts;
        private boolean themeChooserEnabled;
        private JsonListName jsonListName;

        public Options() {
            style = IconStyle.STYLE_1;
            iconSize = IconSize.NORMAL;
            cardStyle = CardStyle.CARD;
            // The copies below read fields assigned just above: appCardStyle and then
            // landscapeCardStyle both become CARD, and landscapeLayout becomes
            // PORTRAIT_FLAT_LANDSCAPE_CARD. Moving one of these lines above its source would copy
            // null instead.
            appCardStyle = cardStyle;
            portraitLayout = PortraitLayoutMode.PORTRAIT_FLAT_LANDSCAPE_CARD;
            landscapeCardStyle = appCardStyle;
            landscapeLayout = portraitLayout;
            textColor = TextColorStyle.PRIMARY_TEXT;
            // extraItems and excludedPackages both start as null rather than empty, so their
            // getters return null.
            extraItems = null;
            hideInstalled = false;
            showFilters = true;
            showSearch = true;
            // Zero until setColumnCount stores another value; it is independent of spanCount,
            // which starts at 4.
            columnCount = 0;
            showTabs = false;
            showSections = false;
            title = "All Icons";
            excludedPackages = null;
            displayFlags = new DisplayFlags();
            animate = false;
            spanCount = 4;
            showToolbar = true;
            showDrawer = false;
            // Options.showFooter starts false while DisplayFlags.showFooter starts true, so the
            // two footer getters disagree by default.
            showFooter = false;
            showBadges = true;
            showLabels = true;
            // The builder gets null as its argument; the resulting config is built once per
            // Options, and getRequestConfig returns that same object each time.
            requestConfig = new RequestConfig.Builder(null).build();
            // Not applied until MainActivity has counted the loaded icons; till then home shows
            // the configured iconCount.
            applied = false;
            iconCount = 11;
            customCategory = false;
            customCategoryTitle = "Custom";
            showCounts = true;
            themeChooserEnabled = true;
            jsonListName = JsonListName.WALLPAPERS;
        }

        public PortraitLayoutMode getLandscapeLayout() {
            return landscapeLayout;
        }

        public CardStyle getAppCardStyle() {
            return appCardStyle;
        }

        public String[] getExcludedPackages() {
            return excludedPackages;
        }

        public IconStyle getStyle() {
            return style;
        }

        public IconSize getIconSize() {
            return iconSize;
        }

        public CardStyle getCardStyle() {
            return cardStyle;
        }

        public TextColorStyle getTextColor() {
            return textColor;
        }

        public TitleFormatter getTitleFormatter() {
            return titleFormatter;
        }

        public List<IconEntry> getExtraItems() {
            return extraItems;
        }

        public PortraitLayoutMode getPortraitLayout() {
            return portraitLayout;
        }

        public CardStyle getLandscapeCardStyle() {
            return landscapeCardStyle;
        }

        public DisplayFlags getDisplayFlags() {
            return displayFlags;
        }

        /**
         * Stores the count without any range check, so zero or a negative number is kept as given.
         */
        public Options setColumnCount(int count) {
            columnCount = count;
            return this;
        }

        public int getColumnCount() {
            return columnCount;
        }

        public String getTitle() {
            return title;
        }

        public int getSpanCount() {
            return spanCount;
        }

        public boolean isShowTabs() {
            return showTabs;
        }

        public boolean isShowSections() {
            return showSections;
        }

        public boolean isShowSearch() {
            return showSearch;
        }

        public boolean isShowToolbar() {
            return showToolbar;
        }

        public boolean isShowBadges() {
            return showBadges;
        }

        public boolean isShowFooter() {
            return showFooter;
        }

        public boolean isShowDrawer() {
            return showDrawer;
        }

        public boolean isAnimate() {
            return animate;
        }

        public RequestConfig getRequestConfig() {
            return requestConfig;
        }

        public boolean isApplied() {
            return applied;
        }

        /**
         * Has no guard against clearing the flag again: passing false puts isApplied back to its
         * default state.
         */
        public Options setApplied(boolean applied) {
            this.applied = applied;
            return this;
        }

        public int getIconCount() {
            return iconCount;
        }

        /**
         * False by default; customCategoryTitle stays "Custom" whether or not the category is
         * enabled.
         */
        public boolean hasCustomCategory() {
            return customCategory;
        }

        public String getCustomCategoryTitle() {
            return customCategoryTitle;
        }

        public boolean showCounts() {
            return showCounts;
        }

        public boolean isThemeChooserEnabled() {
            return themeChooserEnabled;
        }

        public JsonListName getJsonListName() {
            return jsonListName;
        }

        /**
         * Builds a string from the given list.
         */
        public interface TitleFormatter {
            String format(List<l_2> list);
        }
    }

}
