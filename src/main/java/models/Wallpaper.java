package models;

/**
 * One wallpaper of the online list: its name, author, full-size url and thumbnail url.
 */
public class Wallpaper {
    private final String name;
    private final String author;
    private final String url;
    private final String thumbUrl;

    public Wallpaper(String name, String author, String url, String thumbUrl) {
        this.name = name;
        this.author = author;
        this.url = url;
        this.thumbUrl = thumbUrl;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
