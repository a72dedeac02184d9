/*
 * Drives the sign-in screens end to end under StandInRunner and checks what each path leaves
 * behind: the next activity started, the dialogs shown and the values in UserLocalStorage. Each
 * test opens AuthentificationActivity through the Ui helpers, then types, taps and waits, so
 * posted main-looper work has run before anything is asserted. The tests cover password rules,
 * server refusals and failures, terms that must be accepted, a forced password change, fingerprint
 * enrolment, and the session expiry broadcast sent by BroadCastSessionService.
 */
package ma.itroad.macnss.macnss.auth;

import static ma.itroad.macnss.macnss.auth.Ui.ALAMI;
import static ma.itroad.macnss.macnss.auth.Ui.ALAMI_PASSWORD;
import static ma.itroad.macnss.macnss.auth.Ui.app;
import static ma.itroad.macnss.macnss.auth.Ui.destination;
import static ma.itroad.macnss.macnss.auth.Ui.dialogSaying;
import static ma.itroad.macnss.macnss.auth.Ui.start;
import static ma.itroad.macnss.macnss.auth.Ui.started;
import static ma.itroad.macnss.macnss.auth.Ui.stored;
import static ma.itroad.macnss.macnss.auth.Ui.tap;
import static ma.itroad.macnss.macnss.auth.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.StandIn;
import ma.itroad.macnss.macnss.StandInRunner;
import ma.itroad.macnss.macnss.service.BroadCastSessionService;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.ui.MainUserActivity;
import ma.itroad.macnss.macnss.ui.SettingsActivity;
import ma.itroad.macnss.macnss.ui.account.ChangeUserPasswordActivity;
import ma.itroad.macnss.macnss.ui.authentification.AuthentificationActivity;
import stubs.device.AndroidKeyStoreStandIn;
import stubs.device.FingerprintSensor;

/**
 * Signing in: password, updated terms, forced password change, fingerprint, session expiry.
 */
@RunWith(StandInRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from StandIn.reset() rather than from the
        // storage, answers or screens an earlier test left.
        StandIn.reset();
    }

    private static AuthentificationActivity login() {
        // Ui.start also idles the main looper, so the screen's initial posted work has run before
        // the caller types.
        return start(AuthentificationActivity.class, new Intent(app(), AuthentificationActivity.class));
    }

    private static AuthentificationActivity signIn(String matricule, String password) {
        // Fills both fields and taps validate, and returns at once; callers then wait through
        // started or dialogSaying for the outcome.
        AuthentificationActivity login = login();
        type(login, R.id.username, matricule);
        type(login, R.id.password, password);
        tap(login, R.id.signup_validate);
        return login;
    }

    @Test
    public void passwordSignInOpensTheInsuredSpace() {
        AuthentificationActivity login = signIn(ALAMI, ALAMI_PASSWORD);

        // Waits for MainUserActivity among the started activities; the "user" activityCode is what
        // the later start below needs to land on the insured space.
        Intent next = started(MainUserActivity.class);
        assertEquals("user", next.getStringExtra("activityCode"));
        assertEquals(ALAMI, stored("username"));
        assertNotNull(stored("is_auth"));
        assertTrue(login.isFinishing());
        // Launching the captured intent checks that the code "user" routes the navigation host to
        // nav_space.
        assertEquals(R.id.nav_space, destination(start(MainUserActivity.class, next)));
    }

    @Test
    public void theKeyboardDoneKeySignsInAsTheButtonDoes() {
        AuthentificationActivity login = login();
        type(login, R.id.username, ALAMI);
        type(login, R.id.password, ALAMI_PASSWORD);
        ((TextView) login.findViewById(R.id.password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("user", started(MainUserActivity.class).getStringExtra("activityCode"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void signInRules() {
        AuthentificationActivity login = login();
        View button = login.findViewById(R.id.signup_validate);
        // Each pair must keep the button disabled: an 8-digit and a 10-digit matricule, a
        // 4-character password, and the same password padded with spaces, so the spaces do not
        // count toward its length.
        String[][] refused = {{"12345678", "secret"}, {"1234567890", "secret"}, {ALAMI, "abcd"}, {ALAMI, " abcd  "}};
        for (String[] input : refused) {
            type(login, R.id.username, input[0]);
            type(login, R.id.password, input[1]);
            assertFalse(input[0] + "/" + input[1], button.isEnabled());
        }
        // After the last refused pair the password error is still shown, while a 4-digit matricule
        // shows the matricule error.
        assertEquals(View.VISIBLE, login.findViewById(R.id.error_password).getVisibility());
        type(login, R.id.username, "1234");
        assertEquals(View.VISIBLE, login.findViewById(R.id.error_matricule).getVisibility());
        // A 9-digit matricule with surrounding spaces is accepted and clears its error, so the
        // spaces are ignored in the matricule check.
        type(login, R.id.username, " " + ALAMI + " ");
        type(login, R.id.password, "abcde");
        assertTrue(button.isEnabled());
        assertEquals(View.GONE, login.findViewById(R.id.error_matricule).getVisibility());

        // a wrong password: the unauthorised dialog, nothing stored
        type(login, R.id.username, ALAMI);
        // "abcde" passes the form rules but is not this account's password, so the server refuses
        // it and nothing is stored.
        tap(button);
        dialogSaying(R.string.erreur_unauthorised);
        assertNull(stored("is_auth"));

        // no server: the unknown-error dialog
        Ui.withoutServer();
        // The same valid form now reaches a port with nothing listening, which ends in the generic
        // error dialog.
        tap(button);
        dialogSaying(R.string.erreur_inconnu);
        assertNull(stored("is_auth"));
    }

    @Test
    public void updatedTermsAreAcceptedAtSignIn() {
        // This matricule's account has terms still to accept, so the first step is an information
        // dialog whose next button is hidden.
        signIn("234567891", "Bennani#62x");
        Dialog info = dialogSaying(R.string.accept_gsm);
        assertEquals(View.GONE, info.findViewById(R.id.next).getVisibility());
        tap(info.findViewById(R.id.close));
        Dialog terms = dialogSaying(R.string.termsAcceptContent);
        // Only after next is tapped in the terms dialog does the sign-in finish and store the
        // session.
        tap(terms.findViewById(R.id.next));

        assertEquals("user", started(MainUserActivity.class).getStringExtra("activityCode"));
        assertEquals("234567891", stored("username"));
        assertNotNull(stored("is_auth"));
    }

    @Test
    public void declinedTermsLeaveTheUserSignedOut() {
        AuthentificationActivity login = signIn("234567891", "Bennani#62x");
        tap(dialogSaying(R.string.accept_gsm).findViewById(R.id.close));
        Dialog terms = dialogSaying(R.string.termsAcceptContent);
        // Closing the terms dialog counts as refusing them.
        tap(terms.findViewById(R.id.close));

        assertFalse(terms.isShowing());
        assertNull(stored("is_auth"));
        assertNull(stored("username"));
        assertFalse(login.isFinishing());
        // Refusing leaves the login screen open, stores neither key and starts no activity.
        assertNull(shadowOf(app()).getNextStartedActivity());
        // the terms are still to accept at the next sign-in
        signIn("234567891", "Bennani#62x");
        // Because the refusal is not recorded, a second attempt shows the same information dialog
        // again.
        dialogSaying(R.string.accept_gsm);
    }

    @Test
    public void inactiveAccountChangesItsPasswordThenSignsIn() {
        // This account must change its password first: it is sent to ChangeUserPasswordActivity
        // with its matricule and is not signed in.
        signIn("345678912", "Tazi2026");
        Intent change = started(ChangeUserPasswordActivity.class);
        assertEquals("345678912", change.getStringExtra("username"));
        assertNull(stored("is_auth"));

        ChangeUserPasswordActivity screen = start(ChangeUserPasswordActivity.class, change);
        type(screen, R.id.etPassword, "Tazi2026");
        type(screen, R.id.etPasswordNew, "Tazi@2026x");
        type(screen, R.id.etPasswordConfirm, "Tazi@2026x");
        // the check passes, then the change gets no answer: the error line shows, nothing changed
        Ui.answerOnce("users/change-password", null);
        tap(screen, R.id.validatePassword);
        // After the failed request the error line is shown and the loading indicator is hidden
        // again.
        StandIn.waitFor(() -> screen.findViewById(R.id.errorTop).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.loading).getVisibility());
        // The second tap reaches the server, and closing the success dialog returns to the login
        // screen.
        tap(screen, R.id.validatePassword);
        tap(dialogSaying(R.string.success).findViewById(R.id.close));
        started(AuthentificationActivity.class);
        assertTrue(screen.isFinishing());

        // The new password now signs straight in, with no further change asked for.
        signIn("345678912", "Tazi@2026x");
        started(MainUserActivity.class);
        assertEquals("345678912", stored("username"));
    }

    /** AccountViewModel's rule: 9+ characters with a digit, a lower, an upper and one of !@#$%^&*+=/?, confirmed. */
    @Test
    public void passwordRule() {
        ChangeUserPasswordActivity screen = start(ChangeUserPasswordActivity.class,
                new Intent(app(), ChangeUserPasswordActivity.class).putExtra("is_auth", "t").putExtra("username", ALAMI));
        View button = screen.findViewById(R.id.validatePassword);
        // Each entry breaks one rule: 8 characters, no upper case, no lower case, no digit, no
        // symbol, and a value with only eight characters once its spaces are removed.
        for (String refused : new String[]{"Abcdef1!", "abcdefgh1!", "ABCDEFGH1!", "Abcdefghi!", "Abcdefgh12", " Abc1!xyz "}) {
            type(screen, R.id.etPasswordNew, refused);
            type(screen, R.id.etPasswordConfirm, refused);
            assertFalse(refused, button.isEnabled());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.error_password_new).getVisibility());
        }
        // "?" is in the allowed symbols, but a confirmation ending in "!" does not match, so the
        // button stays disabled until it is retyped.
        type(screen, R.id.etPasswordNew, "Abcdefg1?");
        type(screen, R.id.etPasswordConfirm, "Abcdefg1!");
        assertFalse(button.isEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.error_password_confirm).getVisibility());
        type(screen, R.id.etPasswordConfirm, "Abcdefg1?");
        assertTrue(button.isEnabled());
    }

    @Test
    public void fingerprintIsEnrolledThenSignsIn() {
        // Installs AndroidKeyStoreStandIn and enrols a finger before the login screen opens.
        AndroidKeyStoreStandIn.install();
        FingerprintSensor.enrol(app());
        AuthentificationActivity login = login();
        tap(login, R.id.biometric_login);
        // A rejected finger shows the failure dialog, which is dismissed by hand; a recognised
        // finger with nothing saved yet shows enrolment instructions.
        FingerprintSensor.touch(false);
        dialogSaying(R.string.biometric_failed).dismiss();
        FingerprintSensor.touch(true);
        // first recognised finger: enrolment instructions, then one password sign-in stores the credentials
        tap(dialogSaying(R.string.biometric_instruction).findViewById(R.id.close));
        type(login, R.id.username, ALAMI);
        type(login, R.id.password, ALAMI_PASSWORD);
        // This password sign-in is the one that saves the credentials for later fingerprint use.
        tap(login, R.id.signup_validate);
        started(MainUserActivity.class);
        // Dumps every entry in that preferences file and requires the password not to appear
        // anywhere in it as plain text.
        String plain = app().getSharedPreferences("secret_shared_prefs_file", 0).getAll().toString();
        assertFalse(plain, plain.contains(ALAMI_PASSWORD));
        // Clears the session flag so the next login screen really has to sign in again.
        new UserLocalStorage().setStorage(app(), "is_auth", null);

        AuthentificationActivity again = login();
        tap(again, R.id.biometric_login);
        // With credentials saved, one recognised touch signs in with no typing.
        FingerprintSensor.touch(true);
        started(MainUserActivity.class);
        assertEquals(ALAMI, stored("username"));
        assertNotNull(stored("is_auth"));
    }

    @Test
    public void screensClosedBeforeTheExpiryNoLongerAnswerIt() {
        StandIn.signIn(app(), ALAMI, ALAMI_PASSWORD);
        new UserLocalStorage().setStorage(app(), "x-language", "fr");
        // Clearing the LocalBroadcastManager singleton drops receivers that screens from earlier
        // tests registered, so only the two screens below could answer.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null); // none of the earlier tests' screens
        Robolectric.buildActivity(MainUserActivity.class,
                new Intent(app(), MainUserActivity.class).putExtra("activityCode", "faq")).setup().destroy();
        Robolectric.buildActivity(SettingsActivity.class).setup().destroy();
        shadowOf(app()).clearNextStartedActivities();

        // Both screens were destroyed before this synchronous send, so the session must survive
        // and no activity may start.
        LocalBroadcastManager.getInstance(app()).sendBroadcastSync(new Intent("ma.itroad.macnss.macnss.service.expire"));
        assertNotNull(stored("is_auth"));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void sessionExpirySignsTheUserOut() {
        StandIn.signIn(app(), ALAMI, ALAMI_PASSWORD);
        new UserLocalStorage().setStorage(app(), "x-language", "fr");
        Ui.user("user");
        // Opening MainUserActivity with "user" must request BroadCastSessionService; Robolectric
        // only records the start, so the service is created and run by hand below.
        Intent session = shadowOf(app()).getNextStartedService();
        assertEquals(BroadCastSessionService.class.getName(), session.getComponent().getClassName());
        ServiceController<BroadCastSessionService> service =
                Robolectric.buildService(BroadCastSessionService.class, session).create().startCommand(0, 1);
        SettingsActivity settings = start(SettingsActivity.class,
                new Intent(app(), SettingsActivity.class).putExtra("activityCode", "user"));

        // Timeline: 10 minutes, then a restart, then 14 minutes still signed in, then 1 more
        // minute to expiry. So the period runs more than 14 and at most 15 minutes from the latest
        // start command.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        service.startCommand(0, 2); // entering the insured space again starts a new period
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        assertNotNull(stored("is_auth"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));

        assertNull(stored("is_auth"));
        // Expiry clears the session, closes the open settings screen, returns to login and stops
        // the service.
        assertTrue(settings.isFinishing());
        started(AuthentificationActivity.class);
        assertEquals(BroadCastSessionService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }
}
