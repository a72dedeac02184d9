/*
 * FingerprintSensor: a plain stand-in for the device's fingerprint sensor, which Robolectric lacks.
 * It is NOT a sensor: enrol() makes the framework BiometricManager report an enrolled fingerprint
 * (Robolectric's ShadowBiometricManager), and touch() ends the authentication the app started with
 * androidx BiometricPrompt (recorded by Robolectric's ShadowBiometricPrompt) as a recognised or an
 * unrecognised finger, so the result travels the library's own callback path to the app's
 * AuthenticationCallback. Call the main looper idle afterwards to deliver it.
 */
package stubs.device;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

public final class FingerprintSensor {

    private FingerprintSensor() {
    }

    /** A fingerprint is enrolled on the device. */
    public static void enrol(Context context) {
        ShadowBiometricManager manager = Shadow.extract(context.getSystemService(BiometricManager.class));
        manager.setCanAuthenticate(true);
    }

    /** A finger on the sensor while the app's prompt is showing. */
    public static void touch(boolean recognised) {
        if (recognised) {
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        } else {
            ShadowBiometricPrompt.failCurrentSessionOnce();
        }
    }
}
