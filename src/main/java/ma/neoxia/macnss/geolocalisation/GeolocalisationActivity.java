/*
 * Finds organisations either near the device or by a location text, and shows them in a map tab
 * and a list tab. onCreate shows a progress dialog, registers with ApiManager and requests the
 * organisation types. onTypesResult posts them to the UI thread, and applyTypes caches them and
 * refreshes whichever fragments are attached. startLocationSearch listens to the GPS and network
 * providers with a timeout, and loadOrganismesNearby sends a latitude/longitude request once a fix
 * exists; loadOrganismes sends a request by location text instead. Results come back through
 * onOrganismesLoaded or onGeoError. The loading flag limits requests to one at a time, and
 * searching stops location searches from overlapping.
 */
package ma.neoxia.macnss.geolocalisation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.List;

import ma.neoxia.macnss.R;
import ma.neoxia.macnss.api.ApiManager;
import ma.neoxia.macnss.api.GeoTypesResponseListener;
import ma.neoxia.macnss.api.listeners.GeoOrganismesListener;
import ma.neoxia.macnss.api.listeners.GeoTypesListener;
import ma.neoxia.macnss.espaceassure.AssureBaseActivity;
import ma.neoxia.macnss.modeles.GeoOrganisme;
import ma.neoxia.macnss.modeles.GeoTypeOrganisme;
import ma.neoxia.macnss.modeles.result.ResultGeoOrganismes;
import ma.neoxia.macnss.modeles.result.ResultTypesOrganisme;
import ma.neoxia.macnss.network.HttpRequestThread;
import ma.neoxia.macnss.utils.AppUtils;

public class GeolocalisationActivity extends AssureBaseActivity implements GeoOrganismesListener, GeoTypesListener {

	/**
	 * A new handler and timeout runnable are created for each search. The runnable is posted after
	 * timeout milliseconds and removed by loadOrganismesNearby once a request is sent.
	 */
	Handler handler;
	Runnable locationTimeout;
	/**
	 * Liste en cache des types d'organismes.
	 */
	private List<GeoTypeOrganisme> typeOrganismes;
	/**
	 * organismes.
	 */
	List<GeoOrganisme> organismes;
	/**
	 * Fragment pour la carte.
	 */
	GeoMapFragment mapFragment;
	/**
	 * Fragment pour la liste.
	 */
	GeoListFragment listFragment;
	/**
	 * Activite.
	 */
	Activity activity;
	/**
	 * Manager des connections.
	 */
	private ConnectivityManager connectivityManager;

	private ProgressDialog progressDialog;
	/**
	 * Manager de la localisation GPS.
	 */
	LocationManager locationManager;
	/**
	 * Derniere localisation connue.
	 */
	Location lastLocation;
	/**
	 * Tabs.
	 */
	private FragmentTabHost tabHost;
	/**
	 * Listener de localisation.
	 */
	LocationListener locationListener;

	private String searchText = null;

	/**
	 * True from sending an organisation request until onOrganismesLoaded or onGeoError clears it.
	 * While it is true, loadOrganismes and loadOrganismesNearby return immediately.
	 */
	boolean loading = false;
	/**
	 * Read in onResume: when true, it is cleared and a silent location search starts (forceState
	 * false). Being package-private, it can be set from other classes in the package.
	 */
	boolean locationPending = false;
	/**
	 * Both provider flags are refreshed at the start of each search; if the provider query throws,
	 * the previous value is kept.
	 */
	private boolean gpsEnabled = false;
	private boolean networkEnabled = false;

	/**
	 * Location search timeout in milliseconds: 20 * 1000 = 20000, i.e. 20 seconds.
	 */
	private int timeout = 20 * 1000;

	/**
	 * Reset at each search start and set to true once loadOrganismesNearby has a fix to send.
	 */
	boolean hasLocation = false;
	/**
	 * True from the moment updates are requested until loadOrganismesNearby runs. While it is
	 * true, a new startLocationSearch call only logs.
	 */
	boolean searching = false;

	// Creates the tab UI
	private static View createTabView(final Context context, final String text, final int id) {
		// Same tab builder as the FAQ screen. Here CARTE uses id 0 and keeps the default
		// background, while LISTE uses id 1 and gets tab_bg_selector_right.
		final View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);

		if (id == 7) {
			((LinearLayout) view.findViewById(R.id.tabsLayout)).setBackgroundDrawable(view.getResources().getDrawable(R.drawable.faqs_bg));
		} else if (id == 1) {
			((LinearLayout) view.findViewById(R.id.tabsLayout)).setBackgroundDrawable(view.getResources().getDrawable(R.drawable.tab_bg_selector_right));
		}

		final TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		try {
			tv.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueLTPro-LtCn.ttf"));
		} catch (final Exception e) {
			Log.e("NXM", "Could not get typeface: " + e.getMessage());
		}

		return view;
	}

	/**
	 * Dismiss de la boite de progression.
	 */
	private void dismissProgress() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
		} catch (final Exception ex) {

		}
	}

	/**
	 * Chargement des types d'organismes.
	 */
	public final void loadTypes() {
		try {
			// Repeats the types request made in onCreate. The listener is registered before the
			// thread starts, so the callback cannot arrive before registration.
			ApiManager.getInstance().addListener(this);
			final StringBuffer url = new StringBuffer().append("http://203.0.113.10/index.php").append("/types_organismes");
			final HttpRequestThread request = new HttpRequestThread(url.toString(), connectivityManager, "ISO-8859-1");
			request.setResponseListener(new GeoTypesResponseListener(ApiManager.getInstance(), activity));
			request.start();
		} catch (final Exception e) {
			AppUtils.showAlert(activity, this, getString(R.string.titre_alerte_erreur), getString(R.string.txt_erreur), null, false);
			e.printStackTrace();
		}
	}

	/**
	 * Lors de la reception d'une erreur lors du chargement des types de l'organismes.
	 */
	@Override
	public final void onTypesError(final Exception ex) {
		ApiManager.getInstance().removeListener(this);
		dismissProgress();
		AppUtils.showLoadingError(activity, this, true);
		Log.e("NXM", "onErrorLoadingTypesOrganismes " + ex);
		ex.printStackTrace();

	}

	/**
	 * Chargement des organismes.
	 */
	public final void loadOrganismes(String location) {
		// Guards against a second request while one is running; only onOrganismesLoaded or
		// onGeoError clears the flag.
		if (loading) {
			Log.e("NXM", "En cours de chargement deja !!!!");
			return;
		}

		loading = true;
		try {
			// The dialog is shown again for each text search and closed by the result or error
			// callback.
			progressDialog.show();
			
			ApiManager.getInstance().addListener(this);
			// The location text goes in as the search term and latitude/longitude are null, the
			// reverse of the call in loadOrganismesNearby.
			ApiManager.getInstance().loadGeoOrganismes(connectivityManager, activity, location, null, null);
		} catch (final UnsupportedEncodingException e) {
			// The registration made just above is undone before the error alert is shown.
			ApiManager.getInstance().removeListener(this);
			AppUtils.showAlert(activity, this, getString(R.string.titre_alerte_erreur), getString(R.string.txt_erreur), null, false);
			e.printStackTrace();
		} catch (final Exception ex) {
		}
	}

	/**
	 * Lors de la reception des informations geographiques.
	 */
	@Override
	public final void onOrganismesLoaded(final ResultGeoOrganismes resultGeo) {
		// loading is cleared first, so a new request is allowed while this result is still being
		// applied.
		loading = false;
		ApiManager.getInstance().removeListener(this);
		dismissProgress();
		runOnUiThread(new OrganismesLoadedRunnable(this, resultGeo));
	}

	/**
	 * Application des types.
	 * 
	 * @param result
	 *            Result Types.
	 */
	public final void applyTypes(final ResultTypesOrganisme result) {
		dismissProgress();
		// Replaces the cached types. Fragments attached later can read them through
		// getTypeOrganismes.
		typeOrganismes = result.getList();
		if (mapFragment != null) {
			mapFragment.refreshTypes();
		}
		if (listFragment != null) {
			listFragment.refreshTypes();
		}

	}

	/**
	 * Demarrage de la recherche de la localisation.
	 * 
	 * @param forceState
	 *            Si sur true, force l'affichage du message d'erreur.
	 */
	public final void startLocationSearch(final boolean forceState) {
		if (!searching) {
			hasLocation = false;
			// The manager is fetched again when needed, because loadOrganismesNearby and onResume
			// set it to null.
			if (locationManager == null) {
				locationManager = (LocationManager) activity.getSystemService(LOCATION_SERVICE);
			}
			// The listener from an earlier search is removed before a new one is created, so it
			// stops receiving updates.
			if (locationListener != null) {
				locationManager.removeUpdates(locationListener);
			}

			// Reinitialisation.
			try {
				// If this check throws, gpsEnabled keeps its value from the previous search.
				gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			} catch (final Exception ex) {

			}
			try {
				networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			} catch (final Exception ex) {

			}

			if (gpsEnabled || networkEnabled) {
				searching = true;
				locationListener = new LocationUpdateListener(this);
				if (locationManager != null && locationListener != null) {
					// Both providers use a 0 ms minimum time and a 0 m minimum distance, so every
					// fix is delivered, and one listener serves both.
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, locationListener);
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0f, locationListener);
				}

				handler = new Handler();
				locationTimeout = new LocationTimeoutRunnable(this);
				// LocationTimeoutRunnable runs after 20 s unless loadOrganismesNearby removes it
				// first.
				handler.postDelayed(locationTimeout, timeout);

				AppUtils.showMessage(activity, getString(R.string.msg_gps_search));

				if (gpsEnabled) {

					if (locationManager != null) {
						lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					}
				}
				if (networkEnabled) {
					if (locationManager != null) {
						// Read second, so a network fix overwrites the GPS one.
						// getLastKnownLocation returns null when a provider has no cached fix,
						// which leaves lastLocation null.
						lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					}
				}

				// On demande le chargement des organismes à proximité.
				loadOrganismesNearby();

			} else if (forceState) {
				// Only an explicit request shows the disabled-location message; onResume passes
				// false, so it stays silent there.
				runOnUiThread(new GpsDisabledRunnable(this));
			}

		} else {
			Log.i("NXM", "getPositionEncours...");
		}
	}

	/**
	 * Demande le chargement des organismes, si une localisation existe sinon on attend la reception de la localisation.
	 */
	public final void loadOrganismesNearby() {
		if (loading) {
			Log.e("NXM", "En cours de chargement deja !!!!");
			return;
		}
		Log.e("NXM", "loadingOrganismes Falsee !!!!");
		// searching is cleared even when no fix exists yet, so startLocationSearch can be called
		// again while the current updates and timeout keep running.
		searching = false;
		
		if (lastLocation == null) {
			Log.e("NXM", "Aucune localisation jusqu'a maintenant !!!!");
			// Without a fix the method stops here, and the location updates and timeout stay
			// active until a later call finds a location.
			return;
		}
		
		// On a une localisation, on fait le chargement des organismes.
		hasLocation = true;
		// Coordinates are sent as String.valueOf(double) text; for example, 33.5731 becomes
		// "33.5731".
		final String latitude = String.valueOf(lastLocation.getLatitude());
		final String longitude = String.valueOf(lastLocation.getLongitude());
		
		loading = true;
		try {
			ApiManager.getInstance().addListener(this);
			ApiManager.getInstance().loadGeoOrganismes(connectivityManager, activity, null, latitude, longitude);
		} catch (final Exception e) {
			AppUtils.showAlert(activity, this, getString(R.string.titre_alerte_erreur), getString(R.string.txt_erreur), null, false);
		}

		// Once a request has gone out, the search ends: the timeout, the cached fix and the
		// updates are dropped, and the manager is released. The next search creates a new manager
		// and listener.
		if (handler != null && locationTimeout != null) {
			handler.removeCallbacks(locationTimeout);
		}

		lastLocation = null;

		if (locationManager != null && locationListener != null) {
			locationManager.removeUpdates(locationListener);
		}
		
		locationManager = null;

	}

	/**
	 * Lors de la reception d'une erreur lors du chargement des informations geographiques.
	 */
	@Override
	public final void onGeoError(final Exception ex) {
		loading = false;
		ApiManager.getInstance().removeListener(this);
		dismissProgress();
		AppUtils.showLoadingError(activity, this, true);
		Log.e("NXM", "onErrorLoadingGeoInfo " + ex);
		ex.printStackTrace();

	}

	public final void setSearchText(final String text) {
		searchText = text;
	}

	/**
	 * Lors de la reception d'un resultat de chargement des types d'organismes.
	 */
	@Override
	public final void onTypesResult(final ResultTypesOrganisme resultType) {
		ApiManager.getInstance().removeListener(this);
		// The listener is removed as soon as the types arrive, and they are applied on the UI
		// thread through TypesLoadedRunnable.
		activity.runOnUiThread(new TypesLoadedRunnable(this, resultType));
	}

	public final String getSearchText() {
		return searchText;
	}

	public final List<GeoTypeOrganisme> getTypeOrganismes() {
		return typeOrganismes;
	}

	public final List<GeoOrganisme> getOrganismes() {
		return organismes;
	}

	/**
	 * Lors de l'attachement d'un fragment map ou list.
	 */
	@Override
	public void onAttachFragment(final Fragment f) {
		super.onAttachFragment(f);
		// The classes are matched exactly, so a subclass of either fragment would not be stored.
		// These references let applyTypes push types to the fragments.
		if (f.getClass() == GeoMapFragment.class) {
			mapFragment = (GeoMapFragment) f;
		} else if (f.getClass() == GeoListFragment.class) {
			listFragment = (GeoListFragment) f;
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_geolocalisation);

		// Creation du titre.
		searchText = getString(R.string.txt_geolocalisation_menuitemtype_tous);

		getSlidingMenu().setTouchModeAbove(2);

		activity = this;

		AppUtils.initActivity(this);

		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.tabFrameLayout);

		progressDialog = new ProgressDialog(activity);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setMessage(getString(R.string.txt_loading));
		progressDialog.setCancelable(false);
		// The dialog stays up until applyTypes or onTypesError closes it.
		progressDialog.show();

		connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Registered before the types thread starts, so the result callback can find this
		// activity.
		ApiManager.getInstance().addListener(this);

		// Chargement des types d'organismes
		final ApiManager apiManager = ApiManager.getInstance();
		final StringBuffer url = new StringBuffer().append("http://203.0.113.10/index.php").append("/types_organismes");
		final HttpRequestThread request = new HttpRequestThread(url.toString(), connectivityManager, "ISO-8859-1");
		request.setResponseListener(new GeoTypesResponseListener(apiManager, activity));
		request.start();
		
		View tab = createTabView(getApplicationContext(), "CARTE", 0);
		// The fragments are created by the tab host and reach this activity through
		// onAttachFragment.
		tabHost.addTab(tabHost.newTabSpec("carte").setIndicator(tab), GeoMapFragment.class, null);
		
		tab = createTabView(getApplicationContext(), "LISTE", 1);
		tabHost.addTab(tabHost.newTabSpec("liste").setIndicator(tab), GeoListFragment.class, null);
	}

	@Override
	protected void onDestroy() {
		// The fragment references are cleared, so a late types result finds no fragment to refresh
		// (applyTypes checks for null).
		mapFragment = null;
		listFragment = null;
		ApiManager.getInstance().removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume discards any running listener, the manager and the cached fix, so a later
		// search starts from a fresh manager.
		if (locationListener != null && locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
		locationManager = null;
		lastLocation = null;

		if (locationPending) {
			locationPending = false;
			startLocationSearch(false);
		}
	}

}
