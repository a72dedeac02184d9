/*
 * Tests the requests screen of the insured space. It checks that each row shows a type, reference,
 * date and status. It also checks the type and status spinners and the two date pickers as filters
 * applied by the search button, the prev and end year buttons, and what the screen shows after
 * leaving and coming back. openRequests must run first: it resets to French, opens the screen,
 * waits for 5 types, 4 statuses and four requests, and keeps the activity in a field. references
 * presses search and returns the reference of each listed row.
 */
package ma.itroad.macnss.macnss.docs;

import static ma.itroad.macnss.macnss.StandIn.year;
import static ma.itroad.macnss.macnss.docs.DocsScreens.assertText;
import static ma.itroad.macnss.macnss.docs.DocsScreens.find;
import static ma.itroad.macnss.macnss.docs.DocsScreens.row;
import static ma.itroad.macnss.macnss.docs.DocsScreens.rows;
import static ma.itroad.macnss.macnss.docs.DocsScreens.select;
import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.StandIn;
import ma.itroad.macnss.macnss.StandInRunner;
import ma.itroad.macnss.macnss.ui.MainUserActivity;

@RunWith(StandInRunner.class)
public class RequestsTest {

    /**
     * Filled by openRequests; every other method reads the screen through it.
     */
    private MainUserActivity activity;

    @Test
    public void requestsAreListedWithTheirTypeStatusAndDate() {
        openRequests();
        // Row 0 holds the most recent request of the four.
        View latest = row(find(activity, R.id.mRecycleView), 0);
        assertText("Remboursement de soins", latest, R.id.tvRight);
        assertText("DEM-" + year(0) + "-004512", latest, R.id.tvLeftSub);
        assertText("04/11/" + year(0), latest, R.id.m1);
        assertText("En cours", latest, R.id.m2);
        latest.findViewById(R.id.viewMoreBtn).performClick();
        // The list is read again after the tap, and the expand container of the first row must now
        // be visible.
        assertEquals(View.VISIBLE, row(rows(activity, R.id.mRecycleView, 4), 0)
                .findViewById(R.id.container_expand).getVisibility());
    }

    @Test
    public void typeStatusAndDatesEachFilterTheRequests() {
        openRequests();
        Spinner types = find(activity, R.id.mSpinner);
        Spinner statuses = find(activity, R.id.mStatus);
        // Type index 1 leaves a single request.
        select(types, 1);
        assertEquals("DEM-" + year(0) + "-001207", references(1)[0]);
        // Index 0 clears the type filter before the status is tried, so only the status narrows
        // the next search.
        select(types, 0);
        select(statuses, 2);
        assertEquals("DEM-" + year(0) + "-001207 DEM-" + year(2) + "-002201", String.join(" ", references(2)));
        select(statuses, 0);
        // Months are zero-based in the date picker, so 11 means 31 December of year(1), which
        // drops the requests of year(0).
        pickDate(R.id.endDateAction, year(1), 11, 31);
        assertEquals("DEM-" + year(1) + "-009311 DEM-" + year(2) + "-002201", String.join(" ", references(2)));
        // A start of 1 June of year(2) keeps the year(1) request and drops the year(2) one, which
        // falls before that date.
        pickDate(R.id.startDateAction, year(2), 5, 1);
        assertEquals("DEM-" + year(1) + "-009311", references(1)[0]);
    }

    @Test
    public void theYearButtonsChooseTheYearOfTheRequests() {
        openRequests();
        // the second year's search goes out before the first one's answer is back
        find(activity, R.id.prev).performClick();
        find(activity, R.id.prev).performClick();
        StandIn.waitFor(() -> true);
        assertText(year(2), activity.findViewById(R.id.nav_host_fragment), R.id.year);
        RecyclerView list = find(activity, R.id.mRecycleView);
        assertEquals(1, list.getAdapter().getItemCount());
        // end returns to year(0), whose two requests the search then lists.
        find(activity, R.id.end).performClick();
        assertEquals("DEM-" + year(0) + "-004512 DEM-" + year(0) + "-001207", String.join(" ", references(2)));
    }

    @Test
    public void theScreenShownAgainListsItsRequestsAndChoicesOnce() {
        openRequests();
        // An end date and a previous year are chosen, which leaves one row.
        pickDate(R.id.endDateAction, year(1), 11, 31);
        find(activity, R.id.prev).performClick();
        rows(activity, R.id.mRecycleView, 1);
        // back on the screen, which shows no year or date chosen, every request is listed again
        DocsScreens.awayAndBack(activity);
        // Back on the screen, all four requests are listed and the spinners still hold 5 and 4
        // entries, not doubled.
        rows(activity, R.id.mRecycleView, 4);
        assertEquals(5, ((Spinner) find(activity, R.id.mSpinner)).getAdapter().getCount());
        assertEquals(4, ((Spinner) find(activity, R.id.mStatus)).getAdapter().getCount());
    }

    private void openRequests() {
        DocsScreens.reset("fr");
        activity = DocsScreens.openInsuredSpace(R.id.menu_user_demands);
        Spinner types = find(activity, R.id.mSpinner);
        Spinner statuses = find(activity, R.id.mStatus);
        // The spinners fill from the server, so the test waits until both hold their full counts
        // before using them.
        StandIn.waitFor(() -> types.getAdapter().getCount() == 5 && statuses.getAdapter().getCount() == 4);
        rows(activity, R.id.mRecycleView, 4);
    }

    private void pickDate(int button, String year, int month, int day) {
        // Clears earlier dialogs so getLatestDialog returns the picker opened by this click.
        ShadowDialog.reset();
        find(activity, button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month is zero-based, as DatePickerDialog expects.
        picker.updateDate(Integer.parseInt(year), month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the picker is dismissed, so the chosen date is applied before the next step.
        StandIn.waitFor(() -> !picker.isShowing());
    }

    /** Runs the search and returns the references it lists. */
    private String[] references(int count) {
        find(activity, R.id.searchAction).performClick();
        RecyclerView list = rows(activity, R.id.mRecycleView, count);
        String[] references = new String[count];
        // The row count must already equal count, which rows checks before the references are
        // read.
        for (int i = 0; i < count; i++) {
            references[i] = DocsScreens.text(row(list, i), R.id.tvLeftSub);
        }
        return references;
    }
}
