/*
 * Shows one news article. onCreate reads the stored language preference, and onCreateView reads
 * the title, content, date and an HTML image snippet from the navigation arguments. It then strips
 * HTML tags from the text, loads the picture with Glide and rewrites the date with a localized
 * month name. mLanguage must be set in onCreate before onCreateView compares it.
 */
package ma.itroad.macnss.macnss.ui.news;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;

public class NewsDetailFragment extends Fragment {
    private String mLanguage;
    final String LANGUAGE_PREF = "x-language";
    private UserLocalStorage storage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        storage = new UserLocalStorage();
        mLanguage = storage.getStorage(getContext(), LANGUAGE_PREF);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides settings, notification and the nothing item on this screen, and keeps only search
        // visible.
        menu.findItem(R.id.action_settings).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_nothing).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(true);
    }

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_new_detail, container, false);
        // Each getter call parses the arguments again. getArguments must not be null. A missing
        // key gives a string of two double-quote characters.
        final String title = NewsDetailFragmentArgs.fromBundle(getArguments()).getTitle();
        final String content = NewsDetailFragmentArgs.fromBundle(getArguments()).getContent();
        final String date = NewsDetailFragmentArgs.fromBundle(getArguments()).getDate();
        final String urlImage = NewsDetailFragmentArgs.fromBundle(getArguments()).getUrlImage();

        View menu = root.findViewById(R.id.toolbar_menu);
        menu.setOnClickListener(v -> getActivity().onBackPressed());

        TextView new_title = root.findViewById(R.id.new_title_detail);
        // Html.fromHtml(...).toString() keeps only the plain text and drops the markup.
        new_title.setText(Html.fromHtml(title).toString());

        TextView new_content = root.findViewById(R.id.new_content_description);
        new_content.setText(Html.fromHtml(content).toString());

        TextView news_date = root.findViewById(R.id.feed_calendar);
        // The raw date is shown first. It stays on screen whenever the parse below fails.
        news_date.setText(date);

        ImageView new_image = root.findViewById(R.id.new_image_frame);

        // extract the image url from the src attribute of the html snippet
        int imageStart = urlImage.indexOf("src=\"") + 5;
        String imageEnd = "\"";

        // The URL runs from just after src=" up to the next quote. For <img src="a.png">, src=" is
        // at index 5, so the start is 10, the quote found at 15 ends the URL, and the result is
        // a.png. If there is no closing quote, substring throws.
        String imgURL = urlImage.substring(imageStart, urlImage.indexOf(imageEnd, imageStart + 1));

        // A URL ending in news_0.png loads the bundled cnss_new drawable instead of a remote
        // image.
        if (!imgURL.endsWith("news_0.png")) {
            Glide.with(getContext()).load(imgURL)
                    .placeholder(R.drawable.cnss_new)
                    .into(new_image);
        } else {
            Glide.with(root.getContext()).load(R.drawable.cnss_new)
                    .placeholder(R.drawable.cnss_new)
                    .into(new_image);
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            Date dt = dateFormat.parse(date);
            // After parsing yyyy-MM-dd, the date is reformatted as dd/MM/yyyy so that split gives
            // day, month and year in that order.
            dateFormat.applyPattern("dd/MM/yyyy");
            String[] myDt = dateFormat.format(dt).split("/");
            int month = Integer.parseInt(myDt[1]);
            String formattedDate;
            // Any language other than "fr" gets Arabic (Morocco) month names, with the text padded
            // by a space on each side.
            if(mLanguage.equals("fr")){
                formattedDate = myDt[0] + " " + getMonth(month, Locale.FRANCE) + " " + myDt[2];
            }else{
                Locale arLocale = new Locale("ar", "MA");
                formattedDate = " " + myDt[0] + " " + getMonth(month, arLocale) + " " + myDt[2] + " ";
            }
            news_date.setText(formattedDate);
        } catch (ParseException e) {
            // A ParseException, such as on the default two-quote date, only logs, and the raw date
            // stays displayed.
            Log.v("Exception", e.getLocalizedMessage());
        }
        return root;
    }

    private String getMonth(int month, Locale locale) {
        // getMonths is zero-based, so month 3 reads index 2.
        return new DateFormatSymbols(locale).getMonths()[month - 1];
    }

}
