package ma.itroad.macnss.macnss;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.data.UserRepository;
import ma.itroad.macnss.macnss.model.Assure;
import ma.itroad.macnss.macnss.model.LoginResponse;
import ma.itroad.macnss.macnss.networking.RetrofitService;
import ma.itroad.macnss.macnss.networking.WebserviceApi;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import stubs.server.StubServer;

/**
 * Test support: the JVM's one server stand-in (on the port the pom reserves; surefire points the
 * app's base URLs at it), and waiting for the app's web calls to come back on the main looper.
 */
public final class StandIn {

    private StandIn() {
    }

    public static StubServer server() {
        return StubServer.shared(Integer.getInteger("stub.port"));
    }

    /**
     * The current year less {@code back}, as the app writes years ("yyyy"): the stand-in's data
     * follows the clock.
     */
    public static String year(int back) {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - back);
    }

    /**
     * Reloads the stand-in's data and drops the app's repository with its caches.
     */
    public static void reset() {
        server().reset();
        try {
            Field instance = UserRepository.class.getDeclaredField("mRepository");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper until the app has no web call under way and the condition holds; fails
     * after thirty seconds (a loaded machine is slow).
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            // work already posted (a screen being made, say) may start a call first
            shadowOf(Looper.getMainLooper()).idle();
            boolean answered = runningCalls() == 0;
            // a finished call has posted its callback: this runs it
            shadowOf(Looper.getMainLooper()).idle();
            if (answered && condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there within 30 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static int runningCalls() {
        return ReflectionHelpers.<OkHttpClient>getStaticField(RetrofitService.class, "client").dispatcher().runningCallsCount();
    }

    /**
     * The repository's calls, made through RetrofitService's Retrofit of that name, pass through
     * the interceptor on their way to the stand-in.
     */
    public static void intercept(Object repository, String retrofit, Interceptor interceptor) {
        Retrofit base = ReflectionHelpers.getStaticField(RetrofitService.class, retrofit);
        OkHttpClient client = ((OkHttpClient) base.callFactory()).newBuilder().addInterceptor(interceptor).build();
        ReflectionHelpers.setField(repository, "mApi", base.newBuilder().client(client).build().create(WebserviceApi.class));
    }

    /**
     * Signs in through the app's repository and stores the session as the login screen does.
     */
    public static void signIn(Context context, String matricule, String password) {
        server();
        MutableLiveData<Result> login = UserRepository.getInstance().getUser(new Assure(matricule, password));
        waitFor(() -> login.getValue() != null);
        if (!(login.getValue() instanceof Result.Success)) {
            throw new AssertionError("the stand-in refused " + matricule);
        }
        LoginResponse data = ((Result.Success<LoginResponse>) login.getValue()).getData();
        UserLocalStorage storage = new UserLocalStorage();
        storage.setStorage(context, "is_auth", data.getToken());
        storage.setStorage(context, "username", data.user.getUsername());
    }
}
