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
import ma.itroad.macnss.macnss.model.PaiementRemboursement;
import ma.itroad.macnss.macnss.model.RemboursementResponse;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.util.CardItemClickListener;
import ma.itroad.macnss.macnss.util.Translation;

/**
 * Expandable list of reimbursement files. At most one card is open at a time, and its payments can
 * be passed to the listener as detail rows.
 */
public class ReimbursementAdapter extends RecyclerView.Adapter<ReimbursementAdapter.ReimbursementViewHolder> {

    private Context context;

    private ArrayList<RemboursementResponse> mList;
    private RecyclerView mRecycleView;

    private LinearLayoutManager manager;

    private CardItemClickListener mListener;

    /**
     * Adapter position of the open card, or -1 when no card is open.
     */
    private int mExpandedPosition = -1;

    public ReimbursementAdapter(Context context, ArrayList<RemboursementResponse> mList, CardItemClickListener listener) {
        this.context = context;
        this.mList = mList;
        this.mListener = listener;
    }

    @Override
    public ReimbursementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.item_card_reimbursement,parent,false);

        return new ReimbursementViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReimbursementViewHolder holder, int position) {
        //bind data here

        mRecycleView = ((Activity) holder.itemView.getContext()).findViewById(R.id.mRecycleView);
        // The lookup above requires the item's context to be an Activity holding a view with id
        // mRecycleView that uses a LinearLayoutManager. Anything else throws on the casts.
        manager = (LinearLayoutManager) mRecycleView.getLayoutManager();

        Translation translation = new Translation();
        UserLocalStorage storage = new UserLocalStorage();
        // Only the exact value "ar" sends text through translation.translate. Any other value shows the
        // field as received.
        String currentLang = storage.getStorage(context, "x-language");

        if (currentLang.equals("ar")) {
            holder.tvType.setText(translation.translate(context, mList.get(position).getTypeDossier(), "fr"));
        } else {
            holder.tvType.setText(mList.get(position).getTypeDossier());
        }

        holder.tvLeft.setText(mList.get(position).getNumeroDossier());

        holder.tvDateDepot.setText(mList.get(position).getDateDepot());
        holder.tvAgence.setText(mList.get(position).getAgence());
        holder.tvBeneficiary.setText(mList.get(position).getBeneficiaire());

        // Here we use a Boolean variable to determine if the view is expanded or not
        final boolean isExpanded = position == mExpandedPosition;

        // Its visibility depends on - is it expanded or not.
        holder.layoutExpand.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

        // We simply set the activated state of this view as - Is it expanded or not
        holder.itemView.setActivated(isExpanded);

        holder.itemView.setOnClickListener((View view) -> {
            // isExpanded and position were captured at bind time. notifyDataSetChanged below
            // rebinds every row, so the next click sees fresh values.
            int previousExpandedPosition = mExpandedPosition;

            // It simply sets (updates) the position of the view being clicked ;
            // If it is already expanded, it is set to be collapsed,
            // Otherwise it is set to be expanded
            mExpandedPosition = isExpanded ? -1 : position;

            //It allows bind the item with everything that’s in it.
            if (previousExpandedPosition != -1)
                notifyItemChanged(previousExpandedPosition);
            if (mExpandedPosition != -1)
                notifyItemChanged(mExpandedPosition);

            // The scroll offset is the row distance between the first attached child and the
            // clicked row, capped at 5, times the first child's height. For example, first child
            // 10 and clicked 18 give 8, capped to 5, so the offset is 5 × itemHeight.
            int pos = 0;
            // The first attached child's height stands in for every row, so rows of differing
            // height give only an approximate offset.
            View v = mRecycleView.getChildAt(0);
            int itemHeight = v.getHeight();

            pos = mRecycleView.getChildAdapterPosition(v);
            pos = Math.abs(position - pos);

            if (pos > 5)
                pos = pos - (pos - 5);

            int top = pos * itemHeight;
            manager.scrollToPositionWithOffset(position, top);

            // The transition starts before the full refresh so that the expand and collapse are
            // animated.
            TransitionManager.beginDelayedTransition(mRecycleView);
            notifyDataSetChanged();
        });

        // Allow move scroller on click if it is ImageButton
        holder.btnMore.setOnClickListener((View view) -> {
            // This is the same toggle and scroll as the card click, so the two handlers must stay
            // in step.
            int previousExpandedPosition = mExpandedPosition;

            // It simply sets (updates) the position of the view being clicked ;
            // If it is already expanded, it is set to be collapsed,
            // Otherwise it is set to be expanded
            mExpandedPosition = isExpanded ? -1 : position;

            //It allows bind the item with everything that’s in it.
            if (previousExpandedPosition != -1)
                notifyItemChanged(previousExpandedPosition);
            if (mExpandedPosition != -1)
                notifyItemChanged(mExpandedPosition);

            int pos = 0;
            View v = mRecycleView.getChildAt(0);
            int itemHeight = v.getHeight();

            pos = mRecycleView.getChildAdapterPosition(v);
            pos = Math.abs(position - pos);

            if (pos > 5)
                pos = pos - (pos - 5);

            int top = pos * itemHeight;
            manager.scrollToPositionWithOffset(position, top);

            TransitionManager.beginDelayedTransition(mRecycleView);
            notifyDataSetChanged();
        });

        // Build the details list handed to the listener ///

        List<PaiementRemboursement> mData;

        mData = mList.get(position).getPaiementReimbursements();

        ArrayList<ContentDetails> list = new ArrayList<>();

        // The button is hidden on every bind because holders are recycled. It is shown again only
        // when the item's payment list is non-null, even if that list is empty.
        holder.moreDetail.setVisibility(View.GONE);

        if (mData != null) {

            // Each payment becomes one detail row. A null situation, date, mode or motif leaves
            // that field of the row unset.
            for (int i=0; i<mData.size(); i++) {

                ContentDetails details = new ContentDetails();
                details.setItem_title(mData.get(i).getNumeroDossier());
                details.setItem_title_1(String.valueOf(mData.get(i).getMontant()));

                if (mData.get(i).getSituation() != null) {

                    if (currentLang.equals("ar")) {
                        details.setItem_title_2(translation.translate(context, String.valueOf(mData.get(i).getSituation()), "fr"));
                    } else {
                        details.setItem_title_2(String.valueOf(mData.get(i).getSituation()));
                    }

                }

                if (mData.get(i).getDateSituation() != null)
                    details.setItem_title_3(String.valueOf(mData.get(i).getDateSituation()));

                if (mData.get(i).getModePaiement() != null) {

                    if (currentLang.equals("ar")) {
                        details.setItem_title_4(translation.translate(context, String.valueOf(mData.get(i).getModePaiement()), "fr"));
                    } else {
                        details.setItem_title_4(String.valueOf(mData.get(i).getModePaiement()));
                    }

                }

                if (mData.get(i).getMotif() != null) {

                    if (currentLang.equals("ar")) {
                        details.setItem_title_5(translation.translate(context, String.valueOf(mData.get(i).getMotif()), "fr"));
                    } else {
                        details.setItem_title_5(String.valueOf(mData.get(i).getMotif()));
                    }

                }

                list.add(details);

            }

            holder.moreDetail.setVisibility(View.VISIBLE);

            // list is built fresh on each bind, so the listener receives the payments of the item
            // this holder currently shows.
            holder.moreDetail.setOnClickListener(v -> {
                mListener.onClick(list);
            });

        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * In the layout, m1 holds the deposit date, m2 the beneficiary and m3 the agency, while tvType
     * reads tvRight.
     */
    static class ReimbursementViewHolder extends RecyclerView.ViewHolder {
        TextView tvType, tvLeft, tvDateDepot, tvAgence, tvBeneficiary;
        ImageButton btnMore;
        ConstraintLayout layoutExpand;
        ImageView moreDetail;


        ReimbursementViewHolder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tvRight);
            tvLeft = itemView.findViewById(R.id.tvLeftSub);
            btnMore = itemView.findViewById(R.id.viewMoreBtn);
            layoutExpand = itemView.findViewById(R.id.container_expand);
            tvDateDepot = itemView.findViewById(R.id.m1);
            tvAgence = itemView.findViewById(R.id.m3);
            tvBeneficiary = itemView.findViewById(R.id.m2);

            moreDetail = itemView.findViewById(R.id.moreBtn);
        }
    }
}
