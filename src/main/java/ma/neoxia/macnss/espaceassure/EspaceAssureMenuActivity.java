/*
 * Home of the insured area after login. It shows the name, registration number, ID number and
 * birth date read from preferences. Four menu entries, each made of an image and a label sharing
 * one click listener, lead to declaration, composition, benefits or logout. When started with both
 * obj_id and obj_type extras, it immediately opens PrestationsActivity with them on top of itself.
 */
package ma.neoxia.macnss.espaceassure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import ma.neoxia.macnss.MenuActivity;
import ma.neoxia.macnss.R;
import ma.neoxia.macnss.utils.AppUtils;
import ma.neoxia.macnss.utils.PreferencesUtils;

public class EspaceAssureMenuActivity extends AssureBaseActivity {

	Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_espace_assure_menu);
		activity = this;

		AppUtils.initHeader(this);

		String nom = PreferencesUtils.getString(getApplicationContext(), "nom");
		String prenom = PreferencesUtils.getString(getApplicationContext(), "prenom");
		String cin = PreferencesUtils.getString(getApplicationContext(), "cin");
		String immatricule = PreferencesUtils.getString(getApplicationContext(), "immatricule");
		String date = PreferencesUtils.getString(getApplicationContext(), "date");

		TextView tvNomPrenom = (TextView) findViewById(R.id.tvNomPrenom);
		TextView tvImmatricule = (TextView) findViewById(R.id.tvImmatricule);
		TextView tvCin = (TextView) findViewById(R.id.tvCin);
		TextView tvDateNaissance = (TextView) findViewById(R.id.tvDateNaissance);

		// String.valueOf shows a null nom as the text null instead of throwing, and StringBuilder
		// appends a null prenom the same way.
		tvNomPrenom.setText(new StringBuilder(String.valueOf(nom)).append(" ").append(prenom).toString());
		tvImmatricule.setText(immatricule);
		tvCin.setText(cin);
		tvDateNaissance.setText(date);

		ImageView imgDeclaration = (ImageView) findViewById(R.id.imgDeclaration);
		ImageView imgComposition = (ImageView) findViewById(R.id.imgComposition);
		ImageView imgPrestations = (ImageView) findViewById(R.id.imgPrestations);
		ImageView imgDeconnexion = (ImageView) findViewById(R.id.imgDeconnexion);

		TextView tvDeclaration = (TextView) findViewById(R.id.tvDeclaration);
		TextView tvComposition = (TextView) findViewById(R.id.tvComposition);
		TextView tvPrestations = (TextView) findViewById(R.id.tvPrestations);
		TextView tvDeconnexion = (TextView) findViewById(R.id.tvDeconnexion);

		OnClickListener click = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The image and label of an entry share a case, so either one opens the same
				// screen; unknown ids do nothing.
				switch (v.getId()) {
				case R.id.imgDeclaration:
				case R.id.tvDeclaration:
					openActivity(EspaceAssureDeclarationActivity.class);
					break;

				case R.id.imgComposition:
				case R.id.tvComposition:
					openActivity(DossierActivity.class);
					break;

				case R.id.imgPrestations:
				case R.id.tvPrestations:
					openActivity(PrestationsActivity.class);
					break;

				case R.id.imgDeconnexion:
				case R.id.tvDeconnexion:
					logout();
					break;

				default:
					break;
				}
			}
		};
		imgDeclaration.setOnClickListener(click);
		tvDeclaration.setOnClickListener(click);
		imgComposition.setOnClickListener(click);
		tvComposition.setOnClickListener(click);
		imgPrestations.setOnClickListener(click);
		tvPrestations.setOnClickListener(click);
		imgDeconnexion.setOnClickListener(click);
		tvDeconnexion.setOnClickListener(click);

		if (getIntent() != null && getIntent().getExtras() != null) {
			String objId = getIntent().getExtras().getString("obj_id");
			String objType = getIntent().getExtras().getString("obj_type");

			// Both extras must be present; this menu stays underneath, so back returns to it.
			if (objId != null && objType != null) {
				Intent intent = new Intent(this, PrestationsActivity.class);
				intent.putExtra("obj_id", objId);
				intent.putExtra("obj_type", objType);
				startActivity(intent);
			}
		}
	}

	public final void openActivity(Class<?> cls) {
		// The application context only names the package for the explicit intent; startActivity is
		// still called on this activity.
		Intent intent = new Intent(getApplicationContext(), cls);
		startActivity(intent);
	}

	public final void logout() {
		// Clears the saved insured profile first, then calls AssureBaseActivity.finishAll and
		// opens MenuActivity.
		AppUtils.clearAssure(activity.getApplicationContext());
		AssureBaseActivity.finishAll(this);
		Intent intent = new Intent(activity.getApplicationContext(), MenuActivity.class);
		startActivity(intent);
	}
}
