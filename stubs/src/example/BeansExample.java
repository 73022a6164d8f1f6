/*
 * Example of lawson.beans used by a program: the login is checked with AuthenticateDialog,
 * then a LawsonTree browses product lines, system codes and tokens through DmeClient and
 * LawsonGateway, with its selections tree.
 * Start: java example.BeansExample [host:httpPort [rmiPort]]   (default 127.0.0.1:8123 1099)
 */
package example;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import lawson.beans.AuthenticateDialog;
import lawson.beans.GlobalInfo;
import lawson.beans.LawsonTree;
import lawson.beans.Preferences;

public class BeansExample
{
    public static void main(String[] args) throws Exception
    {
        String host = args.length > 0 ? args[0] : "127.0.0.1:8123";
        GlobalInfo globalInfo = new GlobalInfo();
        globalInfo.setServerHostName(host);
        globalInfo.setBaseURL(new URL("http://" + host + "/"));
        globalInfo.setPort(args.length > 1 ? Integer.parseInt(args[1]) : 1099);
        globalInfo.setLawsonServerName("Lawson-DBLanguage");
        globalInfo.setLawsonStartScript("/cgi-lawson/startlanguage");
        globalInfo.setLoginScriptName("/cgi-lawson/login");

        JFrame frame = new JFrame("Lawson beans example");
        if (!AuthenticateDialog.authenticateUser(frame, null, globalInfo, "Lawson login",
                "Log in to the Lawson server", new Preferences()))
            System.exit(1);

        LawsonTree lawsonTree = new LawsonTree(null, globalInfo, null, true);
        lawsonTree.setGlobalInfo(globalInfo);
        JLabel status = new JLabel("Logged in as " + globalInfo.getUserId());
        JProgressBar progress = new JProgressBar();
        lawsonTree.setStatusBar(status);
        lawsonTree.setProgressBar(progress);
        JPanel south = new JPanel(new BorderLayout());
        south.add(status, BorderLayout.CENTER);
        south.add(progress, BorderLayout.EAST);
        frame.getContentPane().add(lawsonTree, BorderLayout.CENTER);
        frame.getContentPane().add(south, BorderLayout.SOUTH);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
        // opening the root loads the product lines
        lawsonTree.getLawsonTree().expandRow(0);
    }
}
