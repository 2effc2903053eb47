/*
 * Exercises the mapping-file editor of the shared studio. It covers the rules and outline of the
 * global mapping from the create-project build, and inserting and editing forwards with undo and
 * redo. It also covers pasting a controller under a taken name, the controller wizard, the
 * action-path dialog, and drag and drop in the outline tree. Dialogs are answered through
 * StudioFixture.answer, and drags call the outline's own drag handlers. After each test the open
 * documents are saved, so the next project opens without asking about them.
 */
package com.brivavia.designer.impl.mapping;

import static com.brivavia.designer.StudioFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivavia.designer.Application;
import com.brivavia.designer.StudioFixture;
import com.brivavia.designer.impl.xml.NestedXmlSourceEditor;
import com.brivavia.designer.inspector.OutlineTree;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.designer.inspector.TableCellValue;
import com.brivavia.designer.inspector.XmlNodeSelection;
import com.brivavia.designer.main.DefaultCreateFileHandler;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.FileType;
import com.brivavia.designer.model.Project;
import com.brivavia.designer.rule.RulesManager;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MappingJobsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void saveDocuments() throws Exception {
		StudioFixture.saveDocuments();
	}

	/**
	 * One controller, user, of class a.User, with an unnamed action holding a success forward and
	 * a second action named save; the mapping's prefix is sys.
	 */
	private static final String SYS = "<mapping prefix=\"sys\"><controllers><controller name=\"user\" clazz=\"a.User\">"
			+ "<action><forward name=\"success\" path=\"/user.jsp\"/></action><action name=\"save\"/>"
			+ "</controller></controllers></mapping>";

	@Test(timeout = 120000)
	public void globalMappingOpensOnTheRulesTree() throws Exception {
		checkRules(RulesManager.getXmlRules("mapping"));

		Project project = StudioFixture.createProject(folder.getRoot(), "tree");
		MappingDocument doc = (MappingDocument) project.openDocument(mapping(project).getChild("global.map.xml"), true);
		OutlineTree tree = (OutlineTree) find(inspector(doc), OutlineTree.class, null);
		// Five visible rows are expected, with mapping first, units second and controllers last;
		// the rows in between are not checked.
		assertEquals(5, tree.getRowCount());
		assertEquals("mapping", tree.getPathForRow(0).getLastPathComponent().toString());
		assertEquals("units", tree.getPathForRow(1).getLastPathComponent().toString());
		assertEquals("controllers", tree.getPathForRow(4).getLastPathComponent().toString());
	}

	@Test(timeout = 120000)
	public void insertEditUndoAndRedoOnANewMapping() throws Exception {
		Project project = StudioFixture.createProject(folder.getRoot(), "edit");
		// Overriding getNewFileName supplies the name shop without asking for one.
		FileInfo file = new DefaultCreateFileHandler() {
			protected String getNewFileName(Project project, FileInfo fileInfo, FileType fileType) {
				return "shop";
			}
		}.createNewFile(project, mapping(project), FileType.getFileType("mapping"));
		MappingDocument doc = (MappingDocument) project.getDocument(file);
		PropertyInspector inspector = inspector(doc);
		XmlNode forwards = doc.getXmlDoc().getRootNode().getChild("forwards");
		inspector.setSelectedXmlNodes(new XmlNode[] { forwards });
		// Each click with forwards selected adds a forward named by a counter: forward1, then
		// forward2.
		button(inspector, "forward").doClick();
		button(inspector, "forward").doClick();
		XmlNode[] added = forwards.getChildren();
		assertEquals("forward1", added[0].getAttribute("name"));
		assertEquals("forward2", added[1].getAttribute("name"));

		// The path change is made inside an operation queue, so it is recorded as one step.
		inspector.beginOperationQueue();
		inspector.setNodeProperty(added[0], "path", "/a.jsp");
		inspector.endOperationQueue();
		// The rename to FORWARD1 differs from forward1 only in case. It is expected to raise a
		// message dialog, which the queued answer closes with OK, and to leave the name unchanged.
		// join waits for that press before the assertion.
		Thread answered = answer("OK", null);
		inspector.setNodeProperty(added[1], "name", "FORWARD1");
		answered.join();
		assertEquals("forward2", added[1].getAttribute("name"));

		// The refused rename left no step, so the first undo takes back the path and the second
		// removes forward2; two redos restore both.
		inspector.undoActionPerformed(null);
		assertNull(added[0].getAttribute("path"));
		inspector.undoActionPerformed(null);
		assertEquals(1, forwards.getChildren().length);
		inspector.redoActionPerformed(null);
		inspector.redoActionPerformed(null);
		assertEquals(2, forwards.getChildren().length);
		assertEquals("/a.jsp", added[0].getAttribute("path"));

		// The selection is cleared before switching to the source editor, which is then expected
		// to be showing.
		inspector.setSelectedXmlNodes(new XmlNode[0]);
		button((Container) inspector.getParentEditor(), "Source Editor").doClick();
		assertTrue(find(Application.getMainFrame(), NestedXmlSourceEditor.class, doc).isShowing());
	}

	@Test(timeout = 120000)
	public void pastedControllerIsRenamedWhenItsNameIsTaken() throws Exception {
		Project project = StudioFixture.createProject(folder.getRoot(), "paste");
		MappingDocument doc = (MappingDocument) open(project, mapping(project), "sys.map.xml", SYS.getBytes());
		PropertyInspector inspector = inspector(doc);
		final OutlineTree tree = (OutlineTree) find(inspector, OutlineTree.class, null);
		// Copy and paste are sent only once the outline owns focus. Focus arrives later through
		// the event thread, so the loop polls for it.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Application.getMainFrame().toFront();
				tree.requestFocus();
			}
		});
		while (!tree.isFocusOwner()) {
			Thread.sleep(50);
		}
		XmlNode controllers = doc.getXmlDoc().getRootNode().getChild("controllers");
		inspector.setSelectedXmlNodes(controllers.getChildren());
		inspector.copyActionPerformed(null);
		inspector.setSelectedXmlNodes(new XmlNode[] { controllers });
		// Pasting into controllers, where user already exists, is expected to add a copy named
		// controller1 with the same class and both actions.
		inspector.pasteActionPerformed(null);

		XmlNode[] pasted = controllers.getChildren();
		assertEquals(2, pasted.length);
		assertEquals("user", pasted[0].getAttribute("name"));
		assertEquals("controller1", pasted[1].getAttribute("name"));
		assertEquals("a.User", pasted[1].getAttribute("clazz"));
		assertEquals(2, pasted[1].getNodesByXPath("action").length);
	}

	@Test(timeout = 120000)
	public void controllerWizardAddsAnAccessControllerInOneStep() throws Exception {
		Project project = StudioFixture.createProject(folder.getRoot(), "wizard");
		MappingDocument doc = (MappingDocument) project.openDocument(mapping(project).getChild("global.map.xml"), true);
		PropertyInspector inspector = inspector(doc);
		XmlNode controllers = doc.getXmlDoc().getRootNode().getChild("controllers");
		inspector.setSelectedXmlNodes(new XmlNode[] { controllers });
		// The wizard dialog is modal, so its answer is queued first: it chooses item 1 of the
		// list, then presses OK.
		answer("OK", new Runnable() {
			public void run() {
				((JList) find(openDialog(), JList.class, null)).setSelectedIndex(1);
			}
		});
		button(inspector, "Controller Wizard").doClick();

		XmlNode access = controllers.getChild("controller");
		assertEquals("access", access.getAttribute("name"));
		XmlNode[] actions = access.getChildren();
		// The access controller is expected to arrive with three actions. A single undo removes
		// all of it, so the wizard's work is one step.
		assertEquals(3, actions.length);
		assertEquals("/login.jsp", actions[0].getChild("forward").getAttribute("path"));
		assertEquals("failure", actions[1].getNodesByXPath("forward")[1].getAttribute("name"));
		assertEquals("/access.d", actions[2].getChild("forward").getAttribute("path"));
		inspector.undoActionPerformed(null);
		assertEquals(0, controllers.getChildren().length);
	}

	@Test(timeout = 120000)
	public void actionPathListsTheActionsOfEveryUnit() throws Exception {
		Project project = StudioFixture.createProject(folder.getRoot(), "path");
		open(project, mapping(project), "sys.map.xml", SYS.getBytes());
		open(project, project.createFolder(mapping(project), "sub"), "inner.map.xml", "<mapping/>".getBytes());
		MappingDocument doc = (MappingDocument) project.openDocument(mapping(project).getChild("global.map.xml"), true);
		PropertyInspector inspector = inspector(doc);
		// A forward inserted under forwards gives the path field a value to edit, bound to the
		// rule's path property.
		XmlNode forward = inspector.insertNode(doc.getXmlDoc().getRootNode().getChild("forwards"), "forward");
		ActionPathField field = new ActionPathField();
		TableCellValue value = new TableCellValue(forward, RulesManager.getXmlRules("mapping").getRule(forward).getDefinedProperty("path"));
		value.setDocument(doc);
		field.setTableCellValue(value);

		final List seen = new ArrayList();
		// The dialog is expected to list the units as global, inner, sys. Choosing index 2 shows
		// the tree for sys with one visible row, user, which has one action child, save. Selecting
		// it should write /sys/user.save.d, built from prefix, controller and action, and set
		// contextRelative to false.
		answer("OK", new Runnable() {
			public void run() {
				ActionPathDialog dialog = (ActionPathDialog) openDialog();
				for (int i = 0; i < dialog.listUnit.getModel().getSize(); i++) {
					seen.add(dialog.listUnit.getModel().getElementAt(i).toString());
				}
				dialog.listUnit.setSelectedIndex(2);
				TreeModel actions = dialog.treeAction.getModel();
				Object user = actions.getChild(actions.getRoot(), 0);
				seen.add(dialog.treeAction.getRowCount() + " " + user + " " + actions.getChildCount(user));
				dialog.treeAction.setSelectionPath(new TreePath(new Object[] { actions.getRoot(), user, actions.getChild(user, 0) }));
			}
		});
		// The button opens the modal dialog, so this call returns once the queued OK has closed
		// it.
		field.doButtonClick(inspector, null);

		assertEquals("[global, inner, sys, 1 user 1]", seen.toString());
		assertEquals("/sys/user.save.d", forward.getAttribute("path"));
		assertEquals("false", forward.getAttribute("contextRelative"));
	}

	@Test(timeout = 120000)
	public void plainDragMovesAForwardBesideTheTargetShiftDragOnlyInto() throws Exception {
		Project project = StudioFixture.createProject(folder.getRoot(), "drag");
		MappingDocument doc = (MappingDocument) open(project, mapping(project), "drag.map.xml",
				("<mapping><controllers><controller name=\"c\"><action name=\"a\"><forward name=\"one\"/>"
						+ "<forward name=\"two\"/></action></controller></controllers></mapping>").getBytes());
		PropertyInspector inspector = inspector(doc);
		OutlineTree tree = (OutlineTree) find(inspector, OutlineTree.class, null);
		XmlNode action = doc.getXmlDoc().getRootNode().getNodesByXPath("controllers/controller/action")[0];
		XmlNode[] forwards = action.getChildren();

		// A plain drag of two onto one puts two before one. The count stays 2, so the node was
		// moved rather than copied.
		drag(inspector, tree, new XmlNode[] { forwards[1] }, forwards[0], 0);
		assertEquals("two", action.getChildren()[0].getAttribute("name"));
		assertEquals(2, action.getChildren().length);

		// with Shift the forward goes into the target forward, which takes no children
		final String[] message = new String[1];
		answer("OK", new Runnable() {
			public void run() {
				message[0] = find(openDialog(), JOptionPane.class, null).getMessage().toString();
			}
		});
		// With Shift the drop goes into the target forward, which takes no children, so a message
		// is expected and the order stays as it was.
		drag(inspector, tree, new XmlNode[] { forwards[0] }, forwards[1], InputEvent.SHIFT_MASK);
		assertEquals("Can not drop here!", message[0]);
		assertEquals("two", action.getChildren()[0].getAttribute("name"));
		assertEquals(2, action.getChildren().length);
		// the refused drop left no open step: undo takes back the first drag
		inspector.undoActionPerformed(null);
		assertEquals("one", action.getChildren()[0].getAttribute("name"));
	}

	@Test(timeout = 120000)
	public void draggedSiblingsKeepTheirOrderBeforeTheTarget() throws Exception {
		Project project = StudioFixture.createProject(folder.getRoot(), "drags");
		MappingDocument doc = (MappingDocument) open(project, mapping(project), "drags.map.xml",
				("<mapping><forwards><forward name=\"a\"/><forward name=\"b\"/><forward name=\"c\"/><forward name=\"d\"/>"
						+ "<forward name=\"e\"/></forwards></mapping>").getBytes());
		PropertyInspector inspector = inspector(doc);
		XmlNode forwards = doc.getXmlDoc().getRootNode().getChild("forwards");
		XmlNode[] nodes = forwards.getChildren();
		// Dragging a and e onto c places both before c in their own order, so a b c d e becomes b
		// a e c d.
		drag(inspector, (OutlineTree) find(inspector, OutlineTree.class, null), new XmlNode[] { nodes[0], nodes[4] }, nodes[2], 0);
		StringBuffer names = new StringBuffer();
		for (int i = 0; i < forwards.getChildren().length; i++) {
			names.append(forwards.getChildren()[i].getAttribute("name"));
		}
		assertEquals("baecd", names.toString());
	}

	/** A drag of nodes onto target through the outline's own gesture, motion and drop-end handlers. */
	private static void drag(PropertyInspector inspector, OutlineTree tree, XmlNode[] nodes, XmlNode target,
			int modifiers) throws Exception {
		// The target is selected only to read its bounds; the selection is then cleared.
		inspector.setSelectedXmlNodes(new XmlNode[] { target });
		Rectangle bounds = tree.getPathBounds(tree.getSelectionPath());
		// with nothing selected the inspector starts no system drag
		tree.clearSelection();
		// The press carries the modifiers, so Shift reaches the gesture as it would from a real
		// drag.
		final MouseEvent press = new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, modifiers, 0, 0, 1, false);
		// The recognizer has no listeners and is fed only the press, so no real mouse input can
		// start or end a gesture.
		DragGestureRecognizer recognizer = new DragGestureRecognizer(DragSource.getDefaultDragSource(), tree,
				DnDConstants.ACTION_MOVE) {
			{
				appendEvent(press);
			}

			protected void registerListeners() {
			}

			protected void unregisterListeners() {
			}
		};
		DragGestureEvent gesture = new DragGestureEvent(recognizer, DnDConstants.ACTION_MOVE, new Point(),
				Collections.singletonList(press));
		tree.dragGestureRecognized(gesture);
		// The transferable holds the dragged nodes. The move event points 2 pixels inside the
		// target's row in screen coordinates, so the tree must be showing.
		DragSourceContext context = new DragSourceContext(gesture, null, null, null,
				new XmlNodeSelection(nodes), null);
		Point screen = tree.getLocationOnScreen();
		tree.dragMouseMoved(new DragSourceDragEvent(context, DnDConstants.ACTION_MOVE, DnDConstants.ACTION_MOVE,
				modifiers, screen.x + bounds.x + 2, screen.y + bounds.y + 2));
		// The drop end reports success, as a completed move would.
		tree.dragDropEnd(new DragSourceDropEvent(context, DnDConstants.ACTION_MOVE, true));
	}

	private static FileInfo mapping(Project project) {
		// The project's mapping folder, a direct child of its root.
		return project.getRootFileInfo().getChild("mapping");
	}
}
