/*
 * Binds Feed items into news cards for a RecyclerView: the title with HTML stripped, the post date
 * rewritten with a localized month name, and an image taken from the src attribute of an HTML
 * snippet. The language preference is read once in the constructor and decides for every later
 * bind whether French or ar-MA month names are used. Taps on a card go through NewsViewHolder to
 * the RecyclerViewClickListener, with the card's adapter position.
 */
package ma.itroad.macnss.macnss.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.model.Feed;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {

    private ArrayList<Feed> mList;
    private Context context;

    private RecyclerViewClickListener mListener;

    public NewsAdapter(Context c, ArrayList<Feed> feeds, RecyclerViewClickListener clickListener) {
        context = c;
        mList = feeds;
        mListener = clickListener;
        UserLocalStorage storage = new UserLocalStorage();
        // LANGUAGE_PREF can be read here even though it is declared further down, because instance
        // field initializers run before the constructor body. The value is cached, so a language
        // change only shows in a new adapter.
        mLanguage = storage.getStorage(c, LANGUAGE_PREF);
    }

    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_card_feeds, viewGroup, false);
        return new NewsViewHolder(view, mListener);
    }

    /**
     * Only the exact value "fr" selects French month names; any other value, including "ar", takes
     * the Arabic branch in onBindViewHolder.
     */
    private String mLanguage;
    final String LANGUAGE_PREF = "x-language";

    @Override
    public void onBindViewHolder(@NonNull NewsViewHolder newsViewHolder, int i) {
        //Setting data into UI
        newsViewHolder.tvTitle.setText(Html.fromHtml(mList.get(i).getTitle()).toString());
        // The raw post date is set first so it stays on screen when parsing below fails.
        newsViewHolder.tvDate.setText(mList.get(i).getPostDate());

        //Formatting the news date with the month name of the current language
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.FRENCH);
        Date d;
        try {
            // The post date has to be in yyyy-MM-dd form. The same formatter is then switched to
            // dd/MM/yyyy so the text splits into day, month and year; a month part of "03", for
            // example, becomes 3 and picks the third month name of the chosen locale.
            d = f.parse(mList.get(i).getPostDate());
            f.applyPattern("dd/MM/yyyy");

            String date = f.format(d);
            String[] dateArr = date.split("/");
            int month = Integer.parseInt(dateArr[1]);
            String formattedDate;
            if (mLanguage.equals("fr"))
                formattedDate = dateArr[0] + " " + getMonth(month, Locale.FRANCE) + " " + dateArr[2];
            else {
                Locale arabicLocale = new Locale("ar", "MA");
                formattedDate = " " + dateArr[0] + " " + getMonth(month, arabicLocale) + " " + dateArr[2] + " ";
            }
            newsViewHolder.tvDate.setText(formattedDate);
        } catch (ParseException e) {
            //nothing to do here
        }

        //Checking if the image is the placeholder to set the default cnss_new image instead, for a better UI showcase.
        String image = mList.get(i).getImage();
        // 5 is the length of src=" so startIndex is the first character after the opening quote,
        // and endIndex is the next quote after that, giving the bare URL between them.
        int startIndex = image.indexOf("src=\"") + 5;
        int endIndex = image.indexOf("\"", startIndex + 1);
        String imageURL = image.substring(startIndex, endIndex);

        // A news_0.png image is replaced by the bundled cnss_new drawable; in both branches howto
        // shows while Glide loads.
        if(!imageURL.endsWith("news_0.png"))
            Glide.with(context)
                    .load(imageURL)
                    .placeholder(R.drawable.howto)
                    .into(newsViewHolder.ivImage);
        else {
            Glide.with(context)
                    .load(R.drawable.cnss_new)
                    .placeholder(R.drawable.howto)
                    .into(newsViewHolder.ivImage);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvTitle, tvDate;
        ImageView ivImage;

        private RecyclerViewClickListener mListener;

        NewsViewHolder(@NonNull View itemView, RecyclerViewClickListener listener) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.feeds_title);
            tvDate = itemView.findViewById(R.id.feeds_date);
            ivImage = itemView.findViewById(R.id.ic_feed_default);

            mListener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION while the item is being
            // removed, and that value is passed on unchanged.
            mListener.onClick(v, getAdapterPosition());
        }
    }

    private String getMonth(int month, Locale locale) {
        DateFormatSymbols dfs = new DateFormatSymbols(locale);
        // month is 1-based, January being 1, while getMonths() is indexed from 0.
        return dfs.getMonths()[month - 1];
    }
}
