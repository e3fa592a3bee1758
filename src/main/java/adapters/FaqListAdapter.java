/*
 * Lists FAQ entries and narrows them to a search query. The full set is copied once at
 * construction, and search rebuilds the shown list from it each time, so no query ever loses
 * entries. Binding reads only the shown list.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralveza.teal.and.black.iconpack.R;

import items.FaqItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows FAQ entries, each question with its answer, filtered by a search query.
 */
public class FaqListAdapter extends RecyclerView.Adapter<FaqListAdapter.ViewHolder> {

    private final Context context;
    private final List<FaqItem> allFaqs;
    private final List<FaqItem> shownFaqs;

    public FaqListAdapter(Context context, List<FaqItem> faqs) {
        this.context = context;
        // Both lists are copies, so later changes to the caller's list do not reach the adapter;
        // shownFaqs starts as the full set.
        this.allFaqs = new ArrayList<>(faqs);
        this.shownFaqs = new ArrayList<>(faqs);
    }

    /**
     * Keeps the entries whose question or answer contains the query, ignoring case. An empty
     * query shows them all.
     */
    public void search(String query) {
        String needle = query.toLowerCase(Locale.getDefault());
        // The shown list is cleared and refilled from allFaqs, so each search starts from every
        // entry, not from the previous result.
        shownFaqs.clear();
        for (FaqItem faq : allFaqs) {
            if (faq.getQuestion().toLowerCase(Locale.getDefault()).contains(needle)
                    || faq.getAnswer().toLowerCase(Locale.getDefault()).contains(needle)) {
                shownFaqs.add(faq);
            }
        }
        // Redraws the whole list, because any number of entries may have come or gone.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_faq, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FaqItem faq = shownFaqs.get(position);
        holder.question.setText(faq.getQuestion());
        holder.answer.setText(faq.getAnswer());
    }

    @Override
    public int getItemCount() {
        return shownFaqs.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView question;
        final TextView answer;

        ViewHolder(View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.question);
            answer = itemView.findViewById(R.id.answer);
        }
    }
}
