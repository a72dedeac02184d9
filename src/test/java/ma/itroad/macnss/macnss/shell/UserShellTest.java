/*
 * Tests MainUserActivity: the navigation destination each "activityCode" opens, signed in or out,
 * and the toolbar and drawer. It also covers the home screen tiles and the notifications screen.
 * Each test stores the language and, where needed, signs in through StandIn before Shell.section
 * starts the activity, because the activity reads both at start. Shell.destination reports the
 * current destination, and the started helpers check which activity was opened next. One test
 * swaps UserRepository's static instance by reflection and puts it back in a finally block.
 */
package ma.itroad.macnss.macnss.shell;

import static ma.itroad.macnss.macnss.shell.Shell.destination;
import static ma.itroad.macnss.macnss.shell.Shell.section;
import static ma.itroad.macnss.macnss.shell.Shell.started;
import static ma.itroad.macnss.macnss.shell.Shell.startedOne;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.StandIn;
import ma.itroad.macnss.macnss.StandInRunner;
import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.data.UserRepository;
import ma.itroad.macnss.macnss.model.NotificationObject;
import ma.itroad.macnss.macnss.model.SearchItem;
import ma.itroad.macnss.macnss.ui.MainUserActivity;
import ma.itroad.macnss.macnss.ui.SettingsActivity;
import ma.itroad.macnss.macnss.ui.authentification.AuthentificationActivity;

/** MainUserActivity's start codes, drawer, toolbar, home screen and notifications screen. */
@RunWith(StandInRunner.class)
@Config(qualifiers = "w360dp-h640dp") // a phone tall enough for the drawer to bind all nine rows the code tints
public class UserShellTest {

    /**
     * Opens a section signed in, in French, with the account that StubServer.main names as active
     * with terms accepted.
     */
    private static MainUserActivity signedIn(String code) throws Exception {
        Shell.store("x-language", "fr");
        StandIn.signIn(Shell.app(), "123456789", "Alami@2026x");
        return section(code);
    }

    @Test
    public void sectionCodesOpenTheirStartDestinations() throws Exception {
        Shell.store("x-language", "fr");
        // Each row is a code and its expected destination while signed out; both null and "home"
        // lead to nav_home.
        Object[][] signedOut = {{null, R.id.nav_home}, {"home", R.id.nav_home}, {"new", R.id.nav_news},
                {"agency", R.id.nav_network}, {"faq", R.id.nav_faq}, {"support", R.id.nav_claims},
                {"contact", R.id.nav_contact}, {"guide", R.id.nav_cnss},
                {"recover", R.id.forgotPasswordFragment}, {"create", R.id.registerFragment}};
        for (Object[] c : signedOut) {
            MainUserActivity shell = section((String) c[0]);
            assertEquals("code " + c[0], c[1], destination(shell));
            started();
        }
        // The home destination hides the toolbar, unlike the other sections.
        assertEquals(View.GONE, section("home").findViewById(R.id.toolbar).getVisibility());
        // "settings" keeps the home destination and opens the settings screen on top, whose back arrow leads home
        MainUserActivity shell = section("settings");
        assertEquals(R.id.nav_home, destination(shell));
        assertEquals("home", startedOne(SettingsActivity.class).getStringExtra("activityCode"));
        assertFalse(shell.isFinishing());

        // the insured space, and any unknown code, need a signed-in user
        StandIn.signIn(Shell.app(), "123456789", "Alami@2026x");
        // Once signed in, an unknown code falls back to the insured space, the same destination as
        // "user".
        for (String code : new String[]{"user", "unknown"}) {
            shell = section(code);
            assertEquals("code " + code, R.id.nav_space, destination(shell));
            assertEquals(View.VISIBLE, shell.findViewById(R.id.toolbar).getVisibility());
            started();
        }
    }

    @Test
    public void insuredSpaceCodeSignedOutOpensTheLoginScreen() throws Exception {
        Shell.store("x-language", "fr");
        // Signed out, the "user" code starts the login screen and finishes the shell.
        MainUserActivity shell = section("user");
        startedOne(AuthentificationActivity.class);
        assertTrue(shell.isFinishing());
    }

    @Test
    public void notificationCodeOpensTheNotificationsScreen() throws Exception {
        MainUserActivity shell = signedIn("notification");
        assertEquals(R.id.notificationFragment, destination(shell));
        // the repository answers an empty list: the screen shows its empty message
        assertEquals(shell.getString(R.string.empty_results),
                ((TextView) shell.findViewById(R.id.network_status)).getText().toString());
        assertEquals(View.GONE, shell.findViewById(R.id.network_loader).getVisibility());
        assertEquals(View.GONE, shell.findViewById(R.id.mRecycleView).getVisibility());

        // signed out, the screen sends the user to the login screen
        Shell.store("is_auth", null);
        shell = section("notification");
        startedOne(AuthentificationActivity.class);
        assertTrue(shell.isFinishing());
    }

    @Test
    public void notificationsAreListedOnceAgainAfterAnotherSection() throws Exception {
        Shell.store("x-language", "fr");
        StandIn.signIn(Shell.app(), "123456789", "Alami@2026x");
        // a source that has two notifications (the app's own has none yet)
        ReflectionHelpers.setStaticField(UserRepository.class, "mRepository", new UserRepository() {
            @Override
            public MutableLiveData<Result> getNotification(SearchItem item, String token) {
                return new MutableLiveData<>(new Result.Success<>(Arrays.asList(new Gson().fromJson(
                        "[{content:'Relevé disponible',type:'alert'},{content:'Mot de passe changé',type:'reglage'}]",
                        NotificationObject[].class))));
            }
        });
        try {
            MainUserActivity shell = section("notification");
            NavController nav = Navigation.findNavController(shell, R.id.nav_host_fragment);
            // The test goes to home and back; each idle lets the navigation and the screen's
            // observers run. The list must still hold exactly 2 items, not 4, after returning.
            nav.navigate(R.id.nav_home);
            Shell.idle();
            nav.popBackStack();
            Shell.idle();
            RecyclerView list = shell.findViewById(R.id.mRecycleView);
            assertEquals(2, list.getAdapter().getItemCount());
            assertNotNull(list.getLayoutManager());
        } finally {
            // Putting the field back to null keeps the two-item source out of later tests.
            ReflectionHelpers.setStaticField(UserRepository.class, "mRepository", null);
        }
    }

    @Test
    public void toolbarAndDrawerMoveBetweenSections() throws Exception {
        MainUserActivity shell = signedIn("notification");
        Toolbar toolbar = shell.findViewById(R.id.toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        // the menu button shows on the toolbar: its bars are not in the toolbar's colour
        Bitmap menu = ((BitmapDrawable) toolbar.getNavigationIcon()).getBitmap();
        // The pixel at (24, 24) must differ from the toolbar's background colour, so the menu bars
        // stay visible against it.
        assertNotEquals(((ColorDrawable) toolbar.getBackground()).getColor(), menu.getPixel(24, 24));
        // The settings action passes the current section's code, here "notification".
        toolbar.getMenu().findItem(R.id.action_settings).getActionView().performClick();
        assertEquals("notification", startedOne(SettingsActivity.class).getStringExtra("activityCode"));

        // the toolbar's menu button starts opening the drawer; a drawer item opens its section
        DrawerLayout drawer = shell.findViewById(R.id.drawer_layout);
        // The listener records each drawer state change; a tap with no idle only starts the
        // opening, so exactly one SETTLING state is expected.
        List<Integer> states = new ArrayList<>();
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                states.add(newState);
            }
        });
        Shell.tapNavigation(toolbar);
        assertEquals(List.of(DrawerLayout.STATE_SETTLING), states);
        NavigationView nav = shell.findViewById(R.id.nav_view);
        // performIdentifierAction acts as if the drawer item were chosen.
        nav.getMenu().performIdentifierAction(R.id.nav_space, 0);
        Shell.idle();
        assertEquals(R.id.nav_space, destination(shell));
        assertTinted(shell, R.id.menu_icon_space);
        nav.getMenu().performIdentifierAction(R.id.nav_home, 0);
        Shell.idle();
        assertEquals(R.id.nav_home, destination(shell));
        // Going to home from the drawer hides the toolbar again.
        assertEquals(View.GONE, toolbar.getVisibility());
        // from home (no toolbar) to the news: the toolbar, with its menu and search, shows again
        nav.getMenu().performIdentifierAction(R.id.nav_news, 0);
        Shell.idle();
        assertEquals(R.id.nav_news, destination(shell));
        assertEquals(View.VISIBLE, toolbar.getVisibility());
    }

    @Test
    public void openingTheDrawerTintsTheSectionItWasStartedFor() throws Exception {
        MainUserActivity shell = signedIn("user");
        ((DrawerLayout) shell.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
        assertTinted(shell, R.id.menu_icon_space);
    }

    /** The chosen drawer icon has the accent colour, the eight others grey. */
    private static void assertTinted(MainUserActivity shell, int chosen) {
        // The nine drawer icons; assertTinted expects exactly one in the accent colour.
        int[] icons = {R.id.menu_icon_home, R.id.menu_icon_space, R.id.menu_icon_cnss, R.id.menu_icon_news,
                R.id.menu_icon_network, R.id.menu_icon_faq, R.id.menu_icon_claims, R.id.menu_icon_settings,
                R.id.menu_icon_contact};
        for (int icon : icons) {
            int colour = shell.getResources().getColor(icon == chosen ? R.color.colorAccent : R.color.primary_grey);
            // The message is the icon's entry name, so a failure says which icon is wrong; the
            // filters are compared by equals with SRC_ATOP.
            assertEquals(shell.getResources().getResourceEntryName(icon),
                    new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_ATOP),
                    ((ImageView) shell.findViewById(icon)).getColorFilter());
        }
    }

    @Test
    public void searchFromTheToolbarOpensTheNewsWithTheQuery() throws Exception {
        Shell.store("x-language", "fr");
        MainUserActivity shell = section("new");
        assertEquals(R.id.nav_news, destination(shell));
        MenuItem item = shell.<Toolbar>findViewById(R.id.toolbar).getMenu().findItem(R.id.action_search);
        // The search action shows on the news section.
        assertTrue(item.isVisible());
        SearchView search = (SearchView) item.getActionView();
        // Robolectric's SearchManager has no search service: hand the view what the service reads from the
        // manifest (the activity's android.app.searchable meta-data, xml/searchable)
        ActivityInfo activity = shell.getPackageManager().getActivityInfo(shell.getComponentName(), PackageManager.GET_META_DATA);
        // getActivityMetaData is a static method of SearchableInfo reached by reflection, so
        // invoke takes a null receiver.
        Method read = SearchableInfo.class.getMethod("getActivityMetaData", Context.class, ActivityInfo.class, int.class);
        search.setSearchableInfo((SearchableInfo) read.invoke(null, shell, activity, 0));
        // true submits the query, which starts MainUserActivity with ACTION_SEARCH.
        search.setQuery("pension", true);

        Intent submitted = startedOne(MainUserActivity.class);
        assertEquals(Intent.ACTION_SEARCH, submitted.getAction());
        MainUserActivity news = Shell.launch(submitted);
        // The relaunched shell keeps the news destination, the "new" code and the query extra.
        assertEquals(R.id.nav_news, destination(news));
        assertEquals("new", news.getIntent().getStringExtra("activityCode"));
        assertEquals("pension", news.getIntent().getStringExtra(SearchManager.QUERY));
    }

    @Test
    public void homeScreenTilesAndSettingsButton() throws Exception {
        // A null code while signed out opens the home screen.
        MainUserActivity shell = section(null);
        shell.findViewById(R.id.menu_user_5).performClick();
        assertEquals("faq", startedOne(MainUserActivity.class).getStringExtra("activityCode"));

        // signed out, the insured-space tile opens the login screen only
        shell.findViewById(R.id.menu_user_1).performClick();
        // From the home screen the insured-space tile only starts login and finishes the shell.
        started(AuthentificationActivity.class);
        assertTrue(shell.isFinishing());

        // A fresh shell is needed because the previous one is finishing.
        shell = section(null);
        shell.findViewById(R.id.settings_menu).performClick();
        startedOne(SettingsActivity.class);
        // The home screen's settings button finishes the shell, unlike the "settings" code.
        assertTrue(shell.isFinishing());
    }
}
