/*
 * Platform hook: subclasses supply the id used in profile naming, plus a GameUser.
 */
package com.ixtavia.ace;

public abstract class Environment {

    public abstract String getUniqueId();
    public abstract GameUser getUser();
}
