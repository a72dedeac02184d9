/*
 * Tests the language and notification settings in SettingsActivity and in the settings destination
 * of MainUserActivity. The tests use Shell to store values, launch screens and check which
 * activities were started, in order. Choosing a language stores "x-language", and assertApplied
 * then checks the locale and layout direction. The settings screen restarts itself with the
 * "settings" code and brings its caller back with FLAG_ACTIVITY_CLEAR_TOP. Home and shell screens
 * that resume under a different stored language start a fresh copy of themselves and finish. The
 * notification buttons store "Off" and "On" under "notification_activation".
 */
package ma.itroad.macnss.macnss.shell;

import static ma.itroad.macnss.macnss.shell.Shell.destination;
import static ma.itroad.macnss.macnss.shell.Shell.launch;
import static ma.itroad.macnss.macnss.shell.Shell.section;
import static ma.itroad.macnss.macnss.shell.Shell.started;
import static ma.itroad.macnss.macnss.shell.Shell.startedAll;
import static ma.itroad.macnss.macnss.shell.Shell.startedOne;
import static ma.itroad.macnss.macnss.shell.Shell.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.StandIn;
import ma.itroad.macnss.macnss.StandInRunner;
import ma.itroad.macnss.macnss.ui.AccueilActivity;
import ma.itroad.macnss.macnss.ui.MainUserActivity;
import ma.itroad.macnss.macnss.ui.SettingsActivity;

/** Settings (activity and in-shell fragment): language both ways, caller refresh, notifications. */
@RunWith(StandInRunner.class)
public class SettingsTest {

    /**
     * A null code leaves the intent without the "activityCode" extra, which is how the home screen
     * opens settings.
     */
    private static SettingsActivity settings(String code) throws Exception {
        Intent intent = new Intent(Shell.app(), SettingsActivity.class);
        if (code != null) {
            intent.putExtra("activityCode", code);
        }
        return launch(intent);
    }

    /** The stored language is applied to the resources, right-to-left for Arabic. */
    private static void assertApplied(Activity screen, String language) {
        assertEquals(language, stored("x-language"));
        assertEquals(language, screen.getResources().getConfiguration().locale.getLanguage());
        int direction = language.equals("ar") ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
        assertEquals(direction, screen.getResources().getConfiguration().getLayoutDirection());
    }

    @Test
    public void settingsScreenSwitchesLanguageBothWays() throws Exception {
        // French is stored, so the French button starts disabled and only Arabic can be chosen.
        Shell.store("x-language", "fr");
        // opened from the home screen: no tab code, back to home afterwards
        SettingsActivity screen = settings(null);
        assertFalse(screen.findViewById(R.id.french_button).isEnabled());
        assertTrue(screen.findViewById(R.id.arabic_button).isEnabled());
        screen.findViewById(R.id.arabic_button).performClick();
        assertApplied(screen, "ar");
        // started asserts exactly these two activities in this order: the settings screen
        // restarting, then the home screen.
        List<Intent> next = started(SettingsActivity.class, AccueilActivity.class);
        assertEquals("settings", next.get(0).getStringExtra("activityCode"));
        // the caller comes back over the restarted settings screen, which leaves the back stack
        assertTrue((next.get(1).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(screen.isFinishing());

        // the restarted screen carries the "settings" code: back to the shell on that tab
        screen = launch(next.get(0));
        assertFalse(screen.findViewById(R.id.arabic_button).isEnabled());
        screen.findViewById(R.id.french_button).performClick();
        assertApplied(screen, "fr");
        // Opened with the "settings" code, the caller brought back is the shell on that tab
        // instead of the home screen.
        next = started(SettingsActivity.class, MainUserActivity.class);
        assertEquals("settings", next.get(1).getStringExtra("activityCode"));
        assertTrue((next.get(1).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void backArrowReturnsToTheCallerWithoutChangingTheLanguage() throws Exception {
        Shell.store("x-language", "ar");
        // With the "notification" code, the back arrow returns to the shell on that tab; opened
        // again with no code, it returns to the home screen.
        SettingsActivity screen = settings("notification");
        // tapNavigation clicks every ImageButton child of the toolbar, and here the only one is
        // the back arrow.
        Shell.tapNavigation(screen.findViewById(R.id.toolbar));
        assertEquals("notification", startedOne(MainUserActivity.class).getStringExtra("activityCode"));
        assertTrue(screen.isFinishing());
        screen = settings(null);
        Shell.tapNavigation(screen.findViewById(R.id.toolbar));
        startedOne(AccueilActivity.class);
        // Leaving by the back arrow keeps Arabic stored.
        assertEquals("ar", stored("x-language"));
    }

    @Test
    public void callersApplyTheNewLanguageOnReturn() throws Exception {
        Shell.store("x-language", "fr");
        ActivityController<AccueilActivity> home = Robolectric.buildActivity(AccueilActivity.class).setup();
        home.get().findViewById(R.id.settings_menu).performClick();
        startedOne(SettingsActivity.class);
        // Storing Arabic while settings is open plays the part of a language change made there.
        Shell.store("x-language", "ar");
        // On resume the home screen sees the stored language differ from its own, starts a fresh
        // copy of itself and finishes.
        home.pause().resume();
        startedOne(AccueilActivity.class);
        assertTrue(home.get().isFinishing());
        assertApplied(home.get(), "ar");

        ActivityController<MainUserActivity> shell = Robolectric.buildActivity(MainUserActivity.class,
                new Intent(Shell.app(), MainUserActivity.class).putExtra("activityCode", "notification"));
        StandIn.signIn(Shell.app(), "123456789", "Alami@2026x");
        shell.setup();
        // Lets the main looper's posted work run before the toolbar menu is read.
        Shell.idle();
        shell.get().<androidx.appcompat.widget.Toolbar>findViewById(R.id.toolbar).getMenu()
                .findItem(R.id.action_settings).getActionView().performClick();
        startedOne(SettingsActivity.class);
        Shell.store("x-language", "fr");
        shell.pause().resume();
        // The shell restarts on the "home" tab, not on the "notification" tab it was opened with.
        assertEquals("home", startedOne(MainUserActivity.class).getStringExtra("activityCode"));
        assertTrue(shell.get().isFinishing());
        assertApplied(shell.get(), "fr");

        // no language stored yet when settings opened: the one chosen there is applied on return
        Shell.store("x-language", null);
        ActivityController<AccueilActivity> first = Robolectric.buildActivity(AccueilActivity.class).setup();
        first.get().findViewById(R.id.settings_menu).performClick();
        SettingsActivity settings = launch(startedOne(SettingsActivity.class));
        settings.findViewById(R.id.arabic_button).performClick();
        // Drains the activities the Arabic click started, so the next check sees only the home
        // screen's restart.
        startedAll();
        first.pause().resume();
        startedOne(AccueilActivity.class);
        assertApplied(first.get(), "ar");
    }

    @Test
    public void settingsInTheShellSwitchesLanguageBothWays() throws Exception {
        for (String language : new String[]{"ar", "fr"}) {
            // Each round stores the other language first, so the button of the language under test
            // is enabled.
            Shell.store("x-language", language.equals("ar") ? "fr" : "ar");
            MainUserActivity shell = section(null);
            ((NavigationView) shell.findViewById(R.id.nav_view)).getMenu()
                    .performIdentifierAction(R.id.nav_settings, 0);
            // Lets the navigation to the settings destination finish before its destination is
            // read.
            Shell.idle();
            assertEquals(R.id.nav_settings, destination(shell));
            // Opening the settings destination in the shell also starts SettingsActivity, once.
            startedOne(SettingsActivity.class);
            int button = language.equals("ar") ? R.id.arabic_button : R.id.french_button;
            assertTrue(shell.findViewById(button).isEnabled());
            shell.findViewById(button).performClick();
            assertApplied(shell, language);
            // After the choice, the shell restarts itself on the "settings" tab and finishes.
            assertEquals("settings", startedOne(MainUserActivity.class).getStringExtra("activityCode"));
            assertTrue(shell.isFinishing());
        }
    }

    @Test
    public void notificationsOnAndOff() throws Exception {
        Shell.store("x-language", "fr");
        SettingsActivity screen = settings(null);
        // The cancel button stores "Off" and the send button stores "On".
        screen.findViewById(R.id.btnAnnuler).performClick();
        assertEquals("Off", stored("notification_activation"));
        screen.findViewById(R.id.btnEnvoyer).performClick();
        assertEquals("On", stored("notification_activation"));

        MainUserActivity shell = section(null);
        ((NavigationView) shell.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        Shell.idle();
        shell.findViewById(R.id.btnAnnuler).performClick();
        assertEquals("Off", stored("notification_activation"));
        shell.findViewById(R.id.btnEnvoyer).performClick();
        assertEquals("On", stored("notification_activation"));
    }
}
