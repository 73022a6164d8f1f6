/*
 * Holds per-group stylesheet settings as package-visible fields with CSS-style string defaults,
 * plus the two list models that XSLElementList edits in place: sourceModel for available elements
 * and selectedModel for chosen ones.
 */
package lawson.reports;

import javax.swing.DefaultListModel;

public class XSLGrpElmProperties {
	int level = 0;
	boolean fPreFormat = true;
	boolean fEnabled = true;
	String html = "";
	String fontStyle = "Arial";
	String fontSize = "10pt";
	String fontWeight = "400";
	String colorBackground = "#CCCCCC";
	String colorText = "black";
	String borderTop = "0px";
	String borderBottom = "0px";
	String borderLeft = "0px";
	String borderRight = "0px";
	String borderColorTop = "";
	String borderColorBottom = "";
	String borderColorLeft = "";
	String borderColorRight = "";
	String paddingTop = "0px";
	String paddingBottom = "0px";
	String paddingLeft = "0px";
	String paddingRight = "0px";
	/**
	 * Each instance creates its own pair of models, so the lists of different groups never share
	 * entries.
	 */
	DefaultListModel sourceModel = new DefaultListModel();
	DefaultListModel selectedModel = new DefaultListModel();
	RptGroupProperties rptGrpProperties = null;
	
	public void  GrpXSLProperties(){
		
	}
}
