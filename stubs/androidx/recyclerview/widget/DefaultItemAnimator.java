/* Stand-in for androidx.recyclerview's DefaultItemAnimator: only the type this app uses (changes are not animated). */
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
