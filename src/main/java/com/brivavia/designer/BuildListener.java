/*
 * Receives a build's outcome; StreamReaderListener calls buildFinished last, after buildSucceed or
 * buildFailed.
 */
package com.brivavia.designer;

import java.util.EventListener;

public interface BuildListener extends EventListener {
	void buildFailed();

	void buildSucceed();

	void buildFinished();
}
