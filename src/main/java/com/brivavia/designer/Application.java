/*
 * Starts the designer: main picks the look and feel and reads an optional project argument. The
 * constructor then configures logging and templating from classpath resources, loads the Setting
 * and Profile stores, starts the communication service, and centers and shows the main window,
 * which getMainFrame returns once the constructor has assigned it.
 */
package com.brivavia.designer;

import com.brivavia.designer.comm.CommunicationServer;
import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.main.MainFrame;

import de.muntjak.tinylookandfeel.Theme;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

import org.apache.log4j.xml.DOMConfigurator;
import org.apache.velocity.app.Velocity;

public class Application {
	private static MainFrame frame;

	private boolean packFrame = false;

	public Application(String defaultProject) {
		// Missing resources are skipped, and any setup failure is only printed, so startup
		// continues without configured logging or templating.
		try {
			URL log4jURL = getClass().getResource(
					"/com/brivavia/designer/log4j.xml");
			if (log4jURL != null) {
				DOMConfigurator.configure(log4jURL);
			}
			InputStream velocityPropertiesInputStream = getClass()
					.getResourceAsStream(
							"/com/brivavia/designer/velocity.properties");
			if (velocityPropertiesInputStream != null) {
				Properties properties = new Properties();
				try {
					properties.load(velocityPropertiesInputStream);
				} finally {
					velocityPropertiesInputStream.close();
				}
				Velocity.init(properties);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Profile has to be loaded before the default-project lookup below, because its store
		// stays null until load runs.
		Setting.load();
		Profile.load();
		CommunicationServer.startService();

		// Validate frames that have preset sizes
		// Pack frames that have useful preferred size info, e.g. from their
		// layout
		frame = new MainFrame();
		if (packFrame) {
			frame.pack();
		} else {
			frame.validate();
		}

		// Center the window
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = frame.getSize();
		// Clamping only feeds the location math and does not resize the frame: for a 1280x800
		// screen and a 1400x600 frame, the width becomes 1280 and the frame goes to (0, 100).
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		frame.setLocation((screenSize.width - frameSize.width) / 2,
				(screenSize.height - frameSize.height) / 2);
		// Only a missing -project option falls back to the profile; a bare -project gives an empty
		// string, which is kept as is.
		if (defaultProject == null) {
			defaultProject = Profile.getString("common.defaultProject");
		}
		frame.show(defaultProject);
	}

	public static MainFrame getMainFrame() {
		return frame;
	}

	public static void main(String[] args) {
		try {
			File theme = new File("configs/default.skin");
			if (!theme.exists()) {
				throw new FileNotFoundException(
						"\"configs/default.skin\" not exists!");
			}
			Theme.loadTheme(theme);
			UIManager.setLookAndFeel("de.muntjak.tinylookandfeel.TinyLookAndFeel");
			UIDefaults defaults = UIManager.getLookAndFeelDefaults();
			defaults.put("ClassLoader", Application.class.getClassLoader());
		} catch (Exception ex) {
			// Any failure, including a missing skin file, falls back to the system look and feel;
			// if that also fails, the error is handled and startup still continues.
			try {
				UIManager.setLookAndFeel(UIManager
						.getSystemLookAndFeelClassName());
			} catch (Exception ex2) {
				ExceptionHandler.processException(ex2);
			}
		}

		String defaultProject = null;
		// The flag is matched case-insensitively and only as the first argument: "-Project demo"
		// gives "demo", and anything else leaves null.
		if (args.length > 0 && "-project".equalsIgnoreCase(args[0])) {
			if (args.length > 1) {
				defaultProject = args[1];
			} else {
				defaultProject = "";
			}
		}
		new Application(defaultProject);
	}

}
