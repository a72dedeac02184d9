/*
 * Shows DocumentResponse items as download cards, each with a title and a creation date. A tap on
 * the card, or on its download button, passes that row's item to the DownloadClickListener. The
 * title goes through Translation only when the stored "x-language" value is "ar". The date is
 * converted and formatted in a try block, so a value that fails conversion leaves the date blank.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.model.DocumentResponse;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.util.DownloadClickListener;
import ma.itroad.macnss.macnss.util.Translation;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadViewHolder> {

    private ArrayList<DocumentResponse> mList;
    private Context context;
    private DownloadClickListener mListener;

    public DownloadAdapter(Context context, ArrayList<DocumentResponse> list, DownloadClickListener mListener) {
        this.context = context;
        mList = list;
        this.mListener = mListener;
    }

    @Override
    public DownloadViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_card_download, viewGroup, false);
        return new DownloadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadViewHolder downloadViewHolder, int i) {

        Translation translation = new Translation();

        String languageStorage = new UserLocalStorage().getStorage(context, "x-language");
        if (languageStorage.equals("ar")) {
            downloadViewHolder.tvLibelle.setText(translation.translate(context, mList.get(i).getTitle(), "fr"));

        } else {
            downloadViewHolder.tvLibelle.setText(mList.get(i).getTitle());

        }


        // Cleared before formatting. If the conversion below throws, a recycled card shows no date
        // from another row.
        downloadViewHolder.tvDate.setText("");


        // Detect View Click Event
        downloadViewHolder.itemView.setOnClickListener(v -> {
            mListener.onClick(mList.get(i));

        });


        // Passes the same item as a tap on the card. Here the item is passed only when a listener
        // was given.
        downloadViewHolder.ibMore.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(mList.get(i));
            }
        });


        try {

            // The creation date value is made into a Date and written as dd/MM/yyyy in the French
            // locale. Any exception here is printed, and the blank text set above stays.
            Date date = new Date(mList.get(i).getCreationDate());
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.FRENCH);
            String format = sdf.format(date);

            downloadViewHolder.tvDate.setText(format);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public int getItemCount() {
        return mList.size();
    }


    static class DownloadViewHolder extends RecyclerView.ViewHolder {

        TextView tvDate;
        TextView tvLibelle;
        ImageButton ibMore;


        DownloadViewHolder(@NonNull View itemView) {
            super(itemView);

            // The date goes into the view with id tvNumero. ibMore is the view with id ibDownload.
            tvDate = itemView.findViewById(R.id.tvNumero);
            tvLibelle = itemView.findViewById(R.id.tvLibelle);
            ibMore = itemView.findViewById(R.id.ibDownload);


        }
    }


}
