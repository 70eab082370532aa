/*
 * Stand-in for the LeanCloud push installation (com.avos.avoscloud), which no registry serves and
 * which this machine cannot reach. The installation id is made here once per process.
 */
package com.avos.avoscloud;

import java.util.UUID;

public class AVInstallation {
    private static final AVInstallation sCurrent = new AVInstallation();

    /**
     * Each process gets a fresh id here, while LeanCloud keeps the installation id across
     * launches.
     */
    private final String mInstallationId = UUID.randomUUID().toString().replace("-", "");

    public static AVInstallation getCurrentInstallation() {
        return sCurrent;
    }

    public String getInstallationId() {
        return mInstallationId;
    }
}
