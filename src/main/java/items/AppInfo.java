package items;

/**
 * A card of the home screen: an icon (or -1 for none), a title, a description, what a tap does,
 * and whether it is still loading.
 */
public class AppInfo {

    public enum CardType {
        APPLY,
        DONATE,
        ICONS,
        WALLPAPERS
    }

    private final int icon;
    private String title;
    private final String description;
    private final CardType type;
    private boolean loading;

    public AppInfo(int icon, String title, String description, CardType type, boolean loading) {
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.type = type;
        this.loading = loading;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Sets the card's value, which it shows as its title (the icon count card's number).
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public CardType getType() {
        return type;
    }

    /**
     * True while the card's value is still loading.
     */
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
