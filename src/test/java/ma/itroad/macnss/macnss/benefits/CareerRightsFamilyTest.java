/*
 * Drives the career, rights, family and pension-simulation screens of the insured space through
 * the Screens helpers, and checks their rows, dialogs and status lines against the StandIn data.
 * Each test signs in first, which resets the data, then opens a screen from the menu or by
 * destination and waits with settle or shows before reading any view. The private helpers set a
 * date in the date dialog, pick a spinner entry by its text once the entries have loaded, and wait
 * for a spinner's entry count. Two tests call UserRepository directly and wait on the
 * MutableLiveData it returns.
 */
package ma.itroad.macnss.macnss.benefits;

import static android.os.Looper.getMainLooper;
import static ma.itroad.macnss.macnss.StandIn.year;
import static ma.itroad.macnss.macnss.benefits.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ma.itroad.macnss.macnss.MacnssApplication;
import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.StandIn;
import ma.itroad.macnss.macnss.StandInRunner;
import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.data.UserRepository;
import ma.itroad.macnss.macnss.model.PensionResponse;
import ma.itroad.macnss.macnss.model.SimulationSearchItem;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;

/**
 * The insured person's career, rights, family and pension simulation.
 */
@RunWith(StandInRunner.class)
public class CareerRightsFamilyTest {

    @Test
    public void theCareerMenuOpensTheSalariesAndTheDeclaredDays() {
        signIn(ALAMI, "fr");
        Activity a = space();
        click(a, R.id.menu_user_carriere);
        click(a, R.id.ben_salaries);
        assertEquals(R.id.salaryHistoricFragment, at(a));
        // The salary screen finishes loading before it is popped, so the days entry is clicked
        // only once the menu is shown again.
        settle(a);
        nav(a).popBackStack();
        shadowOf(getMainLooper()).idle();
        click(a, R.id.ben_days);
        assertEquals(R.id.daysHistoricFragment, at(a));
    }

    @Test
    public void salaryDeclarationsOpenOnTheYearOfTheLastDeclaredPeriod() {
        signIn(ALAMI, "fr");
        remember(year(0));
        Activity a = open(R.id.salaryHistoricFragment);
        assertNull(settle(a));
        assertEquals(year(0), text(a, R.id.year));
        RecyclerView months = list(a);
        // year(0) has five declared months; row 0 is month 01 with the employer in tvRight.
        assertEquals(5, months.getAdapter().getItemCount());
        assertEquals("01", cell(months, 0, R.id.tvLeft));
        assertEquals("ATLAS LOGISTIQUE SARL", cell(months, 0, R.id.tvRight));
        // Clicking a row expands it, and list(a) is asked for again so the list is measured and
        // laid out after the click.
        row(months, 4).performClick();
        assertEquals(View.VISIBLE, row(list(a), 4).findViewById(R.id.container_expand).getVisibility());
        assertEquals("En cours de traitement", cell(list(a), 4, R.id.m5));
        click(a, R.id.prev);
        // In year(1), row 5 holds the 12/year(1) period in m2.
        shows("12/" + year(1), () -> cell(list(a), 5, R.id.m2));

        // a year being typed while a search runs is not the year the answer stores
        find(a, R.id.next).performClick();
        ((TextView) find(a, R.id.search)).setText("20");
        settle(a);
        assertEquals(year(0), MacnssApplication.getInstance().getLastSalary());
    }

    @Test
    public void theDeclaredDaysRecapShowsItsSixFigures() {
        signIn(ALAMI, "fr");
        Activity a = open(R.id.daysHistoricFragment);
        assertNull(settle(a));
        assertEquals("09/2006", text(a, R.id.tvPeriod));
        assertEquals("11/" + year(0), text(a, R.id.tvPeriod1));
        assertEquals("11/" + year(0), text(a, R.id.tvPeriod2));
        assertEquals("ATLAS LOGISTIQUE SARL", text(a, R.id.tvPeriod3));
        assertEquals("186", text(a, R.id.tvPeriod4));
        // 4813 is also the declared-day count that the simulation tests expect for ALAMI.
        assertEquals("4813", text(a, R.id.tvPeriod5));

        // another person signed in on the same app: a cached answer of the first is not theirs
        StandIn.signIn(context(), "678912345", password("678912345"));
        settle(open(R.id.userFamilyFragment));
        Activity b = open(R.id.daysHistoricFragment);
        settle(b);
        assertNotEquals("4813", text(b, R.id.tvPeriod5));
    }

    @Test
    public void healthInsuranceRightsOfAMemberOnADate() {
        signIn(ALAMI, "fr");
        Activity a = space();
        click(a, R.id.menu_user_rights);
        settle(a);
        // pickDate takes a month from 1 to 12, so 6 means June.
        pickDate(a, year(0), 6, 15);
        choose(a, "Conjoint");
        click(a, R.id.searchAction);
        // The wait ends only when no overlay is up and exactly one row is left, so a row still
        // held from before the search is not taken for the spouse's row.
        shows("BENNIS SARA", () -> status(a) == null && list(a).getAdapter().getItemCount() == 1
                ? cell(list(a), 0, R.id.tvRight) : null);
        assertEquals("31/12/" + year(0), cell(list(a), 0, R.id.m3));

        pickDate(a, year(2), 6, 15);
        choose(a, "Tous les membres");
        click(a, R.id.searchAction);
        shows("DROIT FERME", () -> status(a) == null ? cell(list(a), 0, R.id.m1) : null);
        // A closed right hides m2 and gives a single row for all members.
        assertEquals(View.GONE, row(list(a), 0).findViewById(R.id.m2).getVisibility());
        assertEquals(1, list(a).getAdapter().getItemCount());

        // an open right shown in that row afterwards has its dates again
        pickDate(a, year(0), 6, 15);
        click(a, R.id.searchAction);
        shows("DROIT OUVERT", () -> status(a) == null ? cell(list(a), 0, R.id.m1) : null);
        assertEquals(View.VISIBLE, row(list(a), 0).findViewById(R.id.m2).getVisibility());
    }

    @Test
    public void theRightsScreenLeftAndReturnedToShowsItsRightsAgain() {
        signIn(ALAMI, "fr");
        Activity a = open(R.id.userRightFragment);
        settle(a);
        leaveAndReturn(a);
        assertNull(settle(a));
        assertEquals("DROIT OUVERT", cell(list(a), 0, R.id.m1));
        // find searches only the screen's view, so this is the member filter of the rights screen
        // and not the toolbar's mSpinner; it must still list four entries after the view is
        // rebuilt.
        assertEquals(4, ((Spinner) find(a, R.id.mSpinner)).getCount());
    }

    @Test
    @Config(qualifiers = "ar")
    public void inArabicTheMemberFilterStillPicksTheMember() {
        signIn(ALAMI, "ar");
        Activity a = open(R.id.userRightFragment);
        settle(a);
        pickDate(a, year(0), 6, 15);
        choose(a, "الزوج(ة)");
        click(a, R.id.searchAction);
        shows("BENNIS SARA", () -> status(a) == null ? cell(list(a), 0, R.id.tvRight) : null);
        assertEquals(1, list(a).getAdapter().getItemCount());
        assertEquals("الزوج(ة)", cell(list(a), 0, R.id.tvLeft));
    }

    @Test
    public void familyMembersWithTheEventDialog() {
        signIn(ALAMI, "fr");
        Activity a = space();
        click(a, R.id.menu_user_family);
        assertNull(settle(a));
        RecyclerView members = list(a);
        assertEquals(4, members.getAdapter().getItemCount());
        assertEquals("ALAMI INES ", cell(members, 3, R.id.tvRight));
        assertEquals(View.GONE, row(members, 1).findViewById(R.id.c6).getVisibility());
        // a row that hid a member's missing status shows the next member's
        assertEquals(View.VISIBLE, boundInTurn(members.getAdapter(), members, 1, 0).findViewById(R.id.c6).getVisibility());
        // btnAdd on row 2 opens the event dialog. Its spinner fills in later, so waitForEntries
        // waits for all three events before they are read.
        row(members, 2).findViewById(R.id.btnAdd).performClick();
        Spinner events = ShadowDialog.getLatestDialog().findViewById(R.id.sp_event);
        waitForEntries(events, 3);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.etNew).isEnabled());
        assertEquals("Naissance", events.getAdapter().getItem(0));
        assertEquals("Décès", events.getAdapter().getItem(2));
    }

    @Test
    public void theFamilyScreensButtonOpensTheDeclaration() {
        signIn(ALAMI, "fr");
        Activity a = open(R.id.userFamilyFragment);
        settle(a);
        click(a, R.id.fab);
        assertEquals(R.id.userFamilyDeclarationFragment2, at(a));
        assertEquals("Content is loading...", text(a, R.id.ben_declaration_text));
    }

    @Test
    public void aFamilyWithoutMembersSaysSo() {
        // 678912345 takes the default branch of password().
        signIn("678912345", "fr");
        Activity a = open(R.id.userFamilyFragment);
        assertEquals("Aucun résultat", settle(a));
    }

    @Test
    public void pensionSimulationWithTheDeclaredDays() {
        signIn(ALAMI, "fr");
        Activity a = space();
        click(a, R.id.menu_user_simulations);
        // No settle comes after the menu click, so shows polls m1 until the answer is on screen.
        shows("4813", () -> text(a, R.id.m1));
        assertEquals("6000.0", text(a, R.id.m2));
        assertEquals("57.0", text(a, R.id.m3));
        assertEquals("3420.0", text(a, R.id.m4));
    }

    @Test
    public void aSimulationForAnotherYearIsAskedAgain() {
        signIn(ALAMI, "fr");
        // The token that signIn stored is passed to each repository call.
        String token = new UserLocalStorage().getStorage(context(), "is_auth");
        MutableLiveData<Result> last = UserRepository.getInstance()
                .getSimulations(new SimulationSearchItem(ALAMI, null, Integer.parseInt(year(1))), token);
        StandIn.waitFor(() -> last.getValue() != null);
        // The cast assumes a Result.Success; a failure result would throw ClassCastException here.
        int lastYearDays = ((Result.Success<PensionResponse>) last.getValue()).getData().getNombreJourDeclare();
        MutableLiveData<Result> now = UserRepository.getInstance()
                .getSimulations(new SimulationSearchItem(ALAMI, null, Integer.parseInt(year(0))), token);
        StandIn.waitFor(() -> now.getValue() != null);
        assertEquals(4813, ((Result.Success<PensionResponse>) now.getValue()).getData().getNombreJourDeclare());
        // The second request returns 4813, which differs from the year(1) answer, so that answer
        // was not reused for year(0).
        assertNotEquals(4813, lastYearDays);
    }

    @Test
    public void theSimulationAnswersThosePensionedAndThoseWithNothingDeclared() {
        // Three people are checked in turn, and each signIn resets the data. The pensioned person
        // gets the not-applicable message with ctn1 hidden, the person with nothing declared gets
        // the cannot-simulate message, and an expired token gets the server error.
        signIn(BENNANI, "fr");
        acceptTerms(BENNANI);
        Activity a = open(R.id.userSimulationFragment);
        assertNull(settle(a));
        assertEquals("Vous bénéficiez déjà d'une pension : la simulation ne s'applique pas.", text(a, R.id.t));
        assertEquals(View.GONE, find(a, R.id.ctn1).getVisibility());

        signIn("678912345", "fr");
        Activity b = open(R.id.userSimulationFragment);
        assertNull(settle(b));
        assertEquals("Votre situation ne permet pas de simuler une pension.", text(b, R.id.t));

        signIn(ALAMI, "fr");
        new UserLocalStorage().setStorage(context(), "is_auth", "expired");
        Activity c = open(R.id.userSimulationFragment);
        assertEquals("Une erreur est survenue, réessayez plus tard", settle(c));
    }

    private static void pickDate(Activity a, String year, int month, int day) {
        click(a, R.id.search1);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, hence month - 1.
        picker.updateDate(Integer.parseInt(year), month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void choose(Activity a, String member) {
        Spinner members = find(a, R.id.mSpinner);
        waitForEntries(members, 4);
        // Every entry is checked; when no entry matches, the selection stays as it was, and when
        // several match, the last one is selected.
        for (int i = 0; i < members.getCount(); i++) {
            if (member.equals(members.getAdapter().getItem(i))) {
                members.setSelection(i);
            }
        }
        // Idling lets the spinner's selection listener run before the search is clicked.
        shadowOf(getMainLooper()).idle();
    }

    private static void waitForEntries(Spinner spinner, int count) {
        StandIn.waitFor(() -> spinner.getCount() == count);
    }
}
