package items;

import java.util.Comparator;
import java.util.List;

/**
 * An icon (a name and its drawable) or a category of icons (a name and its icons).
 */
public class IconCategory {

    /**
     * Orders by name, ignoring case.
     */
    public static final Comparator<IconCategory> NAME_COMPARATOR =
            (a, b) -> a.getName().compareToIgnoreCase(b.getName());

    private String name;
    private int res;
    private List<IconCategory> icons;

    /**
     * An icon.
     */
    public IconCategory(String name, int res) {
        this.name = name;
        this.res = res;
    }

    /**
     * A category.
     */
    public IconCategory(String name, List<IconCategory> icons) {
        this.name = name;
        this.icons = icons;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRes() {
        return res;
    }

    public List<IconCategory> getIcons() {
        return icons;
    }

    public void setIcons(List<IconCategory> icons) {
        this.icons = icons;
    }
}
