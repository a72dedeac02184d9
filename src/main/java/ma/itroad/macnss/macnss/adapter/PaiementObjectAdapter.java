/*
 * Binds PaiementObject records into payment cards for a RecyclerView, filling eight text slots
 * and, when a record carries payment details, turning each PaymentDetail into a ContentDetails
 * entry. The list built for a card goes to CardItemClickListener.onClick when its more button is
 * tapped, so the receiver gets only that row's entries. Translation and the stored language are
 * consulted on every bind, so Arabic text is produced from the French values at display time.
 */
package ma.itroad.macnss.macnss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.model.ContentDetails;
import ma.itroad.macnss.macnss.model.PaiementObject;
import ma.itroad.macnss.macnss.model.PaymentDetail;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.util.CardItemClickListener;
import ma.itroad.macnss.macnss.util.Translation;

public class PaiementObjectAdapter extends RecyclerView.Adapter<PaiementObjectAdapter.PaiementViewHolder> {

    private ArrayList<PaiementObject> mList;
    private Context context;
    private CardItemClickListener mListener;

    public PaiementObjectAdapter(Context c, ArrayList<PaiementObject> paiementObjects, CardItemClickListener clickListener) {
        context = c;
        mList = paiementObjects;
        mListener = clickListener;
    }

    @NonNull
    @Override
    public PaiementViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_card_paiement, viewGroup, false);
        return new PaiementViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PaiementViewHolder paiementViewHolder, int i) {
        Translation translation = new Translation();
        UserLocalStorage localStorage = new UserLocalStorage();
        // The language is read on every bind. "ar" routes the type, situation, mode and their
        // detail counterparts through Translation.translate with source "fr". Any other value shows the
        // text as received.
        String language = localStorage.getStorage(context, "x-language");

        // Number, period, amount, situation date and beneficiary below are shown as received in
        // every language.
        if(language.equals("ar")){
            paiementViewHolder.tvType.setText(translation.translate(context, mList.get(i).getTypeDossier(), "fr"));
            paiementViewHolder.tvSituation.setText(translation.translate(context, mList.get(i).getSituation(), "fr"));
            paiementViewHolder.tvMode.setText(translation.translate(context, mList.get(i).getModePaiement(), "fr"));
        } else {
            paiementViewHolder.tvType.setText(mList.get(i).getTypeDossier());
            paiementViewHolder.tvSituation.setText(mList.get(i).getSituation());
            paiementViewHolder.tvMode.setText(mList.get(i).getModePaiement());
        }
        paiementViewHolder.tvNumero.setText(mList.get(i).getNumeroDossier());
        // In this card the m3 slot shows the perception period.
        paiementViewHolder.tvPeriod.setText(mList.get(i).getPeriodePerception());
        paiementViewHolder.tvMontant.setText(mList.get(i).getMontantPension());
        paiementViewHolder.tvDateSituation.setText(mList.get(i).getDateSituation());
        paiementViewHolder.tvBeneficiary.setText(mList.get(i).getBeneficiaire());

        List<PaymentDetail> details = mList.get(i).getPaymentDetail();
        // Hidden before the null check because holders are recycled; without this a card with no
        // details could keep the button and listener of an earlier row. A non-null but empty list
        // still shows the button and sends an empty list.
        paiementViewHolder.moreDetail.setVisibility(View.GONE);
        if(details != null) {
            // A new list is built on every bind and captured by the lambda below, so each card's
            // button sends its own entries.
            ArrayList<ContentDetails> contentDetails = new ArrayList<>();
            for(int j=0;j < details.size(); j++){
                // Each entry maps title to the pension type, title_1 to the amount paid, title_2
                // to the payment situation, title_3 to the situation date, title_4 to the payment
                // mode and title_5 to the period; only situation, mode and period are translated
                // for Arabic.
                ContentDetails pd = new ContentDetails();
                // item_title is set unconditionally; title_1 to title_5 are set only for non-null
                // values, so missing ones keep whatever a new ContentDetails starts with.
                pd.setItem_title(String.valueOf(details.get(j).getTypePension()));

                if(details.get(j).getMontantPaye() != null)
                    pd.setItem_title_1(String.valueOf(details.get(j).getMontantPaye()));

                if(details.get(j).getSituationPaiement() != null) {
                    if (language.equals("ar"))
                        pd.setItem_title_2(translation.translate(context, String.valueOf(details.get(j).getSituationPaiement()), "fr"));
                    else
                        pd.setItem_title_2(String.valueOf(details.get(j).getSituationPaiement()));
                }

                if(details.get(j).getDateSituation() != null)
                    pd.setItem_title_3(String.valueOf(details.get(j).getDateSituation()));

                if(details.get(j).getModePaiement() != null) {
                    if (language.equals("ar"))
                        pd.setItem_title_4(translation.translate(context, String.valueOf(details.get(j).getModePaiement()), "fr"));
                    else
                        pd.setItem_title_4(String.valueOf(details.get(j).getModePaiement()));
                }

                if(details.get(j).getPeriode() != null) {
                    if (language.equals("ar"))
                        pd.setItem_title_5(translation.translate(context, String.valueOf(details.get(j).getPeriode()), "fr")); //periode
                    else
                        pd.setItem_title_5(String.valueOf(details.get(j).getPeriode()));
                }

                // Marks the entries as coming from a payment card; PensionObjectAdapter leaves
                // item_value_5 unset.
                pd.setItem_value_5("PaiementObject");

                contentDetails.add(pd);
            }
            paiementViewHolder.moreDetail.setVisibility(View.VISIBLE);
            paiementViewHolder.moreDetail.setOnClickListener(v->{
                mListener.onClick(contentDetails);
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Not static, so each holder keeps a reference to its adapter. Ids m1 to m8 hold number, type,
     * period, amount, situation, situation date, mode and beneficiary; the pension card uses the
     * same ids for different fields.
     */
    public class PaiementViewHolder extends RecyclerView.ViewHolder {

        TextView tvNumero, tvType, tvPeriod, tvMontant, tvSituation, tvDateSituation, tvMode, tvBeneficiary;
        ImageView moreDetail;

        public PaiementViewHolder(@NonNull View itemView) {
            super(itemView);
            tvNumero = itemView.findViewById(R.id.m1);
            tvType = itemView.findViewById(R.id.m2);
            tvPeriod = itemView.findViewById(R.id.m3);
            tvMontant = itemView.findViewById(R.id.m4);
            tvSituation = itemView.findViewById(R.id.m5);
            tvDateSituation = itemView.findViewById(R.id.m6);
            tvMode = itemView.findViewById(R.id.m7);
            tvBeneficiary = itemView.findViewById(R.id.m8);
            moreDetail = itemView.findViewById(R.id.moreBtn);
        }
    }
}
