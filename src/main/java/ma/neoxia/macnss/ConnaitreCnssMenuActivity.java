/*
 * Menu screen with two buttons, both served by one MenuClickListener instance; the shared header
 * is set up first.
 */
package ma.neoxia.macnss;

import android.os.Bundle;
import android.view.View.OnClickListener;
import android.widget.Button;

import ma.neoxia.macnss.espaceassure.AssureBaseActivity;
import ma.neoxia.macnss.utils.AppUtils;

public class ConnaitreCnssMenuActivity extends AssureBaseActivity  {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_connaitre_cnss_menu);
		
		AppUtils.setupHeader(this);

		Button btnItem1 = (Button) findViewById(R.id.btnItem1);
		Button btnItem2 = (Button) findViewById(R.id.btnItem2);
		
		// One listener instance is attached to both buttons.
		OnClickListener listener = new MenuClickListener(this);
		
		btnItem1.setOnClickListener(listener);
		btnItem2.setOnClickListener(listener);
	}	
}
