package ma.itroad.macnss.macnss.docs;

import static ma.itroad.macnss.macnss.docs.DocsScreens.app;
import static ma.itroad.macnss.macnss.docs.DocsScreens.assertText;
import static ma.itroad.macnss.macnss.docs.DocsScreens.open;
import static ma.itroad.macnss.macnss.docs.DocsScreens.row;
import static ma.itroad.macnss.macnss.docs.DocsScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.StandInRunner;
import ma.itroad.macnss.macnss.ui.MainUserActivity;

@RunWith(StandInRunner.class)
public class ContactTest {

    @Test
    public void catalogLinesAndSocialPagesCallAndOpen() {
        DocsScreens.reset("fr");
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainUserActivity activity = open("contact");
        RecyclerView list = rows(activity, R.id.rvContacts, 5);
        // In these rows tvNumber holds the label and tvVocal the phone number.
        assertText("Assurance maladie", row(list, 1), R.id.tvNumber);
        assertText("0522000202", row(list, 1), R.id.tvVocal);
        assertText("Facebook", row(list, 3), R.id.tvNumber);
        assertText("Twitter", row(list, 4), R.id.tvNumber);

        // The call intent carries the tvVocal number of the tapped row.
        row(list, 1).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0522000202", call.getDataString());

        row(list, 3).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // With no Facebook app installed, the row opens the web host.
        assertEquals("www.facebook.com", page.getData().getHost());
        row(list, 4).performClick();
        assertEquals("twitter.com", shadowOf(activity).getNextStartedActivity().getData().getHost());

        // back from another section, the new list shows the same five rows
        DocsScreens.awayAndBack(activity);
        // The rebuilt list still has exactly five rows, with Twitter last.
        assertText("Twitter", row(rows(activity, R.id.rvContacts, 5), 4), R.id.tvNumber);
    }

    @Test
    public void callWaitsForThePermissionAndInstalledAppsOpenTheirPage() {
        DocsScreens.reset("fr");
        // Denying the permission makes the first tap open a permission request instead of calling.
        shadowOf(app()).denyPermissions(Manifest.permission.CALL_PHONE);
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(app().getPackageManager()).installPackage(facebook);
        MainUserActivity activity = open("contact");
        RecyclerView list = rows(activity, R.id.rvContacts, 5);

        row(list, 0).performClick();
        DocsScreens.answerPermission(activity, false);
        // answerPermission has already consumed the request intent, so null means no call was
        // started after the denial.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.denied_permission_call), ShadowToast.getTextOfLatestToast());
        row(list, 0).performClick();
        DocsScreens.answerPermission(activity, true);
        // After the grant, the call to row 0's number is started.
        assertEquals("tel:0800000101", shadowOf(activity).getNextStartedActivity().getDataString());

        row(list, 3).performClick();
        assertEquals("fb://page/" + activity.getString(R.string.facebook_cnss),
                shadowOf(activity).getNextStartedActivity().getDataString());
        // The package is removed so the installed app does not carry over into later tests.
        shadowOf(app().getPackageManager()).removePackage("com.facebook.katana");
    }
}
