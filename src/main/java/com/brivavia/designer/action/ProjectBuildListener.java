/*
 * Build listener that starts the service for its project once a build succeeds; the failure and
 * finished callbacks do nothing.
 */
package com.brivavia.designer.action;

import com.brivavia.designer.BuildListener;
import com.brivavia.designer.model.Project;

class ProjectBuildListener implements BuildListener{
    private Project project;
    public ProjectBuildListener(Project project) {
        this.project=project;
    }

    public void buildFailed() {
        
    }

    public void buildSucceed() {
        StartTomcatAction.startTomcat(project);
    }

    public void buildFinished() {
        
    }
}
