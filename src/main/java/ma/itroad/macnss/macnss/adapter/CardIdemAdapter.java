/*
 * Binds a list of ContentDetails rows into item_card_details cards for a RecyclerView.
 * onCreateViewHolder inflates a card, and CardItemViewHolder looks up its views once per card.
 * onBindViewHolder then copies the row's item_title to item_title_6 strings into those views, and
 * uses getItem_5() to choose the labels and which blocks show. Every label and visibility changed
 * in one branch is set again in the other, so a reused card starts each bind from known values.
 */
package ma.itroad.macnss.macnss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.model.ContentDetails;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.util.Translation;

/**
 * Keeps the caller's ArrayList itself rather than a copy, so rows are read at bind time and
 * changes to the list appear only after the caller notifies the adapter.
 */
public class CardIdemAdapter extends RecyclerView.Adapter<CardIdemAdapter.CardItemViewHolder> {
    private ArrayList<ContentDetails> mList;
    private Context context;

    public CardIdemAdapter(Context context, ArrayList<ContentDetails> mList) {
        this.context = context;
        this.mList = mList;
    }

    @NonNull
    @Override
    public CardIdemAdapter.CardItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false lets parent supply layout parameters
        // while RecyclerView attaches the view itself.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_card_details, parent, false);
        return new CardIdemAdapter.CardItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CardIdemAdapter.CardItemViewHolder holder, final int position) {
        // The first three strings go straight into m1 to m3 and are not translated in any
        // language.
        holder.tvNumber.setText(mList.get(position).getItem_title());
        holder.tvAmount.setText(mList.get(position).getItem_title_1());
        holder.tvSituation.setText(mList.get(position).getItem_title_2());

        // A new Translation and a fresh language lookup are made on every bind; lang is
        // dereferenced below, so the stored value must not be null.
        Translation translation = new Translation();
        String lang = new UserLocalStorage().getStorage(context, "x-language");
        // When the stored "x-language" is "ar", situation date, payment mode and motif pass
        // through Translation.translate with "fr". Any other language shows the values unchanged.
        if (lang.equals("ar")) {
            holder.tvPaymentMode.setText(translation.translate(context, mList.get(position).getItem_title_4(), "fr"));
            holder.tvMotif.setText(translation.translate(context, mList.get(position).getItem_title_5(), "fr"));
            holder.tvDateSituation.setText(translation.translate(context, mList.get(position).getItem_title_3(), "fr"));
        } else {
            holder.tvPaymentMode.setText(mList.get(position).getItem_title_4());
            holder.tvMotif.setText(mList.get(position).getItem_title_5());
            holder.tvDateSituation.setText(mList.get(position).getItem_title_3());
        }
        // The tv0/m0 pair is made visible and filled only when item_title_6 holds at least one
        // character, and hidden again otherwise, as a recycled card may show another row's.
        if (mList.get(position).getItem_title_6() != null && mList.get(position).getItem_title_6().length() > 0) {
            holder.tv0.setVisibility(View.VISIBLE);
            holder.m0.setVisibility(View.VISIBLE);
            holder.m0.setText(mList.get(position).getItem_title_6());
        } else {
            holder.tv0.setVisibility(View.GONE);
            holder.m0.setVisibility(View.GONE);
        }

        // "PaiementObject" rows relabel tv1 and tv6 and hide blocks c3 to c6; other rows get the
        // layout's labels and blocks back, as a recycled card may hold another kind's. The checks
        // below change one label each. A null getItem_5() matches none of them.
        if (mList.get(position).getItem_5() != null && mList.get(position).getItem_5().equals("PaiementObject")) {
            holder.tv1.setText(context.getString(R.string.type_pension));
            holder.tv6.setText(context.getString(R.string.period_pension));
            holder.c3.setVisibility(View.GONE);
            holder.c4.setVisibility(View.GONE);
            holder.c5.setVisibility(View.GONE);
            holder.c6.setVisibility(View.GONE);
        } else {
            holder.tv1.setText(R.string.ben_label_file);
            holder.tv6.setText(R.string.ben_label_motif);
            holder.c3.setVisibility(View.VISIBLE);
            holder.c4.setVisibility(View.VISIBLE);
            holder.c5.setVisibility(View.VISIBLE);
            holder.c6.setVisibility(View.VISIBLE);
        }
        // tv2 switches between the reimbursement-amount label for "MaladieObject" rows and the
        // default amount label for all other rows, including rows with a null getItem_5().
        if (mList.get(position).getItem_5() != null && mList.get(position).getItem_5().equals("MaladieObject")) {
            holder.tv2.setText(context.getString(R.string.amount_reimbursement));
        } else {
            holder.tv2.setText(R.string.ben_label_amount);
        }
        // This check runs after the if/else above has already set tv1, so for
        // "DailyIndemnityObject" rows the number-of-days label replaces the default file label
        // while c3 to c6 stay visible.
        if (mList.get(position).getItem_5() != null && mList.get(position).getItem_5().equals("DailyIndemnityObject")) {
            holder.tv1.setText(context.getString(R.string.number_days_indemnity));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * ViewHolder
     */
    static class CardItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * m1 to m6 receive the row values; tv1, tv2 and tv6 are relabelled per row kind; c3 to c6
         * are the blocks hidden for "PaiementObject" rows.
         */
        TextView tvNumber, tvAmount, tvSituation, tvDateSituation, tvPaymentMode, tvMotif;
        TextView tv1, tv6, m0, tv0;
        ConstraintLayout c3, c4, c5, c6;
        TextView tv2;

        CardItemViewHolder(View itemView) {
            super(itemView);
            tvNumber = itemView.findViewById(R.id.m1);
            tvAmount = itemView.findViewById(R.id.m2);
            tvSituation = itemView.findViewById(R.id.m3);
            tvDateSituation = itemView.findViewById(R.id.m4);
            tvPaymentMode = itemView.findViewById(R.id.m5);
            tvMotif = itemView.findViewById(R.id.m6);
            tv1 = itemView.findViewById(R.id.tv1);
            tv6 = itemView.findViewById(R.id.tv6);
            m0 = itemView.findViewById(R.id.m0);
            tv0 = itemView.findViewById(R.id.tv0);
            tv2 = itemView.findViewById(R.id.tv2);

            c3 = itemView.findViewById(R.id.c3);
            c4 = itemView.findViewById(R.id.c4);
            c5 = itemView.findViewById(R.id.c5);
            c6 = itemView.findViewById(R.id.c6);
        }
    }
}
