/*
 * Tests the insured space's attestation screen. Choosing a type in sp_member and tapping its row
 * requests a PDF, which ends in a success dialog and a chooser offering the file from Download.
 * The history list downloads a past attestation again, and asks for storage permission first when
 * that permission is denied. openAttestations resets the data, grants WRITE_EXTERNAL_STORAGE,
 * clears earlier dialogs, signs in through openInsuredSpace and waits for four types before any
 * step runs.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.StandIn;
import ma.itroad.macnss.macnss.StandInRunner;
import ma.itroad.macnss.macnss.ui.MainUserActivity;

@RunWith(StandInRunner.class)
public class AttestationTest {

    private MainUserActivity activity;

    @Test
    public void requestedAttestationIsGeneratedSavedAndOpened() throws Exception {
        openAttestations();
        Spinner types = find(activity, R.id.sp_member);
        assertEquals("Attestation des salaires déclarés", types.getAdapter().getItem(2));
        DocsScreens.select(types, 2);
        // After type 2 is selected, the request list holds exactly one row, the type that was
        // picked.
        View requested = row(rows(activity, R.id.mRecycleView, 1), 0);
        assertText("Attestation des salaires déclarés", requested, R.id.tvLibelle);

        requested.findViewById(R.id.viewMoreBtn).performClick();
        // waitForDialog passes only once the latest showing dialog reads R.string.success;
        // offeredPdf then checks the chooser, the provider URI and the file's %PDF- header.
        waitForDialog(activity, R.string.success);
        File pdf = offeredPdf(activity);
        // The generated name must be attestation_ATT-, four digits, a dash, one or more digits,
        // then .pdf.
        assertTrue(pdf.getName(), pdf.getName().matches("attestation_ATT-\\d{4}-\\d+\\.pdf"));
    }

    @Test
    public void historyListsPastAttestationsAndDownloadsOneAgain() throws Exception {
        openAttestations();
        View past = row(rows(activity, R.id.mRecycleViewHistoric, 1), 0);
        assertText("Attestation d'immatriculation", past, R.id.tvLibelle);
        assertText("12/02/" + year(0), past, R.id.tvNumero);
        // asked for the storage permission, the granted download is saved
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "attestation_ATT-" + year(0) + "-000141.pdf");
        // The file must not exist beforehand, so a non-zero length afterwards proves that this
        // download wrote it.
        assertFalse(saved.exists());
        // Denying storage makes the tap open a permission request, which answerPermission then
        // grants.
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        past.findViewById(R.id.viewMoreBtn).performClick();
        DocsScreens.answerPermission(activity, true);
        waitForDialog(activity, R.string.success);
        assertTrue(saved.length() > 0);
        // The first success dialog is dismissed so that the next waitForDialog can pass only on a
        // new dialog that is showing.
        ShadowDialog.getLatestDialog().dismiss();
        past.findViewById(R.id.viewMoreBtn).performClick();
        waitForDialog(activity, R.string.success);
        assertEquals("attestation_ATT-" + year(0) + "-000141.pdf", offeredPdf(activity).getName());

        // Requesting type 1 creates a new attestation for the history.
        DocsScreens.select(find(activity, R.id.sp_member), 1);
        row(rows(activity, R.id.mRecycleView, 1), 0).findViewById(R.id.viewMoreBtn).performClick();
        waitForDialog(activity, R.string.success);
        // Opening the insured space again builds a new activity whose history now lists two items,
        // the past attestation and the new request.
        activity = DocsScreens.openInsuredSpace(R.id.menu_user_files);
        rows(activity, R.id.mRecycleViewHistoric, 2);
    }

    @Test
    public void theScreenShownAgainListsItsTypesAndHistoryOnce() {
        openAttestations();
        rows(activity, R.id.mRecycleViewHistoric, 1);
        DocsScreens.awayAndBack(activity);
        Spinner types = find(activity, R.id.sp_member);
        // Still four types after the rebuild, so the catalog is not appended a second time.
        assertEquals(4, types.getAdapter().getCount());
        // The history count is read without waiting, so it must already be exactly one.
        assertEquals(1, ((RecyclerView) find(activity, R.id.mRecycleViewHistoric)).getAdapter().getItemCount());
        DocsScreens.select(types, 2);
        assertText("Attestation des salaires déclarés", row(rows(activity, R.id.mRecycleView, 1), 0), R.id.tvLibelle);
    }

    private void openAttestations() {
        DocsScreens.reset("fr");
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clearing dialogs keeps getLatestDialog from returning a success dialog left by an
        // earlier test.
        ShadowDialog.reset();
        activity = DocsScreens.openInsuredSpace(R.id.menu_user_files);
        Spinner types = find(activity, R.id.sp_member);
        StandIn.waitFor(() -> types.getAdapter().getCount() == 4);
    }
}
