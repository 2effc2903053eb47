/*
 * Callbacks from SyncStreamReader: one for each line read, then one when reading stops.
 */
package com.brivavia.designer.main;

import java.util.EventListener;

public interface SyncStreamReaderListener extends EventListener{
	void onLineRead(SyncStreamReader reader, String line);
  void stoped(SyncStreamReader reader);
}
