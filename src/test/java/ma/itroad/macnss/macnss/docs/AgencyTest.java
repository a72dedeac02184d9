/*
 * Robolectric tests of the offices screen opened with activityCode "agency". They check the
 * office-type spinner, the office list as filtered by type and search text, the call and e-mail
 * intents a row starts, and the French and Arabic catalogs. Each test first calls
 * DocsScreens.reset with AgencyRepository, which nulls that repository's mRepository field so the
 * next getInstance builds a new one. The private open helper waits for both catalog answers and
 * then selects type 0 before any assertion runs.
 */
package ma.itroad.macnss.macnss.docs;

import static ma.itroad.macnss.macnss.docs.DocsScreens.app;
import static ma.itroad.macnss.macnss.docs.DocsScreens.assertText;
import static ma.itroad.macnss.macnss.docs.DocsScreens.find;
import static ma.itroad.macnss.macnss.docs.DocsScreens.row;
import static ma.itroad.macnss.macnss.docs.DocsScreens.rows;
import static ma.itroad.macnss.macnss.docs.DocsScreens.select;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.IOException;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.StandIn;
import ma.itroad.macnss.macnss.StandInRunner;
import ma.itroad.macnss.macnss.data.AgencyRepository;
import ma.itroad.macnss.macnss.ui.MainUserActivity;

@RunWith(StandInRunner.class)
public class AgencyTest {

    private MainUserActivity activity;

    @Test
    public void officesOfEveryTypeAreListedAndCalled() {
        open("fr");
        // With CALL_PHONE already granted, the tap on the first number can start ACTION_CALL
        // without first opening a permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        Spinner types = find(activity, R.id.mSpinner);
        // Reading position 3 requires at least four French type entries, while the Arabic catalog
        // checked later holds three.
        assertEquals("Direction régionale", types.getAdapter().getItem(3));
        // rows waits for five offices and lays the list out; without that layout
        // findViewHolderForAdapterPosition returns null and row fails its assertNotNull.
        View rabat = row(rows(activity, R.id.mRecycleView, 5), 1);
        assertText("Agence Rabat Hassan", rabat, R.id.tvHeader);
        assertText("0537000123", rabat, R.id.mTelephoneTwo);

        rabat.findViewById(R.id.mTelephoneOne).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The row shows ...123 in mTelephoneTwo but the call carries ...122, so the intent takes
        // the number of the field that was tapped; trim allows for spaces around it.
        assertEquals("0537000122", call.getData().getSchemeSpecificPart().trim());

        rabat.findViewById(R.id.mEmail).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:hassan@example.com", mail.getDataString());

        // back from another section, the types are listed once and the offices again
        int count = types.getAdapter().getCount();
        // awayAndBack rebuilds the section's view, so comparing the count captured before with the
        // count after catches types that are appended a second time.
        DocsScreens.awayAndBack(activity);
        // The spinner is looked up again because the old reference belongs to the view tree that
        // was replaced.
        types = find(activity, R.id.mSpinner);
        select(types, 0);
        assertEquals(count, types.getAdapter().getCount());
        rows(activity, R.id.mRecycleView, 5);
    }

    @Test
    public void searchWithoutTheOfficeTypesShowsNoResult() {
        // Resetting before intercept ensures the interceptor goes on a fresh AgencyRepository
        // rather than on one left by an earlier test.
        DocsScreens.reset("fr", AgencyRepository.class);
        StandIn.intercept(AgencyRepository.getInstance(), "catalogRetrofit", chain -> {
            // Only requests whose path ends in types_organismes fail, so the office list can still
            // load while the type catalog cannot.
            if (chain.request().url().encodedPath().endsWith("types_organismes")) {
                throw new IOException("connection lost");
            }
            return chain.proceed(chain.request());
        });
        activity = DocsScreens.open("agency");
        EditText search = find(activity, R.id.search);
        StandIn.waitFor(search::isEnabled);
        search.setText("casa");
        // With no type catalog, any search yields zero rows and the result_number view is shown.
        rows(activity, R.id.mRecycleView, 0);
        assertEquals(View.VISIBLE, find(activity, R.id.result_number).getVisibility());
    }

    @Test
    public void typeAndSearchTextFilterTheOffices() {
        open("fr");
        Spinner types = find(activity, R.id.mSpinner);
        EditText search = find(activity, R.id.search);
        // In the French data, type position 1 holds three offices.
        select(types, 1);
        rows(activity, R.id.mRecycleView, 3);
        // Upper-case "CASA" still matches, so the search ignores case.
        search.setText("CASA");
        assertText("Agence Casablanca Anfa", row(rows(activity, R.id.mRecycleView, 1), 0), R.id.tvHeader);
        search.setText("c");
        rows(activity, R.id.mRecycleView, 3);
        // Back on type 0, "casablanca" matches three offices, more than type 1 alone could give
        // for that city.
        select(types, 0);
        search.setText("casablanca");
        rows(activity, R.id.mRecycleView, 3);
        search.setText("Tanger");
        rows(activity, R.id.mRecycleView, 0);
        assertEquals(View.VISIBLE, find(activity, R.id.result_number).getVisibility());
        // a row that showed three numbers, given an office with one number and no e-mail, hides the
        // other two numbers and the e-mail block; the next office shown there has its e-mail again
        search.setText("rabat");
        rows(activity, R.id.mRecycleView, 1);
        search.setText("marrakech");
        View marrakech = row(rows(activity, R.id.mRecycleView, 1), 0);
        // The row that was bound to the Rabat office must hide c6 and mTelephoneTwo when it is
        // bound to an office that has no second number and no e-mail.
        assertEquals(View.GONE, marrakech.findViewById(R.id.c6).getVisibility());
        assertEquals(View.GONE, marrakech.findViewById(R.id.mTelephoneTwo).getVisibility());
        search.setText("anfa");
        // Rebinding to Anfa must show c6 again, so the adapter has to set visibility both ways and
        // not only hide views.
        assertEquals(View.VISIBLE, row(rows(activity, R.id.mRecycleView, 1), 0).findViewById(R.id.c6).getVisibility());

        open("ar");
        types = find(activity, R.id.mSpinner);
        // open("ar") resets with a cleared repository, so the Arabic types are fetched anew and
        // are not added to the French ones.
        assertEquals(3, types.getAdapter().getCount());
        assertText("وكالة الدار البيضاء أنفا", row(rows(activity, R.id.mRecycleView, 5), 0), R.id.tvHeader);
        ((EditText) find(activity, R.id.search)).setText("الرباط");
        assertText("وكالة الرباط حسان", row(rows(activity, R.id.mRecycleView, 1), 0), R.id.tvHeader);
    }

    /** Opens the offices screen once its two catalog answers are in, as the spinner's first layout shows them. */
    private void open(String language) {
        DocsScreens.reset(language, AgencyRepository.class);
        activity = DocsScreens.open("agency");
        Spinner types = find(activity, R.id.mSpinner);
        // Requiring more than one entry and an enabled search field together is how the helper
        // knows both catalog answers have arrived.
        StandIn.waitFor(() -> types.getAdapter().getCount() > 1 && find(activity, R.id.search).isEnabled());
        // select draws a frame before and after setSelection so that the spinner's listener fires.
        select(types, 0);
    }
}
