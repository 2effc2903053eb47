/*
 * Adapts reader events to a BuildListener: each LINE_SUCCESS line reports success. When the reader
 * stops, the build is reported as failed unless such a line came, and then as finished.
 */
package com.brivavia.designer;

import com.brivavia.designer.main.SyncStreamReader;
import com.brivavia.designer.main.SyncStreamReaderListener;

class StreamReaderListener implements SyncStreamReaderListener {
	private BuildListener listener;
	private boolean succeeded = false;

	public StreamReaderListener(BuildListener listener) {
		this.listener = listener;
	}

	public void stoped(SyncStreamReader reader) {
		if (!succeeded) {
			listener.buildFailed();
		}
		listener.buildFinished();
	}

	public void onLineRead(SyncStreamReader reader, String line) {
		if (BuildHelper.LINE_SUCCESS.equals(line)) {
			succeeded = true;
			listener.buildSucceed();
		}
	}
}
