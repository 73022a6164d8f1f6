package lawson.jed;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.nio.file.Files;

/** Starts the stand-in server on free ports and finds and drives NED's windows. */
abstract class NedTestSupport
{
  static int port;

  static synchronized void startServer() throws Exception
  {
    if (port != 0)
      return;
    int rmi;
    try (ServerSocket a = new ServerSocket(0); ServerSocket b = new ServerSocket(0)) {
      port = a.getLocalPort();
      rmi = b.getLocalPort();
    }
    standin.StandInServer.start(port, rmi, new File("stubs/data"));
  }

  /** A home folder whose jedrc points at the stand-in, with the given extra lines. */
  static String home(String extra) throws Exception
  {
    startServer();
    File dir = Files.createTempDirectory("nedhome").toFile();
    try (FileWriter w = new FileWriter(new File(dir, "jedrc"))) {
      w.write("jed.databaseURL=http://127.0.0.1:" + port + "/cgi-lawson/ags\n"
              + "jed.tranmapURL=http://127.0.0.1:" + port + "/cgi-lawson/formdef\n"
              + "jed.imageDirectory=stubs/ned-home\n" + extra);
    }
    return dir.getPath();
  }

  /** Waits up to 10 s for a visible window of the class. */
  static <T extends Window> T waitFor(Class<T> type) throws Exception
  {
    for (int i = 0; i < 200; i++) {
      for (Window w : Window.getWindows())
        if (type.isInstance(w) && w.isShowing())
          return type.cast(w);
      Thread.sleep(50);
    }
    throw new AssertionError("no " + type.getSimpleName() + " shown");
  }

  /** Clicks the button with the label inside the container. */
  static boolean press(Container c, String label)
  {
    for (Component comp : c.getComponents()) {
      if (comp instanceof Button && label.equals(((Button) comp).getLabel())) {
        comp.dispatchEvent(new ActionEvent(comp, ActionEvent.ACTION_PERFORMED, label));
        return true;
      }
      if (comp instanceof Container && press((Container) comp, label))
        return true;
    }
    return false;
  }

  static void closeAll()
  {
    for (Window w : Window.getWindows())
      w.dispose();
  }
}
