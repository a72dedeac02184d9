/*
 * Shows Attestation records as cards, one per row, each with a label, a date and a button that
 * passes that row's record to the DocumentClickListener given at construction. The list passed in
 * is kept as the same object: its size drives getItemCount, and each bind reads the item at the
 * bound position. Each bind reads "x-language" from UserLocalStorage again, so a changed language
 * setting shows up the next time a row is bound.
 */
package ma.itroad.macnss.macnss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.model.Attestation;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.util.DocumentClickListener;
import ma.itroad.macnss.macnss.util.Translation;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.DocumentViewHolder> {

    /**
     * Set to the constructor's list itself. Changes to that list reach the screen only after the
     * RecyclerView is notified.
     */
    private ArrayList<Attestation> mList;
    private Context context;
    private DocumentClickListener mListener;

    public DocumentAdapter(Context context, ArrayList<Attestation> list, DocumentClickListener mListener) {
        this.context = context;
        mList = list;
        this.mListener = mListener;
    }

    @Override
    public DocumentViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the card's layout params are applied.
        final View view = LayoutInflater.from(context).inflate(R.layout.item_card_attestation, viewGroup, false);
        return new DocumentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DocumentViewHolder documentViewHolder, int i) {


        String languageStorage = new UserLocalStorage().getStorage(context, "x-language");
        Translation translation = new Translation();

        // Only the stored value "ar" sends the label through Translation.translate with "fr". Any other
        // stored language shows the label as received.
        if (languageStorage.equals("ar")) {
            documentViewHolder.tvLibelle.setText(translation.translate(context, mList.get(i).getLibelle(), "fr"));
        } else {
            documentViewHolder.tvLibelle.setText(mList.get(i).getLibelle());
        }

        // The raw date text is shown first. If parsing below fails, the value stays on screen as
        // it was received.
        documentViewHolder.tvDate.setText(mList.get(i).getDateEdition());

        // The lambda keeps the position i from this bind, not the holder's current position.
        documentViewHolder.ibMore.setOnClickListener(v ->
                mListener.onClick(mList.get(i)));


        // For example, "05/03/2021 10:15:30" parses with this pattern, and sdf2 then shows it as
        // "05/03/2021".
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss", Locale.ENGLISH);


        SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

        try {
            Date date = sdf.parse(mList.get(i).getDateEdition());
            String format = sdf2.format(date);
            documentViewHolder.tvDate.setText(format);

        } catch (ParseException e) {
            e.printStackTrace();
        }


    }


    @Override
    public int getItemCount() {
        return mList.size();
    }


    static class DocumentViewHolder extends RecyclerView.ViewHolder {

        TextView tvLibelle;
        TextView tvDate;
        ImageButton ibMore;


        DocumentViewHolder(@NonNull View itemView) {
            super(itemView);

            tvLibelle = itemView.findViewById(R.id.tvLibelle);
            // The date is shown in the view whose id is tvNumero, not in a view named for dates.
            tvDate = itemView.findViewById(R.id.tvNumero);

            ibMore = itemView.findViewById(R.id.viewMoreBtn);


        }
    }


}
