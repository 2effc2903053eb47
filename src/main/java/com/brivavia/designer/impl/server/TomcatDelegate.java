/*
 * Runs a Tomcat server for the current project in a child JVM and tells registered listeners when
 * it starts and stops. startService clears the project's work directory through an Ant run,
 * rewrites the web app's dorado.properties, renders server.xml from a Velocity template, then
 * launches ServiceRunner and feeds its standard output into consoleDocument through a
 * SyncStreamReader. A ServiceListener on that reader fires serverStarted when a line ends with the
 * start marker; when the output ends, it clears the process and fires serverStopped. The process
 * field is the shared state: non-null means a service is running, startService refuses to start
 * while it is set, and stopService and processStopped clear it.
 */
package com.brivavia.designer.impl.server;

import com.brivavia.designer.Constants;
import com.brivavia.designer.Setting;
import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.main.SyncStreamReader;
import com.brivavia.designer.model.DesignerModel;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.Project;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Vector;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;

import org.apache.commons.lang.NumberUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

public class TomcatDelegate {
    /**
     * Created on the first getInstance call; creating it also registers the shutdown hook.
     */
    private static TomcatDelegate instance;

    public static TomcatDelegate getInstance() {
        if (instance == null) {
            instance = new TomcatDelegate();
        }
        return instance;
    }

    /**
     * Registered as a JVM shutdown hook so that a child server still running when the designer
     * exits is sent the stop command.
     */
    private class FinalizeThread extends Thread {
        public void run() {
            stopService();
        }
    }

    /**
     * Receives the child's standard output through SyncStreamReader and is emptied at each start,
     * so it shows only the current run.
     */
    private Document consoleDocument = new DefaultStyledDocument();
    /**
     * Handle of the running child JVM, or null when none is held; a non-null value is what blocks
     * a second start.
     */
    private Process process;
    /**
     * Null until the first listener is added, then replaced by a fresh copy on every add or
     * remove.
     */
    private transient Vector tomcatDelegateListeners;

    private TomcatDelegate() {
        Runtime.getRuntime().addShutdownHook(new FinalizeThread());
    }

    public Document getConsoleDocument() {
        return consoleDocument;
    }

    public void startService() {
        try {
            // A second start while a process is held fails here; the exception lands in the catch
            // below and goes to ExceptionHandler, not to the caller.
            if (process != null) {
                throw new IllegalArgumentException("Service already Started!");
            }

            Project project
                    = DesignerModel.getInstance().getProjectManager().
                    getCurrentProject();
            String projectName = project.getName();

            cleanWorkDir(project);

            configFileLoader(project);

            consoleDocument.remove(0, consoleDocument.getLength());
            String tomcatHome = new File(Setting.getString("tomcatHome")).
                    getAbsolutePath();
            File config = new File("work/server.xml");
            if (config.exists()) {
                config.delete();
            }
            VelocityContext context = new VelocityContext();
            // A missing or non-numeric project port falls back to 8180, and the admin port is
            // always the main port plus one, so port "9000" gives 9000 and 9001.
            int port = NumberUtils.stringToInt(project.getPort(), 8180);
            context.put("main_port", Integer.toString(port));
            context.put("admin_port", Integer.toString(port + 1));
            context.put("app_path", project.getWebFileInfo().getAbsolutePath());
            // The context path is the web app name with a leading slash, so web app "demo" gives
            // "/demo".
            context.put("context_path", "/"+project.getWebApp());
            context.put("work_path", new File("work/" + projectName).
                    getAbsolutePath());

            Template t = Velocity.getTemplate(
                    "com/brivavia/designer/tomcat-config.xml");

            FileWriter writer = new FileWriter(config);
            t.merge(context, writer);
            writer.close();

            // The child JVM runs ServiceRunner from sr.jar with three arguments: Tomcat home, the
            // generated server.xml and the work directory, all as absolute paths.
            String[] cmd = {Constants.getJavaHome() + File.separator + "bin" + File.separator + "java",
            "-classpath",
            "sr.jar",
            "com.brivavia.designer.ServiceRunner",
            tomcatHome,
            config.getAbsolutePath(),
            new File("work").getAbsolutePath()};

            process = Runtime.getRuntime().exec(cmd);

            InputStream in = process.getInputStream();
            SyncStreamReader inReader = new SyncStreamReader(in,
                    consoleDocument);
            // The listener keeps this exact process, so when its output ends processStopped clears
            // the field only if no newer process has replaced it.
            inReader.addSyncStreamReaderListener(new ServiceListener(this, process));
            inReader.start();
        }
        catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }
    }

    /**
     * Generates an Ant build file that clears this project's work directory and runs it in a
     * separate JVM. The exec does not wait for Ant to finish; the sleep only gives it a short head
     * start. Its output is read to the end and dropped.
     */
    private void cleanWorkDir(Project project) throws Exception {
        final String BUILD_FILE = "work/clean.xml";
        VelocityContext context = new VelocityContext();
        context.put("velocity-dist", new File("work/" + project.getName()).
                getAbsolutePath());

        Template t = Velocity.getTemplate(
                "com/brivavia/designer/clean-workdir.xml");
        FileWriter writer = new FileWriter(BUILD_FILE);
        t.merge(context, writer);
        writer.close();

        String[] cmd = {
                Constants.getJavaHome() + File.separator + "bin" + File.separator + "java",
                "-classpath",
                "lib/ant.jar" + File.pathSeparator + Constants.getJavaHome()
                + "/lib/tools.jar",
                "org.apache.tools.ant.Main",
                "-buildfile",
                BUILD_FILE};

        new SyncStreamReader(Runtime.getRuntime().exec(cmd).getInputStream(), null).start();
        Thread.sleep(100);
    }

    /**
     * Rewrites WEB-INF/dorado.properties under the project's web root in place, pointing both
     * configFileLoader and sourceFileLoader at AutoFileLoader, with roots set to the project's
     * local home and source path. If the file is absent nothing is written; any failure is printed
     * and swallowed, so startService goes on either way.
     */
    private void configFileLoader(Project project) throws IOException {
        try {
            final FileInfo info =
                    project.getWebFileInfo().
                    findChild("WEB-INF/dorado.properties");
            if (info != null) {
                final InputStream in = new FileInputStream(info.getAbsolutePath());
                Properties properties = new Properties();
                // Loading the whole set before storing it keeps the file's other keys, but
                // Properties.store writes its own date header and does not keep the original
                // comments or key order.
                properties.load(in);
                in.close();

                final String
                        AUTO_FILE_LOADER_CLASS =
                        "com.brivavia.dorado.common.fileloader.AutoFileLoader";
                properties.setProperty("configFileLoader",
                        AUTO_FILE_LOADER_CLASS);
                String localHome = project.toRealFile(project.getLocalHome()).
                        getAbsolutePath();
                // Backslashes become forward slashes, so C:\work\home is stored as C:/work/home.
                localHome = StringUtils.replace(localHome, "\\", "/");
                properties.setProperty("configFileLoader.root",
                        localHome);
                properties.setProperty("sourceFileLoader",
                        AUTO_FILE_LOADER_CLASS);
                String sourcePath = project.toRealFile(
                        project.getSourcePath()).
                        getAbsolutePath();
                sourcePath = StringUtils.replace(sourcePath, "\\", "/");
                properties.setProperty("sourceFileLoader.root",
                        sourcePath);

                OutputStream out = new FileOutputStream(info.getAbsolutePath());
                properties.store(out, null);
                out.close();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends "stop" to the child's standard input, closes that input and drops the handle at once
     * without waiting for the child to exit. A later ServiceListener callback for that process
     * then finds null or a newer process and leaves it alone. Does nothing when no process is
     * held.
     */
    public void stopService() {
        try {
            if (process != null) {
                OutputStream out = process.getOutputStream();
                out.write("stop".getBytes());
                out.flush();
                out.close();
                process = null;
            }
        }
        catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }
    }

    /**
     * Clears the process whose output has ended, unless another one has been started since.
     */
    void processStopped(Process stopped) {
        if (process == stopped) {
            process = null;
        }
    }

    public synchronized void removeTomcatDelegateListener(
            TomcatDelegateListener l) {
        // Removing a listener that is not registered leaves the current vector in place.
        if (tomcatDelegateListeners != null &&
                tomcatDelegateListeners.contains(l)) {
            Vector v = (Vector) tomcatDelegateListeners.clone();
            v.removeElement(l);
            tomcatDelegateListeners = v;
        }
    }

    /**
     * Copy-on-write: the vector is cloned, changed and swapped in, so the fire methods can walk
     * their own snapshot without locking while listeners change. Adding a listener that is already
     * present changes nothing.
     */
    public synchronized void addTomcatDelegateListener(TomcatDelegateListener l) {
        Vector v = tomcatDelegateListeners == null ?
                   new Vector(2) : (Vector) tomcatDelegateListeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            tomcatDelegateListeners = v;
        }
    }

    protected void fireServerStarted() {
        if (tomcatDelegateListeners != null) {
            // Reads the field once, so the loop runs over one fixed vector even if listeners are
            // added or removed during the callbacks, which arrive on the reader's thread.
            Vector listeners = tomcatDelegateListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                ((TomcatDelegateListener) listeners.
                 elementAt(i)).serverStarted(this);
            }
        }
    }

    protected void fireServerStopped() {
        // Uses the same snapshot loop as fireServerStarted; ServiceListener calls it when the
        // server's output ends.
        if (tomcatDelegateListeners != null) {
            Vector listeners = tomcatDelegateListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                ((TomcatDelegateListener) listeners.
                 elementAt(i)).serverStopped(this);
            }
        }
    }
}
