/*
 * Builds the main menu screen and, when it is launched with a target object, forwards straight to
 * that object's screen. onCreate inflates the layout, gives the Arabic captions a custom typeface
 * and reshaped text, and attaches one shared MenuItemClickListener to the image, caption and
 * Arabic caption of each of the six entries. The back button, settings button and central layout
 * each get their own listener. Both onCreate, after all views are wired, and onNewIntent hand
 * their intent to handleIntent, which reads the "obj_id" and "obj_type" extras and starts
 * ActualitesActivity or EspaceAssureActivity.
 */
package ma.neoxia.macnss;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ma.neoxia.macnss.base.BaseActivity;
import ma.neoxia.macnss.utils.FontUtils;
import ma.neoxia.macnss.espaceassure.EspaceAssureActivity;

public class MenuActivity extends BaseActivity {

	/**
	 * Set to this in onCreate; it is null before that.
	 */
	Activity activity;
	
	/**
	 * Returns without doing anything when the intent, its extras, or either extra is missing. The
	 * type is compared case-insensitively: "act" or "ACT" opens ActualitesActivity with only the
	 * id, "ijm" or "amo" opens EspaceAssureActivity with both the id and the type, and any other
	 * type only produces the log line.
	 */
	private void handleIntent(Intent intent) {
		
		if (intent == null || intent.getExtras() == null)
			return;
		
		String objId = intent.getExtras().getString("obj_id");
		String objType = intent.getExtras().getString("obj_type");
		
		// Logged before the null check, so a missing extra shows up in the log as the text "null".
		Log.i("NXM", "MenuActivity objId : "+objId+" | objType : "+objType);
		
		if (objId == null || objType == null)
			return;

		if (objType.equalsIgnoreCase("act")) {
			
			Intent actuIntent = new Intent(this, ActualitesActivity.class);
			actuIntent.putExtra("obj_id", objId);
			startActivity(actuIntent);
			
		} else if (objType.equalsIgnoreCase("ijm") || objType.equalsIgnoreCase("amo")) {
			
			Intent assureIntent = new Intent(this, EspaceAssureActivity.class);
			assureIntent.putExtra("obj_id", objId);
			assureIntent.putExtra("obj_type", objType);
			startActivity(assureIntent);
		}
	}

	public final void openScreen(final Class<?> screen) {
		// The intent is built on the application context, not on this activity, and carries no
		// extras or flags.
		final Intent intent = new Intent(getApplicationContext(), screen);
		startActivity(intent);
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before every findViewById call below, which return null until the layout is
		// set.
		setContentView(R.layout.activity_menu);
		activity = this;
		
		final MenuSettingsClickListener settingsListener = new MenuSettingsClickListener(this);
		final ImageView settingsBtn = (ImageView) findViewById(R.id.imgParametres);
		// Unlike imgBack, this view is not null-checked, so activity_menu must contain
		// imgParametres or this line throws NullPointerException.
		settingsBtn.setOnClickListener(settingsListener);
		
		final ImageView imgBack = (ImageView) findViewById(R.id.imgBack);
		// The back button is optional in the layout; without it no back listener is attached.
		if (imgBack != null) {
			final BackClickListener backListener = new BackClickListener(this);
			imgBack.setOnClickListener(backListener);
		}
		
		final ImageView espaceAssureImg = (ImageView) findViewById(R.id.imgEspace);
		final ImageView cnssImg = (ImageView) findViewById(R.id.imgCnss);
		final ImageView localisationImg = (ImageView) findViewById(R.id.imgGeolocalisation);
		final ImageView actualitesImg = (ImageView) findViewById(R.id.imgActualites);
		final ImageView reclamationImg = (ImageView) findViewById(R.id.imgReclamations);
		final ImageView faqImg = (ImageView) findViewById(R.id.imgFaq);
		
		final TextView espaceAssureTxt = (TextView) findViewById(R.id.tvEspace);
		final TextView connaitreCnssTxt = (TextView) findViewById(R.id.tvCnss);
		final TextView localisationTxt = (TextView) findViewById(R.id.tvGeolocalisation);
		final TextView actualitesTxt = (TextView) findViewById(R.id.tvActualites);
		final TextView reclamationTxt = (TextView) findViewById(R.id.tvReclamations);
		final TextView faqTxt = (TextView) findViewById(R.id.tvFaq);
		
		final TextView espaceAssureTxtAr = (TextView) findViewById(R.id.tvEspaceAr);
		final TextView connaitreCnssTxtAr = (TextView) findViewById(R.id.tvCnssAr);
		final TextView localisationTxtAr = (TextView) findViewById(R.id.tvGeolocalisationAr);
		final TextView actualitesTxtAr = (TextView) findViewById(R.id.tvActualitesAr);
		final TextView reclamationTxtAr = (TextView) findViewById(R.id.tvReclamationsAr);
		final TextView faqTxtAr = (TextView) findViewById(R.id.tvFaqAr);
		
		// One Typeface instance is loaded once and shared by all six Arabic captions.
		final Typeface typeface = FontUtils.getTypeface(MenuActivity.this);
		
		espaceAssureTxtAr.setTypeface(typeface);
		connaitreCnssTxtAr.setTypeface(typeface);
		localisationTxtAr.setTypeface(typeface);
		actualitesTxtAr.setTypeface(typeface);
		reclamationTxtAr.setTypeface(typeface);
		faqTxtAr.setTypeface(typeface);
		
		// The Arabic text comes from the *_ar string resources and goes through FontUtils.reshape
		// before display, so wording changes belong in those resources rather than here.
		espaceAssureTxtAr.setText(FontUtils.reshape(getResources().getString(R.string.txt_menu_espace_assure_ar)));
		connaitreCnssTxtAr.setText(FontUtils.reshape(getResources().getString(R.string.txt_menu_connaitre_cnss_ar)));
		localisationTxtAr.setText(FontUtils.reshape(getResources().getString(R.string.txt_menu_geolocalisation_ar)));
		actualitesTxtAr.setText(FontUtils.reshape(getResources().getString(R.string.txt_menu_actualites_ar)));
		reclamationTxtAr.setText(FontUtils.reshape(getResources().getString(R.string.txt_menu_reclamation_ar)));
		faqTxtAr.setText(FontUtils.reshape(getResources().getString(R.string.txt_menu_faq_ar)));
		
		// This single instance serves all eighteen views below, three per menu entry.
		MenuItemClickListener listener = new MenuItemClickListener(MenuActivity.this);
		
		espaceAssureImg.setOnClickListener(listener);
		espaceAssureTxt.setOnClickListener(listener);
		espaceAssureTxtAr.setOnClickListener(listener);
		
		cnssImg.setOnClickListener(listener);
		connaitreCnssTxt.setOnClickListener(listener);
		connaitreCnssTxtAr.setOnClickListener(listener);
		
		localisationImg.setOnClickListener(listener);
		localisationTxt.setOnClickListener(listener);
		localisationTxtAr.setOnClickListener(listener);
		
		actualitesImg.setOnClickListener(listener);
		actualitesTxt.setOnClickListener(listener);
		actualitesTxtAr.setOnClickListener(listener);
		
		reclamationImg.setOnClickListener(listener);
		reclamationTxt.setOnClickListener(listener);
		reclamationTxtAr.setOnClickListener(listener);
		
		faqImg.setOnClickListener(listener);
		faqTxt.setOnClickListener(listener);
		faqTxtAr.setOnClickListener(listener);
		
		final LinearLayout layoutCentre = (LinearLayout) findViewById(R.id.layoutCentre);
		final CentreClickListener centreListener = new CentreClickListener(MenuActivity.this);
		layoutCentre.setOnClickListener(centreListener);
		
		// Runs last, so any forwarded screen opens on top of a menu whose views and listeners are
		// already in place.
		handleIntent(getIntent());
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent is not called, so getIntent keeps returning the intent that first created this
		// activity.
		handleIntent(intent);
	}

}
