/*
 * Holds process-wide on/off switches in static fields reached through the INSTANCE singleton;
 * every flag starts false, as Java defaults booleans, until a setter runs. Since the fields are
 * static, every caller reads and writes the same values.
 */
package app.state;

public final class FeatureFlags {

    public static final FeatureFlags INSTANCE = new FeatureFlags();

    private static boolean offline;
    private static boolean premium;
    private static boolean ads;
    private static boolean analytics;
    private static boolean logging;

    private FeatureFlags() {
    }

    public final boolean isAds() {
        return ads;
    }

    public final boolean isAnalytics() {
        return analytics;
    }

    public final boolean isPremium() {
        return premium;
    }

    public final boolean isOffline() {
        return offline;
    }

    /**
     * Clears ads and analytics together, leaving premium, offline and logging as they were.
     */
    public final void resetAdsAndAnalytics() {
        ads = false;
        analytics = false;
    }

    public final void setPremium(boolean p) {
        premium = p;
    }

    public final void setLogging(boolean logging) {
        FeatureFlags.logging = logging;
    }

    public final void setAds(boolean ads) {
        FeatureFlags.ads = ads;
    }

    public final void setAnalytics(boolean analytics) {
        FeatureFlags.analytics = analytics;
    }

    public final void setOffline(boolean offline) {
        FeatureFlags.offline = offline;
    }
}
