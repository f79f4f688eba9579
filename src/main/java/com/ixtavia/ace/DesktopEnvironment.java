/*
 * Desktop platform: constant id "desktop" and a new GameUser on each call.
 */
package com.ixtavia.ace;

public class DesktopEnvironment extends Environment {

    @Override
    public String getUniqueId() {
        return "desktop";
    }

    @Override
    public GameUser getUser() {
        return new GameUser();
    }
}
