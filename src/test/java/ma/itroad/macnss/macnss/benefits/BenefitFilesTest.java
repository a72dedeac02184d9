/*
 * Drives each benefit screen of the insured space through the Screens helpers and checks what it
 * shows: the menu rows, the files of a year with their detail dialogs, the year bar, and how a
 * screen behaves after being left, after a late answer, on an empty year and on a refused session.
 * Most tests call signIn first, which resets the StandIn data, then remember, which stores one
 * year for every year screen, and only then open a screen, so the screen starts on that year.
 * After any click or search, settle or shows waits for the asynchronous answer before rows are
 * read, because a list keeps its old rows until the new ones arrive. A few tests bind adapters
 * directly with boundInTurn to check that a recycled row drops values left by an earlier item.
 */
package ma.itroad.macnss.macnss.benefits;

import static android.os.Looper.getMainLooper;
import static ma.itroad.macnss.macnss.StandIn.year;
import static ma.itroad.macnss.macnss.benefits.Screens.*;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

import ma.itroad.macnss.macnss.MacnssApplication;
import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.StandInRunner;
import ma.itroad.macnss.macnss.adapter.CardIdemAdapter;
import ma.itroad.macnss.macnss.adapter.FamilyAllowanceAdapter;
import ma.itroad.macnss.macnss.adapter.MaladieAdapter;
import ma.itroad.macnss.macnss.model.AssuranceResponse;
import ma.itroad.macnss.macnss.model.ContentDetails;
import ma.itroad.macnss.macnss.model.FamilyAllocationResponse;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;

/**
 * The benefits menu and the files of each benefit for a year.
 */
@RunWith(StandInRunner.class)
public class BenefitFilesTest {

    @Test
    public void theBenefitsMenuOpensItsSixScreens() {
        signIn(ALAMI, "fr");
        Activity a = space();
        click(a, R.id.menu_user_prestations);
        // Position i of the menu list must lead to screens[i], so this order follows the order of
        // the menu rows.
        int[] screens = {R.id.familyAllowanceFragment, R.id.maladieFragment, R.id.dailyIndemnityFragment,
                R.id.pensionFragment, R.id.remboursementFragment, R.id.jobIndemnityFragment};
        assertEquals(screens.length, list(a).getAdapter().getItemCount());
        assertEquals("Remboursements salariaux", cell(list(a), 4, R.id.tvLibelle));
        for (int i = 0; i < screens.length; i++) {
            // Even rows are clicked on their label and odd rows on their view-more button, so both
            // click targets are covered: row 0 through tvLibelle, row 1 through viewMoreBtn, and
            // so on.
            row(list(a), i).findViewById(i % 2 == 0 ? R.id.tvLibelle : R.id.viewMoreBtn).performClick();
            assertEquals(screens[i], at(a));
            // The screen is left only once its loading overlay is gone, and the looper is idled
            // after popBackStack so the menu list is back before the next row is looked up.
            settle(a);
            nav(a).popBackStack();
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void healthInsuranceFilesOfTheYearWithTheirDetails() {
        signIn(ALAMI, "fr");
        // Must come before open, since the screen reads the remembered year when it starts; the
        // next lines check that it opened on year(0).
        remember(year(0));
        Activity a = open(R.id.maladieFragment);
        // settle returns null when no status overlay is up, which means the year had files.
        assertNull(settle(a));
        assertEquals(year(0), text(a, R.id.year));
        RecyclerView files = list(a);
        assertEquals(2, files.getAdapter().getItemCount());
        assertEquals("AMO26-0031457", cell(files, 0, R.id.tvLeftSub));
        assertEquals("450.00 DH", cell(files, 0, R.id.m4));
        // moreBtn opens the details dialog, and details() reads the dialog opened last, so the
        // details() calls below all refer to this file.
        row(files, 0).findViewById(R.id.moreBtn).performClick();
        assertEquals("315.0", cell(details(), 0, R.id.m2));
        assertEquals("Montant remboursé", cell(details(), 0, R.id.tv2));

        // a typed year is searched and named
        search(a, year(2));
        // shows keeps polling because the list still holds the year(0) rows until the answer for
        // the typed year arrives.
        shows("AMO24-0007731", () -> cell(list(a), 0, R.id.tvLeftSub));
        assertEquals(year(2), text(a, R.id.year));

        // a file without an engaged amount, in a card that showed another's, shows none
        AssuranceResponse[] two = new Gson().fromJson(
                "[{'isAld': 'false', 'montantEngage': '450.00'}, {'isAld': 'false'}]", AssuranceResponse[].class);
        MaladieAdapter adapter = new MaladieAdapter(a, new ArrayList<>(Arrays.asList(two)), null);
        // boundInTurn binds a single holder to position 0 and then to position 1, as a recycled
        // row would be; m4 must end as one space, not the 450.00 left by position 0.
        assertEquals(" ", text(boundInTurn(adapter, list(a), 0, 1), R.id.m4));
    }

    @Test
    public void aDetailCardBoundAgainShowsOnlyItsOwnLabelsAndFields() {
        signIn(ALAMI, "fr");
        Activity a = space();
        ContentDetails sickness = new ContentDetails();
        sickness.setItem_value_5("MaladieObject");
        sickness.setItem_title_6("04/" + year(2));
        ContentDetails payment = new ContentDetails();
        payment.setItem_value_5("PaiementObject");
        // The same holder is bound to the sickness card, then the payment card, then an empty
        // ContentDetails. The assertions give what the last item, which has no value 5, must show
        // once the other two have been bound before it.
        CardIdemAdapter cards = new CardIdemAdapter(a, new ArrayList<>(Arrays.asList(sickness, payment, new ContentDetails())));
        View card = boundInTurn(cards, new FrameLayout(a), 0, 1, 2);
        assertEquals("N° de dossier", text(card, R.id.tv1));
        assertEquals("Montant", text(card, R.id.tv2));
        assertEquals("Motif", text(card, R.id.tv6));
        assertEquals(View.VISIBLE, card.findViewById(R.id.c3).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.m0).getVisibility());
    }

    @Test
    public void pensionFilesAndPaymentsOfTheYear() {
        signIn(BENNANI, "fr");
        // BENNANI's records are refused until the updated terms are accepted, so this call must
        // come after signIn and before the screen opens.
        acceptTerms(BENNANI);
        remember(year(0));
        Activity a = open(R.id.pensionFragment);
        assertNull(settle(a));
        // The view is taken once and reused after prev. The same fragment view stays shown until
        // leaveAndReturn, so screen(a) is asked for again after the view is rebuilt.
        View screen = screen(a);
        // Pension files and payments are two lists on one screen; list(screen, id) names each one,
        // while list(a) would only give mRecycleView.
        assertEquals("PV23-0004410", cell(list(screen, R.id.mRecycleView), 0, R.id.m1));
        RecyclerView payments = list(screen, R.id.mRecycleViewPaiement);
        assertEquals("11/" + year(0), cell(payments, 0, R.id.m3));
        row(payments, 0).findViewById(R.id.moreBtn).performClick();
        assertEquals("Type de pension", cell(details(), 0, R.id.tv1));
        assertEquals("11/" + year(0), cell(details(), 0, R.id.m6));
        assertEquals(View.GONE, row(details(), 0).findViewById(R.id.c3).getVisibility());

        // prev moves to year(1). Its first payment is 06/year(1) and the year holds a single file.
        click(a, R.id.prev);
        shows("06/" + year(1), () -> cell(list(screen, R.id.mRecycleViewPaiement), 0, R.id.m3));
        assertEquals(1, list(screen, R.id.mRecycleView).getAdapter().getItemCount());
        // A late answer for the year after must not replace the year(1) rows, and the remembered
        // pension year must stay year(1).
        nextAndBackAtOnce(a);
        assertEquals("06/" + year(1), cell(list(screen, R.id.mRecycleViewPaiement), 0, R.id.m3));
        assertEquals(year(1), MacnssApplication.getInstance().getLastYearPension());

        // Even though the remembered pension year is year(1) at this point, the rebuilt screen is
        // expected to show the 11/year(0) payment first.
        leaveAndReturn(a);
        assertNull(settle(a));
        assertEquals("11/" + year(0), cell(list(screen(a), R.id.mRecycleViewPaiement), 0, R.id.m3));
    }

    @Test
    public void dailyIndemnitiesOfTheYearWithTheirPayments() {
        signIn(ALAMI, "fr");
        remember(year(0));
        Activity a = open(R.id.dailyIndemnityFragment);
        assertNull(settle(a));
        assertEquals("IJ26-0021977", cell(list(a), 0, R.id.tvLeftSub));
        click(a, R.id.prev);
        shows("IJ25-0004518", () -> cell(list(a), 0, R.id.tvLeftSub));
        RecyclerView files = list(a);
        assertEquals("Casablanca Anfa", cell(files, 0, R.id.m7));
        row(files, 0).findViewById(R.id.moreBtn).performClick();
        assertEquals("Nombre de jours payés", cell(details(), 0, R.id.tv1));
        assertEquals("12", cell(details(), 0, R.id.m1));
        assertEquals("2453.76", cell(details(), 0, R.id.m2));
    }

    @Test
    public void jobLossIndemnitiesOfATypedYearWithTheirPayments() {
        signIn(ALAMI, "fr");
        remember(year(0));
        Activity a = open(R.id.jobIndemnityFragment);
        // year(0) has no job-loss files, so settle returns the empty message, which ends with the
        // year.
        assertEquals("Aucune indemnité pour perte d'emploi pour l'année " + year(0), settle(a));
        search(a, year(2));
        shows("IPE24-0000912", () -> cell(list(a), 0, R.id.tvLeftSub));
        RecyclerView files = list(a);
        row(files, 0).findViewById(R.id.moreBtn).performClick();
        // The dialog for this file holds four detail cards. The first shows a 04/year(2) date in
        // m0, with its tv0 label visible.
        assertEquals(4, details().getAdapter().getItemCount());
        assertEquals("04/" + year(2), cell(details(), 0, R.id.m0));
        assertEquals(View.VISIBLE, row(details(), 0).findViewById(R.id.tv0).getVisibility());
    }

    @Test
    public void salaryReimbursementsOfTheYearWithTheirPayments() {
        signIn(ALAMI, "fr");
        remember(year(0));
        Activity a = open(R.id.remboursementFragment);
        assertNull(settle(a));
        assertEquals("RS26-0003381", cell(list(a), 0, R.id.tvLeftSub));
        click(a, R.id.prev);
        shows("RS25-0001206", () -> cell(list(a), 0, R.id.tvLeftSub));
        RecyclerView files = list(a);
        row(files, 0).findViewById(R.id.moreBtn).performClick();
        assertEquals("2453.76", cell(details(), 0, R.id.m2));
    }

    @Test
    public void familyAllowancesOfTheYear() {
        signIn(ALAMI, "fr");
        remember(year(0));
        Activity a = open(R.id.familyAllowanceFragment);
        assertNull(settle(a));
        RecyclerView paid = list(a);
        assertEquals(2, paid.getAdapter().getItemCount());
        assertEquals("6", cell(paid, 0, R.id.tvLeft));
        assertEquals(year(0), cell(paid, 0, R.id.tvLeftSub));
        assertEquals("600.00", cell(paid, 0, R.id.m3));

        // a payment without a period, in a card that showed another's, shows none
        FamilyAllocationResponse[] two = new Gson().fromJson(
                "[{'periodePerception': '06/2026'}, {}]", FamilyAllocationResponse[].class);
        // The second element, {}, has no periodePerception. Joining both texts checks in a single
        // assertion that tvLeft and tvLeftSub are both empty after the '06/2026' row was bound
        // into the same holder.
        View card = boundInTurn(new FamilyAllowanceAdapter(a, new ArrayList<>(Arrays.asList(two))), paid, 0, 1);
        assertEquals("", text(card, R.id.tvLeft) + text(card, R.id.tvLeftSub));
    }

    @Test
    public void theYearBarBrowsesTheFiveYearsBeforeTheRememberedOne() {
        signIn(ALAMI, "fr");
        remember(year(0));
        Activity a = open(R.id.familyAllowanceFragment);
        settle(a);
        // start jumps to year(5), which is the earliest year the bar offers according to the test
        // name; that year has no allowances.
        click(a, R.id.start);
        shows("Aucune allocation familiale pour l'année " + year(5), () -> status(a));
        // prev on the earliest year keeps the bar on year(5).
        click(a, R.id.prev);
        shows("Aucune allocation familiale pour l'année " + year(5), () -> status(a));
        click(a, R.id.end);
        // The supplier gives null while the empty-year overlay is still up, so the wait ends only
        // once a row of year(0) is shown.
        shows("06/" + year(0), () -> status(a) == null ? cell(list(a), 0, R.id.m1) : null);
        // next on year(0) leaves the bar on year(0).
        click(a, R.id.next);
        assertEquals(year(0), text(a, R.id.year));
        click(a, R.id.prev);
        shows("03/" + year(1), () -> status(a) == null ? cell(list(a), 0, R.id.m1) : null);
        // A typed year beyond the bar's range is still searched and answered with the empty
        // message.
        search(a, year(7));
        shows("Aucune allocation familiale pour l'année " + year(7), () -> status(a));
    }

    @Test
    public void aScreenLeftAndReturnedToShowsItsFilesAgain() {
        signIn(ALAMI, "fr");
        remember(year(0));
        int[] screens = {R.id.familyAllowanceFragment, R.id.maladieFragment, R.id.remboursementFragment,
                R.id.dailyIndemnityFragment};
        // firstFiles[i] is the tvLeftSub of row 0 of screens[i]; for the family allowance screen
        // that text is the year itself.
        String[] firstFiles = {year(0), "AMO26-0031457", "RS26-0003381", "IJ26-0021977"};
        for (int i = 0; i < screens.length; i++) {
            Activity a = open(screens[i]);
            settle(a);
            leaveAndReturn(a);
            // The view rebuilt after leaveAndReturn must load its rows again: no status overlay,
            // and row 0 is back.
            assertNull(settle(a));
            assertEquals(firstFiles[i], cell(list(a), 0, R.id.tvLeftSub));
        }
    }

    @Test
    public void aYearStepAnsweredLateShowsNothing() {
        signIn(ALAMI, "fr");
        remember(year(0));
        // Each entry gives the destination name, the id of the cell that is read, and the text row
        // 0 holds for year(1). id() resolves both names when the test runs.
        String[][] screens = {
                {"familyAllowanceFragment", "tvLeftSub", year(1)},
                {"maladieFragment", "tvLeftSub", "AMO25-0120954"},
                {"remboursementFragment", "tvLeftSub", "RS25-0001206"},
                {"dailyIndemnityFragment", "tvLeftSub", "IJ25-0004518"},
                {"salaryHistoricFragment", "tvLeftSub", year(1)},
                {"userRightFragment", "m2", "21/01/" + year(1)}};
        for (String[] screen : screens) {
            Activity a = open(id(screen[0]));
            settle(a);
            click(a, R.id.prev);
            shows(screen[2], () -> cell(list(a), 0, id(screen[1])));
            // The year bar and row 0 must still belong to year(1) afterwards; screen[0] is the
            // failure message, so a failure names the screen.
            nextAndBackAtOnce(a);
            assertEquals(year(1), text(a, R.id.year));
            assertEquals(screen[0], screen[2], cell(list(a), 0, id(screen[1])));
        }
    }

    /**
     * Next, then prev again, without waiting between: the year before comes from the cache at once,
     * the answer for the year after comes later.
     */
    private static void nextAndBackAtOnce(Activity a) {
        // performClick runs each listener right away with no looper idle in between, so prev comes
        // before the work started by next has run.
        find(a, R.id.next).performClick();
        find(a, R.id.prev).performClick();
        settle(a);
    }

    private static int id(String name) {
        // getIdentifier returns 0 when no id of that name exists in the app package.
        return context().getResources().getIdentifier(name, "id", context().getPackageName());
    }

    @Test
    public void aYearWithoutFilesSaysSoAfterAYearWithFiles() {
        signIn(ALAMI, "fr");
        remember(year(0));
        String[][] screens = {
                {"maladieFragment", "Aucun dossier d'assurance maladie pour l'année " + year(5)},
                {"dailyIndemnityFragment", "Aucune indemnité journalière pour l'année " + year(5)},
                {"remboursementFragment", "Aucun remboursement salarial pour l'année " + year(5)},
                {"jobIndemnityFragment", "Aucune indemnité pour perte d'emploi pour l'année " + year(5)},
                {"salaryHistoricFragment", "Aucun résultat"},
                {"userRightFragment", "Aucun résultat"}};
        StringBuilder expected = new StringBuilder();
        StringBuilder shown = new StringBuilder();
        for (String[] screen : screens) {
            Activity a = open(id(screen[0]));
            settle(a);
            // The job screen has no files for year(0), so year(2) is searched first; waiting for a
            // null status confirms that a year with files is shown before start is pressed.
            if (screen[0].startsWith("job")) {
                search(a, year(2));
                shows(null, () -> status(a));
            }
            // start moves to year(5), the year named in the expected messages.
            click(a, R.id.start);
            try {
                shows(screen[1], () -> status(a));
            } catch (AssertionError e) {
                // gathered, to see every screen in one run
            }
            // Each line holds one screen's expected and shown status, with "null" when no overlay
            // is up, so the final assertEquals shows every mismatch in one diff.
            expected.append(screen[1]).append('\n');
            shown.append(status(a)).append('\n');
        }
        assertEquals(expected.toString(), shown.toString());
    }

    @Test
    public void aYearWithFilesIsRememberedForTheNextVisit() {
        signIn(ALAMI, "fr");
        remember(year(0));
        Activity a = open(R.id.dailyIndemnityFragment);
        settle(a);
        click(a, R.id.prev);
        shows("IJ25-0004518", () -> cell(list(a), 0, R.id.tvLeftSub));
        nav(a).popBackStack();
        // Popping and navigating again builds a new view of the same destination, which is
        // expected to open on year(1), where files were found last.
        nav(a).navigate(R.id.dailyIndemnityFragment);
        shadowOf(getMainLooper()).idle();
        assertNull(settle(a));
        assertEquals(year(1), text(a, R.id.year));
        // next is expected to keep the bar on year(1) here.
        click(a, R.id.next);
        assertEquals(year(1), text(a, R.id.year));
    }

    @Test
    public void aRefusedSessionShowsTheServerErrorAndForgetsTheScreensYear() {
        signIn(ALAMI, "fr");
        // The stored session token is replaced, and each screen below is then expected to get the
        // server error.
        new UserLocalStorage().setStorage(context(), "is_auth", "expired");
        // Captured before any screen opens, so that the values read at the end can be compared
        // with year(0).
        String thisYear = year(0);
        MacnssApplication app = MacnssApplication.getInstance();
        int[] screens = {R.id.maladieFragment, R.id.pensionFragment, R.id.dailyIndemnityFragment,
                R.id.jobIndemnityFragment, R.id.remboursementFragment, R.id.familyAllowanceFragment};
        // Every last year is set to year(2); after the refused answers, each one is expected back
        // at year(0).
        remember(year(2));
        for (int screen : screens) {
            Activity a = open(screen);
            assertEquals("Une erreur est survenue, réessayez plus tard", settle(a));
        }
        assertEquals(thisYear, app.getLastYearAssurance());
        assertEquals(thisYear, app.getLastYearPension());
        assertEquals(thisYear, app.getLastYearDaily());
        assertEquals(thisYear, app.getLastYearJob());
        assertEquals(thisYear, app.getLastYearReimbursement());
        assertEquals(thisYear, app.getLastYearAllowance());
    }
}
