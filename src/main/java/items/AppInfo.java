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
    private boolean active;

    public AppInfo(int icon, String title, String description, CardType type, boolean active) {
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.type = type;
        this.active = active;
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
    public void setDescription(String title) {
        this.title = title;
    }

    public CardType getType() {
        return type;
    }

    /**
     * True while the card's value is still loading.
     */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
