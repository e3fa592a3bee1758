package options;

/**
 * Options of a {@link builders.TaskBuilder} animation.
 */
public class LoadOptions {

    private long duration = 200;

    public long getDuration() {
        return duration;
    }
}
