/*
 * Shows one family member's details, which arrive as six string extras already formatted by
 * CompositionFamilialeActivity.openDetails.
 */
package ma.neoxia.macnss.espaceassure;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import ma.neoxia.macnss.R;
import ma.neoxia.macnss.utils.AppUtils;

public class CompositionFamilialeDetailsActivity extends AssureBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_composition_familiale_details);
		AppUtils.initView(CompositionFamilialeDetailsActivity.this);
		// The keys match those openDetails puts; a missing extra is null and TextView.setText
		// shows it as empty.
		Intent intent = getIntent();
		String nom = intent.getStringExtra("nom");
		String dateNaissance = intent.getStringExtra("date_naissance");
		String situation = intent.getStringExtra("situation");
		String dateSituation = intent.getStringExtra("date_situation");
		String statut = intent.getStringExtra("statut");
		String dateStatut = intent.getStringExtra("date_statut");

		TextView tvValeurNom = (TextView) findViewById(R.id.tvValeurNom);
		tvValeurNom.setText(nom);

		TextView tvValeurDateNaissance = (TextView) findViewById(R.id.tvValeurDateNaissance);
		tvValeurDateNaissance.setText(dateNaissance);

		TextView tvValeurSituation = (TextView) findViewById(R.id.tvValeurSituation);
		tvValeurSituation.setText(situation);

		TextView tvValeurDateSituation = (TextView) findViewById(R.id.tvValeurDateSituation);
		tvValeurDateSituation.setText(dateSituation);

		TextView tvValeurStatut = (TextView) findViewById(R.id.tvValeurStaut);
		tvValeurStatut.setText(statut);

		TextView tvValeurDateStatut = (TextView) findViewById(R.id.tvValeurDateStaut);
		tvValeurDateStatut.setText(dateStatut);
	}

}
