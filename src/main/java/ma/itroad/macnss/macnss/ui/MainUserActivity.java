/*
 * Hosts the app's navigation shell: a toolbar, a side drawer and a navigation host whose start
 * destination is picked from the "activityCode" string extra of the launching intent. onCreate
 * registers a local receiver for session expiry, builds the app bar and drawer, sets the graph's
 * start destination, and adds a destination listener that shows or hides the toolbar, runs auth()
 * for the user space and opens SettingsActivity. Some screen changes relaunch this activity with a
 * new code and finish the current instance, as the notification listener and setLocale do. The
 * stored language is read at creation and checked again in onResume once settings has been opened,
 * which restarts the activity when it differs.
 */
package ma.itroad.macnss.macnss.ui;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Locale;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.adapter.NotificationSpinnerAdapter;
import ma.itroad.macnss.macnss.service.BroadCastSessionService;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.ui.authentification.AuthentificationActivity;
import ma.itroad.macnss.macnss.ui.authentification.LoginViewModel;
import ma.itroad.macnss.macnss.ui.authentification.LoginViewModelFactory;
import ma.itroad.macnss.macnss.ui.home.HomeFragmentDirections;
import ma.itroad.macnss.macnss.util.NotificationMenuClickListener;

/**
 * this activity contain all method to manage app main navigation app
 * support searching content
 */
public class MainUserActivity extends AppCompatActivity implements android.widget.AdapterView.OnItemSelectedListener {

    private AppBarConfiguration mAppBarConfiguration;
    private LoginViewModel loginViewModel;
    private UserLocalStorage storage;
    private MenuItem notificationItem;
    private MenuItem settingsItem;
    private MenuItem searchItem;
    /**
     * Set to true at each of the three SettingsActivity launches and reset only in onCreate, so
     * once set, every later onResume of this instance compares the stored language.
     */
    private boolean STARTED_SETTING_ACTIVITY;
    /**
     * Replaced by a new toggle on every destination change in updateMenuNavigationIcon; onResume,
     * onPostCreate and onConfigurationChanged act on whichever instance is current.
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * LANGUAGE_PREF and IS_AUTH are keys into UserLocalStorage, while the *_CODE and USER_*
     * strings are values of the CODE_FRAGMENT extra that pick the start destination.
     */
    final String LANGUAGE_PREF = "x-language";
    final String FAQ_CODE = "faq";
    final String NEWS_CODE = "new";
    final String AGENCY_CODE = "agency";
    final String SUPPORT_CODE = "support";
    final String CONTACT_CODE = "contact";
    final String GUIDE_CODE = "guide";
    final String USER_CODE = "user";
    final String CODE_FRAGMENT = "activityCode";
    final String USER_RECOVER = "recover";
    final String USER_CREATE = "create";
    final String USER_NOTIFICATION = "notification";
    final int CODE_SETTINGS_RESPONSE = 2;
    final String USER_HOME = "home";
    final String IS_AUTH = "is_auth";
    final String SETTINGS_CODE = "settings";
    /**
     * The only action in the receiver's filter, so only local broadcasts carrying exactly this
     * action reach mBroadcastReceiver.
     */
    final String TOKEN_SESSION = "ma.itroad.macnss.macnss.service.expire";
    LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Overwritten from the intent extra in onCreate and onResume, so it can be null; the drawer
     * listener sets it to null after one highlight, and the settings launches pass it on as their
     * extra.
     */
    String current_tab = "home";
    /**
     * Empty unless the activity was started by a search, which keeps the length check in the
     * nav_news branch false on ordinary launches.
     */
    String query = "";
    /**
     * The language stored when this instance was created; setRefreshLocale compares against it, so
     * a restart happens only if settings changed the stored value.
     */
    String mLanguage;
    // Receive s broadcast when app is running upp to notify it that session will expire
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing the auth flag makes the next auth() call, on reaching nav_space, send the
            // user to the authentication screen; the service is then stopped and this receiver
            // released.
            if(intent.getAction().equals(TOKEN_SESSION)) {
                storage.setStorage(getApplicationContext(),IS_AUTH,null);
                closeService();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_user);
        storage = new UserLocalStorage();
        STARTED_SETTING_ACTIVITY = false;
        mLanguage = getStorage(LANGUAGE_PREF);
        Intent intent = getIntent();
        // A query submitted from the toolbar's SearchView comes back to this activity as
        // ACTION_SEARCH. The extras are rewritten so the later reads of CODE_FRAGMENT pick
        // nav_news; for example, a query "cnss" leaves activityCode "new" and the news tab as
        // start destination.
        if(Intent.ACTION_SEARCH.equals(intent.getAction())) {
            query = intent.getStringExtra(SearchManager.QUERY);
            intent.putExtra(CODE_FRAGMENT,NEWS_CODE);
            intent.putExtra(SearchManager.QUERY,query);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        loginViewModel = ViewModelProviders.of(this, new LoginViewModelFactory()).get(LoginViewModel.class);
        //listen any broadcast emitted from session service to manage session
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(TOKEN_SESSION);
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, mIntentFilter);
        // Must come before the getSupportActionBar check below and before
        // setupActionBarWithNavController, which both need the toolbar installed as action bar.
        setSupportActionBar(toolbar);
        //hide app bar title,instead we need to provide custom one
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Null on launches without the extra; the drawer listener checks for null before
        // comparing.
        current_tab = getIntent().getStringExtra(CODE_FRAGMENT);
        //main menu drawer for navigate throw tabs
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        //highlight the current tab's menu icon when the drawer starts opening
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                // Handle drawer state changes
                if(newState == DrawerLayout.STATE_SETTLING && !drawer.isDrawerOpen(Gravity.START) && current_tab != null) {
                    if(current_tab.equals(FAQ_CODE)) {
                        ImageView menu_item = findViewById(R.id.menu_icon_faq);
                        setColorFilter(menu_item);
                    }
                    if(current_tab.equals(NEWS_CODE)) {
                        ImageView menu_item = findViewById(R.id.menu_icon_news);
                        setColorFilter(menu_item);
                    }
                    if(current_tab.equals(SUPPORT_CODE)) {
                        ImageView menu_item = findViewById(R.id.menu_icon_claims);
                        setColorFilter(menu_item);
                    }
                    if(current_tab.equals(AGENCY_CODE)) {
                        ImageView menu_item = findViewById(R.id.menu_icon_network);
                        setColorFilter(menu_item);
                    }
                    if(current_tab.equals(CONTACT_CODE)) {
                        ImageView menu_item = findViewById(R.id.menu_icon_contact);
                        setColorFilter(menu_item);
                    }
                    if(current_tab.equals(USER_CODE)) {
                        ImageView menu_item = findViewById(R.id.menu_icon_space);
                        setColorFilter(menu_item);
                    }
                    // Clearing it limits the launch-time highlight to the first opening; later
                    // highlights come from the item selection listener.
                    current_tab = null;
                }
            }
        });
        //clicking the drawer header closes the drawer
        final NavigationView view = findViewById(R.id.nav_view);
        // The first header of the navigation view; a tap on it closes all drawers.
        View header_view = view.getHeaderView(0);
        header_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawers();
            }
        });
        // Creates mAppBarConfiguration and attaches the drawer item action views, both needed by
        // the NavigationUI calls below.
        setUpAppBar(drawer,view);
        //configure app nav controller
        final NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        final NavGraph graph = navController.getGraph();
        String activityCode = getIntent().getStringExtra(CODE_FRAGMENT);
        if(activityCode != null) {
            // auth() runs from the destination listener once nav_space is shown. If no session is
            // stored, this activity finishes and the authentication screen opens instead.
            if(activityCode.equals(USER_CODE)) {
                graph.setStartDestination(R.id.nav_space);
            } else if(activityCode.equals(NEWS_CODE)) {
                graph.setStartDestination(R.id.nav_news);
            } else if(activityCode.equals(AGENCY_CODE)) {
                graph.setStartDestination(R.id.nav_network);
            } else if(activityCode.equals(FAQ_CODE)) {
                graph.setStartDestination(R.id.nav_faq);
            } else if(activityCode.equals(SUPPORT_CODE)) {
                graph.setStartDestination(R.id.nav_claims);
            } else if(activityCode.equals(CONTACT_CODE)) {
                graph.setStartDestination(R.id.nav_contact);
            } else if(activityCode.equals(USER_RECOVER)) {
                graph.setStartDestination(R.id.forgotPasswordFragment);
            } else if(activityCode.equals(USER_CREATE)) {
                graph.setStartDestination(R.id.registerFragment);
            } else if(activityCode.equals(USER_NOTIFICATION)) {
                graph.setStartDestination(R.id.notificationFragment);
            } else if(activityCode.equals(SETTINGS_CODE)) {
                // The start destination is left unchanged here. The flag makes onResume apply the
                // stored language when the user returns from settings. Settings gets the home tab
                // this shell shows, so that its back arrow does not open settings again.
                STARTED_SETTING_ACTIVITY = true;
                Intent settings = new Intent(getApplicationContext(),SettingsActivity.class);
                settings.putExtra(CODE_FRAGMENT,USER_HOME);
                startActivity(settings);
            } else if(activityCode.equals(GUIDE_CODE)) {
                graph.setStartDestination(R.id.nav_cnss);
            } else if(activityCode.equals(USER_HOME)) {
                graph.setStartDestination(R.id.nav_home);
            } else {
                graph.setStartDestination(R.id.nav_space);
            }
        } else {
            // No extra at all opens the home tab.
            graph.setStartDestination(R.id.nav_home);
        }
        navController.setGraph(graph);
        // Destinations listed in mAppBarConfiguration get the drawer button rather than an up
        // arrow.
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(view, navController);
        //react to destination changes
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
            // Rebuilds the toggle so the custom menu icon is applied again after NavigationUI
            // updates the action bar for the new destination.
            updateMenuNavigationIcon(drawer);
            if(destination.getId() == R.id.nav_home) {
                toolbar.setVisibility(View.GONE);
            } else if(destination.getId() == R.id.nav_space) {
                toolbar.setVisibility(View.VISIBLE);
                // auth() may finish this activity and open the authentication screen when no
                // session is stored.
                auth();
            } else if(destination.getId() == R.id.nav_cnss) {
                toolbar.setVisibility(View.GONE);
            } else if(destination.getId() == R.id.nav_news) {
                toolbar.setVisibility(View.VISIBLE);
                if(query.length() > 0) {
                   HomeFragmentDirections.actionNavHomeToNavNews().setQuery(query);
                }
            } else if(destination.getId() == R.id.nav_settings) {
                toolbar.setVisibility(View.VISIBLE);
                // Choosing the settings drawer entry opens SettingsActivity, passing the current
                // tab code so settings knows which tab to return to.
                STARTED_SETTING_ACTIVITY = true;
                Intent settings = new Intent(getApplicationContext(), SettingsActivity.class);
                settings.putExtra(CODE_FRAGMENT,current_tab);
                startActivity(settings);
            } else {
                toolbar.setVisibility(View.VISIBLE);
            }
        });

        // Ensures drawerToggle is non-null before onPostCreate and onResume use it.
        updateMenuNavigationIcon(drawer);

        // This replaces the item listener that setupWithNavController installed, so it has to
        // navigate through onNavDestinationSelected and close the drawer itself; returning true
        // marks the item as selected.
        view.setNavigationItemSelectedListener(item -> {
            NavigationUI.onNavDestinationSelected(item, navController);
            // Only six entries are tinted here; home, guide and settings selections leave the icon
            // colours as they were.
            if (item.getItemId() == R.id.nav_faq) {
                ImageView menu_item = findViewById(R.id.menu_icon_faq);
                setColorFilter(menu_item);
            }
            if (item.getItemId() == R.id.nav_claims) {
                ImageView menu_item = findViewById(R.id.menu_icon_claims);
                setColorFilter(menu_item);
            }
            if (item.getItemId() == R.id.nav_contact) {
                ImageView menu_item = findViewById(R.id.menu_icon_contact);
                setColorFilter(menu_item);
            }
            if (item.getItemId() == R.id.nav_network) {
                ImageView menu_item = findViewById(R.id.menu_icon_network);
                setColorFilter(menu_item);
            }
            if (item.getItemId() == R.id.nav_news) {
                ImageView menu_item = findViewById(R.id.menu_icon_news);
                setColorFilter(menu_item);
            }
            if (item.getItemId() == R.id.nav_space) {
                ImageView menu_item = findViewById(R.id.menu_icon_space);
                setColorFilter(menu_item);
            }
            drawer.closeDrawer(Gravity.START);

            return true;
        });
    }
    //func to get data from shared preferences
    public String getStorage(String key) {
        // auth() and setRefreshLocale treat a null result as no stored value.
        return storage.getStorage(getApplicationContext(),key);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Read again from the intent because the drawer listener may have set it to null.
        current_tab = getIntent().getStringExtra(CODE_FRAGMENT);
        // Re-applies the custom menu drawable in place of the default drawer indicator each time
        // the activity comes back.
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.setHomeAsUpIndicator(R.drawable.ic_custom_menu);
        drawerToggle.syncState();
        if(STARTED_SETTING_ACTIVITY) {
            setRefreshLocale();
        }
    }
    //check if user is auth redicert to auth activity orelse start session service
    public boolean auth() {
        // With no auth flag stored, the authentication screen opens and this activity finishes so
        // Back does not return to the user space. Otherwise the session service starts. The result
        // is always true.
        if(getStorage(IS_AUTH) == null) {
            Intent intent = new Intent(MainUserActivity.this, AuthentificationActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent mServiceIntent = new Intent(MainUserActivity.this, BroadCastSessionService.class);
            startService(mServiceIntent);
        }
        return true;
    }

    @Override
    public boolean onNavigateUp() {
        return super.onNavigateUp();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle's indicator once the activity's state has been restored.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards configuration changes so the toggle can refresh its drawable.
        drawerToggle.onConfigurationChanged(newConfig);
    }
    /**
     * stop the session service and unregister broadcast receiver once the session expired
     */
    private void closeService() {
        stopService(new Intent(getApplicationContext(), BroadCastSessionService.class));
        // The receiver registered in onCreate is released here, once the session expires, or in
        // onDestroy.
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared, so the listeners and adapter below are set again
        // every time.
        searchItem = menu.findItem(R.id.action_search);
        settingsItem = menu.findItem(R.id.action_settings);
        notificationItem = menu.findItem(R.id.action_notification);
        // settingsView holds the settings item's action view. view_notification holds the
        // notification item's action view.
        FrameLayout settingsView = (FrameLayout) settingsItem.getActionView();
        FrameLayout view_notification = (FrameLayout) notificationItem.getActionView();
        Spinner spinner = view_notification.findViewById(R.id.mSpinner);
        TextView notifications = view_notification.findViewById(R.id.view_alert_count_textview);
        // The counter starts at "0" with the spinner gone and the whole notification view
        // invisible, so the notification action is not shown.
        notifications.setText("0");
        spinner.setOnItemSelectedListener(this);
        spinner.setVisibility(View.GONE);
        view_notification.setVisibility(View.INVISIBLE);
        ArrayList<String> notifications_text = new ArrayList<>();
        // The spinner adapter receives one placeholder entry.
        notifications_text.add(getString(R.string.empty_string));

        // Relaunches this activity with the "notification" code, whose start destination is
        // notificationFragment, and finishes the current instance.
        NotificationMenuClickListener notificationMenuClickListener = () -> {
            Intent intent = new Intent(getApplicationContext(), MainUserActivity.class);
            intent.putExtra(CODE_FRAGMENT,USER_NOTIFICATION);
            startActivity(intent);
            finish();
        };

        // Creating adapter for spinner
        NotificationSpinnerAdapter dataAdapter = new NotificationSpinnerAdapter(getApplicationContext(), notifications_text, notificationMenuClickListener);

        spinner.setAdapter(dataAdapter);

        // The action views take the clicks themselves, so each one forwards to
        // onOptionsItemSelected with its own menu item.
        view_notification.setOnClickListener(v -> {
            onOptionsItemSelected(notificationItem);
        });
        settingsView.setOnClickListener(v -> {
            onOptionsItemSelected(settingsItem);
        });

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavGraph graph = navController.getGraph();
        switch (item.getItemId()) {
            case R.id.action_search:
                // Only the graph's start destination is set here; the event is consumed without
                // any navigate or setGraph call.
                graph.setStartDestination(R.id.nav_news);
                return true;
            case R.id.action_notification:
                // The notification item falls through to the superclass handler.
                break;
            case R.id.action_settings:
                // Same launch as the settings drawer entry; the flag makes onResume check the
                // language on return.
                STARTED_SETTING_ACTIVITY = true;
                Intent settings = new Intent(getApplicationContext(),SettingsActivity.class);
                settings.putExtra(CODE_FRAGMENT,current_tab);
                startActivity(settings);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_user, menu);
        menu.findItem(R.id.action_search);
        // Searchable info for this activity's own component sends submitted queries back here as
        // ACTION_SEARCH, handled at the top of onCreate.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // On a top-level destination NavigationUI opens the drawer, elsewhere it pops the back
        // stack; if it cannot, the superclass decides.
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    private void updateMenuNavigationIcon(DrawerLayout drawer) {
        // A null toolbar makes the toggle drive the action bar installed by setSupportActionBar;
        // the drawer indicator is turned off so the custom drawable is shown as the home button.
        drawerToggle = new ActionBarDrawerToggle(this, drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.setHomeAsUpIndicator(R.drawable.ic_custom_menu);
        drawerToggle.syncState();
    }

    private void setUpAppBar(DrawerLayout drawer,NavigationView navigationView) {
        // Top-level destinations; any not listed, such as nav_cnss and nav_settings's siblings
        // outside this list, show an up arrow instead of the drawer button.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                    R.id.nav_home, R.id.nav_space, R.id.nav_news,R.id.nav_network, R.id.nav_faq,R.id.nav_claims, R.id.nav_settings,R.id.nav_contact,R.id.feedDetail,R.id.forgotPasswordFragment,R.id.notificationFragment,R.id.registerFragment)
                    .setDrawerLayout(drawer)
                    .build();
        // Action layouts are attached by position, so the drawer menu must hold at least nine
        // items in this order: home, space, guide, news, network, faq, claims, settings, contact.
        // Reordering the menu attaches the wrong layout to an item.
        navigationView.getMenu().getItem(0).setActionView(R.layout.menu_home_action);
        navigationView.getMenu().getItem(1).setActionView(R.layout.menu_space_action);
        navigationView.getMenu().getItem(2).setActionView(R.layout.menu_cnss_action);
        navigationView.getMenu().getItem(3).setActionView(R.layout.menu_news_action);
        navigationView.getMenu().getItem(4).setActionView(R.layout.menu_network_action);
        navigationView.getMenu().getItem(5).setActionView(R.layout.menu_faq_action);
        navigationView.getMenu().getItem(6).setActionView(R.layout.menu_claims_action);
        navigationView.getMenu().getItem(7).setActionView(R.layout.menu_settings_action);
        navigationView.getMenu().getItem(8).setActionView(R.layout.menu_contact_action);
    }

    private void setRefreshLocale() {
        // Reads the stored language again because SettingsActivity may have changed it while this
        // activity was paused.
        String lang = storage.getStorage(getApplicationContext(),LANGUAGE_PREF);
        // A missing or empty preference, or the language this screen was created in, leaves the
        // locale unchanged and does not restart the activity.
        if(lang != null && !lang.isEmpty() && !lang.equals(mLanguage)) {
            setLocale(lang);
        }
    }

    /**
     * Every one of the nine icon ids must be found in the current view hierarchy. All are reset to
     * grey first, so after the call only the given view carries the accent colour.
     */
    private void setColorFilter(ImageView view) {
        ImageView menu_space_icon = findViewById(R.id.menu_icon_space);
        ImageView menu_settings_icon = findViewById(R.id.menu_icon_settings);
        ImageView menu_agency_icon = findViewById(R.id.menu_icon_network);
        ImageView menu_news_icon = findViewById(R.id.menu_icon_news);
        ImageView menu_contact_icon = findViewById(R.id.menu_icon_contact);
        ImageView menu_claims_icon = findViewById(R.id.menu_icon_claims);
        ImageView menu_guide_icon = findViewById(R.id.menu_icon_cnss);
        ImageView menu_home_icon = findViewById(R.id.menu_icon_home);
        ImageView menu_faq_icon = findViewById(R.id.menu_icon_faq);
        menu_space_icon.setColorFilter(getResources().getColor(R.color.primary_grey));
        menu_settings_icon.setColorFilter(getResources().getColor(R.color.primary_grey));
        menu_agency_icon.setColorFilter(getResources().getColor(R.color.primary_grey));
        menu_news_icon.setColorFilter(getResources().getColor(R.color.primary_grey));
        menu_contact_icon.setColorFilter(getResources().getColor(R.color.primary_grey));
        menu_claims_icon.setColorFilter(getResources().getColor(R.color.primary_grey));
        menu_guide_icon.setColorFilter(getResources().getColor(R.color.primary_grey));
        menu_home_icon.setColorFilter(getResources().getColor(R.color.primary_grey));
        menu_faq_icon.setColorFilter(getResources().getColor(R.color.primary_grey));
        view.setColorFilter(getResources().getColor(R.color.colorAccent));
    }

    /**
     * Writes the layout direction and locale into the shared Resources configuration, then
     * relaunches this activity on the home tab and finishes, so the new instance inflates its
     * views in that language. For example, stored "ar" against mLanguage "fr" switches to
     * right-to-left layout.
     */
    public void setLocale(String code) {
        Configuration cfg = getResources().getConfiguration();
        cfg.setLayoutDirection(new Locale(code));
        getResources().updateConfiguration(cfg, getResources().getDisplayMetrics());
        Locale myLocale = new Locale(code);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        cfg.locale = myLocale;
        res.updateConfiguration(cfg, dm);
        Intent intent = new Intent(getApplicationContext(),MainUserActivity.class);
        intent.putExtra(CODE_FRAGMENT,USER_HOME);
        startActivity(intent);
        finish();
    }

    /**
     * Spinner selection events are ignored; taps are handled by the adapter's click listener
     * instead.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
