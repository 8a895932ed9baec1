/*
 * Shows a fixed notice with an Accept button when a nonzero security requirement is passed, and
 * pressing Accept opens the overview. The notice text and button are set up again on every call,
 * and the screen replaces whatever was shown before.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Security notice shown before the overview when the site requires one.
 */
public class Banner implements ActionListener
{
Main main = Main.MainClass;
JLabel NoticeLabel = new JLabel("", JLabel.CENTER);
JButton AcceptButton = new JButton();

// 1 when no notice is required, else shows the notice and returns 0
int SetupBanner(int securityRequirement)
  {
  if (securityRequirement == 0)
    return 1;
  System.out.println("DEBUG - " + "Banner.SetupBanner() " + securityRequirement);
  main.SetupEmptyScreen();
  main.ScreenTitle.setText("Notice");
  main.contentPane.add(main.ScreenTitle);
  NoticeLabel.setBounds(50, 5 * Main.row, 700, Main.row);
  NoticeLabel.setText("This system is for authorized users only. Activity may be monitored.");
  main.SetColorAndFont(NoticeLabel);
  main.contentPane.add(NoticeLabel);
  AcceptButton.setBounds(325, 8 * Main.row, 150, Main.row);
  AcceptButton.setText("Accept");
  // SetupBanner can run many times. Without this check each call would add another listener, and
  // one press would call SetupOverview once per listener.
  if (AcceptButton.getActionListeners().length == 0)
    {
    main.InitButton(AcceptButton);
    AcceptButton.addActionListener(this);
    }
  main.contentPane.add(AcceptButton);
  main.contentPane.repaint();
  return 0;
  }

@Override
public void actionPerformed(ActionEvent event)
  {
  if (event.getSource() == AcceptButton)
    main.SetupOverview();
  }
}
