package ma.itroad.macnss.macnss;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner whose sandboxes leave the server stand-in (package stubs.server) to the JVM's
 * own class loader, so that every sandbox talks to the one server the JVM runs. All tests use it,
 * so they share one sandbox.
 */
public class StandInRunner extends RobolectricTestRunner {

    static {
        // Retrofit takes the platform from the VM name: on Android it hands callbacks to the main
        // looper, as the app expects; elsewhere it calls them on OkHttp's threads.
        System.setProperty("java.vm.name", "Dalvik");
    }

    public StandInRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubs.server")
                .build();
    }
}
