/*
 * Lists daily-indemnity files (IndemnityResponse) as expandable cards, with at most one card open
 * at a time, tracked in mExpandedPosition. Each bind copies the file's fields into the card and
 * turns its getDataResult() entries into ContentDetails rows. Tapping the detail icon hands those
 * rows to the CardItemClickListener. Tapping the card or its more button toggles expansion,
 * scrolls the host Activity's mRecycleView through its LinearLayoutManager and rebinds the rows
 * under a delayed transition, so the host must contain that RecyclerView.
 */
package ma.itroad.macnss.macnss.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import java.util.ArrayList;
import java.util.List;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.model.ContentDetails;
import ma.itroad.macnss.macnss.model.IndemnityObject;
import ma.itroad.macnss.macnss.model.IndemnityResponse;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.util.CardItemClickListener;
import ma.itroad.macnss.macnss.util.Translation;

public class DailyIndemnityAdapter extends RecyclerView.Adapter<DailyIndemnityAdapter.DailyIndemnityViewHolder> {
    /**
     * Adapter position of the single expanded card, or -1 when every card is collapsed.
     */
    private int mExpandedPosition = -1;
    private ArrayList<IndemnityResponse> mList;
    private Context context;
    private CardItemClickListener mListener;
    /**
     * mRecycleView and manager are looked up again on every bind and read later by the tap
     * handlers for scrolling.
     */
    private RecyclerView mRecycleView;
    private LinearLayoutManager manager;

    public DailyIndemnityAdapter(Context context, ArrayList<IndemnityResponse> mList, CardItemClickListener mListener) {
        this.context = context;
        this.mList = mList;
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public DailyIndemnityAdapter.DailyIndemnityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_card_indemnity_daily, parent, false);
        return new DailyIndemnityAdapter.DailyIndemnityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DailyIndemnityAdapter.DailyIndemnityViewHolder holder, final int position) {
        // The holder's context is cast to Activity and searched for R.id.mRecycleView, whose
        // layout manager must be a LinearLayoutManager; any other host fails here with a cast or
        // null error.
        mRecycleView = ((Activity) holder.itemView.getContext()).findViewById(R.id.mRecycleView);
        manager = (LinearLayoutManager) mRecycleView.getLayoutManager();
        holder.tvDossier.setText(mList.get(position).getNumeroDossier());

        Translation translation = new Translation();

        UserLocalStorage sessionManager = new UserLocalStorage();
        String lang = sessionManager.getStorage(context, "x-language");

        // lang must be non-null; in Arabic mode only the file type is translated here, while
        // dates, day counts and agency are shown as received.
        if (lang.equals("ar")) {
            holder.tvTitle.setText(translation.translate(context, mList.get(position).getTypeDossier(), "fr"));
        } else {
            holder.tvTitle.setText(mList.get(position).getTypeDossier());
        }
        holder.tvDate.setText(mList.get(position).getDateArret());
        // String.valueOf makes sure the count is shown as text: passing an int straight to setText
        // would be read as a string resource id.
        holder.tvJours.setText(String.valueOf(mList.get(position).getNombreJourDemande()));
        holder.tvJoursAccord.setText(String.valueOf(mList.get(position).getNombreJourAccorde()));
        holder.tvDepot.setText(mList.get(position).getDateDepot());
        holder.tvDepotAgence.setText(mList.get(position).getAgence());
        holder.tvAccouchement.setText(mList.get(position).getDateAccouchement());

        // isExpanded is fixed when the card is bound and captured by both tap handlers, which work
        // out the next state from it.
        final boolean isExpanded = position == mExpandedPosition;
        holder.layoutExpand.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        holder.itemView.setActivated(isExpanded);

        //Add some extra info
        List<IndemnityObject> mListArray = mList.get(position).getDataResult();
        // The detail icon is hidden first and shown again only when getDataResult() is non-null;
        // an empty list still shows the icon and sends an empty list on tap.
        holder.moreDetail.setVisibility(View.GONE);

        if (mListArray != null) {
            //Fill list
            ArrayList<ContentDetails> mListDetail = new ArrayList<>();
            // Each IndemnityObject becomes one ContentDetails: days paid in item_title, then
            // amount, situation, situation date, payment mode and motif in item_title_1 to
            // item_title_5. A null source field leaves the matching item field unset. Situation,
            // payment mode and motif pass through Translation.translate in Arabic mode.
            for (int i = 0; i < mListArray.size(); i++) {
                ContentDetails contentDetails = new ContentDetails();
                // Days paid is the only field set without a null check, so every built row has
                // item_title filled.
                contentDetails.setItem_title(String.valueOf(mListArray.get(i).getNombreJourPaye()));

                if (mListArray.get(i).getMontant() != null) {
                    contentDetails.setItem_title_1(String.valueOf(mListArray.get(i).getMontant()));
                }
                if (mListArray.get(i).getSituation() != null) {
                    if (lang.equals("ar")) {
                        contentDetails.setItem_title_2(translation.translate(context, String.valueOf(mListArray.get(i).getSituation()), "fr"));
                    } else {
                        contentDetails.setItem_title_2(String.valueOf(mListArray.get(i).getSituation()));
                    }
                }
                if (mListArray.get(i).getDateSituation() != null) {
                    contentDetails.setItem_title_3(String.valueOf(mListArray.get(i).getDateSituation()));
                }
                if (mListArray.get(i).getModePaiement() != null) {
                    if (lang.equals("ar")) {
                        contentDetails.setItem_title_4(translation.translate(context, String.valueOf(mListArray.get(i).getModePaiement()), "fr"));
                    } else {
                        contentDetails.setItem_title_4(String.valueOf(mListArray.get(i).getModePaiement()));
                    }
                }
                if (mListArray.get(i).getMotif() != null) {
                    if (lang.equals("ar")) {
                        contentDetails.setItem_title_5(translation.translate(context, String.valueOf(mListArray.get(i).getMotif()), "fr"));
                    } else {
                        contentDetails.setItem_title_5(String.valueOf(mListArray.get(i).getMotif()));
                    }
                }
                contentDetails.setItem_value_5("DailyIndemnityObject");
                mListDetail.add(contentDetails);

            }

            holder.moreDetail.setVisibility(View.VISIBLE);
            // The lambda captures the mListDetail built in this bind, so a tap sends those rows
            // rather than rebuilding them from current data.
            holder.moreDetail.setOnClickListener(view -> mListener.onClick(mListDetail));
        }

        // Toggle logic: with card 2 expanded and card 5 tapped, mExpandedPosition goes from 2 to 5
        // and both positions are notified; tapping card 5 again sets it to -1, and only position 5
        // is notified.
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

            // The subtraction leaves exactly 5, capping the distance at five rows: tapping
            // position 12 while position 3 is first visible gives 9, capped to 5, and an offset of
            // 5 × itemHeight pixels from the top edge.
            if (numberOfTimesToScroll > 5) {
                numberOfTimesToScroll = numberOfTimesToScroll - (numberOfTimesToScroll - 5);
            }
            int myOffset = numberOfTimesToScroll * itemHeight;

            //using linear layout manager
            manager.scrollToPositionWithOffset(position, myOffset);

            //Animate the expansion
            TransitionManager.beginDelayedTransition(mRecycleView);
            // beginDelayedTransition is called before the rebind so the layout change from
            // notifyDataSetChanged is animated; the rebind also refreshes isExpanded on every
            // bound card.
            notifyDataSetChanged();
        });

        // btnMore repeats the card-tap logic, so both controls toggle the same mExpandedPosition.
        holder.btnMore.setOnClickListener(v -> {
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
                numberOfTimesToScroll = numberOfTimesToScroll - (numberOfTimesToScroll - 5);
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
    static class DailyIndemnityViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout layoutExpand;

        TextView tvDossier, tvTitle;
        TextView tvDate, tvAgence;
        ImageButton btnMore;

        /**
         * View ids m3 to m7 show the childbirth date, days requested, days granted, deposit date
         * and deposit agency, in that order.
         */
        TextView tvAccouchement, tvJours, tvJoursAccord, tvDepot, tvDepotAgence;
        ImageView moreDetail;

        DailyIndemnityViewHolder(View itemView) {
            super(itemView);
            layoutExpand = itemView.findViewById(R.id.container_expand);
            tvDossier = itemView.findViewById(R.id.tvLeftSub);
            tvTitle = itemView.findViewById(R.id.tvRight);
            tvDate = itemView.findViewById(R.id.m1);
            btnMore = itemView.findViewById(R.id.viewMoreBtn);

            tvAgence = itemView.findViewById(R.id.m2);
            tvAccouchement = itemView.findViewById(R.id.m3);
            tvJours = itemView.findViewById(R.id.m4);
            tvJoursAccord = itemView.findViewById(R.id.m5);
            tvDepot = itemView.findViewById(R.id.m6);
            tvDepotAgence = itemView.findViewById(R.id.m7);

            moreDetail = itemView.findViewById(R.id.moreBtn);

        }

    }

}
