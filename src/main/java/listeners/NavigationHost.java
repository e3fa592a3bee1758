package listeners;

/**
 * The activity whose chrome a screen can switch into search mode.
 */
public interface NavigationHost {

    void setSearchMode(boolean searchMode);
}
