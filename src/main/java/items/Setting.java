package items;

/**
 * One row of the settings list: a section header (icon and title) or a setting (subtitle,
 * content and footer) whose type says what a tap does.
 */
public class Setting {

    public enum Type {
        HEADER, CACHE, ICON_REQUEST, RESTORE, PREMIUM_REQUEST, THEME, LANGUAGE, CHANGELOG, REPORT_BUGS, RESET_TUTORIAL
    }

    private final int icon;
    private final String title;
    private final String subtitle;
    private final String content;
    private String footer;
    private final Type type;

    public Setting(int icon, String title, String subtitle, String content, String footer, Type type) {
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.content = content;
        this.footer = footer;
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getContent() {
        return content;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public Type getType() {
        return type;
    }
}
