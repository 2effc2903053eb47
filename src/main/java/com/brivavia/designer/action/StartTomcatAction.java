/*
 * Starts the server for the current project. If the project's autoBuildProject attribute parses as
 * true, the project is built first and a ProjectBuildListener calls startTomcat only after a
 * successful build; otherwise startTomcat runs at once. startTomcat registers the main frame with
 * the delegate, starts the service, shows the "server" output panel and sets the project's client
 * online.
 */
package com.brivavia.designer.action;

import com.brivavia.designer.Application;
import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.impl.server.TomcatDelegate;
import com.brivavia.designer.main.MainFrame;
import com.brivavia.designer.main.ProjectHelper;
import com.brivavia.designer.model.DesignerModel;
import com.brivavia.designer.model.Project;
import com.brivavia.designer.model.ProjectManager;
import com.brivavia.designer.res.ResourceManager;
import com.brivavia.designer.service.Client;
import com.brivavia.dorado.utils.variant.VariantHelper;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class StartTomcatAction extends ExAction {
    public StartTomcatAction() {
        putValue(Action.NAME, "Start Up Service");
        putValue(Action.SMALL_ICON, ResourceManager.getImage("tool/tomcat.png"));
    }

    public void actionPerformed(ActionEvent e) {
        try{
            ProjectManager pm = DesignerModel.getInstance().getProjectManager();
            Project project=pm.getCurrentProject();
            if(project!=null){
                // A value that does not parse as true takes the direct-start branch.
                if(VariantHelper.parseBoolean(project.getAttribute("autoBuildProject"))){
                    ProjectBuildListener listener=new ProjectBuildListener(project);
                    ProjectHelper.buildProject(project,false,listener);
                }else{
                    startTomcat(project);
                }
            }
        }catch(Exception ex){
            ExceptionHandler.processException(ex);
        }
    }

    /**
     * Package-private so that ProjectBuildListener can call it after a successful build.
     */
    static void startTomcat(Project project){
        TomcatDelegate delegate=TomcatDelegate.getInstance();
        MainFrame mainFrame=Application.getMainFrame();
        // The main frame is registered before startService so it receives the delegate's events
        // for this start.
        delegate.addTomcatDelegateListener(mainFrame);
        delegate.startService();
        mainFrame.setOutputPanelVisible(true,"server");
        Client client=project.getClient();
        // The client is set online only after startService has been called.
        client.setOffline(false);
    }
}
