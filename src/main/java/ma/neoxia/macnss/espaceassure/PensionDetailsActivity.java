/*
 * Displays a single record handed over by the calling screen. Nine string extras are read from the
 * starting Intent, and each is written unchanged into its own TextView in the details layout.
 * Nothing is formatted, checked or loaded from the network here, so the user sees exactly the text
 * the caller put in the extras.
 */
package ma.neoxia.macnss.espaceassure;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import ma.neoxia.macnss.R;
import ma.neoxia.macnss.utils.AppUtils;

public class PensionDetailsActivity extends AssureBaseActivity {

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setContentView must run before the findViewById calls below, or those lookups would find
		// no views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pension_details);
		
		AppUtils.initActivity(this);
		
		// When a key is absent, getStringExtra returns null, and TextView.setText(null) shows
		// empty text, so a missing extra leaves its field blank instead of failing.
		Intent i = getIntent();
		
		// Récupérer les données de l'acticité
		String typeDossier 		= i.getStringExtra("type_dossier");
		String periode 			= i.getStringExtra("periode");
		String montantBrut 		= i.getStringExtra("montant_brut");
		String prelevementAmo 	= i.getStringExtra("prelevement_amo");
		String montantNet 		= i.getStringExtra("montant_net");
		String dateEmission 	= i.getStringExtra("date_emission");
		String situation 		= i.getStringExtra("situation");
		String dateSituation 	= i.getStringExtra("date_situation");
		String modePaiement 	= i.getStringExtra("mode_paiement");
		
		
		// Recuperer les textview 
		TextView tvValeurTypeDossier 	= (TextView) findViewById(R.id.tvValeurTypeDossier);
		TextView tvValeurPeriode 		= (TextView) findViewById(R.id.tvValeurPeriode);
		TextView tvValeurMontantBrut	= (TextView) findViewById(R.id.tvValeurMontantBrut);
		TextView tvPrelevementAmo 		= (TextView) findViewById(R.id.tvValeurPrelevementAmo);
		TextView tvValeurMontantNet 	= (TextView) findViewById(R.id.tvValeurMontantNet);
		TextView tvValeurDateEmission 	= (TextView) findViewById(R.id.tvValeurDateEmission);
		TextView tvValeurSituation 		= (TextView) findViewById(R.id.tvValeurSituation);
		TextView tvValeurDateSituation 	= (TextView) findViewById(R.id.tvValeurDateSituation);
		TextView tvValeurModePaiement	= (TextView) findViewById(R.id.tvValeurModePaiement);
		
		// Afficher les données
		tvValeurTypeDossier.setText(typeDossier);
		tvValeurPeriode.setText(periode);
		tvValeurMontantBrut.setText(montantBrut);
		tvPrelevementAmo.setText(prelevementAmo);
		tvValeurMontantNet.setText(montantNet);
		tvValeurDateEmission.setText(dateEmission);
		tvValeurSituation.setText(situation);
		tvValeurDateSituation.setText(dateSituation);
		tvValeurModePaiement.setText(modePaiement);
		
		
	}
}
