/*
 * Reuses the about-screen layout to show one of two bundled HTML asset pages, chosen by the "item"
 * extra. The matching menu title is uppercased into the page title.
 */
package ma.neoxia.macnss;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Locale;

import ma.neoxia.macnss.espaceassure.AssureBaseActivity;
import ma.neoxia.macnss.utils.AppUtils;

public class ConnaitreCnssDetailsActivity extends AssureBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_connaitre_cnss);

		AppUtils.setupHeader(this);

		// Defaults to 0 when the extra is absent; 0 and any value other than 1 or 2 leave the
		// title and WebView untouched.
		int numItem = getIntent().getIntExtra("item", 0);

		TextView tvTitrePage = (TextView) findViewById(R.id.tvTitrePage);
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.setVerticalScrollBarEnabled(false);
		switch (numItem) {
		case 1:
			tvTitrePage.setText(getResources()
					.getString(R.string.menu_connaitre_cnss_item1)
					.toUpperCase(Locale.FRANCE));
			webView.loadUrl("file:///android_asset/cnss.html");
			break;
		case 2:
			tvTitrePage.setText(getResources()
					.getString(R.string.menu_connaitre_cnss_item2)
					.toUpperCase(Locale.FRANCE));
			webView.loadUrl("file:///android_asset/organisation.html");
			break;

		default:
			break;
		}
	}
}
