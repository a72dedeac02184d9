/*
 * Binds a list of IndemnityJobResponse records to expandable cards in a RecyclerView and turns
 * each record's payment details into ContentDetails rows for a CardItemClickListener. At most one
 * card is open: mExpandedPosition holds its index or -1. The click handlers on the card body and
 * on its more button toggle that value, refresh the affected rows, scroll the tapped card into
 * view and animate the change. Each bind looks up the RecyclerView with id mRecycleView in the
 * host Activity and reads the language from UserLocalStorage, which decides whether labels pass
 * through Translation.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import java.util.ArrayList;
import java.util.List;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.model.ContentDetails;
import ma.itroad.macnss.macnss.model.IndemnityJobResponse;
import ma.itroad.macnss.macnss.model.PaiementRemboursementJobs;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.util.CardItemClickListener;
import ma.itroad.macnss.macnss.util.Translation;

public class JobIndemnityAdapter extends RecyclerView.Adapter<JobIndemnityAdapter.JobIndemnityViewHolder> {
    private Context context;
    /**
     * Index of the single expanded card, or -1 when none is; read and written by every bound
     * holder's click handlers.
     */
    private int mExpandedPosition = -1;
    /**
     * Both this and manager are fetched again from the host Activity on every bind. The layout
     * manager must be a LinearLayoutManager for the cast and for scrollToPositionWithOffset.
     */
    private RecyclerView mRecycleView;
    private CardItemClickListener mListener;
    private ArrayList<IndemnityJobResponse> mList;
    private LinearLayoutManager manager;

    static class JobIndemnityViewHolder extends RecyclerView.ViewHolder {

        TextView tvLeft;
        TextView tvLeftSub;
        TextView tvType;
        TextView tvDate;
        TextView tvDepot;
        TextView tvAgence;
        TextView tvBeneficiary;
        TextView tvPeriod;
        TextView tvAmount;
        TextView tvSituation;
        TextView tvMotif;
        TextView tvDateSituation;
        ImageButton btnMore;
        ConstraintLayout layoutExpand;
        ImageView moreDetail;

        /**
         * The generic layout ids m1 to m9 are bound in order to the date, deposit, agency,
         * beneficiary, period, amount, situation, motive and situation-date fields.
         */
        JobIndemnityViewHolder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tvRight);
            tvLeft = itemView.findViewById(R.id.tvLeft);
            tvLeftSub = itemView.findViewById(R.id.tvLeftSub);
            btnMore = itemView.findViewById(R.id.viewMoreBtn);
            layoutExpand = itemView.findViewById(R.id.container_expand);
            tvDate = itemView.findViewById(R.id.m1);
            tvDepot = itemView.findViewById(R.id.m2);
            tvAgence = itemView.findViewById(R.id.m3);
            tvBeneficiary = itemView.findViewById(R.id.m4);
            tvPeriod = itemView.findViewById(R.id.m5);
            tvAmount = itemView.findViewById(R.id.m6);
            tvSituation = itemView.findViewById(R.id.m7);
            tvMotif = itemView.findViewById(R.id.m8);
            tvDateSituation = itemView.findViewById(R.id.m9);
            moreDetail = itemView.findViewById(R.id.moreBtn);
        }
    }

    /**
     * Keeps the caller's list by reference, so getItemCount and each bind read its current
     * contents.
     */
    public JobIndemnityAdapter(Context context, ArrayList<IndemnityJobResponse> mList,CardItemClickListener mListener) {
        this.context = context;
        this.mList = mList;
        this.mListener = mListener;
    }

    @Override
    public JobIndemnityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_card_indemnity_job, parent, false);
        return new JobIndemnityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final JobIndemnityViewHolder holder, final int position) {
        // The holder's context must be an Activity whose layout contains mRecycleView, otherwise
        // the cast or the lookup fails.
        mRecycleView = ((Activity) holder.itemView.getContext()).findViewById(R.id.mRecycleView);
        manager = (LinearLayoutManager) mRecycleView.getLayoutManager();

        holder.tvDate.setText(mList.get(position).getDateArret());
        holder.tvLeftSub.setText(mList.get(position).getNumeroDossier());
        holder.tvBeneficiary.setText(mList.get(position).getBeneficiaire());
        holder.tvAgence.setText(mList.get(position).getAgence());
        holder.tvDepot.setText(mList.get(position).getDateDepot());
        Translation translation = new Translation();
        UserLocalStorage storage = new UserLocalStorage();
        // Read from the "x-language" key on every bind; the value must be non-null since equals is
        // called on it.
        final String mLanguage = storage.getStorage(context,"x-language");
        // Arabic routes the type label through Translation.translate with "fr"; other languages show the
        // server value as is.
        if(mLanguage.equals("ar")) {
            holder.tvType.setText(translation.translate(context,  mList.get(position).getTypeDossier(),"fr"));
        }
        else {
            holder.tvType.setText(mList.get(position).getTypeDossier());
        }
        // visible if expand position set to visible
        final boolean isExpanded = position == mExpandedPosition;
        holder.layoutExpand.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        holder.itemView.setActivated(isExpanded);
        holder.itemView.setOnClickListener(view -> {
            int previousExpandedPosition = mExpandedPosition;
            mExpandedPosition = isExpanded ? -1 : position;
            if (previousExpandedPosition!=-1) {
                notifyItemChanged(previousExpandedPosition);
            }

            if (mExpandedPosition!=-1) {
                notifyItemChanged(mExpandedPosition);
            }

            // Keeps the tapped card near its place on screen. With d the distance from the first
            // visible row, the offset is d rows, capped at five because d - (d - 5) is 5. With
            // first visible row 10 and rows 200 px tall, tapping row 13 gives 600 px and tapping
            // row 20 gives 1000 px.
            View firstVisibleView = mRecycleView.getChildAt(0);
            int itemHeight = firstVisibleView.getHeight();
            int minLimit = 5;
            int startPosition = mRecycleView.getChildAdapterPosition(firstVisibleView);

            int pixelsToMove = (Math.abs(position - startPosition) > minLimit) ?
                    (Math.abs(position - startPosition) - (Math.abs(position - startPosition) - minLimit)) * itemHeight :
                    Math.abs(position - startPosition) * itemHeight;
            manager.scrollToPositionWithOffset(position,pixelsToMove);

            // The transition starts before notifyDataSetChanged so that the layout change it
            // triggers is animated.
            TransitionManager.beginDelayedTransition(mRecycleView);
            notifyDataSetChanged();
        });

        // Same toggle, scroll and animation as the card body, so the arrow button and the card
        // behave alike.
        holder.btnMore.setOnClickListener(view -> {
            int previousExpandedPosition = mExpandedPosition;
            mExpandedPosition = isExpanded ? -1 : position;
            if (previousExpandedPosition!=-1) {
                notifyItemChanged(previousExpandedPosition);
            }

            if (mExpandedPosition!=-1) {
                notifyItemChanged(mExpandedPosition);
            }
            View firstVisibleView = mRecycleView.getChildAt(0);
            int itemHeight = firstVisibleView.getHeight();
            int minLimit = 5;
            int startPosition =mRecycleView.getChildAdapterPosition(firstVisibleView);

            int pixelsToMove = (Math.abs(position-startPosition)>minLimit)?
                    ((Math.abs(position-startPosition))-(Math.abs(position-startPosition)-minLimit))*itemHeight:
                    (Math.abs(position-startPosition))*itemHeight;
            manager.scrollToPositionWithOffset(position,pixelsToMove);

            TransitionManager.beginDelayedTransition(mRecycleView);
            notifyDataSetChanged();
        });



        // Hidden first so a recycled holder keeps no earlier record's details button; it is shown
        // again only when this record has a details list.
        holder.moreDetail.setVisibility(View.GONE);
        List<PaiementRemboursementJobs> mlist = mList.get(position).getPaiementDetails();
        ArrayList<ContentDetails> data = new ArrayList<>();
        if(mlist != null) {
            for(int i = 0; i < mlist.size(); i++) {
                ContentDetails contentDetails = new ContentDetails();
                // The parent file number goes in item_title and the payment's own number in
                // item_value. Optional fields are set only when present, and for Arabic the
                // situation, payment mode and period go through Translation.
                contentDetails.setItem_title(mList.get(position).getNumeroDossier()); //numero Dossier
                contentDetails.setItem_value(mlist.get(i).getNumeroDossier());
                contentDetails.setItem_title_1(String.valueOf(mlist.get(i).getMontant()));
                if(null != mlist.get(i).getSituation()) {
                    if(mLanguage.equals("ar")) {
                        contentDetails.setItem_title_2(translation.translate(context, String.valueOf(mlist.get(i).getSituation()), "fr"));
                    }
                    else {
                        contentDetails.setItem_title_2(String.valueOf(mlist.get(i).getSituation()));
                    }
                }
                if(null != mlist.get(i).getDateSituation()) {
                    contentDetails.setItem_title_3(String.valueOf(mlist.get(i).getDateSituation()));
                }
                if(null != mlist.get(i).getModePaiement()) {
                    if(mLanguage.equals("ar")) {
                        contentDetails.setItem_title_4(translation.translate(context, String.valueOf(mlist.get(i).getModePaiement()), "fr"));
                    }
                    else {
                        contentDetails.setItem_title_4(String.valueOf(mlist.get(i).getModePaiement()));
                    }
                }
                if(null != mlist.get(i).getPeriode()) {
                    if(mLanguage.equals("ar")) {
                        contentDetails.setItem_title_6(translation.translate(context, String.valueOf(mlist.get(i).getPeriode()), "fr"));
                    }
                    else {
                        contentDetails.setItem_title_6(String.valueOf(mlist.get(i).getPeriode()));
                    }
                }

                data.add(contentDetails);
            }
            // A non-null but empty details list still shows the button and hands over an empty
            // list.
            holder.moreDetail.setVisibility(View.VISIBLE);
            holder.moreDetail.setOnClickListener(view -> {
                // Sends the list built during this holder's latest bind.
                mListener.onClick(data);
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
