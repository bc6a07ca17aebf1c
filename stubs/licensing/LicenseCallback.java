/*
 * Stand-in for the licence-check callback interface of the Google Play licensing library
 * (com.google.android.vending.licensing.LicenseCallback), kept in the package `licensing` that the
 * app imports. The library is not served by Maven Central. Only the members the app calls.
 */
package licensing;

public interface LicenseCallback {

    void onLicenseGranted(int reason);

    void onLicenseRejected(int reason);

    void onLicenseError(int errorCode);
}
