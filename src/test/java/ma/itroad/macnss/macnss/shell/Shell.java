package ma.itroad.macnss.macnss.shell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.navigation.Navigation;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.ui.MainUserActivity;

/** What the shell tests share: starting screens as the app starts them and reading what they start. */
final class Shell {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static String stored(String key) {
        return new UserLocalStorage().getStorage(app(), key);
    }

    static void store(String key, String value) {
        new UserLocalStorage().setStorage(app(), key, value);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates, starts and resumes the activity the intent names, then lets its posted work run. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static MainUserActivity section(String code) throws ClassNotFoundException {
        Intent intent = new Intent(app(), MainUserActivity.class);
        if (code != null) {
            intent.putExtra("activityCode", code);
        }
        return launch(intent);
    }

    /** The activities the app started since the last call, in start order. */
    static List<Intent> startedAll() {
        LinkedList<Intent> intents = new LinkedList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            intents.addFirst(i);
        }
        return intents;
    }

    /** The activities started since the last call, checked against the expected classes (nothing more). */
    @SafeVarargs
    static List<Intent> started(Class<? extends Activity>... expected) {
        List<Intent> intents = startedAll();
        List<String> names = new ArrayList<>();
        for (Intent i : intents) {
            names.add(i.getComponent().getClassName());
        }
        List<String> want = new ArrayList<>();
        for (Class<? extends Activity> type : expected) {
            want.add(type.getName());
        }
        assertEquals(want, names);
        return intents;
    }

    /** The one activity the app started since the last call. */
    static Intent startedOne(Class<? extends Activity> expected) {
        return started(expected).get(0);
    }

    /** Taps the toolbar's navigation button (the menu button or the back arrow). */
    static void tapNavigation(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    static int destination(Activity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    private Shell() {
    }
}
