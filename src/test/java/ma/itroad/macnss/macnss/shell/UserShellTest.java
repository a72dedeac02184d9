package ma.itroad.macnss.macnss.shell;

import static ma.itroad.macnss.macnss.shell.Shell.destination;
import static ma.itroad.macnss.macnss.shell.Shell.section;
import static ma.itroad.macnss.macnss.shell.Shell.started;
import static ma.itroad.macnss.macnss.shell.Shell.startedOne;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.StandIn;
import ma.itroad.macnss.macnss.StandInRunner;
import ma.itroad.macnss.macnss.ui.MainUserActivity;
import ma.itroad.macnss.macnss.ui.SettingsActivity;
import ma.itroad.macnss.macnss.ui.authentification.AuthentificationActivity;

/** Issue 4: MainUserActivity's start codes, drawer, toolbar, home screen and notifications screen. */
@RunWith(StandInRunner.class)
public class UserShellTest {

    private static MainUserActivity signedIn(String code) throws Exception {
        Shell.store("x-language", "fr");
        StandIn.signIn(Shell.app(), "123456789", "Alami@2026x");
        return section(code);
    }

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
    public void toolbarAndDrawerMoveBetweenSections() throws Exception {
        MainUserActivity shell = signedIn("notification");
        Toolbar toolbar = shell.findViewById(R.id.toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        toolbar.getMenu().findItem(R.id.action_settings).getActionView().performClick();
        assertEquals("notification", startedOne(SettingsActivity.class).getStringExtra("activityCode"));

        // the toolbar's menu button starts opening the drawer; a drawer item opens its section
        DrawerLayout drawer = shell.findViewById(R.id.drawer_layout);
        List<Integer> states = new ArrayList<>();
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                states.add(newState);
            }
        });
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertEquals(List.of(DrawerLayout.STATE_SETTLING), states);
        NavigationView nav = shell.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_home, 0);
        Shell.idle();
        assertEquals(R.id.nav_home, destination(shell));
        assertEquals(View.GONE, toolbar.getVisibility());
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
