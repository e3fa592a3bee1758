/*
 * Lists question-and-answer pairs from two string-array resources and lets the user filter them
 * with a search field in the options menu. onViewCreated sets up the list and fast scroller and
 * starts FaqLoadTask. The task reads both arrays, pairs them by index in doInBackground, and in
 * onPostExecute enables the options menu and sets a new adapter. Typing in the search field calls
 * filterFaqs, which searches the adapter and shows a no-result message when nothing matches.
 * onDestroy cancels a load that is still running.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pluscubed.recyclerfastscroll.RecyclerFastScroller;
import com.ralveza.teal.and.black.iconpack.R;

import adapters.FaqListAdapter;
import helpers.FastScrollHelper;
import items.FaqItem;
import helpers.KeyboardUtil;
import logging.Logger;
import preferences.SettingsStore;
import tasks.AsyncLoadTask;

import java.util.ArrayList;
import java.util.List;

public class FaqsFragment extends Fragment {

    /**
     * Null until FaqLoadTask succeeds. The search menu that uses it is enabled in that same step.
     */
    private FaqListAdapter faqAdapter;
    private RecyclerView faqsList;
    private TextView searchResult;
    private RecyclerFastScroller fastScroller;
    private AsyncLoadTask loadTask;

    @SuppressLint("StringFormatInvalid")
    private void filterFaqs(final String query) {
        try {
            // search narrows the adapter's items, so getItemCount afterwards is the number of
            // matches. At zero, the message shows with the query filled into the search_noresult
            // string.
            faqAdapter.search(query);
            if (faqAdapter.getItemCount() == 0) {
                Resources res = requireActivity().getResources();
                String formatted = res.getString(R.string.search_noresult, query);
                searchResult.setText(formatted);
                searchResult.setVisibility(View.VISIBLE);
            } else searchResult.setVisibility(View.GONE);
        } catch (Exception e) {
            // Any Exception from filtering is logged, not thrown, so the text watcher keeps
            // working.
            Logger.log(Log.getStackTraceString(e));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);

        MenuItem menuItem = menu.findItem(R.id.menu_search);
        // The search field and clear button live in the menu item's action view, not in the
        // fragment's layout.
        View actionView = menuItem.getActionView();

        final EditText searchInput = actionView.findViewById(R.id.search_input);
        final View clearButton = actionView.findViewById(R.id.clear_query_button);

        searchInput.setHint(requireActivity().getResources().getString(R.string.search_faqs));

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String query = s.toString();
                filterFaqs(query);
                // The clear button shows only for a non-empty query. For example, typing "a" shows
                // it and deleting that letter hides it again.
                clearButton.setVisibility(query.contentEquals("") ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Setting the text to "" fires the watcher above, which refilters and hides the button
        // with no extra code here.
        clearButton.setOnClickListener(v -> clearSearch(searchInput, v));

        menuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                searchInput.requestFocus();
                final Handler handler = new Handler(Looper.getMainLooper());
                // After 1000 ms on the main looper, hideKeyboard runs. this::hideKeyboard refers
                // to the private method of this expand listener.
                handler.postDelayed(this::hideKeyboard, 1000);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Emptying the field runs the watcher, which refilters with an empty query before
                // the menu closes.
                searchInput.setText("");
                return true;
            }

            private void hideKeyboard() {
                // The delayed call can run after the fragment is detached, when getActivity()
                // returns null.
                if (getActivity() != null)
                    KeyboardUtil.hideKeyboard(getActivity());
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faqs, container, false);

        faqsList = view.findViewById(R.id.faqs_list);
        searchResult = view.findViewById(R.id.search_result);
        fastScroller = view.findViewById(R.id.fastscroll);

        SettingsStore mainPrefs = SettingsStore.getInstance(requireActivity());
        if (!mainPrefs.isShadowEnabled()) {
            View shadow = view.findViewById(R.id.shadow);
            if (shadow != null) {
                shadow.setVisibility(View.GONE);
            }
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // Cancels a load that has not yet delivered its result. After a delivered load, loadTask
        // is already null.
        if (loadTask != null)
            loadTask.cancel(true);

        setHasOptionsMenu(false);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        faqsList.setItemAnimator(new DefaultItemAnimator());
        faqsList.setHasFixedSize(true);
        faqsList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The scroller is configured before it is attached to the list.
        FastScrollHelper.setup(fastScroller);
        fastScroller.attachRecyclerView(faqsList);

        // The task is kept so onDestroy can cancel it. onPostExecute resets the field to null.
        loadTask = new FaqLoadTask().execute();
    }

    /**
     * Works in three steps. onPreExecute reads the arrays and starts an empty list, doInBackground
     * fills the list, and onPostExecute hands it to a new adapter.
     */
    private class FaqLoadTask extends AsyncLoadTask {

        private String[] questions;
        private String[] answers;
        private List<FaqItem> faqs;

        @Override
        protected void onPostExecute(boolean success) {
            // Results are dropped when getActivity() is null or finishing. loadTask then keeps its value.
            if (getActivity() == null) {
                return;
            } else if (getActivity().isFinishing()) {
                return;
            }
            loadTask = null;
            // On false the list gets no adapter and the search menu stays off.
            if (success) {
                setHasOptionsMenu(true);
                faqAdapter = new FaqListAdapter(getActivity(), faqs);
                faqsList.setAdapter(faqAdapter);
            }
        }

        @Override
        protected void onPreExecute() {
            faqs = new ArrayList<>();
            // Both arrays are read here, before the background step, which only pairs them.
            questions = getResources().getStringArray(R.array.questions);
            answers = getResources().getStringArray(R.array.answers);
        }

        @Override
        protected boolean doInBackground() {
            // A task cancelled before this point returns false, so onPostExecute sets no adapter.
            if (isCancelled()) return false;

            try {
                Thread.sleep(1);
                // Pairs are built by index up to the shorter array. For example, 5 questions and 4
                // answers give 4 items, and answers beyond the question count are never read.
                for (int i = 0; i < questions.length; i++) {
                    if (i < answers.length) {
                        final FaqItem faq = new FaqItem(questions[i], answers[i]);
                        faqs.add(faq);
                    }
                }
            } catch (Exception e) {
                // Any exception, including one from the sleep, is logged and the result becomes
                // false.
                Logger.log(Log.getStackTraceString(e));
                return false;
            }
            return true;
        }
    }

    private static void clearSearch(EditText input, View anchor) {
        // Only the text is cleared. The watcher handles the filtering and the clear button's
        // visibility.
        input.setText("");
    }

}
