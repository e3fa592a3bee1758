package items;

/**
 * An app saved for an icon request: its label, its launcher component ("package/class") and its
 * package.
 */
public class Request {
    private final String name;
    private final String activity;
    private final String packageName;

    public Request(String name, String activity, String packageName) {
        this.name = name;
        this.activity = activity;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public String getActivity() {
        return activity;
    }

    public String getPackageName() {
        return packageName;
    }
}
