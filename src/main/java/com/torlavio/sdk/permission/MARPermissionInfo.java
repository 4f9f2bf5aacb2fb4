package com.torlavio.sdk.permission;

/**
 * A permission to ask for, with the title the privacy dialog shows for it.
 */
public class MARPermissionInfo {

    /**
     * name is what is requested; title is only shown.
     */
    private final String name;
    private final String title;

    public MARPermissionInfo(String name, String title, String group) {
        this.name = name;
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }
}
