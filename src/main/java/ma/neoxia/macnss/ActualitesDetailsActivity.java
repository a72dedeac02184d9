/*
 * Shows one news item from its intent extras: a formatted date, the title, the HTML body in a
 * WebView and an image. Text is filled only when both titre and texte are present. The image is
 * handed to f_2.a().a(img, imageView) when img is non-null.
 */
package ma.neoxia.macnss;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.b.f_2;

import ma.neoxia.macnss.espaceassure.AssureBaseActivity;
import ma.neoxia.macnss.utils.AppUtils;

public class ActualitesDetailsActivity extends AssureBaseActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_actualites_details);

		AppUtils.setupHeader(this);

		Intent intent = getIntent();
		String titre = intent.getStringExtra("titre");
		String texte = intent.getStringExtra("texte");
		String img = intent.getStringExtra("img");
		String date = intent.getStringExtra("date");
		// Only a non-empty date goes through AppUtils.formatDate with "-"; an empty string is
		// still shown as-is, since it is not null.
		if (date != null && !date.equals(""))
			date = AppUtils.formatDate(date, "-");
		// Both title and body must be present; if either is missing, none of the text views or the
		// WebView are filled.
		if (titre != null && texte != null) {
			if (date != null)
				((TextView)findViewById(R.id.tvDateActualite)).setText(date);
			((TextView)findViewById(R.id.tvTitreActualite)).setText(titre);
			// texte is inserted unchanged as the page body. It is wrapped with inline styling and
			// a font loaded from the app's assets folder.
			String data = new StringBuilder()
	        .append("<? xml version='1.0' ?>")
	        .append("<html><head>")
	        .append("<meta http-equiv='content-type' content='text/html; charset=utf-8' />")
	        .append("<style> @font-face {font-family: myFirstFont; src: url(file:///android_asset/fonts/HelveticaNeueLTPro-Cn.ttf);} body{font-family:myFirstFont;}</style> ")
	        .append("</head><body style='line-height: 21px;font-size:18px;text-align:justify;color:#212d39;background-color:white;'>")
	        .append(texte)
	        .append("</body></html>").toString();
			 	 WebView webView = ((WebView)findViewById(R.id.webViewTexteActualite));
				 webView.setVerticalScrollBarEnabled(false);
		         // No base URL is given; the encoding passed matches the utf-8 meta tag in the
		         // page.
		         webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
		}
		// A missing image only writes a debug log; the ImageView keeps its layout content.
		if (img != null) {
			ImageView imageView = ((ImageView)findViewById(R.id.imgDetailsActualite));
			f_2.a().a(img, imageView);
		} else {
			Log.d("HSM", "img is null!!");
		}
	}
}
