package com.brivavia.designer.impl.server;

import com.brivavia.designer.main.SyncStreamReader;
import com.brivavia.designer.main.SyncStreamReaderListener;

class ServiceListener implements SyncStreamReaderListener {
    private final String LINE_END = ">>> Service Started!";
    private TomcatDelegate adaptee;
    private Process process;

    public ServiceListener(TomcatDelegate adaptee, Process process) {
        this.adaptee = adaptee;
        this.process = process;
    }

    /**
     * Called when the console reader stops, and reported to listeners as the server stopping. The
     * ended process no longer counts as started.
     */
    public void stoped(SyncStreamReader reader) {
        adaptee.processStopped(process);
        adaptee.fireServerStopped();
    }

    /**
     * Fires the started event for each line ending with the marker the runner prints; null lines
     * are ignored.
     */
    public void onLineRead(SyncStreamReader reader, String line) {
        if (line != null) {
            if (line.endsWith(LINE_END)) {
                adaptee.fireServerStarted();
            }
        }
    }
}
