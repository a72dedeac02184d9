/*
 * Lists family allowance payments as cards. Each card shows the beneficiary, the collection period
 * split into two numbers, and a detail block with the month, child count, amount, situation,
 * situation date and payment mode. Payment mode and situation go through Translation when the
 * stored "x-language" value is "ar"; the other values are shown as received. Only one card is open
 * at a time. mExpandedPosition is toggled by a tap on the card or on its more button, and the
 * handler then refreshes rows and scrolls using the RecyclerView and layout manager taken from the
 * host Activity at bind time.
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
import ma.itroad.macnss.macnss.model.FamilyAllocationResponse;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.util.Translation;

public class FamilyAllowanceAdapter extends RecyclerView.Adapter<FamilyAllowanceAdapter.AllowanceViewHolder> {

    private ArrayList<FamilyAllocationResponse> mList;

    private Context context;
    private RecyclerView mRecycleView;
    private LinearLayoutManager manager;

    /**
     * Position of the one open card, or -1 when every card is closed.
     */
    private int mExpandedPosition = -1;


    public FamilyAllowanceAdapter(Context context, ArrayList<FamilyAllocationResponse> list) {
        this.context = context;
        mList = list;
    }


    @Override
    public AllowanceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_card_family_allowance, viewGroup, false);
        return new AllowanceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AllowanceViewHolder allowanceViewHolder, int i) {


        // The item view's context must be an Activity containing a view with id mRecycleView that
        // uses a LinearLayoutManager. The click handlers below read these fields.
        mRecycleView = ((Activity) allowanceViewHolder.itemView.getContext()).findViewById(R.id.mRecycleView);
        manager = (LinearLayoutManager) mRecycleView.getLayoutManager();


        // The full period text also appears in the detail block as tvMonth, beside the split form
        // shown in the card's left column.
        allowanceViewHolder.tvName.setText(mList.get(i).getNomBeneficiaire());
        allowanceViewHolder.tvMonth.setText(mList.get(i).getPeriodePerception());
        allowanceViewHolder.tvAmount.setText(mList.get(i).getMontant());
        allowanceViewHolder.tvSituationDate.setText(mList.get(i).getDateSituation());
        allowanceViewHolder.tvChildren.setText(mList.get(i).getNombreEnfant());


        Translation translation = new Translation();
        String languageStorage = new UserLocalStorage().getStorage(context, "x-language");

        if (languageStorage.equals("ar")) {

            allowanceViewHolder.tvPaymentMode.setText(translation.translate(context, mList.get(i).getModePaiement(), "fr"));
            allowanceViewHolder.tvSituation.setText(translation.translate(context, mList.get(i).getSituation(), "fr"));
        } else {

            allowanceViewHolder.tvPaymentMode.setText(mList.get(i).getModePaiement());
            allowanceViewHolder.tvSituation.setText(mList.get(i).getSituation());
        }


        // Example: "03/2021" splits into "03" and "2021", and tvLeft shows "3" because parseInt
        // drops the leading zero. tvLeftSub shows "2021". Any parts after the second are ignored.
        // "2021" alone has no index 1, so the bounds exception lands in the catch.
        String text = mList.get(i).getPeriodePerception();
        // A null period, a missing "/" or a non-numeric part is swallowed and leaves both views
        // blank, so a recycled card shows no other row's period.
        try {
            String[] arrOfStr = text.split("/");
            int firstValue = Integer.parseInt(arrOfStr[0]);
            int secondValue = Integer.parseInt(arrOfStr[1]);

            allowanceViewHolder.tvLeft.setText(String.valueOf(firstValue));
            allowanceViewHolder.tvLeftSub.setText(String.valueOf(secondValue));

        } catch (Exception ignored) {
            allowanceViewHolder.tvLeft.setText("");
            allowanceViewHolder.tvLeftSub.setText("");
        }


        // isExpanded is captured for this bind, and both click handlers read it.
        // notifyDataSetChanged in the handlers makes every row capture the new state.
        final boolean isExpanded = i == mExpandedPosition;
        allowanceViewHolder.layoutExpand.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        allowanceViewHolder.itemView.setActivated(isExpanded);

        allowanceViewHolder.itemView.setOnClickListener(v -> {
            final int previousItem = mExpandedPosition; //get the last position that was expanded in the past
            // A tap on the open card closes it (-1). A tap on another card opens that card, and
            // notifyItemChanged on previousItem closes the card that was open.
            mExpandedPosition = isExpanded ? -1 : i; // check if the view will be expanded or not

            //Handle animations here
            if (previousItem != -1) notifyItemChanged(previousItem);
            if (mExpandedPosition != -1) notifyItemChanged(mExpandedPosition);

            //Scroll the clicked item into view
            View firstChild = mRecycleView.getChildAt(0);
            // The first visible child's height stands in for the height of every row.
            int itemHeight = firstChild.getHeight();
            int firstPosition = mRecycleView.getChildAdapterPosition(firstChild);

            // Example: the first visible row is 2 and row 10 is tapped, so distance is 8, and 8 -
            // (8 - 5) leaves 5. The offset is then 5 * itemHeight.
            int distance = Math.abs(i - firstPosition);
            if (distance > 5) {
                distance = distance - (distance - 5);
            }

            // Places the tapped row's top that many pixels below the top of the list.
            // TransitionManager then animates the layout change that follows.
            manager.scrollToPositionWithOffset(i, distance * itemHeight);
            TransitionManager.beginDelayedTransition(mRecycleView);
            notifyDataSetChanged();
        });


        // Same toggle, scroll and rebind as a tap on the card.
        allowanceViewHolder.btnMore.setOnClickListener(v -> {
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


    }


    @Override
    public int getItemCount() {
        return mList.size();
    }


    static class AllowanceViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvLeft;
        TextView tvLeftSub;
        ImageButton btnMore;
        ConstraintLayout layoutExpand;


        TextView tvMonth;
        TextView tvChildren;
        TextView tvAmount;
        TextView tvSituation;
        TextView tvSituationDate;
        TextView tvPaymentMode;


        /**
         * The detail rows m1 to m6 hold, in order, month, children, amount, situation, situation
         * date and payment mode.
         */
        AllowanceViewHolder(@NonNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvRight);
            tvLeft = itemView.findViewById(R.id.tvLeft);
            tvLeftSub = itemView.findViewById(R.id.tvLeftSub);
            btnMore = itemView.findViewById(R.id.viewMoreBtn);


            layoutExpand = itemView.findViewById(R.id.container_expand);

            tvMonth = itemView.findViewById(R.id.m1);
            tvChildren = itemView.findViewById(R.id.m2);
            tvAmount = itemView.findViewById(R.id.m3);
            tvSituation = itemView.findViewById(R.id.m4);
            tvSituationDate = itemView.findViewById(R.id.m5);
            tvPaymentMode = itemView.findViewById(R.id.m6);

        }
    }


}
