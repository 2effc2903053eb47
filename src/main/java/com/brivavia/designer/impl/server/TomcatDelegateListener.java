/*
 * Callbacks that TomcatDelegate sends when its child server starts or stops.
 */
package com.brivavia.designer.impl.server;

import java.util.EventListener;

public interface TomcatDelegateListener extends EventListener {
    public void serverStarted(TomcatDelegate source);
    public void serverStopped(TomcatDelegate source);
}
