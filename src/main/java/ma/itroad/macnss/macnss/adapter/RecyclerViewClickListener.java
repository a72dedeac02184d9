package ma.itroad.macnss.macnss.adapter;

import android.view.View;

// Interface for handling clicks on list items
public interface RecyclerViewClickListener {

    /**
     * Receives the clicked view and its adapter position in the list.
     */
    void onClick(View view, int position);

}
