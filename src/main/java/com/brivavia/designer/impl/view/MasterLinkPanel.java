/*
 * Shows a popup editor for linking a detail dataset to a master dataset by pairing their fields.
 * The constructor stores the current link, then initialize fills the dataset combo and the field
 * lists from the XML document and rebuilds the existing pairs. Choosing a master dataset refills
 * the master field list. Add and Remove edit the pair list. doOK turns that list back into two
 * comma-separated strings, which the getters return to the caller.
 */
package com.brivavia.designer.impl.view;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.brivavia.designer.control.EditableComboBox;
import com.brivavia.designer.control.PopupPanel;
import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.xml.XmlDocument;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;

public class MasterLinkPanel extends PopupPanel {
  /**
   * Document that supplies the Datasets/Dataset nodes and their Fields/Field children for every
   * list in this panel.
   */
  private XmlDocument xmlDoc;
  private String masterDataset;
  private String detailDataset;
  /**
   * Comma-separated master field names. The constructor sets the incoming value and doOK rebuilds
   * it, in the same order as detailFields.
   */
  private String masterFields;
  /**
   * Comma-separated detail field names. The entry at each index pairs with the master field at the
   * same index.
   */
  private String detailFields;

  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel3 = new JPanel();
  JPanel jPanel6 = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  JLabel jLabel4 = new JLabel();
  VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
  JLabel jLabel3 = new JLabel();
  BorderLayout borderLayout3 = new BorderLayout();
  JPanel jPanel2 = new JPanel();
  JList listMasterField = new JList();
  JPanel jPanel5 = new JPanel();
  JScrollPane jScrollPane2 = new JScrollPane();
  JPanel jPanel7 = new JPanel();
  JButton buttonRemove = new JButton();
  JButton buttonAdd = new JButton();
  JScrollPane jScrollPane3 = new JScrollPane();
  JList listJoin = new JList();
  JLabel jLabel5 = new JLabel();
  JLabel jLabel6 = new JLabel();
  JList listDetailField = new JList();
  JScrollPane jScrollPane1 = new JScrollPane();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel jPanel4 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JPanel jPanel1 = new JPanel();
  JLabel jLabel2 = new JLabel();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JPanel jPanel8 = new JPanel();
  BorderLayout borderLayout4 = new BorderLayout();
  BorderLayout borderLayout5 = new BorderLayout();
  Border border1;
  Border border2;
  JComboBox comboMaster = new JComboBox();
  /**
   * Disabled in jbInit and only set to detailDataset, so the detail side of the link cannot be
   * changed here.
   */
  EditableComboBox comboDetail = new EditableComboBox();

  /**
   * All work happens during construction, so the panel is fully populated before it is shown.
   */
  public MasterLinkPanel(XmlDocument xmlDoc, String masterDataset, String detailDataset,
                         String masterFields, String detailFields) {
    this.xmlDoc = xmlDoc;
    this.masterDataset = masterDataset;
    this.detailDataset = detailDataset;
    this.masterFields = masterFields;
    this.detailFields = detailFields;

    initialize();
  }

  /**
   * Any exception is printed and not rethrown, so the panel stays as far as it got.
   */
  private void initialize() {
    try {
      // The models are replaced before any data is added, so the later casts to DefaultListModel
      // hold.
      listMasterField.setModel(new DefaultListModel());
      listDetailField.setModel(new DefaultListModel());
      listJoin.setModel(new DefaultListModel());

      // The layout must be built first, because it registers the comboMaster listener that fills
      // the master field list while the items below are added.
      jbInit();

      // Lists every dataset except the detail one, so a dataset cannot be chosen as its own
      // master.
      XmlNode[] datasetNodes = xmlDoc.getRootNode().getNodesByXPath("Datasets/Dataset");
      for (int i = 0; i < datasetNodes.length; i++) {
        XmlNode datasetNode = datasetNodes[i];
        String id = datasetNode.getAttribute("id");
        // ObjectUtils.equals treats two nulls as equal, so a dataset with no id is skipped when
        // detailDataset is also null.
        if (!ObjectUtils.equals(id, detailDataset)) {
          comboMaster.addItem(id);
        }
      }
      // Selecting an item fires the item listener, which loads that dataset's fields into
      // listMasterField.
      if (StringHelper.isNotEmpty(masterDataset)) {
        comboMaster.setSelectedItem(masterDataset);
      }
      else if (comboMaster.getItemCount() > 0) {
        comboMaster.setSelectedIndex(0);
      }

      comboDetail.setText(detailDataset);

      // The detail field list is filled once. If no node has this id, it stays empty and no pair
      // can be added.
      XmlNode datasetNode = xmlDoc.getNodeById(detailDataset);
      if (datasetNode != null) {
        DefaultListModel model = (DefaultListModel) listDetailField.getModel();
        XmlNode[] fieldNodes = datasetNode.getNodesByXPath("Fields/Field");
        for (int i = 0; i < fieldNodes.length; i++) {
          XmlNode fieldNode = fieldNodes[i];
          model.addElement(fieldNode.getAttribute("name"));
        }
      }

      // Both strings are needed, and they are zipped by position. For example, "id,code" with
      // "mid" gives the single pair id–mid, and the extra master field is dropped.
      if (this.masterFields != null && this.detailFields != null) {
        // StringUtils.split drops empty tokens, so "a,,b" yields two names, which can shift the
        // pairing against the other list.
        String[] masterFieldArray = StringUtils.split(masterFields, ",");
        String[] detailFieldArray = StringUtils.split(detailFields, ",");
        for (int i = 0; i < masterFieldArray.length && i < detailFieldArray.length; i++) {
          JoinRelation join = new JoinRelation(masterFieldArray[i], detailFieldArray[i]);
          DefaultListModel model = (DefaultListModel) listJoin.getModel();
          // Duplicate pairs, as judged by JoinRelation's equals, are kept out of the list.
          if (!model.contains(join)) {
            model.addElement(join);
          }
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds the layout. The dataset pickers and field lists sit in a two-column grid at the top,
   * with the Add/Remove buttons and the pair list below.
   */
  private void jbInit() throws Exception {
    border1 = BorderFactory.createEmptyBorder(0,5,0,5);
    border2 = BorderFactory.createEmptyBorder(10, 0, 0, 0);
    this.setLayout(borderLayout1);
    jPanel3.setLayout(borderLayout5);
    jPanel6.setLayout(gridLayout1);
    jLabel4.setBorder(border2);
    jLabel4.setRequestFocusEnabled(true);
    jLabel4.setText("Fields from Master Dataset:");
    verticalFlowLayout2.setAlignment(1);
    verticalFlowLayout2.setVerticalFill(true);
    jLabel3.setPreferredSize(new Dimension(100, 16));
    jLabel3.setRequestFocusEnabled(true);
    jLabel3.setText("Master Dataset:");
    jPanel2.setLayout(verticalFlowLayout2);
    jPanel5.setLayout(borderLayout3);
    jScrollPane2.setOpaque(true);
    buttonRemove.setText("Remove");
    buttonRemove.addActionListener(new JoinDialog_buttonRemove_actionAdapter(this));
    buttonAdd.setText("Add");
    buttonAdd.addActionListener(new JoinDialog_buttonAdd_actionAdapter(this));
    jScrollPane3.setOpaque(true);
    jLabel5.setText("Fields");
    jLabel6.setText("Join Relations");
    jScrollPane1.setOpaque(true);
    jPanel4.setLayout(borderLayout2);
    jLabel1.setBorder(border2);
    jLabel1.setText("Fields from Detail Dataset:");
    jPanel1.setLayout(verticalFlowLayout1);
    jLabel2.setText("Detail Dataset:");
    jLabel2.setPreferredSize(new Dimension(100, 16));
    verticalFlowLayout1.setAlignment(1);
    verticalFlowLayout1.setVerticalFill(true);
    listDetailField.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    listMasterField.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    listJoin.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jPanel8.setLayout(borderLayout4);
    borderLayout5.setHgap(5);
    this.setPreferredSize(new Dimension(560, 355));
    jPanel3.setBorder(border1);
    // The listener is registered here, before initialize adds any items, so adding the first item,
    // which Swing auto-selects, already loads its fields.
    comboMaster.addItemListener(new MasterLinkPanel_comboMaster_itemAdapter(this));
    comboDetail.setEnabled(false);
    jPanel5.setPreferredSize(new Dimension(190, 25));
    jPanel4.setPreferredSize(new Dimension(190, 25));
    jPanel7.add(buttonAdd, null);
    jPanel7.add(buttonRemove, null);
    jPanel3.add(jLabel6, BorderLayout.NORTH);
    jPanel3.add(jScrollPane3, BorderLayout.CENTER);
    jPanel8.add(jPanel7, BorderLayout.NORTH);
    jScrollPane3.getViewport().add(listJoin, null);
    jPanel5.add(jLabel3, BorderLayout.WEST);
    jPanel5.add(comboMaster, BorderLayout.CENTER);
    jPanel2.add(jPanel5, null);
    jPanel2.add(jLabel4, null);
    jPanel2.add(jScrollPane2, null);
    jScrollPane2.getViewport().add(listMasterField, null);
    jPanel6.add(jPanel2, null);
    jPanel4.add(jLabel2, BorderLayout.WEST);
    jPanel4.add(comboDetail, BorderLayout.CENTER);
    jPanel1.add(jPanel4, null);
    jPanel1.add(jLabel1, null);
    jPanel1.add(jScrollPane1, null);
    jPanel6.add(jPanel1, null);
    this.add(jPanel8, BorderLayout.CENTER);
    jPanel8.add(jPanel3, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(listDetailField, null);
    this.add(jPanel6, BorderLayout.NORTH);
  }

  public boolean doCancel() {
    return true;
  }

  public boolean doClose() {
    return false;
  }

  /**
   * Always accepts. For example, pairs id–mid and code–mcode give masterFields "id,code" and
   * detailFields "mid,mcode". An empty list gives two empty strings.
   */
  public boolean doOK() {
    masterDataset = (String) comboMaster.getSelectedItem();

    // Both strings are reset so that earlier values never mix with the current pair list.
    masterFields = "";
    detailFields = "";
    DefaultListModel model = (DefaultListModel) listJoin.getModel();
    int count = model.getSize();
    for (int i = 0; i < count; i++) {
      JoinRelation join = (JoinRelation) model.getElementAt(i);
      // A comma goes before every entry except the first, so there is no leading or trailing
      // separator.
      if (i > 0) {
        this.masterFields += ",";
        this.detailFields += ",";
      }
      this.masterFields += join.getSourceField();
      this.detailFields += join.getJoinField();
    }

    return true;
  }

  public String getTitle() {
    return "Edit Master Link";
  }

  public boolean showOKnCancel() {
    return true;
  }

  /**
   * Runs for both the deselect and select events of a change. Each run rebuilds from the current
   * selection, so the final list is the same.
   */
  void comboMaster_itemStateChanged(ItemEvent e) {
    XmlNode datasetNode = xmlDoc.getNodeById((String) comboMaster.getSelectedItem());
    if (datasetNode != null) {
      DefaultListModel model = (DefaultListModel) listMasterField.getModel();
      // The old fields are cleared only when the new dataset is found. Otherwise the previous
      // dataset's fields stay visible.
      model.removeAllElements();
      XmlNode[] fieldNodes = datasetNode.getNodesByXPath("Fields/Field");
      for (int i = 0; i < fieldNodes.length; i++) {
        XmlNode fieldNode = fieldNodes[i];
        model.addElement(fieldNode.getAttribute("name"));
      }
    }
  }

  /**
   * Pairs the single selected master field with the single selected detail field. Both lists are
   * in single-selection mode.
   */
  void buttonAdd_actionPerformed(ActionEvent e) {
    String sourceField = (String)listMasterField.getSelectedValue();
    String joinField = (String)listDetailField.getSelectedValue();
    // A missing or empty selection on either side shows a message instead of adding a pair.
    if (StringHelper.isNotEmpty(sourceField) && StringHelper.isNotEmpty(joinField)) {
      JoinRelation join = new JoinRelation(sourceField, joinField);
      DefaultListModel model = (DefaultListModel)listJoin.getModel();
      if (!model.contains(join)) model.addElement(join);
    }
    else {
      JOptionPane.showMessageDialog(this, "Please select a pair of 'Field'!");
    }
  }

  /**
   * Does nothing when no pair is selected.
   */
  void buttonRemove_actionPerformed(ActionEvent e) {
    JoinRelation join = (JoinRelation)listJoin.getSelectedValue();
    if (join != null) {
      DefaultListModel model = (DefaultListModel)listJoin.getModel();
      model.removeElement(join);
    }
  }

  public String getMasterDataset() {
    return masterDataset;
  }

  public String getDetailDataset() {
    return detailDataset;
  }

  /**
   * Holds the constructor value until doOK runs. After that it holds the rebuilt list.
   */
  public String getMasterFields() {
    return masterFields;
  }

  public String getDetailFields() {
    return detailFields;
  }
}
