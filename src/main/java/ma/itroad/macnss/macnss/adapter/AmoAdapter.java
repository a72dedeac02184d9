/*
 * Shows beneficiary coverage records as expandable cards in a RecyclerView, one open at a time.
 * Each bind reads the stored language to decide whether the beneficiary type and state pass
 * through Translation. It hides the start and end dates for one exact state value. Tapping a card
 * or its more button toggles the shared expanded position, scrolls the tapped card to a capped
 * offset and rebinds every row under a transition, as the agency list does.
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

import java.util.ArrayList;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.model.MaladieResponse;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.util.Translation;

public class AmoAdapter extends RecyclerView.Adapter<AmoAdapter.MaladieViewHolder> {
    private Context context;
    private ArrayList<MaladieResponse> mList;
    /**
     * Adapter position of the open card, or -1 for none.
     */
    private int mExpandedPosition = -1;
    private RecyclerView mRecycleView;
    private LinearLayoutManager manager;

    public AmoAdapter(Context context, ArrayList<MaladieResponse> mList) {
        this.context = context;
        this.mList = mList;
    }

    @NonNull
    @Override
    public MaladieViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_card_amo, viewGroup, false);
        return new MaladieViewHolder(view);
    }

    static class MaladieViewHolder extends RecyclerView.ViewHolder {
        TextView tvMember, tvFullName, tvState, tvDateStart, tvDateEnd, tvStatus, tvDate, tvDate1,labelDateStart, labelDateEnd;
        ConstraintLayout layoutExpand;
        ImageButton btnMore;

        MaladieViewHolder(View itemView) {
            super(itemView);
            layoutExpand = itemView.findViewById(R.id.container_expand);
            tvMember = itemView.findViewById(R.id.tvLeft);
            tvFullName = itemView.findViewById(R.id.tvRight);
            btnMore = itemView.findViewById(R.id.viewMoreBtn);
            tvState = itemView.findViewById(R.id.m1);
            tvDateStart = itemView.findViewById(R.id.m2);
            tvDateEnd = itemView.findViewById(R.id.m3);
            tvStatus = itemView.findViewById(R.id.m4);
            tvDate = itemView.findViewById(R.id.m5);
            tvDate1 = itemView.findViewById(R.id.m6);

            labelDateStart = itemView.findViewById(R.id.tv2);
            labelDateEnd = itemView.findViewById(R.id.tv3);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MaladieViewHolder viewHolder, int i) {
        // Looked up on each bind; the row's context must be an Activity with a RecyclerView of id
        // mRecycleView using a LinearLayoutManager.
        mRecycleView =  ((Activity) viewHolder.itemView.getContext()).findViewById(R.id.mRecycleView);
        manager = (LinearLayoutManager) mRecycleView.getLayoutManager();

        Translation translation = new Translation();
        // Read from storage on every bind under the key "x-language"; it must be non-null for the
        // equals check below.
        String lang = new UserLocalStorage().getStorage(context, "x-language");

        // For "ar" the type and state go through Translation.translate with "fr"; other languages show
        // the raw values.
        if (lang.equals("ar")) {
            viewHolder.tvMember.setText(translation.translate(context, mList.get(i).getTypeBeneficiaire(), "fr"));
            viewHolder.tvState.setText(translation.translate(context, mList.get(i).getEtatDroit(), "fr"));
        }else {
            viewHolder.tvMember.setText(mList.get(i).getTypeBeneficiaire());
            viewHolder.tvState.setText(mList.get(i).getEtatDroit());
        }

        // The beneficiary name is shown as is in every language.
        viewHolder.tvFullName.setText(mList.get(i).getBeneficiaire());

        // Exact, case-sensitive match; getEtatDroit must not be null. For this state both dates
        // and their labels are hidden; other states show them again on a recycled row.
        if (mList.get(i).getEtatDroit().equals("DROIT FERME")) {
            viewHolder.tvDateStart.setVisibility(View.GONE);
            viewHolder.tvDateEnd.setVisibility(View.GONE);
            viewHolder.labelDateStart.setVisibility(View.GONE);
            viewHolder.labelDateEnd.setVisibility(View.GONE);
        }else {
            viewHolder.tvDateStart.setVisibility(View.VISIBLE);
            viewHolder.tvDateEnd.setVisibility(View.VISIBLE);
            viewHolder.labelDateStart.setVisibility(View.VISIBLE);
            viewHolder.labelDateEnd.setVisibility(View.VISIBLE);
            // Dates are written only when shown; the hidden case leaves whatever text the recycled
            // row had.
            viewHolder.tvDateStart.setText(mList.get(i).getDateDebut());
            viewHolder.tvDateEnd.setText(mList.get(i).getDateFin());
        }

        // Captured at bind time for both click handlers; the notifyDataSetChanged after each
        // toggle rebinds rows, so the value is refreshed.
        final boolean isExpanded = i==mExpandedPosition;
        viewHolder.layoutExpand.setVisibility(isExpanded?View.VISIBLE:View.GONE);
        viewHolder.itemView.setActivated(isExpanded);

        viewHolder.itemView.setOnClickListener(v->{
            int previousExpanded = mExpandedPosition;
            // Tapping an open card sets -1 and notifies only its own row; tapping a closed one
            // opens it and also notifies the previously open row.
            mExpandedPosition = isExpanded ? -1:i;
            if (previousExpanded != -1)
                notifyItemChanged(previousExpanded);
            if (mExpandedPosition != -1)
                notifyItemChanged(mExpandedPosition);

            // scroll offset: distance from the first visible item, capped at 5 rows
            View firstChild = mRecycleView.getChildAt(0);
            // Example: first visible position 4 and tapped position 12 give m = 8, reduced to 8 -
            // (8 - 5) = 5.
            int m = Math.abs(i - mRecycleView.getChildAdapterPosition(firstChild));
            if (m > 5) {
                m = m-(m-5);
            }
            // With m = 5 and a 150 px first child, y = 750 px from the list's top edge.
            int y = m * firstChild.getHeight();

            manager.scrollToPositionWithOffset(i,y);
            // The transition starts before the rebind so the expand and collapse are animated.
            TransitionManager.beginDelayedTransition(mRecycleView);
            notifyDataSetChanged();
        });

        // The more button repeats the card's toggle, scroll and refresh exactly.
        viewHolder.btnMore.setOnClickListener(v->{
            int previousExpanded = mExpandedPosition;
            mExpandedPosition = isExpanded ? -1:i;
            if (previousExpanded != -1)
                notifyItemChanged(previousExpanded);
            if (mExpandedPosition != -1)
                notifyItemChanged(mExpandedPosition);

            View firstChild = mRecycleView.getChildAt(0);
            int m = Math.abs(i - mRecycleView.getChildAdapterPosition(firstChild));
            if (m > 5) {
                m = m-(m-5);
            }
            int y = m * firstChild.getHeight();

            manager.scrollToPositionWithOffset(i,y);

            TransitionManager.beginDelayedTransition(mRecycleView);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list given at construction.
        return mList.size();
    }
}
