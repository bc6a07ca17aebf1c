package app.resources;

import com.valnovia.android.ldoce5.R;

/**
 * These fields are not final, so they cannot serve as switch case labels.
 */
public abstract class DimenIds {
    public static int res7F070087 = 0x7F070087;
    public static int res7F0700A6 = 0x7F0700A6;
    public static int res7F0700A7 = 0x7F0700A7;

    // Symbolic names read by the code, aliased to the generated R.
    public static int notificationIcon = R.drawable.ic_notification;
}
