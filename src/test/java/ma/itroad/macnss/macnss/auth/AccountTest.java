/*
 * Tests registration, password recovery, the insured space and the account screens end to end:
 * each test drives the app's screens under StandInRunner while the app's web calls go to the
 * server StandIn.server returns. setUp resets that server and the repository singleton first, so
 * every test starts from the same accounts. Tests wait with StandIn.waitFor, which runs the main
 * looper until calls finish, then check dialogs, started activities and stored session values, and
 * check what the server now holds by signing in again through UserRepository.
 */
package ma.itroad.macnss.macnss.auth;

import static ma.itroad.macnss.macnss.auth.Ui.ALAMI;
import static ma.itroad.macnss.macnss.auth.Ui.ALAMI_PASSWORD;
import static ma.itroad.macnss.macnss.auth.Ui.app;
import static ma.itroad.macnss.macnss.auth.Ui.destination;
import static ma.itroad.macnss.macnss.auth.Ui.dialogSaying;
import static ma.itroad.macnss.macnss.auth.Ui.screen;
import static ma.itroad.macnss.macnss.auth.Ui.started;
import static ma.itroad.macnss.macnss.auth.Ui.stored;
import static ma.itroad.macnss.macnss.auth.Ui.tap;
import static ma.itroad.macnss.macnss.auth.Ui.type;
import static ma.itroad.macnss.macnss.auth.Ui.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.StandIn;
import ma.itroad.macnss.macnss.StandInRunner;
import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.data.UserRepository;
import ma.itroad.macnss.macnss.model.Assure;
import ma.itroad.macnss.macnss.model.LoginResponse;
import ma.itroad.macnss.macnss.model.Matricule;
import ma.itroad.macnss.macnss.model.UserString;
import ma.itroad.macnss.macnss.service.BroadCastSessionService;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.ui.AccueilActivity;
import ma.itroad.macnss.macnss.ui.MainUserActivity;
import ma.itroad.macnss.macnss.ui.authentification.AuthentificationActivity;

/**
 * Registration, password recovery, the insured space and the account screens.
 */
@RunWith(StandInRunner.class)
public class AccountTest {

    /**
     * Matricule with no account after reset; the registration tests create one for it.
     */
    private static final String SALMA = "456789123";
    /**
     * A 24-digit RIB that the app's check accepts; accountRules changes its last digit to get one
     * it refuses.
     */
    private static final String NEW_RIB = "007780000123456789012493";

    /**
     * All tests share one sandbox and one server, so each starts by reloading the server's data
     * and dropping the repository with its caches; otherwise accounts, passwords and cached users
     * from an earlier test would leak in.
     */
    @Before
    public void setUp() {
        StandIn.reset();
    }

    /**
     * DatePickerDialog months run from zero, so month 6 is July, which the first test sees as 07
     * in the field.
     */
    private static void pickDate(View root, int year, int month, int day) {
        tap(root, R.id.etDate);
        DatePickerDialog picker = (DatePickerDialog) Ui.dialog();
        picker.updateDate(year, month, day);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Salma's registration form, filled and valid; the terms and the captcha are left to the caller. */
    private static View registerForm(String matricule, String email) {
        View form = screen(user("create"));
        type(form, R.id.etMatricule, matricule);
        type(form, R.id.etCode, "JB205418");
        pickDate(form, 1990, 6, 17);
        type(form, R.id.etEmail, email);
        type(form, R.id.etConfEmail, email);
        type(form, R.id.etTelephone, "0677889900");
        return form;
    }

    /** Ticks the terms (accepting them in their dialog), copies the captcha and sends. */
    private static void send(View form) {
        tap(form, R.id.termsAccepted);
        tap(dialogSaying(R.string.termsAcceptContent).findViewById(R.id.next));
        // The expected captcha text is read back from its own TextView, so a correct answer needs
        // no knowledge of how it is generated.
        type(form, R.id.etCaptcha, ((TextView) form.findViewById(R.id.captcha_image)).getText().toString());
        tap(form, R.id.btnEnvoyer);
    }

    /**
     * Cast to the AppCompat AlertDialog so tests can reach its buttons through getButton.
     */
    private static AlertDialog alert(int string) {
        return (AlertDialog) dialogSaying(android.R.id.message, string);
    }

    /**
     * Unlike StandIn.signIn this stores no session, so it can probe whether a password is accepted
     * without changing the app's signed-in state.
     */
    private static boolean signsIn(String matricule, String password) {
        LiveData<Result> login = UserRepository.getInstance().getUser(new Assure(matricule, password));
        StandIn.waitFor(() -> login.getValue() != null);
        return login.getValue() instanceof Result.Success;
    }

    @Test
    public void registrationCreatesAnAccountThatSignsIn() {
        View form = registerForm(SALMA, "salma.idrissi@example.com");
        // The field shows day, month and year, with the zero-based month 6 written as 07.
        assertEquals("17/07/1990", ((TextView) form.findViewById(R.id.etDate)).getText().toString());
        send(form);
        // The GSM confirmation must be accepted before the rules dialog for a matricule without an
        // account appears.
        tap(alert(R.string.accept_gsm).getButton(DialogInterface.BUTTON_POSITIVE));
        Dialog rules = dialogSaying(R.id.tvHeader, R.string.has_not_account);
        // Only a fragment of the address text the header carries is checked, not its full wording.
        assertTrue(((TextView) rules.findViewById(R.id.tvHeader)).getText().toString().contains("75019 PARIS"));
        tap(rules.findViewById(R.id.next));
        // The negative button of the success alert is the one that leads to the login activity.
        tap(alert(R.string.success_account).getButton(DialogInterface.BUTTON_NEGATIVE));
        started(AuthentificationActivity.class);

        // The account exists on the server only if the password mailed for SALMA now signs in.
        assertTrue(signsIn(SALMA, Ui.mailedPassword(SALMA)));
    }

    @Test
    public void registrationRules() {
        View form = registerForm(SALMA, "salma.idrissi@example.com");
        View sendButton = form.findViewById(R.id.btnEnvoyer);
        assertTrue(sendButton.isEnabled());
        // Each row pairs an input with the error view it must show; wrong[i] is the refused value
        // for row i.
        int[][] refused = {{R.id.etMatricule, R.id.error_matricule}, {R.id.etCode, R.id.error_code},
                {R.id.etEmail, R.id.error_email}, {R.id.etConfEmail, R.id.error_confirmation},
                {R.id.etTelephone, R.id.error_telephone}};
        // Worked values: eight digits where the matricule has nine, a two-letter code, an email
        // with no domain, a confirmation one letter short of the email, and letters for a phone.
        String[] wrong = {"45678912", "JB", "salma@", "salma.idrissi@example.co", "abcdefgh"};
        for (int i = 0; i < refused.length; i++) {
            TextView field = form.findViewById(refused[i][0]);
            String right = field.getText().toString();
            type(form, refused[i][0], wrong[i]);
            assertFalse(wrong[i], sendButton.isEnabled());
            assertEquals(wrong[i], View.VISIBLE, form.findViewById(refused[i][1]).getVisibility());
            // Restoring the right value before the next row means each row proves that one field
            // alone disables the button.
            type(form, refused[i][0], right);
        }
        // Six digits are still refused, so the phone's length is checked as well as its
        // characters.
        type(form, R.id.etTelephone, "061234");
        assertFalse(sendButton.isEnabled());
        type(form, R.id.etTelephone, "0677889900");
        assertTrue(sendButton.isEnabled());

        // a wrong captcha: its error and a new captcha, nothing sent
        TextView captcha = form.findViewById(R.id.captcha_image);
        String first = captcha.getText().toString();
        // The lowercased copy must be refused and a new captcha drawn, so the comparison is
        // case-sensitive.
        type(form, R.id.etCaptcha, first.toLowerCase());
        tap(sendButton);
        assertEquals(View.VISIBLE, form.findViewById(R.id.errorCaptcha).getVisibility());
        assertNotEquals(first, captcha.getText().toString());

        // a matricule verify-account does not know
        send(registerForm("999999999", "salma.idrissi@example.com"));
        dialogSaying(R.string.error_immatriculation_not_found);
        // an email another account uses
        send(registerForm(SALMA, "youssef.alami@example.com"));
        dialogSaying(R.string.error_email_exist);
        // REGISTERED: an account created less than 15 days ago allows no new one
        UserString earlier = new UserString();
        earlier.setImmatriculation(SALMA);
        earlier.setCode("JB205418");
        earlier.setDateNaissance("17/07/1990");
        earlier.setEmail("salma.idrissi@example.com");
        earlier.setTermsAccepted(true);
        // This first registration goes through the repository, not the form; waiting for Success
        // makes sure the server holds it before the form tries again.
        LiveData<Result> created = UserRepository.getInstance().registerAccount(earlier);
        StandIn.waitFor(() -> created.getValue() instanceof Result.Success);
        send(registerForm(SALMA, "salma.idrissi@example.com"));
        tap(alert(R.string.accept_gsm).getButton(DialogInterface.BUTTON_POSITIVE));
        Dialog registered = dialogSaying(R.id.tvHeader, R.string.has_account_registered);
        // With next hidden, this dialog offers no way to go on registering.
        assertEquals(View.GONE, registered.findViewById(R.id.next).getVisibility());
    }

    @Test
    public void passwordRecoveryMailsANewPassword() {
        MainUserActivity host = user("recover");
        View form = screen(host);
        type(form, R.id.etMatricule, ALAMI);
        type(form, R.id.etCode, "BE482913");
        pickDate(form, 1984, 4, 14);
        type(form, R.id.etEmail, "y.alami@example.com");
        tap(form, R.id.btnEnvoyer);
        // each flag the server denies shows its label
        StandIn.waitFor(() -> form.findViewById(R.id.error_email).getVisibility() == View.VISIBLE);
        // Only the email flag is denied here, so its label shows and the code error stays hidden.
        assertEquals(app().getString(R.string.error_email_2), ((TextView) form.findViewById(R.id.error_email)).getText().toString());
        assertEquals(View.GONE, form.findViewById(R.id.error_code).getVisibility());

        type(form, R.id.etEmail, "youssef.alami@example.com");
        tap(form, R.id.btnEnvoyer);
        // Dismissing the success dialog triggers the move to the login screen and the finishing of
        // this activity, both checked next.
        dialogSaying(R.string.success_Password).dismiss();
        Ui.idle();
        started(AuthentificationActivity.class);
        assertTrue(host.isFinishing());
        // The old password stops working and the mailed one starts, so recovery replaced it on the
        // server.
        assertFalse(signsIn(ALAMI, ALAMI_PASSWORD));
        assertTrue(signsIn(ALAMI, Ui.mailedPassword(ALAMI)));
    }

    @Test
    public void insuredSpaceShowsTheDetailsOpensTheTilesAndLogsOut() {
        // StandIn.signIn stores the token and username as the login screen would, so the space
        // opens signed in.
        StandIn.signIn(app(), ALAMI, ALAMI_PASSWORD);
        MainUserActivity host = user("user");
        View space = screen(host);
        // The space fills after its web calls answer, so the test waits for the name before
        // checking the other fields.
        StandIn.waitFor(() -> "ALAMI YOUSSEF".equals(((TextView) space.findViewById(R.id.user_name)).getText().toString()));
        assertEquals("youssef.alami@example.com", ((TextView) space.findViewById(R.id.user_email)).getText().toString());
        assertEquals("0661234567", ((TextView) space.findViewById(R.id.user_phone_value)).getText().toString());
        assertEquals("12 RUE IBN SINA, MAARIF, 20330 CASABLANCA", ((TextView) space.findViewById(R.id.user_address_value)).getText().toString());
        // Loading the space also stores the individual number locally.
        assertEquals("1000452301", stored("numeroIndividu"));

        tap(space, R.id.menu_user_account);
        assertEquals(R.id.userAccountFragment, destination(host));
        host.onBackPressed();
        Ui.idle();

        tap(screen(host), R.id.menu_user_logout);
        // Logging out stops BroadCastSessionService, clears the stored token and starts
        // AccueilActivity while this activity finishes.
        assertEquals(BroadCastSessionService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertNull(stored("is_auth"));
        started(AccueilActivity.class);
        assertTrue(host.isFinishing());
    }

    @Test
    public void accountMenuLeadsToPasswordAndContactScreens() {
        StandIn.signIn(app(), ALAMI, ALAMI_PASSWORD);
        MainUserActivity host = user("user");
        tap(screen(host), R.id.menu_user_account);
        // Each account entry opens its own destination; one back returns to the account menu, and
        // two backs reach the space.
        tap(screen(host), R.id.menu_password);
        assertEquals(R.id.userPasswordFragment, destination(host));
        host.onBackPressed();
        Ui.idle();
        tap(screen(host), R.id.menu_email);
        assertEquals(R.id.modifyUserFragment, destination(host));
        host.onBackPressed();
        host.onBackPressed();
        Ui.idle();

        // signed out, the account menu opens the login screen instead
        new UserLocalStorage().setStorage(app(), "is_auth", null);
        // Clearing is_auth is enough to count as signed out: the login activity starts while
        // navigation stays on nav_space.
        tap(screen(host), R.id.menu_user_account);
        started(AuthentificationActivity.class);
        assertEquals(R.id.nav_space, destination(host));
    }

    /**
     * Goes from the insured space through the account menu to the given entry's screen and returns
     * that screen's root view.
     */
    private static View openAccountScreen(MainUserActivity host, int entry) {
        tap(screen(host), R.id.menu_user_account);
        tap(screen(host), entry);
        return screen(host);
    }

    @Test
    public void signedInPasswordChange() {
        StandIn.signIn(app(), ALAMI, ALAMI_PASSWORD);
        MainUserActivity host = user("user");
        View form = openAccountScreen(host, R.id.menu_password);
        type(form, R.id.etPassword, ALAMI_PASSWORD);
        type(form, R.id.etPasswordNew, "Youssef#2027");
        type(form, R.id.etPasswordConfirm, "Youssef#2027");
        // the check passes, then the change answers an empty body: the error line shows
        Ui.answerOnce("users/change-password", "");
        tap(form, R.id.validatePassword);
        StandIn.waitFor(() -> form.findViewById(R.id.errorTop).getVisibility() == View.VISIBLE);
        // The loading indicator must be hidden again after the failure, leaving the form usable.
        assertEquals(View.GONE, form.findViewById(R.id.loading).getVisibility());
        // The same values sent again go through, so a failed change leaves the form ready to
        // resend.
        tap(form, R.id.validatePassword);
        dialogSaying(R.string.success).dismiss();
        Ui.idle();
        started(AuthentificationActivity.class);
        assertTrue(host.isFinishing());

        // Afterwards only the new password signs in.
        assertTrue(signsIn(ALAMI, "Youssef#2027"));
        assertFalse(signsIn(ALAMI, ALAMI_PASSWORD));
    }

    @Test
    public void contactDetailChangesShowInTheInsuredSpace() throws IOException {
        StandIn.signIn(app(), ALAMI, ALAMI_PASSWORD);
        MainUserActivity host = user("user");
        View form = openAccountScreen(host, R.id.menu_email);
        TextView status = form.findViewById(R.id.errorTop);

        type(form, R.id.etEmail, "y.alami@example.org");
        tap(form, R.id.btnEmail);
        // Email, phone, address and RIB are each saved by their own button, and the status line
        // must report success after each one.
        Ui.statusSays(status, R.string.success);
        type(form, R.id.etTelephone, "0612345678");
        tap(form, R.id.btnTelephone);
        Ui.statusSays(status, R.string.success);
        Spinner country = form.findViewById(R.id.spinnerCountry);
        Spinner city = form.findViewById(R.id.spinnerCity);
        // The city list loads after the screen opens; the test waits until it holds five entries
        // before picking one.
        StandIn.waitFor(() -> city.getAdapter() != null && city.getAdapter().getCount() == 5);
        assertEquals("Maroc", country.getSelectedItem().toString());
        // Index 1 picks the second city, the one the address line checked at the end must end
        // with.
        city.setSelection(1);
        type(form, R.id.etAddress, "5 RUE AL ATLAS, AGDAL");
        type(form, R.id.etPostalCode, "10090");
        tap(form, R.id.btnAddress);
        Ui.statusSays(status, R.string.success);

        // A certificate is attached before each RIB is sent, here and in accountRules.
        attachRibCertificate(host, form);
        type(form, R.id.etRib, NEW_RIB);
        tap(form, R.id.btnRib);
        Ui.statusSays(status, R.string.success);
        // the account is now Alami's: another insured person's check finds it taken
        LiveData<Result> bennani = UserRepository.getInstance().getUser(new Assure("234567891", "Bennani#62x"));
        StandIn.waitFor(() -> bennani.getValue() != null);
        String token = ((Result.Success<LoginResponse>) bennani.getValue()).getData().getToken();
        // The terms are accepted with that user's token before the RIB check, and the test waits
        // for each answer in turn.
        LiveData<Boolean> terms = UserRepository.getInstance().acceptTerms(new Matricule("234567891"), token);
        StandIn.waitFor(() -> terms.getValue() != null);
        LiveData<Result> taken = UserRepository.getInstance().checkRIBExist(NEW_RIB, token);
        StandIn.waitFor(() -> taken.getValue() != null);
        assertEquals(Boolean.TRUE, ((Result.Success<Boolean>) taken.getValue()).getData());

        // A newly opened space must show the saved values, proving they reached the server and
        // were not only shown by the form.
        View space = screen(user("user"));
        StandIn.waitFor(() -> "y.alami@example.org".equals(((TextView) space.findViewById(R.id.user_email)).getText().toString()));
        assertEquals("0612345678", ((TextView) space.findViewById(R.id.user_phone_value)).getText().toString());
        // The address line joins the typed street, the postal code and the city chosen at index 1.
        assertEquals("5 RUE AL ATLAS, AGDAL, 10090 Rabat", ((TextView) space.findViewById(R.id.user_address_value)).getText().toString());
    }

    private static void attachRibCertificate(Activity host, View form) throws IOException {
        // A small file with a PDF header goes into the cache directory; ISO-8859-1 writes one byte
        // per character.
        File certificate = new File(app().getCacheDir(), "attestation-rib.pdf");
        Files.write(certificate.toPath(), "%PDF-1.4 attestation de RIB".getBytes(StandardCharsets.ISO_8859_1));
        tap(form, R.id.btnRibFile);
        ShadowActivity shadow = shadowOf(host);
        // Tapping the file button must start an ACTION_GET_CONTENT picker for a result; the test
        // answers it with the file's Uri as if the user chose it.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(certificate)));
        Ui.idle();
        // The form then shows the picked file's name.
        assertEquals("attestation-rib.pdf", ((TextView) form.findViewById(R.id.tvRibFile)).getText().toString());
    }

    @Test
    public void accountRules() throws IOException {
        StandIn.signIn(app(), ALAMI, ALAMI_PASSWORD);
        MainUserActivity host = user("user");
        // a wrong current password changes nothing
        View password = openAccountScreen(host, R.id.menu_password);
        // Only the current password is wrong; the new ones are valid and match, so the refusal is
        // about the current password.
        type(password, R.id.etPassword, "Wrong@2026x");
        type(password, R.id.etPasswordNew, "Youssef#2027");
        type(password, R.id.etPasswordConfirm, "Youssef#2027");
        tap(password, R.id.validatePassword);
        dialogSaying(R.string.error_account_not_found);
        // The old password still signs in, so nothing changed on the server.
        assertTrue(signsIn(ALAMI, ALAMI_PASSWORD));
        host.onBackPressed();
        Ui.idle();

        // an invalid RIB is refused before anything is sent
        View form = screen(host);
        tap(form, R.id.menu_email);
        form = screen(host);
        attachRibCertificate(host, form);
        // Waits until the screen's country list has loaded and one is selected before typing the
        // RIB.
        StandIn.waitFor(() -> ((Spinner) screen(host).findViewById(R.id.spinnerCountry)).getSelectedItem() != null);
        // NEW_RIB with its last digit raised from 3 to 4; since NEW_RIB passes, this shows the
        // check depends on that digit.
        type(form, R.id.etRib, "007780000123456789012494");
        tap(form, R.id.btnRib);
        Ui.statusSays(form.findViewById(R.id.errorTop), R.string.auth_rib_invalid);
    }
}
