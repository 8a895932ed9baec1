import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;

/**
 * Starts the controller stand-in with the tests' data file and the applet in its host, and drives
 * the applet as an operator would.
 */
public abstract class SiteTest
{
static final String DATA = "src/test/resources/test-site.properties";
SiteController controller;
JFrame frame;
Main main;
final List<String> statusTexts = new CopyOnWriteArrayList<String>();

void startController() throws Exception
  {
  controller = new SiteController(DATA);
  controller.start();
  }

// the applet in its host, connected to the controller
void openApplet() throws Exception
  {
  onEdt(() -> Main.StatusBar.addPropertyChangeListener("text", e -> statusTexts.add(String.valueOf(e.getNewValue()))));
  frame = call(AppletViewer::open);
  main = Main.MainClass;
  waitFor("connected", () -> statusTexts.stream().anyMatch(t -> t.contains("Connected.")));
  waitFor("overview filled", () -> main.xport.SiteName.length() > 0);
  }

void start() throws Exception
  {
  startController();
  openApplet();
  }

@After
public void tearDown() throws Exception
  {
  if (main != null)
    onEdt(() -> {
      for (javax.swing.Timer t : new javax.swing.Timer[] { main.AutoUpdateTimer, main.ConnectTimer, main.StatusTimer, main.PasswordTimer })
        if (t != null)
          t.stop();
      for (JButton b : new JButton[] { Main.ReturnToOverviewButton, Analog.CopyBatteryAlarmSetupButton, Analog.CopyStringAlarmSetupButton })
        for (ActionListener l : b.getActionListeners())
          b.removeActionListener(l);
      for (PropertyChangeListener l : Main.inField.getPropertyChangeListeners("value"))
        Main.inField.removePropertyChangeListener("value", l);
      for (PropertyChangeListener l : Main.StatusBar.getPropertyChangeListeners("text"))
        Main.StatusBar.removePropertyChangeListener("text", l);
      for (Window w : Window.getWindows())
        w.dispose();
    });
  Main.Ok = 0;
  Main.SkipUpdate = 0;
  udpip.disconnect();
  if (controller != null)
    controller.close();
  }

static void onEdt(Runnable r) throws Exception
  {
  SwingUtilities.invokeAndWait(r);
  }

static <T> T call(Callable<T> c) throws Exception
  {
  AtomicReference<T> result = new AtomicReference<T>();
  AtomicReference<Exception> failure = new AtomicReference<Exception>();
  SwingUtilities.invokeAndWait(() -> {
    try
      {
      result.set(c.call());
      }
    catch (Exception e)
      {
      failure.set(e);
      }
  });
  if (failure.get() != null)
    throw failure.get();
  return result.get();
  }

static void waitFor(String what, BooleanSupplier condition) throws Exception
  {
  long end = System.currentTimeMillis() + 15000;
  while (System.currentTimeMillis() < end)
    {
    if (call(() -> condition.getAsBoolean()))
      return;
    Thread.sleep(50);
    }
  fail("timed out waiting for " + what);
  }

static void click(AbstractButton button) throws Exception
  {
  onEdt(button::doClick);
  }

// gives the field the focus, as a click or Tab does, and types the text into it
static void typeWithFocus(JTextField field, String text) throws Exception
  {
  onEdt(field::requestFocusInWindow);
  waitFor("the field's focus", field::isFocusOwner);
  onEdt(() -> field.setText(text));
  }

// presses a button as the event thread would, where its handler may stop on what was typed, and
// lets a few polls pass
static void press(AbstractButton button) throws Exception
  {
  SwingUtilities.invokeLater(button::doClick);
  Thread.sleep(1000);
  }

// presses a button that opens a confirm dialog, then answers it with the button named answer
static void clickAndAnswer(AbstractButton button, String answer) throws Exception
  {
  SwingUtilities.invokeLater(button::doClick);
  waitFor("a dialog", () -> dialogButton(answer) != null);
  JButton b = call(() -> dialogButton(answer));
  SwingUtilities.invokeLater(b::doClick);
  waitFor("the dialog to close", () -> dialogButton(answer) == null);
  }

static JButton dialogButton(String text)
  {
  for (Window w : Window.getWindows())
    if (w instanceof JDialog && w.isShowing())
      {
      JButton b = find((JDialog) w, JButton.class, text);
      if (b != null)
        return b;
      }
  return null;
  }

// the first component of the type showing the text, in the container or below it
static <T extends Component> T find(Container c, Class<T> type, String text)
  {
  for (Component child : c.getComponents())
    {
    if (type.isInstance(child) && child.isVisible() && text.equals(text(child)))
      return type.cast(child);
    if (child instanceof Container)
      {
      T found = find((Container) child, type, text);
      if (found != null)
        return found;
      }
    }
  return null;
  }

static String text(Component c)
  {
  if (c instanceof JLabel)
    return ((JLabel) c).getText() == null ? null : ((JLabel) c).getText().trim();
  if (c instanceof AbstractButton)
    return ((AbstractButton) c).getText() == null ? null : ((AbstractButton) c).getText().trim();
  return null;
  }

// the button with this text on the applet's screen
JButton button(String text) throws Exception
  {
  waitFor("button " + text, () -> find(main.getContentPane(), JButton.class, text) != null);
  return call(() -> find(main.getContentPane(), JButton.class, text));
  }

// true when a label or button showing exactly this text is on the screen
boolean shows(String text) throws Exception
  {
  return call(() -> find(main.getContentPane(), Component.class, text) != null);
  }

void waitForText(String text) throws Exception
  {
  waitFor("text " + text, () -> find(main.getContentPane(), Component.class, text) != null);
  }

void enterPassword(String password) throws Exception
  {
  onEdt(() -> Main.inField.setValue(new StringBuffer(password)));
  }
}
