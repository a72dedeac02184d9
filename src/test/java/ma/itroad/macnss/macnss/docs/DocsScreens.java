package ma.itroad.macnss.macnss.docs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.StandIn;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.ui.MainUserActivity;

/**
 * Shared steps of this area's tests: open a section of MainUserActivity as the home tiles do, and
 * read what its lists show.
 */
final class DocsScreens {

    private DocsScreens() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Fresh stand-in data, the given language, no session, and no repository left from a test before. */
    static void reset(String language, Class<?>... repositories) {
        StandIn.reset();
        UserLocalStorage storage = new UserLocalStorage();
        storage.setStorage(app(), "x-language", language);
        storage.setStorage(app(), "is_auth", null);
        storage.setStorage(app(), "username", null);
        storage.setStorage(app(), "numeroIndividu", null);
        for (Class<?> repository : repositories) {
            try {
                Field instance = repository.getDeclaredField("mRepository");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    static MainUserActivity open(String activityCode) {
        return open(new Intent(app(), MainUserActivity.class).putExtra("activityCode", activityCode));
    }

    static MainUserActivity open(Intent intent) {
        return Robolectric.buildActivity(MainUserActivity.class, intent).setup().get();
    }

    /** Goes to home and back, as the back button does: the section's view is built again. */
    static void awayAndBack(Activity activity) {
        NavController nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
        nav.navigate(R.id.nav_home);
        StandIn.waitFor(() -> true);
        nav.popBackStack();
        StandIn.waitFor(() -> true);
    }

    /** A view of the shown section (the toolbar above it reuses some ids). */
    static <T extends View> T find(Activity activity, int id) {
        return activity.findViewById(R.id.nav_host_fragment).findViewById(id);
    }

    /** Waits until the list shows the given number of rows, and lays them out. */
    static RecyclerView rows(Activity activity, int listId, int count) {
        RecyclerView list = find(activity, listId);
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        layout(list);
        return list;
    }

    /** Lays the view out at a phone's width, as the next frame would. */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /**
     * Picks a spinner row as a tap on it does, on a screen that has drawn what it loaded; the
     * spinner tells its listener after the next frame.
     */
    static void select(Spinner spinner, int position) {
        frame(spinner.getRootView());
        spinner.setSelection(position);
        frame(spinner.getRootView());
    }

    /** Measures and lays out the window at its size, as a frame does, and runs what that posts. */
    static void frame(View window) {
        window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
        window.layout(0, 0, window.getWidth(), window.getHeight());
        StandIn.waitFor(() -> true);
    }

    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString().trim();
    }

    static void assertText(String expected, View parent, int id) {
        assertEquals(expected, text(parent, id));
    }

    /** Waits until Glide has put the picture it was asked for into the view. */
    static void assertPictureLoaded(ImageView view) {
        StandIn.waitFor(() -> {
            Request request = new DrawableImageViewTarget(view).getRequest();
            return request != null && request.isComplete();
        });
    }

    /** Answers the permission dialog the screen opened, as the system hands the user's answer back. */
    static void answerPermission(Activity activity, boolean grant) {
        StandIn.waitFor(() -> {
            Intent dialog = shadowOf(activity).peekNextStartedActivity();
            return dialog != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(dialog.getAction());
        });
        shadowOf(activity).getNextStartedActivity();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(app()).grantPermissions(request.requestedPermissions);
        }
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
                ReflectionHelpers.ClassParameter.from(Intent.class, answer));
        StandIn.waitFor(() -> true);
    }

    /** Signs in as the stand-in's ordinary insured person and taps a tile of the insured space. */
    static MainUserActivity openInsuredSpace(int tile) {
        deviceStorage();
        StandIn.signIn(app(), "123456789", "Alami@2026x");
        MainUserActivity activity = open("user");
        find(activity, tile).performClick();
        StandIn.waitFor(() -> true);
        return activity;
    }

    /**
     * The public folders under the external storage root, as on a device, and the app's file
     * provider reading that root afresh (its cache outlives a test here).
     */
    static void deviceStorage() {
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Waits until the last dialog's text reads the given string. */
    static void waitForDialog(Activity activity, int message) {
        StandIn.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && text(dialog.findViewById(android.R.id.content), R.id.tvContent).equals(activity.getString(message));
        });
    }

    /** The PDF the screen offered to a viewer app through the chooser, as saved in Download. */
    static File offeredPdf(Activity activity) throws IOException {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = view.getData();
        assertEquals(app().getPackageName() + ".provider", uri.getAuthority());
        assertEquals("/external_files/" + Environment.DIRECTORY_DOWNLOADS + "/" + uri.getLastPathSegment(), uri.getPath());
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), uri.getLastPathSegment());
        byte[] head = new byte[5];
        try (InputStream in = new FileInputStream(file)) {
            assertEquals(5, in.read(head));
        }
        assertEquals("%PDF-", new String(head, StandardCharsets.US_ASCII));
        return file;
    }
}
