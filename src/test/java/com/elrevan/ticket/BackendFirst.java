package com.elrevan.ticket;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import server.BackendServer;

/**
 * Robolectric plugin (META-INF/services): starts the backend stand-in before Robolectric creates
 * the application, as a user starts the server before the app, so the requests of the app's start
 * reach it.
 */
public class BackendFirst implements TestEnvironmentLifecyclePlugin {
    /**
     * Runs before the application object exists, so requests made while the app is being created
     * already find the server listening.
     */
    @Override
    public void onSetupApplicationState() {
        BackendServer.start();
    }
}
