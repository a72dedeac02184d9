/*
 * Lists family members as cards, each with a summary row and a detail block that opens on demand;
 * only one card is open at a time. Each bind sets nature, marital situation and status, sending
 * them through Translation when the stored language is "ar". It also strips a fixed phrase from
 * the name and hides the status rows whose values are null. mExpandedPosition is the shared state:
 * a tap on the card or on its more button toggles it, refreshes the old and new rows, and scrolls
 * the tapped card into place. The RecyclerView and its LinearLayoutManager are looked up from the
 * host Activity at each bind and kept for those handlers. The add button calls the
 * FamilyClickListener with no item.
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
import ma.itroad.macnss.macnss.model.FamilyMemberResponse;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.util.FamilyClickListener;
import ma.itroad.macnss.macnss.util.Translation;

public class FamilyAdapter extends RecyclerView.Adapter<FamilyAdapter.FamilyViewHolder> {

    private ArrayList<FamilyMemberResponse> mList;

    private Context context;
    /**
     * Set in onBindViewHolder, not in the constructor. The click handlers rely on at least one
     * bind having run first.
     */
    private RecyclerView mRecycleView;
    private LinearLayoutManager manager;
    private FamilyClickListener mListener;

    /**
     * Position of the one open card, or -1 when every card is closed.
     */
    private int mExpandedPosition = -1;

    public FamilyAdapter(Context context, ArrayList<FamilyMemberResponse> list, FamilyClickListener mListener) {
        this.context = context;
        mList = list;
        this.mListener = mListener;
    }

    @Override
    public FamilyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_card_family, viewGroup, false);
        return new FamilyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FamilyViewHolder familyViewHolder, int i) {

        // The item view's context must be an Activity that contains a view with id mRecycleView.
        // Its layout manager must be a LinearLayoutManager, or one of the casts fails.
        mRecycleView = ((Activity) familyViewHolder.itemView.getContext()).findViewById(R.id.mRecycleView);
        manager = (LinearLayoutManager) mRecycleView.getLayoutManager();

        Translation translation = new Translation();
        String languageStorage = new UserLocalStorage().getStorage(context, "x-language");

        // Only nature, marital situation and status are translated. The name and the dates are
        // always shown as received.
        if (languageStorage.equals("ar")) {
            familyViewHolder.tvLeft.setText(translation.translate(context, mList.get(i).getNature(), "fr"));
            familyViewHolder.tvMarital.setText(translation.translate(context, mList.get(i).getSituation(), "fr"));
            familyViewHolder.tvStatut.setText(translation.translate(context, mList.get(i).getStatut(), "fr"));

        } else {
            familyViewHolder.tvLeft.setText(mList.get(i).getNature());
            familyViewHolder.tvMarital.setText(mList.get(i).getSituation());
            familyViewHolder.tvStatut.setText(mList.get(i).getStatut());

        }

        // replace removes every occurrence of the phrase, and the rest of the text is kept as is.
        // For example, a name followed by a space and the phrase keeps that trailing space. The
        // short name and the full name get the same text.
        if (mList.get(i).getNomPrenom().contains("Nom père à communiquer")) {
            String data = mList.get(i).getNomPrenom().replace("Nom père à communiquer", "");
            familyViewHolder.tvName.setText(data);
            familyViewHolder.tvFullName.setText(data);

        } else {
            familyViewHolder.tvName.setText(mList.get(i).getNomPrenom());
            familyViewHolder.tvFullName.setText(mList.get(i).getNomPrenom());

        }

        familyViewHolder.tvDateNaissance.setText(mList.get(i).getDateNaissance());
        familyViewHolder.tvDate.setText(mList.get(i).getDateSituation());


        // A null status or a null status date hides that row of the detail block; a present one
        // shows it again, as a recycled card may have hidden it.
        if (mList.get(i).getStatut() == null) {

            familyViewHolder.c6.setVisibility(View.GONE);
        } else {
            familyViewHolder.c6.setVisibility(View.VISIBLE);
        }

        if (mList.get(i).getDateStatut() == null) {

            familyViewHolder.c7.setVisibility(View.GONE);
        } else {
            familyViewHolder.c7.setVisibility(View.VISIBLE);
        }

        // Set even when the value is null. In that case the c7 row holding it is hidden above.
        familyViewHolder.tvDate1.setText(mList.get(i).getDateStatut());


        // isExpanded is fixed when the row is bound, and both click handlers read this captured
        // value. They depend on the rebinds below to capture the new state.
        final boolean isExpanded = i == mExpandedPosition;
        familyViewHolder.layoutExpand.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        familyViewHolder.itemView.setActivated(isExpanded);

        familyViewHolder.itemView.setOnClickListener(v -> {
            final int previousItem = mExpandedPosition; //get the last position that was expanded in the past
            // A tap on the open card sets -1, which closes every card. A tap on any other card
            // opens it, and notifyItemChanged on previousItem closes the one that was open.
            mExpandedPosition = isExpanded ? -1 : i; // check if the view will be expanded or not

            //Handle animations here
            if (previousItem != -1) notifyItemChanged(previousItem);
            if (mExpandedPosition != -1) notifyItemChanged(mExpandedPosition);

            //Scroll the clicked item into view
            View firstChild = mRecycleView.getChildAt(0);
            // The first visible child's height is used as the height of every row when working out
            // the offset.
            int itemHeight = firstChild.getHeight();
            int firstPosition = mRecycleView.getChildAdapterPosition(firstChild);


            // Example: the first visible row is 10 and row 13 is tapped, so distance is 3 and the
            // offset is 3 * itemHeight. If row 40 is tapped, distance is 30 and is lowered to 5.
            int distance = Math.abs(i - firstPosition);
            if (distance > 5) {
                // Equivalent to setting distance to 5.
                distance = distance - (distance - 5);
            }

            // Scrolls so the tapped row's top sits distance * itemHeight pixels below the top of
            // the list.
            manager.scrollToPositionWithOffset(i, distance * itemHeight);
            TransitionManager.beginDelayedTransition(mRecycleView);
            // Rebinds every row, so each click handler captures the new mExpandedPosition and
            // every card's visibility is reset.
            notifyDataSetChanged();
        });


        // Same toggle, scroll and rebind as a tap on the card itself.
        familyViewHolder.btnMore.setOnClickListener(v -> {
            final int previousItem = mExpandedPosition; //get the last position that was expanded in the past
            mExpandedPosition = isExpanded ? -1 : i; // check if the view will be expanded or not

            //Handle animations here
            if (previousItem != -1) notifyItemChanged(previousItem);
            if (mExpandedPosition != -1) notifyItemChanged(mExpandedPosition);

            //Scroll the clicked item into view
            View firstChild = mRecycleView.getChildAt(0);
            int itemHeight = firstChild.getHeight();
            int firstPosition = mRecycleView.getChildAdapterPosition(firstChild);


            int distance = Math.abs(i - firstPosition);
            if (distance > 5) {
                distance = distance - (distance - 5);
            }

            manager.scrollToPositionWithOffset(i, distance * itemHeight);
            TransitionManager.beginDelayedTransition(mRecycleView);

            notifyDataSetChanged();
        });


        familyViewHolder.btnAdd.setOnClickListener(v -> {
            // No item or position is passed, so the listener cannot tell which card's button was
            // tapped.
            mListener.onClick();
        });


    }


    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Holds the summary views and the detail rows m1 to m8. c6 and c7 are the containers that hold
     * the status and status-date rows.
     */
    static class FamilyViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvLeft;
        TextView tvLeftSub;
        ImageButton btnMore;
        ImageButton btnAdd;
        ConstraintLayout layoutExpand;


        ConstraintLayout c6;
        ConstraintLayout c7;


        TextView tvFullName;
        TextView tvDateNaissance;
        TextView tvMarital;
        TextView tvDate;
        TextView tvSituation;
        TextView tvStatut;
        TextView tvDate1;
        TextView tvStatut1;


        FamilyViewHolder(@NonNull View itemView) {
            super(itemView);

            // The member's name goes into the view with id tvRight. The member's nature goes into
            // tvLeft.
            tvName = itemView.findViewById(R.id.tvRight);
            tvLeft = itemView.findViewById(R.id.tvLeft);
            tvLeftSub = itemView.findViewById(R.id.tvLeftSub);
            btnMore = itemView.findViewById(R.id.viewMoreBtn);


            layoutExpand = itemView.findViewById(R.id.container_expand);


            // These containers are hidden or shown as a whole in onBindViewHolder, so a null
            // status never leaves an empty labelled row.
            c6 = itemView.findViewById(R.id.c6);
            c7 = itemView.findViewById(R.id.c7);

            tvFullName = itemView.findViewById(R.id.m1);
            tvDateNaissance = itemView.findViewById(R.id.m2);
            tvMarital = itemView.findViewById(R.id.m3);
            tvDate = itemView.findViewById(R.id.m4);
            tvSituation = itemView.findViewById(R.id.m5);
            tvStatut = itemView.findViewById(R.id.m6);
            tvDate1 = itemView.findViewById(R.id.m7);
            tvStatut1 = itemView.findViewById(R.id.m8);

            btnAdd = itemView.findViewById(R.id.btnAdd);

        }
    }


}
