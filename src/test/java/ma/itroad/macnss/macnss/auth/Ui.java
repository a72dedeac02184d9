/*
 * Test helpers shared by this package: they start activities with Robolectric and idle the main
 * looper after each start, typed text or tap, so assertions see the results of posted work.
 * Waiting helpers build on StandIn.waitFor and poll the latest dialog, the started-activity queue
 * or a status view. Two helpers change the network behaviour of the UserRepository singleton
 * through reflection: one points its API at a loopback port with nothing listening, and the other
 * intercepts a single request.
 */
package ma.itroad.macnss.macnss.auth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.StandIn;
import ma.itroad.macnss.macnss.data.UserRepository;
import ma.itroad.macnss.macnss.networking.WebserviceApi;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.ui.MainUserActivity;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * What the area's tests do on screen: start activities, type, tap, read dialogs and storage.
 */
final class Ui {

    /**
     * Account numbers and passwords used across the area's tests.
     */
    static final String ALAMI = "123456789";
    static final String ALAMI_PASSWORD = "Alami@2026x";

    private Ui() {
    }

    /** The app's repository then talks to a port where no server listens. */
    static void withoutServer() {
        // Port 0 asks the system for a free loopback port; the socket is closed when the try block
        // ends, so nothing listens there when the app connects.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Replaces the repository's private mApi field through reflection; later requests go
            // to the empty port and fail to connect.
            ReflectionHelpers.setField(UserRepository.getInstance(), "mApi", new Retrofit.Builder()
                    .baseUrl("http://127.0.0.1:" + socket.getLocalPort() + "/")
                    .addConverterFactory(GsonConverterFactory.create()).build().create(WebserviceApi.class));
        } catch (IOException e) {
            // Turns the checked exception into a test failure.
            throw new AssertionError(e);
        }
    }

    /**
     * The app's next call to the path gets this answer instead of the stand-in's (null: the
     * connection drops); every other call reaches the stand-in.
     */
    static void answerOnce(String path, String body) {
        // The flag is shared by the interceptor, so only one request is ever answered this way.
        AtomicBoolean pending = new AtomicBoolean(true);
        StandIn.intercept(UserRepository.getInstance(), "baseRetrofit", chain -> {
            // The path is tested first, so requests to other paths pass through without using up
            // the flag.
            if (!chain.request().url().encodedPath().endsWith(path) || !pending.getAndSet(false)) {
                return chain.proceed(chain.request());
            }
            if (body == null) {
                // Throwing an IOException from an OkHttp interceptor makes the call fail, as a
                // dropped connection would.
                throw new IOException("connection lost");
            }
            // Builds a 200 JSON response locally, so the request never reaches the server.
            return new okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(200).message("OK").body(ResponseBody.create(MediaType.get("application/json"), body)).build();
        });
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static String stored(String key) {
        // A new UserLocalStorage is made on each call, so each read goes to storage rather than to
        // state held in an object.
        return new UserLocalStorage().getStorage(app(), key);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start and resume until it is visible; the
        // idle then runs what those steps posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** MainUserActivity opened with a section code, as the app's screens open it. */
    static MainUserActivity user(String code) {
        return start(MainUserActivity.class, new Intent(app(), MainUserActivity.class).putExtra("activityCode", code));
    }

    static void idle() {
        // Runs every task due now on the main looper, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
        // Idling after setText lets any work posted by text watchers finish before the caller
        // checks button or error states.
        idle();
    }

    static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }

    static void tap(View root, int id) {
        tap(root.findViewById(id));
    }

    static void tap(Activity activity, int id) {
        tap(activity.getWindow().getDecorView(), id);
    }

    /** The fragment the navigation host shows. */
    static Fragment shown(FragmentActivity activity) {
        // Reaches the nav_host_fragment container, then its child fragment manager, whose primary
        // navigation fragment is the destination shown.
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static View screen(FragmentActivity activity) {
        return shown(activity).requireView();
    }

    static int destination(Activity activity) {
        // Returns the id of the NavController's current destination, as compared with
        // R.id.nav_space in the tests.
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    static Dialog dialog() {
        // Only the most recently created dialog is seen, so an earlier dialog still on screen
        // cannot match.
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a dialog whose text view (id) reads the given string. */
    static Dialog dialogSaying(int textId, int string) {
        String text = app().getString(string);
        // Each poll reads the latest dialog again and uses contains, so a message with extra text
        // around the string still matches.
        StandIn.waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(textId) != null
                && ((TextView) dialog().findViewById(textId)).getText().toString().contains(text));
        return dialog();
    }

    static Dialog dialogSaying(int string) {
        // tvContent is the text view checked when no other id is given.
        return dialogSaying(R.id.tvContent, string);
    }

    /** Waits for the app to start an activity of the given class (earlier starts are passed over). */
    static Intent started(Class<? extends Activity> type) {
        // A one-slot array lets the lambda keep its result across polls; once it is set, later
        // polls return true at once.
        Intent[] found = new Intent[1];
        StandIn.waitFor(() -> {
            while (found[0] == null) {
                Intent next = shadowOf(app()).getNextStartedActivity();
                if (next == null) {
                    // An empty queue means not started yet, so the poll reports false.
                    return false;
                }
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return true;
        });
        return found[0];
    }

    static void statusSays(TextView status, int string) {
        String text = app().getString(string);
        StandIn.waitFor(() -> status.getVisibility() == View.VISIBLE && text.equals(status.getText().toString()));
        // Unlike dialogSaying, the match here is on the whole text, not on part of it.
        status.setText(""); // so that the next wait needs a new outcome
    }

    /** The last password the stand-in mailed to this person. */
    static String mailedPassword(String matricule) {
        // Reads the mail log for this matricule from the path stub/mails under StandIn.server()'s
        // URL.
        try (InputStream in = new URL(StandIn.server().url() + "stub/mails/" + matricule).openStream()) {
            // Captures the run of non-space, non-quote characters after "provisoire : ".
            Matcher password = Pattern.compile("provisoire : ([^\"\\s]+)").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            String last = null;
            while (password.find()) {
                last = password.group(1);
            }
            // The loop keeps the last match, so the newest password wins; with no match the result
            // is null.
            return last;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
