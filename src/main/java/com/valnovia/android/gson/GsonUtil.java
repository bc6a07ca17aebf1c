/*
 * An empty class that declares no fields and no methods of its own.
 */
package com.valnovia.android.gson;

public class GsonUtil {
}
