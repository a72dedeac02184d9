/*
 * Drives the documents screen of the insured space through Robolectric, with the language set to
 * French. Each test opens the screen on a stored download year and checks the listed rows. It then
 * triggers a download with the write-storage permission either granted or refused, and checks the
 * success or failure dialog, the offered PDF name, the toast and whether any activity was started.
 * openDocuments must run first in every test, because it prepares the stored state and fills the
 * activity field the test bodies use.
 */
package ma.itroad.macnss.macnss.docs;

import static ma.itroad.macnss.macnss.StandIn.year;
import static ma.itroad.macnss.macnss.docs.DocsScreens.app;
import static ma.itroad.macnss.macnss.docs.DocsScreens.assertText;
import static ma.itroad.macnss.macnss.docs.DocsScreens.find;
import static ma.itroad.macnss.macnss.docs.DocsScreens.offeredPdf;
import static ma.itroad.macnss.macnss.docs.DocsScreens.row;
import static ma.itroad.macnss.macnss.docs.DocsScreens.rows;
import static ma.itroad.macnss.macnss.docs.DocsScreens.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ma.itroad.macnss.macnss.MacnssApplication;
import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.StandIn;
import ma.itroad.macnss.macnss.StandInRunner;
import ma.itroad.macnss.macnss.ui.MainUserActivity;

@RunWith(StandInRunner.class)
public class DocumentsTest {

    /**
     * Set by openDocuments and null until it runs, so each test must call it before touching the
     * screen.
     */
    private MainUserActivity activity;

    @Test
    public void documentsOfTheRememberedYearDownloadAndOpen() throws Exception {
        openDocuments(year(0));
        // openDocuments leaves the permission denied, so granting it here lets the download go
        // ahead without a permission prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView list = rows(activity, R.id.mRecycleView, 2);
        View first = row(list, 0);
        // The first row's label names year(1) while its date is in year(0), so a document listed
        // under a year need not carry that year in its title.
        assertText("Relevé de carrière " + year(1), first, R.id.tvLibelle);
        assertText("20/01/" + year(0), first, R.id.tvNumero);

        first.findViewById(R.id.ibDownload).performClick();
        waitForDialog(activity, R.string.success);
        assertEquals("releve_101.pdf", offeredPdf(activity).getName());
    }

    @Test
    public void emptyYearDeniedStorageAndFailedDownload() {
        openDocuments(year(0));
        View first = row(rows(activity, R.id.mRecycleView, 2), 0);
        // The permission is still denied here, so tapping the row asks for it, and the refusal
        // below ends in the failure dialog plus the denied-permission toast.
        first.performClick();
        DocsScreens.answerPermission(activity, false);
        waitForDialog(activity, R.string.failed);
        assertEquals(activity.getString(R.string.denied_permission_file), ShadowToast.getTextOfLatestToast());
        // Closes the failure dialog so the screen can take the year and download clicks that
        // follow.
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();

        View screen = activity.findViewById(R.id.nav_host_fragment);
        // Moves one year back; that year has no documents, so the status text turns into the
        // empty-results message.
        find(activity, R.id.prev).performClick();
        StandIn.waitFor(() -> DocsScreens.text(screen, R.id.network_status).equals(activity.getString(R.string.empty_results)));
        assertText(year(1), screen, R.id.year);
        // the empty-year message covers the list of the year before
        assertEquals(View.VISIBLE, find(activity, R.id.network_layout).getVisibility());

        // the session ends on the stand-in: the download is refused
        StandIn.server().reset();
        // With the permission granted, the second tap skips the prompt and reaches the server,
        // whose reset state makes the download fail.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        first.performClick();
        waitForDialog(activity, R.string.failed);
        // No activity is started, so the failed download opens nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The screen opens on the year it stored last, whatever year another screen stored. */
    private void openDocuments(String year) {
        // Resets to French before the permission and the years are set, so those settings are
        // applied on top of the reset state.
        DocsScreens.reset("fr");
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The reimbursement year is stored two years earlier, for example "2023" for a download
        // year "2025". The check at the end of this helper then shows which stored value the
        // screen reads.
        MacnssApplication.getInstance().setLastYearReimbursement(String.valueOf(Integer.parseInt(year) - 2));
        MacnssApplication.getInstance().setLastYearDownload(year);
        // Drops dialogs left over from earlier runs, so later dialog waits see only this test's
        // dialogs.
        ShadowDialog.reset();
        activity = DocsScreens.openInsuredSpace(R.id.menu_user_download);
        assertText(year, activity.findViewById(R.id.nav_host_fragment), R.id.year);
    }
}
