/*
 * Shows FAQ entries as cards: a question header, with the answer in a block that opens on demand.
 * Both texts are rendered from HTML, and a null value is shown as empty. mExpandedPosition keeps
 * at most one card open. A tap on the header or on the more button toggles it, refreshes the
 * affected rows, scrolls the card into place, and rebinds every row. The RecyclerView with id
 * rvFaqs and its LinearLayoutManager are looked up from the host Activity at each bind and used by
 * those handlers.
 */
package ma.itroad.macnss.macnss.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import java.util.List;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.model.Faq;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.ContactViewHolder> {

    private List<Faq> mList;
    private Context context;
    private RecyclerView mRecycleView;
    private LinearLayoutManager manager;

    /**
     * Position of the one open answer, or -1 when every answer is closed.
     */
    private int mExpandedPosition = -1;

    public FaqAdapter(Context context, List<Faq> list) {
        this.context = context;
        mList = list;
    }

    /**
     * Returns the same list object the adapter binds from.
     */
    public List<Faq> getmList() {
        return mList;
    }

    /**
     * Only swaps the reference and does not notify the RecyclerView. Rows change on screen only
     * after a later notify or rebind.
     */
    public void setmList(List<Faq> mList) {
        this.mList = mList;
    }


    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_card_faq, viewGroup, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder contactViewHolder, int i) {

        // The context must be an Activity that holds a view with id rvFaqs, and that view's layout
        // manager must be a LinearLayoutManager.
        mRecycleView = (((Activity) contactViewHolder.itemView.getContext()).findViewById(R.id.rvFaqs));
        manager = (LinearLayoutManager) mRecycleView.getLayoutManager();

        // Html.fromHtml turns tags in the text into styled text. A null question is set as empty
        // text, so a recycled card does not keep another entry's header.
        if (mList.get(i).getQuestion() != null) {
            contactViewHolder.tvHeader.setText(Html.fromHtml(mList.get(i).getQuestion()));

        } else contactViewHolder.tvHeader.setText(Html.fromHtml(""));

        if (mList.get(i).getAnswer() != null) {
            contactViewHolder.tvContent.setText(Html.fromHtml(mList.get(i).getAnswer()));
        } else {
            contactViewHolder.tvContent.setText(Html.fromHtml(""));
        }

        // The more button gets the same activated state as the card, so both follow whether the
        // answer is open.
        final boolean isExpanded = i == mExpandedPosition;
        contactViewHolder.layoutExpand.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        contactViewHolder.itemView.setActivated(isExpanded);
        contactViewHolder.ibMore.setActivated(isExpanded);

        contactViewHolder.tvHeader.setOnClickListener(v -> {
            final int previousItem = mExpandedPosition; //get the last position that was expanded in the past
            // A tap on the open entry closes it (-1). A tap on another entry opens it, and
            // notifyItemChanged on previousItem closes the one that was open.
            mExpandedPosition = isExpanded ? -1 : i; // check if the view will be expanded or not

            //Handle animations here
            if (previousItem != -1) notifyItemChanged(previousItem);
            if (mExpandedPosition != -1) notifyItemChanged(mExpandedPosition);

            //Scroll the clicked item into view
            View firstChild = mRecycleView.getChildAt(0);
            // The height of the first visible child is taken as the height of every row.
            int itemHeight = firstChild.getHeight();
            int firstPosition = mRecycleView.getChildAdapterPosition(firstChild);


            // Example: the first visible row is 4 and row 6 is tapped, so mod is 2 and the offset
            // is 2 * itemHeight. A gap of 12 is lowered to 5.
            int mod = Math.abs(i - firstPosition);
            if (mod > 5) {
                mod = mod - (mod - 5);
            }

            manager.scrollToPositionWithOffset(i, mod * itemHeight);
            TransitionManager.beginDelayedTransition(mRecycleView);
            // Rebinds every row, so each handler captures the new mExpandedPosition.
            notifyDataSetChanged();
        });


        // Same toggle, scroll and rebind as a tap on the question header.
        contactViewHolder.ibMore.setOnClickListener(v -> {
            final int previousItem = mExpandedPosition; //get the last position that was expanded in the past
            mExpandedPosition = isExpanded ? -1 : i; // check if the view will be expanded or not

            //Handle animations here
            if (previousItem != -1) notifyItemChanged(previousItem);
            if (mExpandedPosition != -1) notifyItemChanged(mExpandedPosition);

            //Scroll the clicked item into view
            View firstChild = mRecycleView.getChildAt(0);
            int itemHeight = firstChild.getHeight();
            int firstPosition = mRecycleView.getChildAdapterPosition(firstChild);


            int mod = Math.abs(i - firstPosition);
            if (mod > 5) {
                mod = mod - (mod - 5);
            }

            manager.scrollToPositionWithOffset(i, mod * itemHeight);
            TransitionManager.beginDelayedTransition(mRecycleView);
            notifyDataSetChanged();
        });


    }


    @Override
    public int getItemCount() {
        return mList.size();
    }


    static class ContactViewHolder extends RecyclerView.ViewHolder {

        TextView tvHeader;
        TextView tvContent;
        ImageButton ibMore;
        LinearLayout layoutExpand;


        /**
         * layoutExpand is the LinearLayout with id layoutExpand that holds the answer and is shown
         * or hidden on toggle.
         */
        ContactViewHolder(@NonNull View itemView) {
            super(itemView);

            tvHeader = itemView.findViewById(R.id.header_faq);
            tvContent = itemView.findViewById(R.id.content_faq);
            ibMore = itemView.findViewById(R.id.viewMoreBtn);
            layoutExpand = itemView.findViewById(R.id.layoutExpand);


        }
    }


}
