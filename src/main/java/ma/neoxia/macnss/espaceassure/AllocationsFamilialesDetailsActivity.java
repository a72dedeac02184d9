/*
 * Shows one family-allowance record whose six fields arrive as string extras in the starting
 * intent, one TextView per field.
 */
package ma.neoxia.macnss.espaceassure;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import ma.neoxia.macnss.R;
import ma.neoxia.macnss.utils.AppUtils;

public class AllocationsFamilialesDetailsActivity extends AssureBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allocations_familiales_details);
		AppUtils.initView(AllocationsFamilialesDetailsActivity.this);
		// The extra keys match the row keys built in AllocationsFamilialesActivity; a missing
		// extra yields null, which TextView.setText shows as empty text.
		Intent intent = getIntent();
		String periode = intent.getStringExtra("periode");
		String situation = intent.getStringExtra("situation");
		String date_situation = intent.getStringExtra("date_situation");
		String montant = intent.getStringExtra("montant");
		String date_emission = intent.getStringExtra("date_emission");
		String mode_paiement = intent.getStringExtra("mode_paiement");

		TextView tvValeurPeriode = (TextView) findViewById(R.id.tvValeurPeriode);
		tvValeurPeriode.setText(periode);

		TextView tvValeurSituation = (TextView) findViewById(R.id.tvValeurSituation);
		tvValeurSituation.setText(situation);

		TextView tvValeurDateSituation = (TextView) findViewById(R.id.tvValeurDateSituation);
		tvValeurDateSituation.setText(date_situation);

		TextView tvValeurMontant = (TextView) findViewById(R.id.tvValeurMontant);
		tvValeurMontant.setText(montant);

		TextView tvValeurDateEmission = (TextView) findViewById(R.id.tvValeurDateEmission);
		tvValeurDateEmission.setText(date_emission);

		TextView tvValeurModePaiement = (TextView) findViewById(R.id.tvValeurModePaiement);
		tvValeurModePaiement.setText(mode_paiement);
	}

}
