/*
 * A Swing panel that shows a tree whose levels are fetched lazily through a DmeClient as nodes
 * expand. Expanding a node starts an ExpandNode thread that calls nodeWillExpand, which loads
 * product lines under the root, system codes under a product line and token leaves under a system
 * code. A repeating Timer pushes the shared progress bar up while a fetch runs, and nodeWillExpand
 * resets it to 0 when done. With selection enabled, a second selections tree sits beside it, with
 * Add and Remove buttons and an HtmlPanel above, and Add copies chosen paths into it by user
 * object. Transient UI fields are rebuilt by initialize after deserialization.
 */
package lawson.beans;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class LawsonTree extends JPanel {
	
	/**
	 * Runs one node's load off the event thread. It sets a 10% step per 200 ms timer tick and
	 * starts the timer, then stops the timer once nodeWillExpand returns.
	 */
	static class ExpandNode extends Thread {
		private LawsonTree owner;
		DefaultMutableTreeNode node;
		
		public ExpandNode(LawsonTree tree, DefaultMutableTreeNode node) {
			owner = tree;
			this.owner = tree;
			this.node = node;
		}


		public void run() {
			owner.percentChange = .10f; 
			owner.timer.setDelay(200); 
			owner.timer.start();
			owner.nodeWillExpand(node);
			owner.timer.stop();
		}
	}

	protected transient JTree tree, seltree;
	protected transient JScrollPane treeView, seltreeView;
	protected transient DefaultTreeModel selTreeModel, treeModel;
	protected transient DefaultMutableTreeNode root, selroot;
	protected JLabel statusBar;
	protected JProgressBar pb;
	protected boolean selectionEnabled;
	protected DmeClient dmeClient;
	protected transient GlobalInfo globalInfo;
	protected transient Applet applet;
	protected transient JSplitPane horizSplitPane, vertSplitPane;
	protected transient Dimension psize;
	protected transient JToolBar tb;
	protected transient JButton add, remove;
	protected transient Timer timer;
	
	protected transient DmeService dmeservice;
	/**
	 * Fraction added to the bar on each timer tick; set by ExpandNode.
	 */
	protected transient float percentChange;
	private Frame frame;

	private final static String SELECT_TREE_HTML = "selectTreeHtml";
	/**
	 * Page name read from the applet parameter and appended to the global base URL to form the
	 * HtmlPanel home page.
	 */
	protected transient String selectTreeHtml;
	protected transient HtmlPanel htmlPanel;
// constructors

	public LawsonTree() {
		initialize();
	}
	
	private void initialize() {
		this.setLayout(new BorderLayout());
		String param = null;
		// The no-arg constructor reaches this with selectionEnabled false and applet null, so the
		// parameter is read only when the four-argument constructor set these fields first.
		if (selectionEnabled) {
			if ((applet != null)  && ((param = applet.getParameter(SELECT_TREE_HTML)) != null))
					selectTreeHtml = param;
		}
		// A root cloned by the constructor is kept; otherwise, including after deserialization
		// since root is transient, a fresh default root is made.
		if (root == null)
			root = new DefaultMutableTreeNode("Lawson Universe Tree", true);	
		
		tree = new JTree(root, true);
		if (selectionEnabled) 
			tree.setToolTipText("Select nodes and Add them to Selections Tree");
		treeModel = (DefaultTreeModel)tree.getModel();
		tree.addTreeExpansionListener(		
			new TreeExpansionListener() {			
				public void treeExpanded (TreeExpansionEvent event) {
					getNode(event);
					// Jumps the bar to 50% unless it is already further along.
					updateProgressBar(.5f, true);
					new ExpandNode(LawsonTree.this, getNode(event)).start();					
				}
				public void treeCollapsed (TreeExpansionEvent event) {
				}		
			});
		
		psize = new Dimension(400, 200);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);		
		treeView = new JScrollPane(tree, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		treeView.setPreferredSize(new Dimension(200, 200));
		// Without selection, the scroll pane is placed directly; with it, createSplitPane wraps
		// the same treeView.
		if (selectionEnabled) createSplitPane(); else add(treeView, BorderLayout.CENTER);
		
		ActionListener showOutput = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				try {
					float perc = (float)pb.getPercentComplete();
					// if we are too far along the way already, back off don't set value,
					if (perc + percentChange > .95f) {
						return;
					}
					updateProgressBar(perc+percentChange, true);
				}
				catch (Exception e) {}
			}
		};
		// Created stopped; only ExpandNode starts and stops it.
		timer = new javax.swing.Timer(200, showOutput);
		timer.setRepeats(true);
		setPreferredSize(new Dimension(400, 400));
		// start with the tree collapsed
		tree.collapsePath(new TreePath(root));
	}
	
	/**
	 * Builds a fresh selections root on each call, so enabling selection again starts with an
	 * empty selections tree.
	 */
	private void createSplitPane() {
		selroot = new DefaultMutableTreeNode("Selections Tree");	
		seltree = new JTree(selroot);
		selTreeModel = (DefaultTreeModel)seltree.getModel();					
		seltree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		seltreeView = new JScrollPane(seltree, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		seltreeView.setPreferredSize(new Dimension(200, 200));
				
		horizSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
		horizSplitPane.setLeftComponent(treeView);
		horizSplitPane.setRightComponent(seltreeView);
		horizSplitPane.setDividerLocation(200);
		
		tb = new JToolBar();
		add = new JButton("Add");
		add.setToolTipText("Add To Selections Tree");
		remove = new JButton("Remove");
		remove.setToolTipText("Remove From Selections Tree");
		add.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					TreePath[] selections = tree.getSelectionPaths();
					if (selections == null) return;
					for (int i=0; i<selections.length; i++) {
						addPath(selroot, selections[i]);				
					}					
					DefaultMutableTreeNode lastLeaf = selroot.getLastLeaf();
					// Builds the path from selroot down to its last leaf, so the newest copied
					// branch is opened in the selections tree.
					TreeNode[] tnodes = treeModel.getPathToRoot(lastLeaf);

					seltree.makeVisible(new TreePath(tnodes));
				}
			});
		remove.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					TreePath[] selections = seltree.getSelectionPaths();
					if (selections == null) return;
					for (int i=0; i<selections.length; i++) {
						DefaultMutableTreeNode dnode = (DefaultMutableTreeNode)selections[i].getLastPathComponent();
						DefaultMutableTreeNode parent = (DefaultMutableTreeNode)dnode.getParent();
						// The selections root has no parent and is never removed.
						if (parent == null) continue;
						// Removing through the model fires the event that makes seltree repaint.
						selTreeModel.removeNodeFromParent(dnode);
						seltree.scrollPathToVisible(new TreePath(parent.getPath()));					
					}
				}
			});
		tb.add(add);
		tb.add(remove);
		horizSplitPane.setPreferredSize(psize);
		htmlPanel = new HtmlPanel();
		// The client and home page are set here only if both values are already known; otherwise
		// setGlobalInfo or setApplet supplies them later.
		if ((globalInfo != null) && (selectTreeHtml != null)){
			dmeClient = new DmeClient(this, globalInfo);
			URL url = DefaultJedIconModel.parseURL(globalInfo.getBaseURL(), selectTreeHtml); 
			htmlPanel.setHomePage(url);
		}
		htmlPanel.setMinimumSize(new Dimension(200,100));
		htmlPanel.setPreferredSize(new Dimension(400,150));
		vertSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true);
		vertSplitPane.setTopComponent(htmlPanel);
		vertSplitPane.setBottomComponent(horizSplitPane);
		this.add(tb, BorderLayout.NORTH);
		this.add(vertSplitPane, BorderLayout.CENTER);
	}
	
	/**
	 * removeAll also drops the toolbar and split panes; the selection fields stay in place but are
	 * no longer shown.
	 */
	private void removeSplitPane() {
		this.removeAll();
		this.add(treeView, BorderLayout.CENTER);
	}
		
	public LawsonTree(Applet applet, GlobalInfo globalInfo, DefaultMutableTreeNode root, boolean selectionEnabled) {
		// Fields are set before initialize because it reads applet, root and selectionEnabled.
		this.applet = applet;
		this.globalInfo = globalInfo;
		if (root != null) this.root = LawsonTree.cloneTree(root);
		this.selectionEnabled = selectionEnabled;
		initialize();	
	}
	
	/**
	 * DefaultMutableTreeNode.clone copies a node without parent or children, sharing its user
	 * object, so the structure is rebuilt here. Breadth-first order means each parent is mapped in
	 * the table before its children arrive. Example: A with children B and C, and D under B,
	 * yields A', then B' and C' under A', then D' under B'. The source root's own parent, if any,
	 * is not in the table and is skipped.
	 */
	public static DefaultMutableTreeNode cloneTree(DefaultMutableTreeNode srcroot) {
		DefaultMutableTreeNode clonedRoot = (DefaultMutableTreeNode)srcroot.clone();
		Hashtable ht = new Hashtable();
		ht.put(srcroot, clonedRoot);
		Enumeration e = srcroot.breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode srcnode = (DefaultMutableTreeNode)e.nextElement();
			DefaultMutableTreeNode srcparent = (DefaultMutableTreeNode)srcnode.getParent();
			if (srcparent != null) {
				DefaultMutableTreeNode destparent = (DefaultMutableTreeNode)ht.get(srcparent);
				if (destparent != null) {
					DefaultMutableTreeNode destnode = (DefaultMutableTreeNode)srcnode.clone();
					destparent.add(destnode);
					ht.put(srcnode, destnode);
				}
			}
		}	
		return clonedRoot;
	}
	
	
	public void setSelectionEnabled(boolean newvalue) {
		boolean oldvalue = selectionEnabled;
		selectionEnabled = newvalue;
		// Acts only on a real change; setting the same value does nothing.
		if (!oldvalue && newvalue) {
			this.removeAll();
			createSplitPane();
		}
		else if (oldvalue && !newvalue){
			removeSplitPane();
		}
	}
	
	public boolean isSelectionEnabled() {
		return selectionEnabled;
	}
	
	public JTree getSelectionsTree() {
		return seltree;
	}
	public JTree getLawsonTree() {
		return tree;
	}
	public DefaultMutableTreeNode getLawsonTreeRoot() {
		return root;
	}
	public DefaultMutableTreeNode getSelectionsTreeRoot() {
		return selroot;
	}
	/**
	 * Exceptions are swallowed, so calling this before selection was ever enabled, when the
	 * buttons are null, does nothing.
	 */
	public void enableSelections(boolean enabled) {
		try {
			add.setEnabled(enabled);
			remove.setEnabled(enabled);
		}
		catch (Exception e) {}
	}
	public void addToToolbar(AbstractButton btn) {
		try {
			tb.add(btn);
		}
		catch (Exception e) {}
	}
	
	/**
	 * Each fetch wraps the client call in status messages; any exception, such as an unset client,
	 * reaches nodeWillExpand, which prints it.
	 */
	protected String[] getProductLines() {
		String[] retrval =  null;
		showStatus("Getting ProductLines...");
		retrval = dmeClient.getProductLines();		
		showStatus("Getting ProductLines...done");
		return retrval;
	}
		
	protected String[] getSystemCodes(String productline) {
		String[] retrval =  null;
		showStatus("Getting System Codes..");
		retrval = dmeClient.getSystemCodes(productline);
		showStatus("Getting System Codes...Done");
		return retrval;
	}
		
	protected String[] getTokens(String pl, String syscode) {
		String[] retrval =  null;
		showStatus("Getting Tokens...");
		retrval = dmeClient.getTokens(pl, syscode);
		showStatus("Getting Tokens...Done");
		return retrval;
	}
	
	/**
	 * Index 0 of the path is the source root, which maps to the root passed in, so copying starts
	 * at index 1. Each source node is loaded first so its children exist before they are copied.
	 */
	protected void addPath(DefaultMutableTreeNode root, TreePath path) {
		Object[] spath = path.getPath();
		DefaultMutableTreeNode tn = root;
		for (int i=1; i<spath.length; i++) {
			DefaultMutableTreeNode untn = (DefaultMutableTreeNode)spath[i];
			nodeWillExpand(untn);
			tn = addChildIfDoesNotExist(tn, untn);
		}
		DefaultMutableTreeNode lastLeaf = (DefaultMutableTreeNode)path.getLastPathComponent();
		// For a non-leaf, every child is copied with the path extended by one element, and each
		// child is loaded in turn. Selecting a product line therefore copies all its system codes
		// and all of their tokens, running the fetches on the calling thread.
		if (!lastLeaf.isLeaf()) {
			// not a leaf, so add all of its children as well
			Enumeration e = lastLeaf.children();
			while (e.hasMoreElements()) {
				Object[] copypath = new Object[spath.length + 1];
				int k=0;
				for (int i=0; i<spath.length; i++) {
					copypath[k++] = spath[i];
				}
				copypath[k] = e.nextElement();
				addPath(selroot, new TreePath(copypath));
			}
		}					
	}
	
	/**
	 * Nodes are matched by equal user objects, so adding the same path twice creates no
	 * duplicates. A new node takes only the user object, not children, and is appended last
	 * through selTreeModel so seltree is notified.
	 */
	DefaultMutableTreeNode addChildIfDoesNotExist(DefaultMutableTreeNode parent, DefaultMutableTreeNode node) {
		Enumeration e = parent.children();
		DefaultMutableTreeNode found = null;
		while (e.hasMoreElements()) {
			found = (DefaultMutableTreeNode)e.nextElement();
			if (found.getUserObject().equals(node.getUserObject()))
				return found;
		}
		found = new DefaultMutableTreeNode(node.getUserObject());
		selTreeModel.insertNodeInto(found, parent, parent.getChildCount());
		return found;
	}	
			
	/**
	 * Returns null for a null event or path, which nodeWillExpand treats as nothing to load.
	 */
	protected DefaultMutableTreeNode getNode(TreeExpansionEvent event) {
		DefaultMutableTreeNode node = null;		 
		if (event != null) {
			TreePath path = event.getPath();
			if (path != null)
				node = (DefaultMutableTreeNode)path.getLastPathComponent();
		}
		return node;
	}
	
	protected synchronized void nodeWillExpand(DefaultMutableTreeNode node) {
		// Fetches only when the node has no children yet, so re-expanding never fetches again.
		// Synchronized, so a second expansion waits for a load still running and then finds its children.
		// Every path resets the bar to 0.
		if (node != null && node.getChildCount() <= 0) {		
			try {
				// The level selects the fetch; deeper nodes match no case and get no children.
				switch (node.getLevel()) {
				    case 0 : // root node
						String[] productLines = this.getProductLines();
						if (productLines != null) {
							for (int i=0; i<productLines.length; i++) {
								DefaultMutableTreeNode treenode = new DefaultMutableTreeNode(productLines[i], true);
								treeModel.insertNodeInto(treenode, node, node.getChildCount());
							}
						}
					    // A null or empty result leaves the node childless, so the next expansion
					    // fetches again.
					    break;
					case 1: //node is product line
						String[] sysCodes = this.getSystemCodes((String)node.getUserObject());
						if (sysCodes != null) {
							for (int i=0; i<sysCodes.length; i++) {
								DefaultMutableTreeNode treenode = new DefaultMutableTreeNode(sysCodes[i], true);
								treeModel.insertNodeInto(treenode, node, node.getChildCount());
							}
						}
						break;
					case 2 : //node is system code
						// Passes the parent product line and the first two characters of the
						// system code; a code shorter than two characters throws, and the
						// exception is printed below.
						String[] elems = this.getTokens((String)((DefaultMutableTreeNode)node.getParent()).getUserObject(), ((String)node.getUserObject()).substring(0,2));
						if (elems != null) {
							for (int i=0; i<elems.length; i++) {
								// Tokens are made with allowsChildren false, so JTree shows them
								// as leaves with no expand handle.
								DefaultMutableTreeNode treenode = new DefaultMutableTreeNode(elems[i], false);
								treeModel.insertNodeInto(treenode, node, node.getChildCount());
							}
						}
						break;
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}		
			updateProgressBar(0, false);
		}
		else {
			updateProgressBar(0, false); 
		}
	}		

	public void setGlobalInfo(GlobalInfo globalInfo) {
		this.globalInfo = globalInfo;		
		// A new client is built on every call, even when globalInfo is null.
		dmeClient = new DmeClient(this, globalInfo);
		if ((globalInfo != null) && (selectTreeHtml != null) && (htmlPanel != null)) {
			try {
				// The home page is the base URL string with the page name appended directly; a
				// malformed result is printed and the page is left unchanged.
				URL url = new URL(globalInfo.getBaseURL() + selectTreeHtml);
				htmlPanel.setHomePage(url);
			}
			catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
	}

	public void setApplet(Applet applet) {
		String param = null;
		this.applet = applet;
		// The parameter is read only when selection is enabled, as in initialize.
		if ((applet != null) && (selectionEnabled) && ((param = applet.getParameter(SELECT_TREE_HTML)) != null))
				selectTreeHtml = param;
		if ((globalInfo != null) && (selectTreeHtml != null) && (htmlPanel != null)) {
			try {
				URL url = new URL(globalInfo.getBaseURL() + selectTreeHtml);
				htmlPanel.setHomePage(url);
			}
			catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	public void setProgressBar(JProgressBar pb) {
		this.pb = pb;
	}
	
	/**
	 * The percent is a fraction of the bar maximum: with maximum 100, 0.5 gives 50. With
	 * futurePercentage true the bar never moves back, so at 70 a request for 0.5 is skipped; with
	 * false, for example a reset to 0, the value is set regardless.
	 */
	protected void updateProgressBar(float percent, boolean futurePercentage) {
		try {
			int nvalue = (int)(pb.getMaximum() * percent);
			if (futurePercentage && (nvalue < pb.getValue()) )
				return;
			pb.setValue(nvalue);
		}
		catch (Exception e) {}
	}
	
	public void setStatusBar(JLabel statusBar) {
		this.statusBar = statusBar;
	}
	
	/**
	 * The status bar takes priority; the applet status line is used only when no label was set.
	 */
	protected void showStatus(String message) {
		if (statusBar != null) {
			statusBar.setText(message);
			statusBar.repaint();
		}
		else if (applet != null)
			applet.showStatus(message);
	}
	
	/**
	 * Caches the first Frame ancestor. Until the panel sits inside a Frame it returns null and
	 * searches again on the next call.
	 */
	protected Frame getFrame() {
		Component c = this, parent = null;		 
		while ((frame == null) && ((parent = c.getParent()) != null)) {
			if (parent instanceof Frame) {
				frame = (Frame)parent;
				break;
			}
			c = parent;
		}
		return frame;
	}
	
	protected void setFrameCursor(Cursor cursor) {
		if (getFrame() != null)
			getFrame().setCursor(cursor);
	}
	
	private void readObject(ObjectInputStream in) 
	throws IOException, ClassNotFoundException
	{
		// Restores the non-transient fields (status bar, progress bar, selection flag, client and
		// frame), then initialize rebuilds the transient tree and panes with a fresh root. Global
		// info and applet are transient, so no home page is set until setGlobalInfo or setApplet
		// is called.
		in.defaultReadObject();
		initialize();
	}
	private void writeObject(ObjectOutputStream out) 
	throws IOException 
	{
		out.defaultWriteObject();	
	}

}
