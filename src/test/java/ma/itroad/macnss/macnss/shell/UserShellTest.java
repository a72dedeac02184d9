package ma.itroad.macnss.macnss.shell;

import static ma.itroad.macnss.macnss.shell.Shell.destination;
import static ma.itroad.macnss.macnss.shell.Shell.section;
import static ma.itroad.macnss.macnss.shell.Shell.started;
import static ma.itroad.macnss.macnss.shell.Shell.startedOne;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.ui.MainUserActivity;
import ma.itroad.macnss.macnss.ui.SettingsActivity;
import ma.itroad.macnss.macnss.ui.authentification.AuthentificationActivity;

/** Issue 4: MainUserActivity's start codes, drawer, toolbar, home screen and notifications screen. */
@RunWith(RobolectricTestRunner.class)
public class UserShellTest {

    @Test
    public void sectionCodesOpenTheirStartDestinations() throws Exception {
        for (String code : new String[]{null, "home"}) {
            MainUserActivity shell = section(code);
            assertEquals(R.id.nav_home, destination(shell));
            assertEquals(View.GONE, shell.findViewById(R.id.toolbar).getVisibility());
        }
        // "settings" keeps the home destination and opens the settings screen with the tab it came for
        MainUserActivity shell = section("settings");
        assertEquals(R.id.nav_home, destination(shell));
        assertEquals("settings", startedOne(SettingsActivity.class).getStringExtra("activityCode"));
    }

    @Test
    public void notificationCodeOpensTheNotificationsScreen() throws Exception {
        Shell.store("is_auth", "token");
        Shell.store("username", "123456789");
        MainUserActivity shell = section("notification");
        assertEquals(R.id.notificationFragment, destination(shell));
        assertEquals(View.VISIBLE, shell.findViewById(R.id.toolbar).getVisibility());
        // the repository answers an empty list: the screen shows its empty message
        assertEquals(shell.getString(R.string.empty_results),
                ((TextView) shell.findViewById(R.id.network_status)).getText().toString());
        assertEquals(View.GONE, shell.findViewById(R.id.network_loader).getVisibility());
        assertEquals(View.GONE, shell.findViewById(R.id.mRecycleView).getVisibility());

        // the toolbar's settings action opens settings for this tab
        shell.<androidx.appcompat.widget.Toolbar>findViewById(R.id.toolbar).getMenu()
                .findItem(R.id.action_settings).getActionView().performClick();
        assertEquals("notification", startedOne(SettingsActivity.class).getStringExtra("activityCode"));

        // signed out, the screen sends the user to the login screen
        Shell.store("is_auth", null);
        shell = section("notification");
        startedOne(AuthentificationActivity.class);
        assertTrue(shell.isFinishing());
    }

    @Test
    public void drawerOpensSettingsInTheShell() throws Exception {
        Shell.store("x-language", "fr");
        MainUserActivity shell = section(null);
        DrawerLayout drawer = shell.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START);
        Shell.idle();
        NavigationView nav = shell.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        Shell.idle();
        assertEquals(R.id.nav_settings, destination(shell));
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        startedOne(SettingsActivity.class);
    }

    @Test
    public void homeScreenTilesAndSettingsButton() throws Exception {
        MainUserActivity shell = section(null);
        shell.findViewById(R.id.menu_user_5).performClick();
        assertEquals("faq", startedOne(MainUserActivity.class).getStringExtra("activityCode"));

        // signed out, the insured-space tile opens the login screen only
        shell.findViewById(R.id.menu_user_1).performClick();
        started(AuthentificationActivity.class);
        assertTrue(shell.isFinishing());

        shell = section(null);
        shell.findViewById(R.id.settings_menu).performClick();
        startedOne(SettingsActivity.class);
        assertTrue(shell.isFinishing());
    }
}
