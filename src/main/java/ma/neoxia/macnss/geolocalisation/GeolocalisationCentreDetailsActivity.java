/*
 * Shows the contact details of one place from intent extras. Each missing extra is replaced with
 * an empty string, so the setText and equals calls below never see null. A non-empty phone number
 * becomes tappable through PhoneClickListener. The mail address is written into both tvMail and
 * tvMailSous, and MailLayoutListener watches tvMail's layout with access to both views and this
 * activity. A non-empty address gets a MailClickListener, attached according to mailViewIndex.
 */
package ma.neoxia.macnss.geolocalisation;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import ma.neoxia.macnss.R;
import ma.neoxia.macnss.base.BaseActivity2;
import ma.neoxia.macnss.utils.AppUtils;
import ma.neoxia.widgets.CustomTextView;

public class GeolocalisationCentreDetailsActivity extends BaseActivity2 {
	
	String mail;
	int mailViewIndex;
	int layoutPass;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_geolocalisation_centre_details);
		
		AppUtils.initActivity(this);
		
		Intent i = getIntent();
		
		String titre 			= i.getStringExtra("titre");
		String type 			= i.getStringExtra("type");
		String adresse 			= i.getStringExtra("adresse");
		String codePostale 		= i.getStringExtra("code_postale");
		String telephone 		= i.getStringExtra("telephone");
		String fax 				= i.getStringExtra("fax");
		mail 					= i.getStringExtra("mail");
		
		
		// Sans type, aucun titre n'est affiche
		if (type == null || titre == null) {
			// A missing title also becomes empty text, so both the title and the type extras are
			// needed for a title to show.
			titre = "";
		}
		
		if (adresse == null){
			adresse = "";
		}
		
		if (codePostale == null){
			codePostale = "";
		}
		
		if (telephone == null){
			telephone = "";
		}
		
		if (fax == null){
			fax = "";
		}
		
		if (mail == null){
			mail = "";
		}
		
		TextView tvTitrePage 		= (TextView) findViewById(R.id.tvTitrePage);
		// The page heading is a fixed string resource, independent of the extras.
		tvTitrePage.setText(getString(R.string.title_activity_geo_details));
		
		TextView tvRaisonSociale 	= (TextView) findViewById(R.id.tvGeoRaisonSociale);
		// The address is shown in the view whose id is tvGeoDateDeNaissance.
		TextView tvAdresse 		= (TextView) findViewById(R.id.tvGeoDateDeNaissance);
		TextView tvCodepostal 		= (TextView) findViewById(R.id.tvGeoCodepostal);
		TextView tvTelephone 		= (TextView) findViewById(R.id.tvGeoTelephone);
		TextView tvFax 				= (TextView) findViewById(R.id.tvGeoFax);
		CustomTextView tvMail 		= (CustomTextView) findViewById(R.id.tvGeoMail);
		CustomTextView tvMailSous 	= (CustomTextView) findViewById(R.id.tvGeoMailSous);
		
		tvRaisonSociale.setText(titre);
		tvAdresse.setText(adresse);
		tvCodepostal.setText(codePostale);
		tvTelephone.setText(telephone);
		

		// equals is called directly because null was already replaced with "" above. An empty
		// number gets no click listener.
		if (!telephone.equals("")) {
			tvTelephone.setOnClickListener(new PhoneClickListener(this, telephone));
		}
		
		tvFax.setText(fax);

		tvMail.setText(mail);
		tvMailSous.setText(mail);
		
		// layoutPass is reset to 0 just before the layout listener that receives this activity is
		// attached.
		layoutPass = 0;
		tvMail.setOnLayoutListener(new MailLayoutListener(this, tvMail, tvMailSous));
		
		if (!mail.equals("")) {
			
			MailClickListener mailClickListener = new MailClickListener(this, mail);
			
			// The layout listener has not run yet, so mailViewIndex is still 0 here: the first mail view takes
			// the click as well
			tvMail.setOnClickListener(mailClickListener);
			// With the index at its default 0 the else branch runs, so tvMailSous gets the same
			// listener too and both mail views respond to taps.
			if (mailViewIndex == 1) {
				tvMail.setOnClickListener(mailClickListener);
			} else {
				tvMailSous.setOnClickListener(mailClickListener);
			}
		}
	}
}
