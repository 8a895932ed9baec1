/*
 * Stand-in for the applet host (the browser's applet runner): a window of the applet's size, an
 * AppletStub whose code base is http://<host>/ with the host from the setting applet.host
 * (default localhost), then init() and start(). Closing the window ends the program.
 *
 *   java -cp target/classes stubs/AppletViewer.java
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

@SuppressWarnings("removal")
public class AppletViewer implements AppletStub
{
final URL codeBase;

AppletViewer(String host) throws MalformedURLException
  {
  codeBase = new URL("http://" + host + "/");
  }

public static void main(String[] args) throws Exception
  {
  SwingUtilities.invokeAndWait(() -> open().setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE));
  }

// the applet in its window, initialised and started
public static JFrame open()
  {
  try
    {
    Main applet = new Main();
    applet.setStub(new AppletViewer(System.getProperty("applet.host", "localhost")));
    JFrame frame = new JFrame("Site Monitor");
    frame.getContentPane().add(applet);
    applet.init();
    frame.getContentPane().setPreferredSize(applet.getSize());
    frame.pack();
    frame.setVisible(true);
    applet.start();
    return frame;
    }
  catch (MalformedURLException e)
    {
    throw new IllegalArgumentException(e);
    }
  }

@Override
public boolean isActive()
  {
  return true;
  }

@Override
public URL getDocumentBase()
  {
  return codeBase;
  }

@Override
public URL getCodeBase()
  {
  return codeBase;
  }

@Override
public String getParameter(String name)
  {
  return null;
  }

@Override
public AppletContext getAppletContext()
  {
  return null;
  }

@Override
public void appletResize(int width, int height)
  {
  }
}
