package com.torlavio.sdk.utils;

import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * Looks resources up by name at run time, written as in code: "R.type.name".
 */
public class ResourceHelper {

    /**
     * The id of "R.type.name" in the app's package, 0 when there is none.
     */
    public static int getIdentifier(Context context, String name) {
        // "R.string.app_name" splits into R, string and app_name; parts[1] is the type, parts[2]
        // the name. A name with fewer than three parts throws.
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }

    public static View getViewByWindow(Window window, String name) {
        return window.findViewById(getIdentifier(window.getContext(), name));
    }

    public static String getString(Context context, String name) {
        // Throws when the id is 0, that is when the string does not exist.
        return context.getString(getIdentifier(context, name));
    }
}
