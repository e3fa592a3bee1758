package builders;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import options.LoadOptions;

/**
 * Slides a view in from above its place, then reports back.
 */
public class TaskBuilder {

    /**
     * Told when the view has slid in, or that there was no view to animate.
     */
    public interface TaskCallbacks {
        void onSuccess();

        void onFailure();
    }

    private final View view;
    private LoadOptions options = new LoadOptions();
    private TaskCallbacks callbacks;

    private TaskBuilder(View view) {
        this.view = view;
    }

    public static TaskBuilder with(View view) {
        return new TaskBuilder(view);
    }

    public TaskBuilder withOptions(LoadOptions options) {
        this.options = options;
        return this;
    }

    public TaskBuilder withCallbacks(TaskCallbacks callbacks) {
        this.callbacks = callbacks;
        return this;
    }

    /**
     * Animates the view in, then calls onSuccess; calls onFailure when there is no view.
     */
    public void start() {
        if (view == null) {
            if (callbacks != null) {
                callbacks.onFailure();
            }
            return;
        }
        slideIn(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (callbacks != null) {
                    callbacks.onSuccess();
                }
            }
        });
    }

    /**
     * Animates the view in, with no callback.
     */
    public void play() {
        if (view != null) {
            slideIn(null);
        }
    }

    private void slideIn(Animator.AnimatorListener listener) {
        view.setTranslationY(-view.getHeight());
        view.animate()
                .translationY(0)
                .setDuration(options.getDuration())
                .setListener(listener)
                .start();
    }
}
