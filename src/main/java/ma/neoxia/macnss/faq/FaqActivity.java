/*
 * Shows FAQ entries grouped into one tab per category. onCreate shows a blocking progress dialog,
 * registers this activity with the shared ApiManager, and starts an HttpRequestThread for the
 * /faqs endpoint, whose FaqResponseListener reports back through onFaqsLoaded or onFaqsFailed.
 * Until then a single placeholder tab is shown. A loaded result is posted to the UI thread, and
 * setFaqResult stores it and calls refreshTabs. refreshTabs builds tabs only when a result exists,
 * the activity is resumed and no tab has been added, so whichever of setFaqResult and onResume
 * comes last does the work. Per-category lists are kept in categoryFaqs and handed to each
 * FaqCategoryFragment as it attaches.
 */
package ma.neoxia.macnss.faq;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ma.neoxia.macnss.R;
import ma.neoxia.macnss.api.ApiManager;
import ma.neoxia.macnss.api.FaqResponseListener;
import ma.neoxia.macnss.api.listeners.FaqListener;
import ma.neoxia.macnss.espaceassure.AssureBaseActivity;
import ma.neoxia.macnss.modeles.Faq;
import ma.neoxia.macnss.modeles.FaqCategorie;
import ma.neoxia.macnss.modeles.result.ResultFaq;
import ma.neoxia.macnss.network.HttpRequestThread;
import ma.neoxia.macnss.utils.AppUtils;

public class FaqActivity extends AssureBaseActivity implements FaqListener {

	Activity activity;
	/**
	 * Stays null until a result is applied, and refreshTabs does nothing while it is null.
	 */
	private ResultFaq faqResult = null;
	private HashMap<String, List<Faq>> categoryFaqs = new HashMap<String, List<Faq>>();

	private ProgressDialog progressDialog;
	FragmentTabHost tabHost;
	/**
	 * Set to true in onResume and false in onSaveInstanceState, so tabs are not changed after the
	 * state has been saved.
	 */
	private boolean resumed;
	/**
	 * Becomes true after the first successful addTab, so category tabs are built once. If addTab
	 * throws, it is reset to false so that a later refreshTabs call can try again.
	 */
	private boolean tabAdded = false;
	/**
	 * Manager des connections.
	 */
	private ConnectivityManager connectivityManager;

	// Creates the tab UI
	private static View createTabView(final Context context, final String text, final int id) {
		// Inflates tabs_bg with no parent. Id 7 gets the faqs_bg background, id 1 gets
		// tab_bg_selector_right, and any other id keeps the layout default. refreshTabs passes the
		// loop index, so only the second category (index 1) gets the right-hand selector. If the
		// font asset fails to load, the error is logged and the default typeface stays.
		final View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);

		if (id == 7) {
			((LinearLayout) view.findViewById(R.id.tabsLayout)).setBackgroundDrawable(view.getResources().getDrawable(R.drawable.faqs_bg));
		} else if (id == 1) {
			((LinearLayout) view.findViewById(R.id.tabsLayout)).setBackgroundDrawable(view.getResources().getDrawable(R.drawable.tab_bg_selector_right));
		}

		final TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		try {
			tv.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueLTPro-LtCn.ttf"));
		} catch (final Exception e) {
			Log.e("NXM", "Could not get typeface: " + e.getMessage());
		}

		return view;
	}

	/**
	 * Quitte la boite de dialoque de chargement.
	 */
	private void dismissProgress() {
		// Any exception while cancelling is ignored, so closing the dialog never interrupts the
		// callback that asked for it.
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
		} catch (final Exception ex) {

		}
	}

	/**
	 * Mise a jour des tabs
	 */
	private void refreshTabs() {
		if (faqResult != null && resumed && !tabAdded) {

			final List<FaqCategorie> listeCategorie = faqResult.getListCategorie();

			// faqResult.ListCat doit faire partie de l'objet faq
			if (listeCategorie == null || listeCategorie.isEmpty()) {
				// With no categories nothing is built, and tabAdded stays false, so a later result
				// can still create the tabs.
				return;
			}

			// Because tabAdded is still false here, the only tab present is the "empty"
			// placeholder from onCreate, and it is removed before the categories are added.
			tabHost.clearAllTabs();

			for (int i = 0; i < listeCategorie.size(); i++) {

				final FaqCategorie categorie = listeCategorie.get(i);
				final View viewtab = createTabView(activity.getApplicationContext(), categorie.getLabel(), i);
				if (categorie != null && categorie.getLabel() != null) {
					final List<Faq> listeFaqs = faqResult.getListFaq();

					final List<Faq> listeFaqsTemp = new ArrayList<Faq>();

					if (listeFaqs != null && !listeFaqs.isEmpty()) {
						// Filters the full FAQ list by comparing getIdFc() with the category id
						// using equals. For example, with FAQs whose ids are A, B, A and a
						// category with id A, the list gets the first and third entries. A
						// category with no match gets an empty list.
						for (int i2 = 0; i2 < listeFaqs.size(); i2++) {
							if (listeFaqs.get(i2).getIdFc().equals(categorie.getId())) {
								listeFaqsTemp.add(listeFaqs.get(i2));
							}
						}
					}

					// Keyed by label, so two categories with the same label share one entry and
					// the later one wins. The same label is also the tab tag.
					categoryFaqs.put(categorie.getLabel(), listeFaqsTemp);

					try {
						// No arguments are passed to the fragment; its list reaches it through
						// onAttachFragment. The map entry is written just above, so it already
						// exists when the fragment attaches.
						tabHost.addTab(tabHost.newTabSpec(categorie.getLabel()).setIndicator(viewtab), FaqCategoryFragment.class, null);
						tabAdded = true;
					} catch (final Exception exc) {
						Log.i("NXM", "this exception must not be thrown");
						tabAdded = false;
					}
				}
			}
		} else {
			return;
		}
	}

	/**
	 * Lors de la reception d'une erreur lors du chargement des faqs.
	 */
	@Override
	public final void onFaqsFailed() {
		dismissProgress();
		AppUtils.showLoadingError(activity, this, true);

	}

	/**
	 * Lors de la reception d'un resultat de chargement des faqs.
	 * 
	 * @param result
	 *            Result recu.
	 */
	@Override
	public final void onFaqsLoaded(final ResultFaq result) {
		dismissProgress();
		// The progress dialog is closed on the calling thread, and the result is then handed to
		// the UI thread before any tab work begins.
		runOnUiThread(new FaqsLoadedRunnable(this, result));
	}

	/**
	 * Application d'un resultat faq.
	 * 
	 * @param result
	 *            Result Faq
	 */
	public final void setFaqResult(final ResultFaq result) {
		faqResult = result;
		refreshTabs();
	}

	/**
	 * Lors de l'attachement d'un fragment de categorie.
	 */
	@Override
	public void onAttachFragment(final Fragment f) {
		super.onAttachFragment(f);

		if (f.getClass() == FaqCategoryFragment.class) {
			FaqCategoryFragment tempF = (FaqCategoryFragment) f;
			// Passes the map itself, so entries added by later refreshTabs calls are visible
			// through the same reference.
			tempF.setFaqsByCategory(categoryFaqs);
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq);

		activity = this;

		AppUtils.initActivity(this);

		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.tabFrameLayout);
		tabHost.setVisibility(View.GONE);

		progressDialog = new ProgressDialog(this);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setMessage(getString(R.string.txt_loading));
		progressDialog.setCancelable(false);
		progressDialog.show();

		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// Registration lets ApiManager deliver the FAQ callbacks here; onDestroy removes it.
		ApiManager.getInstance().addListener(this);

		// Chargement des faqs
		final ApiManager apiManager = ApiManager.getInstance();
		final StringBuffer url = new StringBuffer().append("http://203.0.113.10/index.php").append("/faqs");
		final HttpRequestThread request = new HttpRequestThread(url.toString(), connectivityManager, "ISO-8859-1");
		request.setResponseListener(new FaqResponseListener(apiManager, this));
		request.start();

		final View tab = createTabView(getApplicationContext(), "", 7);
		// Placeholder tab with id 7 (faqs_bg background), shown until refreshTabs clears it.
		tabHost.addTab(tabHost.newTabSpec("empty").setIndicator(tab), FaqEmptyFragmentTab.class, null);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		ApiManager.getInstance().removeListener(this);
	}

	@Override
	protected void onResume() {
		// resumed is set before refreshTabs runs, so a result that arrived while the activity was
		// not resumed is applied now.
		resumed = true;
		refreshTabs();
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		resumed = false;
		super.onSaveInstanceState(outState);
	}
}
