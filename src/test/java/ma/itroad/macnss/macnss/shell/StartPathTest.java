/*
 * Tests the start path under Robolectric: the splash launched from the manifest's launcher intent,
 * then either the language picker or home. Each test drives activities through the Shell helpers
 * and advances the main looper's clock. It then checks which activity the last step started. The
 * stored "x-language" value decides the branch: without it the splash leads to MainActivity, with
 * it straight to AccueilActivity in that language.
 */
package ma.itroad.macnss.macnss.shell;

import static ma.itroad.macnss.macnss.shell.Shell.launch;
import static ma.itroad.macnss.macnss.shell.Shell.started;
import static ma.itroad.macnss.macnss.shell.Shell.startedOne;
import static ma.itroad.macnss.macnss.shell.Shell.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.StandInRunner;
import ma.itroad.macnss.macnss.ui.AccueilActivity;
import ma.itroad.macnss.macnss.ui.ApplicationActivity;
import ma.itroad.macnss.macnss.ui.MainActivity;
import ma.itroad.macnss.macnss.ui.MainUserActivity;
import ma.itroad.macnss.macnss.ui.SettingsActivity;

/** The start path (splash, language choice, home) as Android starts it. */
@RunWith(StandInRunner.class)
public class StartPathTest {

    /** The launcher activity of the manifest, started as Android starts it, then its 1000 ms wait. */
    private static ApplicationActivity splash() throws Exception {
        // The intent comes from the manifest's launcher entry, so changing the launcher activity
        // breaks the cast to ApplicationActivity here.
        ApplicationActivity splash = launch(Shell.app().getPackageManager()
                .getLaunchIntentForPackage(Shell.app().getPackageName()));
        started(); // nothing before the splash delay
        // Robolectric's main looper runs the splash's delayed work only when its clock is
        // advanced; 1000 ms reaches the end of the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(splash.isFinishing());
        return splash;
    }

    @Test
    public void firstStartOpensTheLanguageChoice() throws Exception {
        // a splash left (Back) before its delay opens nothing after it
        Robolectric.buildActivity(ApplicationActivity.class).setup().pause().stop().destroy();
        // The clock is moved past the delay after the splash is destroyed, so any work that splash
        // left queued would run before started() checks the starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        started();
        splash();
        // No language is stored in this test, so the splash leads to the picker.
        startedOne(MainActivity.class);
    }

    @Test
    public void choosingALanguageStoresItAndOpensHome() throws Exception {
        // Each row pairs the language code the picker must store with the button's resource entry
        // name.
        String[][] choices = {{"ar", "arabic_button"}, {"fr", "french_button"}};
        for (String[] choice : choices) {
            MainActivity picker = launch(new Intent(Shell.app(), MainActivity.class));
            // The id is looked up by name at run time; getIdentifier gives 0 for an unknown name,
            // so a renamed button fails at findViewById.
            int button = picker.getResources().getIdentifier(choice[1], "id", picker.getPackageName());
            picker.findViewById(button).performClick();

            assertEquals(choice[0], stored("x-language"));
            assertTrue(picker.isFinishing());
            // Home is launched from the intent the picker started, so the locale it shows is the
            // one the app itself applied.
            AccueilActivity home = launch(startedOne(AccueilActivity.class));
            // "ar" expects right-to-left and "fr" left-to-right.
            int direction = choice[0].equals("ar") ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
            assertEquals(direction, home.getResources().getConfiguration().getLayoutDirection());
            assertEquals(choice[0], home.getResources().getConfiguration().locale.getLanguage());
        }
    }

    @Test
    public void aStoredLanguageGoesStraightToHomeInThatLanguage() throws Exception {
        // Stored before the splash starts, so the picker is skipped.
        Shell.store("x-language", "ar");
        splash();
        AccueilActivity home = launch(startedOne(AccueilActivity.class));
        assertEquals("ar", home.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The decor view is checked as well as the configuration, because the window itself must
        // be laid out right-to-left.
        assertEquals(View.LAYOUT_DIRECTION_RTL, home.getWindow().getDecorView().getLayoutDirection());
        assertEquals(home.getString(R.string.menu_space),
                ((android.widget.TextView) home.findViewById(R.id.menu_user_1)).getText().toString());
    }

    /** Each home tile opens its section; the settings button opens settings; the update check offers nothing. */
    @Test
    public void homeTilesAndSettingsButton() throws Exception {
        Shell.store("x-language", "fr");
        AccueilActivity home = launch(new Intent(Shell.app(), AccueilActivity.class));
        started(); // the update check offers nothing

        // tiles and codes are parallel arrays: the tile at index i must send codes[i] as
        // "activityCode", so keep both in the same order.
        int[] tiles = {R.id.menu_user_1, R.id.menu_user_2, R.id.menu_user_3, R.id.menu_user_4,
                R.id.menu_user_5, R.id.menu_user_6, R.id.menu_user_contact};
        String[] codes = {"user", "new", "support", "guide", "faq", "agency", "contact"};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(codes[i], startedOne(MainUserActivity.class).getStringExtra("activityCode"));
        }

        home.findViewById(R.id.settings_menu).performClick();
        Intent settings = startedOne(SettingsActivity.class);
        // Settings is opened from home with no activityCode extra.
        assertNull(settings.getStringExtra("activityCode"));
        // The same start must also be recorded as a start for result.
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
