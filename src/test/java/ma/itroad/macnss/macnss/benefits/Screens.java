package ma.itroad.macnss.macnss.benefits;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import ma.itroad.macnss.macnss.MacnssApplication;
import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.StandIn;
import ma.itroad.macnss.macnss.data.UserRepository;
import ma.itroad.macnss.macnss.model.Matricule;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.ui.MainUserActivity;

/**
 * Drives the benefit screens as a user does: signs in through the stand-in, opens the insured
 * space and reads what a screen shows.
 */
final class Screens {

    static final String ALAMI = "123456789";
    static final String BENNANI = "234567891";

    private Screens() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Fresh stand-in data, then a session for the person in the given language. */
    static void signIn(String matricule, String language) {
        StandIn.reset();
        new UserLocalStorage().setStorage(context(), "x-language", language);
        StandIn.signIn(context(), matricule, password(matricule));
    }

    static String password(String matricule) {
        switch (matricule) {
            case ALAMI: return "Alami@2026x";
            case BENNANI: return "Bennani#62x";
            default: return "Chraibi@2026";
        }
    }

    /** Accepts the updated terms as the login screen does (the stand-in refuses records before). */
    static void acceptTerms(String matricule) {
        MutableLiveData<Boolean> accepted = UserRepository.getInstance()
                .acceptTerms(new Matricule(matricule), new UserLocalStorage().getStorage(context(), "is_auth"));
        StandIn.waitFor(() -> accepted.getValue() != null);
    }

    /** Makes the year screens open on this year, as after a visit that found files in it. */
    static void remember(String year) {
        MacnssApplication app = MacnssApplication.getInstance();
        app.setLastSalary(year);
        app.setLastYearAssurance(year);
        app.setLastYearDaily(year);
        app.setLastYearJob(year);
        app.setLastYearPension(year);
        app.setLastYearReimbursement(year);
        app.setLastAllowance(year);
    }

    /** The insured space of the signed-in person, as its menu opens it. */
    static Activity space() {
        Intent intent = new Intent(context(), MainUserActivity.class).putExtra("activityCode", "user");
        Activity activity = Robolectric.buildActivity(MainUserActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** The insured space, moved on to the given destination. */
    static Activity open(int destination) {
        Activity activity = space();
        // the insured space has loaded (it stores the person's individual number) before a choice
        StandIn.waitFor(() -> true);
        nav(activity).navigate(destination);
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    static NavController nav(Activity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    /** The view of the screen shown (the toolbar holds ids of its own, such as mSpinner). */
    static View screen(Activity activity) {
        NavHostFragment host = (NavHostFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment().getView();
    }

    static <T extends View> T find(Activity activity, int id) {
        return screen(activity).findViewById(id);
    }

    /** Leaves the screen shown for another one and comes back, so its view is built again. */
    static void leaveAndReturn(Activity activity) {
        nav(activity).navigate(R.id.userFamilyFragment);
        shadowOf(getMainLooper()).idle();
        nav(activity).popBackStack();
        shadowOf(getMainLooper()).idle();
    }

    static int at(Activity activity) {
        return nav(activity).getCurrentDestination().getId();
    }

    /** Waits for the screen to leave its loading state and gives what its status line says. */
    static String settle(Activity activity) {
        View overlay = find(activity, R.id.network_layout);
        View loader = find(activity, R.id.network_loader);
        StandIn.waitFor(() -> overlay.getVisibility() != View.VISIBLE || loader.getVisibility() != View.VISIBLE);
        return status(activity);
    }

    /** The status line while the loading / error / empty overlay is up and done loading, else null. */
    static String status(Activity activity) {
        boolean up = find(activity, R.id.network_layout).getVisibility() == View.VISIBLE
                && find(activity, R.id.network_loader).getVisibility() != View.VISIBLE;
        return up ? text(activity, R.id.network_status) : null;
    }

    /**
     * Waits until the screen shows the expected value: a year screen first shows what it held
     * before, then the answer for the new year.
     */
    static void shows(String expected, Supplier<String> actual) {
        try {
            StandIn.waitFor(() -> Objects.equals(expected, actual.get()));
        } catch (AssertionError e) {
            assertEquals(expected, actual.get());
            throw e;
        }
    }

    static void click(Activity activity, int id) {
        find(activity, id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Types a year in the year bar and presses its search button. */
    static void search(Activity activity, String year) {
        ((TextView) find(activity, R.id.search)).setText(year);
        click(activity, R.id.searchAction);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(screen(activity), id);
    }

    static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    static RecyclerView list(Activity activity) {
        return list(screen(activity), R.id.mRecycleView);
    }

    /** The view of a list row. */
    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A text of a list row; null while the row is not there. */
    static String cell(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : text(holder.itemView, id);
    }

    /** One row of the adapter, bound to each position in turn, as a recycled row is. */
    static View boundInTurn(RecyclerView.Adapter adapter, ViewGroup parent, int... positions) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        for (int position : positions) {
            adapter.onBindViewHolder(holder, position);
        }
        return holder.itemView;
    }

    /** The details dialog last opened, as its list of detail cards. */
    static RecyclerView details() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return list(dialog.getWindow().getDecorView(), R.id.mRecycleview);
    }
}
