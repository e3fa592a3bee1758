/*
 * Keeps the app's bookmarked icons, the loaded wallpaper list and the apps saved for an icon
 * request in one SQLite database, reached through a single shared helper from getInstance.
 * Bookmarks are unique by res_name and requests by activity, and both insert paths ignore a
 * duplicate, so the first row stored wins. Every list comes back ordered by rowid, which is
 * insertion order. The wallpaper and request readers and saveWallpapers take an open database, or
 * null for this store's own one. Calling close drops the shared instance, so the next getInstance
 * builds a new helper.
 */
package storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import items.IconCategory;
import items.Request;
import models.Wallpaper;

/**
 * The app's one SQLite database: bookmarked icons, the loaded wallpaper list and the apps saved
 * for an icon request.
 */
public class BookmarkStore extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "icon_pack.db";
    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade, which drops all three tables,
     * including the user's bookmarks and saved requests.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_BOOKMARKS = "bookmarks";
    private static final String TABLE_WALLPAPERS = "wallpapers";
    private static final String TABLE_REQUESTS = "requests";

    /**
     * Shared helper, created lazily under the class lock in getInstance and cleared by close.
     */
    private static BookmarkStore instance;

    private BookmarkStore(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized BookmarkStore getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, so the shared helper does
            // not hold on to an Activity after it is gone.
            instance = new BookmarkStore(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE constraint on res_name is what lets addBookmark ignore a second bookmark of
        // the same drawable.
        db.execSQL("CREATE TABLE " + TABLE_BOOKMARKS + " (name TEXT NOT NULL, res_name TEXT NOT NULL UNIQUE)");
        db.execSQL("CREATE TABLE " + TABLE_WALLPAPERS + " (name TEXT, author TEXT, url TEXT, thumbnail TEXT)");
        // The UNIQUE constraint on activity is what lets addRequest keep an app only once.
        db.execSQL("CREATE TABLE " + TABLE_REQUESTS + " (name TEXT, activity TEXT NOT NULL UNIQUE, package_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every upgrade, whatever the old and new versions, empties all data by dropping and
        // recreating the tables.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BOOKMARKS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WALLPAPERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REQUESTS);
        onCreate(db);
    }

    /**
     * Rebuilds each bookmarked icon from its stored name and drawable entry name. Icons whose
     * drawable no longer exists are left out.
     */
    public List<IconCategory> getBookmarks(Context context) {
        List<IconCategory> icons = new ArrayList<>();
        // Sorting by rowid returns bookmarks in the order they were added.
        try (Cursor cursor = getReadableDatabase().query(TABLE_BOOKMARKS, new String[]{"name", "res_name"},
                null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                // getIdentifier returns 0 when no drawable has that entry name, so a bookmark
                // whose icon was renamed or removed is skipped but stays in the table.
                int res = context.getResources().getIdentifier(cursor.getString(1), "drawable", context.getPackageName());
                if (res != 0) icons.add(new IconCategory(cursor.getString(0), res));
            }
        }
        return icons;
    }

    public boolean isBookmarked(String resName) {
        // Counts the matching rows instead of reading them; any count above zero means bookmarked.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_BOOKMARKS, "res_name = ?", new String[]{resName}) > 0;
    }

    public void addBookmark(String name, String resName) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("res_name", resName);
        // With CONFLICT_IGNORE, bookmarking an already stored res_name leaves the existing row and
        // its original name untouched.
        getWritableDatabase().insertWithOnConflict(TABLE_BOOKMARKS, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void removeBookmark(String resName) {
        // Deleting a res_name that was never bookmarked removes nothing and does not fail.
        getWritableDatabase().delete(TABLE_BOOKMARKS, "res_name = ?", new String[]{resName});
    }

    public int getWallpaperCount() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_WALLPAPERS);
    }

    public void clearWallpapers() {
        getWritableDatabase().delete(TABLE_WALLPAPERS, null, null);
    }

    /**
     * Saves the wallpapers in one transaction. A null db means this store's own database.
     */
    public void saveWallpapers(SQLiteDatabase db, List<Wallpaper> wallpapers) {
        // A caller can pass its own open database, for example one it is already working in, and a
        // null db means this helper's database.
        if (db == null) db = getWritableDatabase();
        // Wrapping the inserts in one transaction commits them together; if any insert throws
        // before setTransactionSuccessful, endTransaction rolls all of them back.
        db.beginTransaction();
        try {
            for (Wallpaper wallpaper : wallpapers) {
                ContentValues values = new ContentValues();
                values.put("name", wallpaper.getName());
                values.put("author", wallpaper.getAuthor());
                values.put("url", wallpaper.getUrl());
                values.put("thumbnail", wallpaper.getThumbUrl());
                // The table has no unique column, so saving the same list twice stores every
                // wallpaper twice; clearWallpapers empties it first.
                db.insert(TABLE_WALLPAPERS, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<Wallpaper> loadWallpapers(SQLiteDatabase db) {
        if (db == null) db = getReadableDatabase();
        List<Wallpaper> wallpapers = new ArrayList<>();
        try (Cursor cursor = db.query(TABLE_WALLPAPERS, new String[]{"name", "author", "url", "thumbnail"},
                null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                // Columns are read by index, so this order must match the projection: name,
                // author, url, thumbnail.
                wallpapers.add(new Wallpaper(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
        }
        return wallpapers;
    }

    public List<Request> getRequests(SQLiteDatabase db) {
        if (db == null) db = getReadableDatabase();
        List<Request> requests = new ArrayList<>();
        try (Cursor cursor = db.query(TABLE_REQUESTS, new String[]{"name", "activity", "package_name"},
                null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                // Index 0, 1 and 2 follow the projection: name, activity, package_name.
                requests.add(new Request(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return requests;
    }

    /**
     * An app already saved (same activity) is kept once.
     */
    public void addRequest(Request request) {
        ContentValues values = new ContentValues();
        values.put("name", request.getName());
        values.put("activity", request.getActivity());
        values.put("package_name", request.getPackageName());
        // A second request for an activity already stored is dropped, and the first request's name
        // and package stay.
        getWritableDatabase().insertWithOnConflict(TABLE_REQUESTS, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Closes the database; the next getInstance opens it again.
     */
    @Override
    public synchronized void close() {
        // The database is closed first; only then is the shared reference cleared, so getInstance
        // after this returns a fresh helper that reopens the file.
        super.close();
        synchronized (BookmarkStore.class) {
            instance = null;
        }
    }
}
