/*
 * Create-file handler that uses the default behaviour unchanged.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.main.DefaultCreateFileHandler;

public class CommonViewModelCreateFileHandler extends DefaultCreateFileHandler {
}
