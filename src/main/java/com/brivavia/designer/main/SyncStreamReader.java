package com.brivavia.designer.main;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Vector;

import javax.swing.text.Document;

/**
 * Thread that reads a stream line by line, appends each line to the document if one is given, and
 * notifies listeners. The caller starts it once its listeners are added, so none misses a line.
 */
public class SyncStreamReader extends Thread {
  private InputStream in;
  private Document document;
  private transient Vector syncStreamReaderListeners;

  public SyncStreamReader(InputStream in, Document document) {
    this.in = in;
    this.document = document;
  }

  public void run() {
    try {
      InputStreamReader ir = new InputStreamReader(in);
      LineNumberReader input = new LineNumberReader(ir);
      String line;
      while ((line = input.readLine()) != null) {
        if (document != null) {
          // readLine strips line terminators, so "\n" is appended to keep lines apart in the
          // document.
          document.insertString(document.getLength(), (new StringBuffer()).append(line).append("\n").toString(), null);
        }
        fireOnLineRead(line);
      }
      // Reached at normal end of stream; after an exception, the catch tells the listeners and
      // closes the stream.
      fireStoped();
    }
    catch (Exception ex) {
      ex.printStackTrace();
      fireStoped();
    }
  }

  public synchronized void removeSyncStreamReaderListener(SyncStreamReaderListener l) {
    if (syncStreamReaderListeners != null && syncStreamReaderListeners.contains(l)) {
      // Copy-on-write: the Vector is replaced, never changed in place, so a fire loop over the old
      // Vector is unaffected.
      Vector v = (Vector) syncStreamReaderListeners.clone();
      v.removeElement(l);
      syncStreamReaderListeners = v;
    }
  }

  public synchronized void addSyncStreamReaderListener(SyncStreamReaderListener l) {
    Vector v = syncStreamReaderListeners == null ? new Vector(2) : (Vector) syncStreamReaderListeners.
        clone();
    if (!v.contains(l)) {
      v.addElement(l);
      syncStreamReaderListeners = v;
    }
  }

  protected void fireOnLineRead(String line) {
    if (syncStreamReaderListeners != null) {
      // Iterating without the lock is consistent because the list is only ever swapped, never
      // mutated.
      Vector listeners = syncStreamReaderListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++) {
        ( (SyncStreamReaderListener) listeners.elementAt(i)).onLineRead(this, line);
      }
    }
  }

  protected void fireStoped() {
    if (syncStreamReaderListeners != null) {
      Vector listeners = syncStreamReaderListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++) {
        ( (SyncStreamReaderListener) listeners.elementAt(i)).stoped(this);
      }
    }
    try {
      in.close();
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
  }
}
