/*
 * Lists the user's requests (DemandResponse) as expandable item_card_follow_up cards, with at most
 * one card open at a time, tracked in mExpandedPosition. Each bind shows the request's type label,
 * reference, deposit date and status; the two labels are translated when the stored language is
 * Arabic. Tapping the card or its more button toggles expansion, scrolls the host Activity's
 * mRecycleView through its LinearLayoutManager and rebinds the rows under a delayed transition, so
 * the host must contain that RecyclerView with a linear layout manager.
 */
package ma.itroad.macnss.macnss.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.model.DemandResponse;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.util.Translation;

public class DemandeAdapter extends RecyclerView.Adapter<DemandeAdapter.DocumentViewHolder> {
    /**
     * Adapter position of the single expanded card, or -1 when none is open.
     */
    private int mExpandedPosition = -1;
    private ArrayList<DemandResponse> mList;
    private Context context;
    private RecyclerView mRecycleView;
    private LinearLayoutManager manager;

    public DemandeAdapter(Context context, ArrayList<DemandResponse> mList) {
        this.context = context;
        this.mList = mList;
    }

    @NonNull
    @Override
    public DemandeAdapter.DocumentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_card_follow_up, parent, false);
        return new DemandeAdapter.DocumentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DemandeAdapter.DocumentViewHolder holder, final int position) {
        // The RecyclerView is found through the holder's Activity on each bind and kept for the
        // tap handlers; a host without R.id.mRecycleView or with a non-linear layout manager fails
        // here.
        mRecycleView = ((Activity) holder.itemView.getContext()).findViewById(R.id.mRecycleView);
        manager = (LinearLayoutManager) mRecycleView.getLayoutManager();

        Translation translation = new Translation();
        UserLocalStorage sessionManager = new UserLocalStorage();

        // lang is dereferenced next, so the stored language must be non-null.
        String lang = sessionManager.getStorage(context, "x-language");
        // Arabic mode passes the status and type labels through Translation.translate with "fr".
        // getStatus() and getType() are dereferenced in both branches, so neither may be null.
        if (lang.equals("ar")) {
            holder.tvStatus.setText(translation.translate(context, mList.get(position).getStatus().getLabel(), "fr"));
            holder.tvLibelle.setText(translation.translate(context, mList.get(position).getType().getLabel(), "fr"));
        } else {
            holder.tvLibelle.setText(mList.get(position).getType().getLabel());
            holder.tvStatus.setText(mList.get(position).getStatus().getLabel());
        }

        holder.tvNumero.setText(mList.get(position).getReference());
        // The deposit date is parsed as yyyy-MM-dd, then the same formatter is switched with
        // applyPattern to print dd/MM/yyyy, turning year-month-day text into day/month/year.
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd", Locale.FRENCH);
        Date newDate;
        // When parsing fails, nothing is written, so tvDate keeps whatever text the view already
        // held.
        try {
            newDate = spf.parse(mList.get(position).getDateDepot());
            spf.applyPattern("dd/MM/yyyy");
            String date = spf.format(newDate);
            holder.tvDate.setText(date);
        } catch (ParseException e) {
        }

        // isExpanded is fixed when the card is bound and captured by both tap handlers, which work
        // out the next state from it.
        final boolean isExpanded = position == mExpandedPosition;
        holder.layoutExpand.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        holder.itemView.setActivated(isExpanded);

        // Toggle logic: with card 1 expanded and card 4 tapped, the index goes from 1 to 4 and
        // both are notified; tapping card 4 again resets it to -1.
        holder.itemView.setOnClickListener(v -> {
            int previousExpandedPosition = mExpandedPosition;
            mExpandedPosition = isExpanded ? -1 : position;

            if (previousExpandedPosition != -1) {
                notifyItemChanged(previousExpandedPosition);
            }
            if (mExpandedPosition != -1) {
                notifyItemChanged(mExpandedPosition);
            }

            //scroll
            View firstVisibleView = mRecycleView.getChildAt(0);
            int itemHeight = firstVisibleView.getHeight();

            int numberOfTimesToScroll = Math.abs(position - mRecycleView.getChildAdapterPosition(firstVisibleView));

            // Removing excess leaves exactly 5, so the scroll distance never exceeds five rows; a
            // distance of 2 stays 2 and gives an offset of 2 × itemHeight pixels.
            if (numberOfTimesToScroll > 5) {
                int excess = numberOfTimesToScroll - 5;
                numberOfTimesToScroll = numberOfTimesToScroll - excess;
            }
            int myOffset = numberOfTimesToScroll * itemHeight;

            //using linear layout manager
            manager.scrollToPositionWithOffset(position, myOffset);

            //Animate the expansion
            TransitionManager.beginDelayedTransition(mRecycleView);
            // Starting the transition before notifyDataSetChanged animates the expand or collapse
            // that the full rebind applies.
            notifyDataSetChanged();
        });

        // The more button repeats the card-tap logic, so both controls drive the same expanded
        // index.
        holder.ibMore.setOnClickListener(v -> {
            int previousExpandedPosition = mExpandedPosition;
            mExpandedPosition = isExpanded ? -1 : position;

            if (previousExpandedPosition != -1) {
                notifyItemChanged(previousExpandedPosition);
            }
            if (mExpandedPosition != -1) {
                notifyItemChanged(mExpandedPosition);
            }

            //scroll
            View firstVisibleView = mRecycleView.getChildAt(0);
            int itemHeight = firstVisibleView.getHeight();

            int numberOfTimesToScroll = Math.abs(position - mRecycleView.getChildAdapterPosition(firstVisibleView));

            if (numberOfTimesToScroll > 5) {
                int excess = numberOfTimesToScroll - 5;
                numberOfTimesToScroll = numberOfTimesToScroll - excess;
            }
            int myOffset = numberOfTimesToScroll * itemHeight;

            //using linear layout manager
            manager.scrollToPositionWithOffset(position, myOffset);

            //Animate the expansion
            TransitionManager.beginDelayedTransition(mRecycleView);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * ViewHolder
     */
    static class DocumentViewHolder extends RecyclerView.ViewHolder {
        /**
         * tvLibelle (tvRight) holds the type label, tvNumero (tvLeftSub) the reference, and m1 and
         * m2 the formatted date and status inside the card.
         */
        ConstraintLayout layoutExpand;
        TextView tvLibelle;
        TextView tvNumero;
        TextView tvDate;
        TextView tvStatus;
        ImageButton ibMore;

        DocumentViewHolder(View itemView) {
            super(itemView);
            tvLibelle = itemView.findViewById(R.id.tvRight);
            tvNumero = itemView.findViewById(R.id.tvLeftSub);
            tvDate = itemView.findViewById(R.id.m1);
            tvStatus = itemView.findViewById(R.id.m2);
            ibMore = itemView.findViewById(R.id.viewMoreBtn);
            layoutExpand = itemView.findViewById(R.id.container_expand);
        }
    }
}
