/*
 * Binds PensionObject records into pension cards for a RecyclerView, filling eight text slots and,
 * when a record has pension details, turning each PensionDetail into a ContentDetails entry for
 * the card's more button. The flow mirrors PaiementObjectAdapter: the language is read on every
 * bind, type, situation and motif are translated from French for Arabic, and the built list goes
 * to CardItemClickListener.onClick on tap. Unlike the payment adapter, entries carry no
 * item_value_5 tag.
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
import ma.itroad.macnss.macnss.model.PensionDetail;
import ma.itroad.macnss.macnss.model.PensionObject;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.util.CardItemClickListener;
import ma.itroad.macnss.macnss.util.Translation;

public class PensionObjectAdapter extends RecyclerView.Adapter<PensionObjectAdapter.PensionViewHolder> {

    private ArrayList<PensionObject> mList;
    private Context context;
    private CardItemClickListener mListener;

    public PensionObjectAdapter(Context c, ArrayList<PensionObject> pensionObjects, CardItemClickListener clickListener) {
        context = c;
        mList = pensionObjects;
        mListener = clickListener;
    }

    @NonNull
    @Override
    public PensionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_card_pension, viewGroup, false);
        return new PensionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PensionViewHolder pensionViewHolder, int i) {
        Translation translation = new Translation();
        UserLocalStorage localStorage = new UserLocalStorage();
        // The language is read on every bind. "ar" translates French server values through
        // Translation.translate. Any other value shows the text as received.
        String language = localStorage.getStorage(context, "x-language");

        if(language.equals("ar")){
            pensionViewHolder.tvType.setText(translation.translate(context, mList.get(i).getTypeDossier(), "fr"));
            pensionViewHolder.tvSituation.setText(translation.translate(context, mList.get(i).getSituation(), "fr"));
            pensionViewHolder.tvMotif.setText(translation.translate(context, mList.get(i).getMotif(), "fr"));
        } else {
            pensionViewHolder.tvType.setText(mList.get(i).getTypeDossier());
            pensionViewHolder.tvSituation.setText(mList.get(i).getSituation());
            pensionViewHolder.tvMotif.setText(mList.get(i).getMotif());
        }
        // Number, deposit date, agency, situation date and beneficiary are shown as received in
        // every language.
        pensionViewHolder.tvNumero.setText(mList.get(i).getNumeroDossier());
        pensionViewHolder.tvDateDepot.setText(mList.get(i).getDateDepot());
        pensionViewHolder.tvAgence.setText(mList.get(i).getAgence());
        pensionViewHolder.tvDateSituation.setText(mList.get(i).getDateSituation());
        pensionViewHolder.tvBeneficiary.setText(mList.get(i).getBeneficiaire());

        List<PensionDetail> details = mList.get(i).getPensionDetail();
        // Hidden first because holders are recycled; otherwise a card without details could keep
        // the button and listener bound for an earlier row. A non-null empty list still shows the
        // button and sends an empty list.
        pensionViewHolder.moreDetail.setVisibility(View.GONE);
        if(details != null) {
            // Built on every bind and captured by the lambda, so each card's tap sends only its
            // own entries.
            ArrayList<ContentDetails> contentDetails = new ArrayList<>();
            for(int j=0;j < details.size(); j++){
                ContentDetails pd = new ContentDetails();
                // Only the title is set without a null check; title_1 to title_5 stay at their
                // ContentDetails defaults when the detail value is null. Of the six, only
                // situation and motif are translated for Arabic.
                pd.setItem_title(String.valueOf(details.get(j).getNumeroTp())); //Numero tp

                if(details.get(j).getAgence() != null)
                    pd.setItem_title_1(String.valueOf(details.get(j).getAgence())); //Agence

                if(details.get(j).getSituation() != null) {
                    if (language.equals("ar"))
                        pd.setItem_title_2(translation.translate(context, String.valueOf(details.get(j).getSituation()), "fr")); //Situation
                    else
                        pd.setItem_title_2(String.valueOf(details.get(j).getSituation()));
                }

                if(details.get(j).getDateSituation() != null)
                    pd.setItem_title_3(String.valueOf(details.get(j).getDateSituation())); //DateSituation

                if(details.get(j).getBeneficiaire() != null)
                    pd.setItem_title_4(String.valueOf(details.get(j).getBeneficiaire())); //Beneficiary

                if(details.get(j).getMotif() != null) {
                    if (language.equals("ar"))
                        pd.setItem_title_5(translation.translate(context, String.valueOf(details.get(j).getMotif()), "fr")); //motif
                    else
                        pd.setItem_title_5(String.valueOf(details.get(j).getMotif()));
                }

                // Entries keep the order of getPensionDetail.
                contentDetails.add(pd);
            }
            pensionViewHolder.moreDetail.setVisibility(View.VISIBLE);
            pensionViewHolder.moreDetail.setOnClickListener(v->{
                mListener.onClick(contentDetails);
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Static, unlike PaiementViewHolder, so it keeps no adapter reference. Here m3 is the deposit
     * date, m4 the agency and m7 the motif, while the same ids hold period, amount and mode on the
     * payment card.
     */
    static class PensionViewHolder extends RecyclerView.ViewHolder {

        TextView tvNumero, tvType, tvDateDepot, tvAgence, tvSituation, tvDateSituation, tvMotif, tvBeneficiary;
        ImageView moreDetail;

        PensionViewHolder(@NonNull View itemView) {
            super(itemView);
            tvNumero = itemView.findViewById(R.id.m1);
            tvType = itemView.findViewById(R.id.m2);
            tvDateDepot = itemView.findViewById(R.id.m3);
            tvAgence = itemView.findViewById(R.id.m4);
            tvSituation = itemView.findViewById(R.id.m5);
            tvDateSituation = itemView.findViewById(R.id.m6);
            tvMotif = itemView.findViewById(R.id.m7);
            tvBeneficiary = itemView.findViewById(R.id.m8);
            moreDetail = itemView.findViewById(R.id.moreBtn);
        }
    }
}
