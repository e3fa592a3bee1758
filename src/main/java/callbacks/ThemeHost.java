package callbacks;

/**
 * The activity that is told how many wallpapers there are.
 */
public interface ThemeHost {

    void setWallpaperCount(int count);
}
