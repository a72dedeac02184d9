/*
 * Shows one health-insurance file whose nine fields come as string extras in the starting intent,
 * each written into its own TextView.
 */
package ma.neoxia.macnss.espaceassure;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import ma.neoxia.macnss.R;
import ma.neoxia.macnss.utils.AppUtils;

public class AssuranceMaladieDetailsActivity extends AssureBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assurance_maladie_details);
		AppUtils.initView(AssuranceMaladieDetailsActivity.this);
		// The extra keys are the row keys built in AssuranceMaladieActivity; any extra absent from
		// the intent comes back null and TextView.setText turns that into empty text.
		Intent intent = getIntent();

		// Copied as received, with no formatting or suffix added on this screen.
		String montant = intent.getStringExtra("montant");
		String date_depot = intent.getStringExtra("date_depot");
		String num_dossier = intent.getStringExtra("num_dossier");
		String type_dossier = intent.getStringExtra("type_dossier");
		String date_soin = intent.getStringExtra("date_soin");
		String benificiaire = intent.getStringExtra("benificiaire");
		String situation = intent.getStringExtra("situation");
		String date_emission = intent.getStringExtra("date_emission");
		String mode_paiement = intent.getStringExtra("mode_paiement");

		TextView tvValeurNumDossier = (TextView) findViewById(R.id.tvValeurNumDossier);
		tvValeurNumDossier.setText(num_dossier);

		TextView tvValeurTypeDossier = (TextView) findViewById(R.id.tvValeurTypeDossier);
		tvValeurTypeDossier.setText(type_dossier);

		TextView tvValeurDateDepot = (TextView) findViewById(R.id.tvValeurDateDepot);
		tvValeurDateDepot.setText(date_depot);

		TextView tvValeurDateSoin = (TextView) findViewById(R.id.tvValeurDateSoin);
		tvValeurDateSoin.setText(date_soin);

		TextView tvValeurBenificiaire = (TextView) findViewById(R.id.tvValeurBenificiaire);
		tvValeurBenificiaire.setText(benificiaire);

		TextView tvValeurSituation = (TextView) findViewById(R.id.tvValeurSituation);
		tvValeurSituation.setText(situation);

		TextView tvValeurMontant = (TextView) findViewById(R.id.tvValeurMontant);
		tvValeurMontant.setText(montant);

		TextView tvValeurDateEmission = (TextView) findViewById(R.id.tvValeurDateEmission);
		tvValeurDateEmission.setText(date_emission);

		TextView tvValeurModePaiement = (TextView) findViewById(R.id.tvValeurModePaiement);
		tvValeurModePaiement.setText(mode_paiement);
	}
}
