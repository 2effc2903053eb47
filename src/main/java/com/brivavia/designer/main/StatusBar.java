/*
 * Shows a status message in a framed label and, at its right edge, a progress caption and a thin
 * progress bar. Download events drive the bar. A start event sets the maximum and resets the
 * value. Progress events move the value, and a finish event resets it to zero. Start and finish
 * also set the caption from the event text, and after each step the tooltip shows the bar's
 * percentage string. The constructor builds the layout in jbInit; construction exceptions are
 * printed, not thrown.
 */
package com.brivavia.designer.main;

import com.brivavia.designer.upgrade.DownLoadEvent;
import com.brivavia.designer.upgrade.DownLoadListener;
import com.brivavia.dorado.utils.StringHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.Border;

public class StatusBar extends JPanel implements DownLoadListener {
  public StatusBar() {
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  BorderLayout borderLayout1 = new BorderLayout();
  JLabel labelStatus = new JLabel();
  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JProgressBar progressBar = new JProgressBar();
  Border border1;
  Border border2;
  JLabel labelProgress = new JLabel();
  Border border3;
  void jbInit() throws Exception {
    // border1 pads the whole bar 10 px left and right, border2 pads the progress area, and border3
    // frames the message with an etched line plus an 8 px left inset for the text.
    border1 = BorderFactory.createEmptyBorder(0,10,0,10);
    border2 = BorderFactory.createEmptyBorder(2,4,2,4);
    border3 = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)), BorderFactory.createEmptyBorder(0, 8, 0, 0));
    this.setLayout(borderLayout1);
    labelStatus.setBorder(border3);
    labelStatus.setRequestFocusEnabled(true);
    // A single space rather than an empty string gives the label the preferred height of one text
    // line even when there is no message.
    labelStatus.setText(" ");
    jPanel1.setLayout(borderLayout2);
    this.setBorder(border1);
    this.setOpaque(true);
    jPanel1.setBorder(border2);
    borderLayout1.setHgap(2);
    progressBar.setBorder(null);
    // The bar is 8 px tall; BorderLayout sizes the EAST region by preferred width, so 148 px plus
    // the caption width sets how wide the progress area is.
    progressBar.setMaximumSize(new Dimension(32767, 8));
    progressBar.setOpaque(true);
    progressBar.setPreferredSize(new Dimension(148, 8));
    progressBar.setBorderPainted(true);
    // The percentage is not drawn, but getString still returns it, and the download handlers copy
    // it into the tooltip.
    progressBar.setStringPainted(false);
    this.add(labelStatus, BorderLayout.CENTER);
    this.add(jPanel1, BorderLayout.EAST);
    jPanel1.add(progressBar, BorderLayout.CENTER);
    jPanel1.add(labelProgress, BorderLayout.WEST);
  }
  /**
   * Text that StringHelper.isEmpty reports as empty becomes the same one-space placeholder that
   * jbInit sets, so the label keeps its height.
   */
  public void setText(String text) {
    if (StringHelper.isEmpty(text)) {
      text = " ";
    }
    labelStatus.setText(text);
  }

  public JProgressBar getProgressBar() {
    return progressBar;
  }
  /**
   * The caption is set before the maximum so that both change together; with a maximum of 200 the
   * bar starts at 0 and the tooltip reads "0%".
   */
  public void downLoadStarted(DownLoadEvent e) {
    setProgressText(e);
    progressBar.setMaximum(e.getMaximum());
    progressBar.setValue(0);
    progressBar.setToolTipText(progressBar.getString());
  }
  /**
   * Only the value changes here; with a maximum of 200 and a value of 50 the tooltip becomes
   * "25%".
   */
  public void downLoadProgressChanged(DownLoadEvent e) {
    progressBar.setValue(e.getValue());
    progressBar.setToolTipText(progressBar.getString());
  }

  /**
   * Resetting to zero leaves the bar empty and ready for the next download, while the caption
   * takes the finish event's text.
   */
  public void downLoadFinished(DownLoadEvent e) {
    setProgressText(e);
    progressBar.setValue(0);
    progressBar.setToolTipText(progressBar.getString());
  }
  /**
   * A trailing space separates non-empty caption text from the bar to its right; empty text is
   * passed to the label unchanged.
   */
  private void setProgressText(DownLoadEvent e) {
    String text = e.getText();
    if(!StringHelper.isEmpty(text)) {
      text = (new StringBuffer()).append(text).append(" ").toString();
    }
    labelProgress.setText(text);
  }

}
