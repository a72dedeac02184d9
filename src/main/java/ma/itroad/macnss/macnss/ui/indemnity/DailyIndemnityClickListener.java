/*
 * Forwards each click on its view to a handler method on the owning DailyIndemnityFragment. The
 * constructor stores the fragment, edit text, text view, search item and token, and onClick passes
 * those stored values to the fragment in a fixed order.
 */
package ma.itroad.macnss.macnss.ui.indemnity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ma.itroad.macnss.macnss.model.SearchItem;

/**
 * wrapper for setOnClickListener
 */

public final class DailyIndemnityClickListener implements View.OnClickListener {
    /**
     * The fragment that receives every click. If it is null, onClick throws NullPointerException.
     */
    private final DailyIndemnityFragment fragment;
    private final EditText editText;
    private final TextView textView;
    private final SearchItem searchItem;
    private final String token;

    /**
     * Captures the views, item and token when the listener is attached, so every click reuses
     * these same values.
     */
    public DailyIndemnityClickListener(DailyIndemnityFragment dailyIndemnityFragment, EditText editText, TextView textView, SearchItem searchItem, String token) {

        this.fragment = dailyIndemnityFragment;
        this.editText = editText;
        this.textView = textView;
        this.searchItem = searchItem;
        this.token = token;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view goes last, after the four stored values. All fields are final, so
        // sending different values requires attaching a new listener.
        this.fragment._lambda$onCreateView$2$DailyIndemnityFragment(this.editText, this.textView, this.searchItem, this.token, view);
    }
}
