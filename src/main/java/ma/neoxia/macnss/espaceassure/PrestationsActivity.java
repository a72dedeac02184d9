/*
 * Hub screen whose four buttons share one MenuClickListener, built with this activity. startScreen
 * opens any given activity class from the application context. On creation it can also forward
 * straight to a detail screen: when the launching intent carries both obj_id and obj_type, the
 * type "ijm" (any case) opens IndemnitesActivity and "amo" opens AssuranceMaladieActivity, and
 * obj_id is passed along. This hub is not finished, so it stays below the detail screen.
 */
package ma.neoxia.macnss.espaceassure;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import ma.neoxia.macnss.R;
import ma.neoxia.macnss.utils.AppUtils;

public class PrestationsActivity extends AssureBaseActivity {
	
	public final void startScreen(final Class<?> classe) {
		
		startActivity(new Intent(getApplicationContext(), classe));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prestations);
		
		AppUtils.initActivity(this);
		
		Button btnAllocationsFamiliale 	= (Button) findViewById(R.id.btnAllocationsFamiliale);
		Button btnAssuranceMaladie  	= (Button) findViewById(R.id.btnAssuranceMaladie);
		Button btnIndemnites  			= (Button) findViewById(R.id.btnIndemnites);
		Button btnPension  				= (Button) findViewById(R.id.btnPension);
		
		final MenuClickListener clickListener = new MenuClickListener(this);
		
		//Set listeners
		btnAllocationsFamiliale.setOnClickListener(clickListener);
		btnAssuranceMaladie.setOnClickListener(clickListener);
		btnIndemnites.setOnClickListener(clickListener);
		btnPension.setOnClickListener(clickListener);
		
		// Both checks are needed because getExtras() returns null when the intent carries no
		// extras. A missing id or type, or any type other than the two below, leaves only the hub
		// on screen.
		if (getIntent() != null && getIntent().getExtras() != null) {

			// Récupérer les paramètres envoyés avec l'intent
			String objId = getIntent().getExtras().getString("obj_id");
			String objType = getIntent().getExtras().getString("obj_type");

			// On vérifie si l'objet est à null ou non
			if (objId != null && objType != null) {
				
				if (objType.equalsIgnoreCase("ijm")) {

					Intent i = new Intent(this, IndemnitesActivity.class);
					i.putExtra("obj_id", objId);
					this.startActivity(i);

				} else if (objType.equalsIgnoreCase("amo")) {

					Intent i = new Intent(this, AssuranceMaladieActivity.class);
					i.putExtra("obj_id", objId);
					this.startActivity(i);
				}
			}
		}
	}
}
