/*
 * Shows agency records as expandable cards in a RecyclerView, with at most one card open at a
 * time. Binding fills the header, postal code, fax, email and address, and hides the phone and
 * email blocks when they are empty. It also splits the phone string on "/" into up to three
 * tappable fields. Taps on numbers and the email go to the NumberClickListener given at
 * construction. Tapping a card or its more button toggles the shared expanded position, scrolls
 * the tapped card to a capped offset and refreshes every row under a transition.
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
import ma.itroad.macnss.macnss.model.Agency;
import ma.itroad.macnss.macnss.util.NumberClickListener;

public class AgencyAdapter extends RecyclerView.Adapter<AgencyAdapter.AgencyViewHolder> {
    private Context context;
    private ArrayList<Agency> mList;
    private NumberClickListener mListener;
    /**
     * Adapter position of the one open card, or -1 when none is open.
     */
    private int mExpandedPosition = -1;
    /**
     * Both are looked up again on every bind and used by the click handlers to scroll.
     */
    private RecyclerView mRecycleView;
    private LinearLayoutManager manager;

    public AgencyAdapter(Context context, ArrayList<Agency> mList, NumberClickListener listener) {
        this.context = context;
        this.mList = mList;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public AgencyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_card_agency, viewGroup, false);
        return new AgencyViewHolder(view);
    }

    static class AgencyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvSocial, tvZip, tvTelephone, tvTelephoneOne, tvTelephoneTwo, tvFax, tvAddress, tvEmail;
        ConstraintLayout layoutExpand, c4, c6;
        ImageButton ibMore;

        AgencyViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvHeader);
            tvSocial = itemView.findViewById(R.id.mSocial);
            layoutExpand = itemView.findViewById(R.id.container_expand);
            c4 = itemView.findViewById(R.id.c4);
            c6 = itemView.findViewById(R.id.c6);
            ibMore = itemView.findViewById(R.id.viewMoreBtn);
            tvZip = itemView.findViewById(R.id.mPostal);
            tvTelephone = itemView.findViewById(R.id.mTelephone);
            tvTelephoneOne = itemView.findViewById(R.id.mTelephoneOne);
            tvTelephoneTwo = itemView.findViewById(R.id.mTelephoneTwo);
            tvFax = itemView.findViewById(R.id.mFax);
            tvAddress = itemView.findViewById(R.id.mAddress);
            tvEmail = itemView.findViewById(R.id.mEmail);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AgencyViewHolder viewHolder, int i) {

        // Requires the row's context to be an Activity whose layout has a view with id
        // mRecycleView holding a LinearLayoutManager; otherwise the cast or the later calls fail.
        mRecycleView =  ((Activity) viewHolder.itemView.getContext()).findViewById(R.id.mRecycleView);
        manager = (LinearLayoutManager) mRecycleView.getLayoutManager();

        // The business name fills both the card header and the social field.
        viewHolder.tvName.setText(mList.get(i).getRaisonSocial());
        viewHolder.tvSocial.setText(mList.get(i).getRaisonSocial());
        viewHolder.tvZip.setText(mList.get(i).getCodePostal());
        viewHolder.tvFax.setText(mList.get(i).getFax());
        viewHolder.tvEmail.setText(mList.get(i).getEmail());

        // Captured at bind time and used by both click handlers; each toggle ends in
        // notifyDataSetChanged, so every row is rebound with a fresh value.
        final boolean isExpanded = i==mExpandedPosition;
        viewHolder.layoutExpand.setVisibility(isExpanded?View.VISIBLE:View.GONE);
        viewHolder.itemView.setActivated(isExpanded);
        viewHolder.tvAddress.setText(mList.get(i).getAdresse());

        viewHolder.itemView.setOnClickListener(v->{
            // Toggle: with card 3 open, tapping card 5 gives previous 3 and new 5, and both rows
            // are notified; tapping card 5 again sets -1, and only row 5 is notified.
            int previousExpanded = mExpandedPosition;
            mExpandedPosition = isExpanded ? -1:i;
            if (previousExpanded != -1)
                notifyItemChanged(previousExpanded);
            if (mExpandedPosition != -1)
                notifyItemChanged(mExpandedPosition);

            // scroll offset: distance from the first visible item, capped at 5 rows
            View firstChild = mRecycleView.getChildAt(0);
            // Example: first visible position 10 and tapped position 18 give m = 8, then 8 - (8 -
            // 5) = 5.
            int m = Math.abs(i - mRecycleView.getChildAdapterPosition(firstChild));
            if (m > 5) {
                m = m-(m-5);
            }
            // With m = 3 and a 200 px first child, y = 600, so scrollToPositionWithOffset puts the
            // tapped card 600 px below the list's top edge.
            int y = m * firstChild.getHeight();

            manager.scrollToPositionWithOffset(i,y);

            // Started before notifyDataSetChanged so the visibility changes from the rebind are
            // animated.
            TransitionManager.beginDelayedTransition(mRecycleView);
            notifyDataSetChanged();
        });

        // The more button runs the same toggle, scroll and refresh as tapping the card.
        viewHolder.ibMore.setOnClickListener(v->{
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

        // A missing or empty phone hides the phone block; an empty email hides the email block.
        // A recycled row shows them again.
        if (mList.get(i).getTelephone() == null || mList.get(i).getTelephone().isEmpty()){
            viewHolder.c4.setVisibility(View.GONE);
        } else {
            viewHolder.c4.setVisibility(View.VISIBLE);
        }
        if (mList.get(i).getEmail() == null || mList.get(i).getEmail().isEmpty()){
            viewHolder.c6.setVisibility(View.GONE);
        } else {
            viewHolder.c6.setVisibility(View.VISIBLE);
        }

        if (mList.get(i).getTelephone() != null && mList.get(i).getTelephone().length() > 0){
            // String.split drops trailing empty parts, so "A/B/" gives two numbers; parts are not
            // trimmed, so spaces around a slash reach both the text and the listener.
            String[] numbers = mList.get(i).getTelephone().split("/");

            // Two or three parts fill that many fields; any other count shows only the first part.
            // The fields left unfilled are hidden, as a recycled row may show them.
            if (numbers.length == 2) {
                viewHolder.tvTelephoneOne.setVisibility(View.VISIBLE);
                viewHolder.tvTelephoneTwo.setVisibility(View.GONE);
                viewHolder.tvTelephone.setText(numbers[0]);
                viewHolder.tvTelephoneOne.setText(numbers[1]);
                // Each listener captures its own part, so the tapped field passes exactly the text
                // it shows.
                viewHolder.tvTelephone.setOnClickListener(v -> mListener.onClick(numbers[0]));
                viewHolder.tvTelephoneOne.setOnClickListener(v -> mListener.onClick(numbers[1]));
            } else if (numbers.length == 3) {
                viewHolder.tvTelephoneTwo.setVisibility(View.VISIBLE);
                viewHolder.tvTelephoneOne.setVisibility(View.VISIBLE);
                viewHolder.tvTelephone.setText(numbers[0]);
                viewHolder.tvTelephoneOne.setText(numbers[1]);
                viewHolder.tvTelephoneTwo.setText(numbers[2]);
                viewHolder.tvTelephone.setOnClickListener(v -> mListener.onClick(numbers[0]));
                viewHolder.tvTelephoneOne.setOnClickListener(v -> mListener.onClick(numbers[1]));
                viewHolder.tvTelephoneTwo.setOnClickListener(v -> mListener.onClick(numbers[2]));
            }else {
                viewHolder.tvTelephoneOne.setVisibility(View.GONE);
                viewHolder.tvTelephoneTwo.setVisibility(View.GONE);
                viewHolder.tvTelephone.setText(numbers[0]);
                viewHolder.tvTelephone.setOnClickListener(v -> mListener.onClick(numbers[0]));
            }
        }

        // The email goes to the same onClick as the numbers and is read from the list at tap time;
        // the listener is set even when the email block is hidden.
        viewHolder.tvEmail.setOnClickListener(v -> mListener.onClick(mList.get(i).getEmail()));
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed in; changes to that list need a notify call before
        // they appear.
        return mList.size();
    }
}
