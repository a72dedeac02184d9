/*
 * Shows one daily-allowance file by copying the nine string extras that IndemnitesActivity puts on
 * the intent into their labelled TextViews. Values are displayed as received, with dates already
 * formatted by the list screen.
 */
package ma.neoxia.macnss.espaceassure;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import ma.neoxia.macnss.R;
import ma.neoxia.macnss.utils.AppUtils;

public class IndemnitesDetailsActivity extends AssureBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indemnites_details);

		AppUtils.initHeader(this);

		Intent intent = getIntent();
		// Extra keys must match those written by IndemnitesActivity's row click listener.
		String num_dossier = intent.getStringExtra("num_dossier");
		String type_dossier = intent.getStringExtra("type_dossier");
		String date_depot = intent.getStringExtra("date_depot");
		String date_arret = intent.getStringExtra("date_arret");
		String nbr_jr = intent.getStringExtra("nbr_jr");
		String situation = intent.getStringExtra("situation");
		String date_emission = intent.getStringExtra("date_emission");
		String montant = intent.getStringExtra("montant");
		String mode_paiement = intent.getStringExtra("mode_paiement");

		((TextView) findViewById(R.id.tvValeurNumDossier)).setText(num_dossier);
		((TextView) findViewById(R.id.tvValeurTypeDossier)).setText(type_dossier);
		((TextView) findViewById(R.id.tvValeurDateDepot)).setText(date_depot);
		((TextView) findViewById(R.id.tvValeurDateArret)).setText(date_arret);
		((TextView) findViewById(R.id.tvValeurNbrJr)).setText(nbr_jr);
		((TextView) findViewById(R.id.tvValeurSituation)).setText(situation);
		((TextView) findViewById(R.id.tvValeurDateEmission)).setText(date_emission);
		((TextView) findViewById(R.id.tvValeurMontant)).setText(montant);
		((TextView) findViewById(R.id.tvValeurModePaiement)).setText(mode_paiement);
	}
}
