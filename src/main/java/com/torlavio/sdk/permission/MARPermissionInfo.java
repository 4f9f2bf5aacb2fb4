package com.torlavio.sdk.permission;

/**
 * A permission to ask for, with the title the privacy dialog shows for it.
 */
public class MARPermissionInfo {

    private final String name;
    private final String title;
    private final String group;

    public MARPermissionInfo(String name, String title, String group) {
        this.name = name;
        this.title = title;
        this.group = group;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }
}
