package listeners;

import items.AppInfo;

/**
 * A screen of home cards: MainActivity hands it the extra card and asks it for its intro.
 */
public interface AppSelectionListener {

    /**
     * Adds the given card, or refreshes the cards when it is null.
     */
    void onCardChanged(AppInfo card);

    void showIntro();
}
