/*
 * Edits a Project's settings in a three-tab popup (Main, Build, miscellaneous) and copies them
 * between the Project's string attributes and Swing controls. The constructor builds the control
 * tree through jbInit, load fills the controls from a Project, and update writes them back under
 * the same attribute keys. The general fields live in a nested ProjectPropPanel, which load,
 * update and the project-name accessors call first. Boolean settings are kept as "true"/"false"
 * text, and the service password passes through Project's decode and encode helpers on the way in
 * and out.
 */
package com.brivavia.designer.impl.common;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.brivavia.designer.control.DirectoryTextField;
import com.brivavia.designer.control.GroupBox;
import com.brivavia.designer.control.PopupPanel;
import com.brivavia.designer.model.Project;
import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.variant.VariantHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class ProjectPropPopupPanel extends PopupPanel {
    /**
     * Set once by the constructor and only read back by getTitle.
     */
    private String title;
    Border border1;
    Border border2;
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    BorderLayout borderLayout1 = new BorderLayout();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JPanel jPanel3 = new JPanel();
    GroupBox groupboxLaunch = new GroupBox();
    JTextField textDefaultURI = new JTextField();
    JLabel jLabel1 = new JLabel();
    BorderLayout borderLayout3 = new BorderLayout();
    JPanel jPanel5 = new JPanel();
    JCheckBox checkboxAutoBrowse = new JCheckBox();
    JPanel jPanel4 = new JPanel();
    FlowLayout flowLayout2 = new FlowLayout();
    JCheckBox checkboxAutoLogin = new JCheckBox();
    JTextField textServiceUser = new JTextField();
    JPanel jPanel6 = new JPanel();
    JLabel jLabel2 = new JLabel();
    GroupBox groupboxLogin = new GroupBox();
    BorderLayout borderLayout4 = new BorderLayout();
    JPanel jPanel7 = new JPanel();
    FlowLayout flowLayout3 = new FlowLayout();
    JLabel jLabel3 = new JLabel();
    BorderLayout borderLayout5 = new BorderLayout();
    JPanel jPanel8 = new JPanel();
    JPanel jPanel1 = new JPanel();
    VerticalFlowLayout verticalFlowLayout4 = new VerticalFlowLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanel2 = new JPanel();
    VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
    BorderLayout borderLayout6 = new BorderLayout();
    JPasswordField textServicePassword = new JPasswordField();
    Border border3;
    JCheckBox checkboxCheckUpgrade = new JCheckBox();
    JPanel jPanel9 = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JCheckBox checkboxAutoBuild = new JCheckBox();
    JPanel jPanel10 = new JPanel();
    /**
     * load, update, getProjectName and setProjectName all delegate to this panel, which is laid
     * out at the top of the Main tab.
     */
    ProjectPropPanel panelProperties = new ProjectPropPanel();
    BorderLayout borderLayout7 = new BorderLayout();
    GroupBox groupboxArchive = new GroupBox();
    JLabel jLabel5 = new JLabel();
    JPanel jPanel12 = new JPanel();
    BorderLayout borderLayout8 = new BorderLayout();
    JPanel jPanel13 = new JPanel();
    VerticalFlowLayout verticalFlowLayout5 = new VerticalFlowLayout();
    DirectoryTextField textArchivePath = new DirectoryTextField();
    JPanel jPanel11 = new JPanel();
    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    JPanel jPanel14 = new JPanel();
    VerticalFlowLayout verticalFlowLayout6 = new VerticalFlowLayout();
    BorderLayout borderLayout9 = new BorderLayout();
    GroupBox groupboxEncoding = new GroupBox();
    BorderLayout borderLayout10 = new BorderLayout();
    Border border4 = BorderFactory.createEmptyBorder();
    JPanel jPanel15 = new JPanel();
    VerticalFlowLayout verticalFlowLayout7 = new VerticalFlowLayout();
    JPanel jPanel16 = new JPanel();
    BorderLayout borderLayout11 = new BorderLayout();
    JLabel jLabel4 = new JLabel();
    JComboBox comboSrcEncoding = new JComboBox();

    /**
     * If building the layout throws, the stack trace is printed and the panel keeps whatever
     * jbInit had attached before the failure.
     */
    public ProjectPropPopupPanel(String title) {
        this.title = title;
        try {
            panelProperties = new ProjectPropPanel();
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        // Editable, so the three entries are only suggestions and any encoding name can be typed
        // or preselected.
        comboSrcEncoding.setEditable(true);
        comboSrcEncoding.addItem("UTF-8");
        comboSrcEncoding.addItem("GBK");
        comboSrcEncoding.addItem("BIG5");
        // Starts on the JVM's default encoding; because the combo is editable, a value outside the
        // list such as "Cp1252" is still shown, and load replaces it only when the project stores
        // its own.
        comboSrcEncoding.setSelectedItem(System.getProperty("file.encoding"));

        // Empty insets are top, left, bottom, right: border1 pads the Main tab's properties panel,
        // border2 the Build and miscellaneous tabs, border3 the inner panels of the login and
        // launch groups.
        border1 = BorderFactory.createEmptyBorder(20, 20, 20, 20);
        border2 = BorderFactory.createEmptyBorder(10, 20, 10, 20);
        border3 = BorderFactory.createEmptyBorder(0, 8, 4, 8);

        groupboxLaunch.setTitle("Auto Launch");
        groupboxLaunch.setLayout(borderLayout6);
        this.setOpaque(true);
        this.setPreferredSize(new Dimension(630, 400));
        this.setLayout(borderLayout1);
        jPanel3.setLayout(verticalFlowLayout1);
        jPanel3.setBorder(border2);
        jLabel1.setPreferredSize(new Dimension(80, 16));
        jLabel1.setText("Launch URI");
        jPanel5.setLayout(borderLayout3);
        checkboxAutoBrowse.setText("Launch Browser Automatically On Service Start");
        jPanel4.setLayout(flowLayout2);
        flowLayout2.setAlignment(FlowLayout.LEFT);
        checkboxAutoLogin.setText("Login Designer Service Automatically");
        // Auto-login, upgrade check and auto-build start checked, but load overwrites all three
        // from the project.
        checkboxAutoLogin.setSelected(true);
        jPanel6.setLayout(flowLayout3);
        jLabel2.setPreferredSize(new Dimension(80, 16));
        jLabel2.setText("User");
        groupboxLogin.setTitle("Auto Login");
        groupboxLogin.setLayout(borderLayout2);
        jPanel7.setLayout(borderLayout4);
        flowLayout3.setAlignment(FlowLayout.LEFT);
        jLabel3.setText("Password");
        jLabel3.setPreferredSize(new Dimension(80, 16));
        jPanel8.setLayout(borderLayout5);
        jPanel1.setLayout(verticalFlowLayout4);
        jPanel2.setLayout(verticalFlowLayout3);
        jPanel2.setBorder(border3);
        jPanel1.setBorder(border3);
        checkboxCheckUpgrade.setSelected(true);
        checkboxCheckUpgrade.setText("Check New Version Automatically");
        jPanel9.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);

        checkboxAutoBuild.setSelected(true);
        checkboxAutoBuild.setText("Build Project Before Start Service");
        panelProperties.setBorder(border1);
        jPanel10.setLayout(borderLayout7);
        groupboxEncoding.setTitle("Encoding");
        groupboxEncoding.setLayout(borderLayout10);
        groupboxArchive.setLayout(borderLayout9);
        groupboxArchive.setTitle("Archive (etc: c:\\doradosample.war)");
        jLabel5.setPreferredSize(new Dimension(80, 16));
        jLabel5.setRequestFocusEnabled(true);
        jLabel5.setText("Archive Path");
        jPanel12.setLayout(verticalFlowLayout5);
        jPanel13.setLayout(borderLayout8);
        textArchivePath.setPreferredSize(new Dimension(200, 22));
        jPanel11.setLayout(verticalFlowLayout2);
        jPanel14.setLayout(verticalFlowLayout6);
        jPanel15.setLayout(verticalFlowLayout7);
        jPanel16.setLayout(borderLayout11);
        jLabel4.setMaximumSize(new Dimension(160, 16));
        jLabel4.setPreferredSize(new Dimension(160, 16));
        jLabel4.setText("Java Source Encoding");
        jPanel11.setBorder(border2);
        // Tabs appear in the order they are added: Main, then Build, then miscellaneous.
        this.add(jTabbedPane1, BorderLayout.CENTER);
        jTabbedPane1.add(jPanel10, "Main");
        jPanel8.add(jLabel3, BorderLayout.WEST);
        jPanel8.add(textServicePassword, BorderLayout.CENTER);
        jPanel13.add(jLabel5, BorderLayout.WEST);
        jPanel13.add(textArchivePath, BorderLayout.CENTER);

        jTabbedPane1.add(jPanel11, "Build");
        // The Build tab stacks, through jPanel14's vertical flow, the auto-build checkbox, the
        // encoding group and the archive group.
        jPanel11.add(jPanel14);

        jPanel14.add(checkboxAutoBuild);
        jPanel14.add(groupboxEncoding);
        groupboxEncoding.add(jPanel15, BorderLayout.NORTH);
        jPanel15.add(jPanel16);
        jPanel16.add(jLabel4, BorderLayout.WEST);

        jPanel14.add(groupboxArchive);
        jPanel12.add(jPanel13, null);
        jPanel1.add(jPanel6, null);
        jPanel6.add(checkboxAutoLogin, null);
        jPanel1.add(jPanel7, null);
        jPanel7.add(jLabel2, BorderLayout.WEST);
        jPanel7.add(textServiceUser, BorderLayout.CENTER);
        jPanel1.add(jPanel8, null);
        // The miscellaneous tab stacks the upgrade checkbox row, the auto-login group and the
        // auto-launch group in this order.
        jPanel3.add(jPanel9, null);
        jPanel9.add(checkboxCheckUpgrade, null);
        jPanel3.add(groupboxLogin, null);
        groupboxLogin.add(jPanel1, BorderLayout.CENTER);
        jPanel3.add(groupboxLaunch, null);
        groupboxLaunch.add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(jPanel4, null);
        jPanel4.add(checkboxAutoBrowse, null);
        jPanel2.add(jPanel5, null);
        jPanel5.add(jLabel1, BorderLayout.WEST);
        jPanel5.add(textDefaultURI, BorderLayout.CENTER);
        jPanel10.add(panelProperties, BorderLayout.NORTH);

        groupboxArchive.add(jPanel12, BorderLayout.CENTER);
        jTabbedPane1.add(jPanel3, "miscellaneous");
        // The combo sits in the CENTER of jPanel16 so it stretches beside the fixed-width "Java
        // Source Encoding" label.
        jPanel16.add(comboSrcEncoding, BorderLayout.CENTER);
    }

    /**
     * Fixed answers to PopupPanel: true for cancel, OK and showOKnCancel, false for close; none of
     * them inspects the entered values.
     */
    public boolean doCancel() {
        return true;
    }

    public boolean doClose() {
        return false;
    }

    public boolean doOK() {
        return true;
    }

    public String getTitle() {
        return title;
    }

    public boolean showOKnCancel() {
        return true;
    }

    /**
     * The name is held by the nested properties panel, not by a field here.
     */
    public String getProjectName() {
        return panelProperties.getProjectName();
    }

    public void setProjectName(String projectName) {
        panelProperties.setProjectName(projectName);
    }

    /**
     * Each attribute key read here is the same key update writes, so a renamed key must change in
     * both methods or the setting stops round-tripping.
     */
    public void load(Project project) {
        panelProperties.load(project);
        String javaSourceEncoding = project.getAttribute("javaSourceEncoding");
        // An absent or empty attribute keeps the default encoding chosen in jbInit instead of
        // clearing the combo.
        if (StringHelper.isNotEmpty(javaSourceEncoding)) {
            comboSrcEncoding.setSelectedItem(javaSourceEncoding);
        }

        // Flags are parsed by VariantHelper from the "true"/"false" text that update stores.
        checkboxAutoBuild.setSelected(VariantHelper.parseBoolean(project
                .getAttribute("autoBuildProject")));
        checkboxCheckUpgrade.setSelected(VariantHelper.parseBoolean(project
                .getAttribute("autoCheckUpgrade")));
        checkboxAutoBrowse.setSelected(VariantHelper.parseBoolean(project
                .getAttribute("autoBrowse")));
        textDefaultURI.setText(project.getAttribute("defaultURI"));
        checkboxAutoLogin.setSelected(VariantHelper.parseBoolean(project
                .getAttribute("service.autoLogin")));
        textServiceUser.setText(project.getAttribute("service.user"));
        // The stored text goes through Project.decodePassword before display and update applies
        // encodePassword, so the two must be inverses or each save would alter the stored
        // password.
        String password = project.getAttribute("service.password");
        password = Project.decodePassword(password);
        textServicePassword.setText(password);
        textArchivePath.setText(project.getAttribute("archivePath"));
    }

    /**
     * Every attribute is written unconditionally, so a cleared text field replaces the previous
     * value with an empty string.
     */
    public void update(Project project) {
        panelProperties.update(project);
        // Because the combo is editable, the selected item may be free text typed by the user
        // rather than one of the listed encodings.
        project.setAttribute("javaSourceEncoding",
                String.valueOf(comboSrcEncoding.getSelectedItem()));

        project
                .setAttribute(
                        "autoBuildProject",
                        Boolean.toString(checkboxAutoBuild.isSelected()));
        project.setAttribute("autoCheckUpgrade",
                Boolean.toString(checkboxCheckUpgrade.isSelected()));
        project.setAttribute("autoBrowse", Boolean
                .toString(checkboxAutoBrowse.isSelected()));
        project.setAttribute("defaultURI", textDefaultURI.getText());
        project.setAttribute("service.autoLogin", Boolean
                .toString(checkboxAutoLogin.isSelected()));
        project.setAttribute("service.user", textServiceUser.getText());
        // getPassword returns a char array; String.valueOf(char[]) builds the text from its
        // characters rather than the array's identity string.
        String password = String.valueOf(textServicePassword.getPassword());
        password = Project.encodePassword(password);
        project.setAttribute("service.password", password);
        project.setAttribute("archivePath", textArchivePath.getText());
    }
}
