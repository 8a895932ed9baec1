/*
 * Builds and drives the main display of a site-controller monitoring applet: init lays out the
 * fixed overview widgets, start launches a reconnect timer, and connect creates the XPortComm link
 * and, after its first good poll, starts a repeating update timer and a status timer. Each update
 * tick polls with getPsData and then, based on the static DisplayMode, hands the fresh data to the
 * screen object that owns the current display or refills the overview itself. Button, checkbox,
 * spinner and password-field events all arrive here. Each one opens another screen, opens a
 * password prompt that remembers the screen it leads to, or stages a write in xport's update
 * fields. Screens share state through fields such as DisplayMode, Ok, SkipUpdate, String, Battery
 * and VirtualString.
 */
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Applet entry point: connects to the site controller, runs the update, status and password timers,
 * builds the overview display and holds the helpers shared by all display screens such as colors and fonts.
 */
public class Main extends JApplet
	implements PropertyChangeListener, ItemListener, ChangeListener, FocusListener 
  {
  /**
   * Static handle set to this in init; SetupOverview, HandleVirtualString and SymAction fall back
   * to it whenever main is still null.
   */
  public static Main MainClass;
 /**
  * Set to this in init, so main and this normally refer to the same applet instance.
  */
 public Main main;

  public XPortComm xport;
  public Analog analog;
  public Discrete discrete;
  public Upload download;
  public Util util;
  public Rim rim;
  public StringSetup stringSetup;
  public SingleString singleString;
  public SiteSetup siteSetup;
  public SingleBattery singleBattery;
  public AddString addString;
  public HVAC hvac;
  public StringInfo stringInfo;
  public CellMetrix cellMetrix;
  public IpSetup ipSetup;	
  public BirthCert birthCert;
  private Banner banner;
  /**
   * Passed to banner.SetupBanner at the end of init; the overview is built there only when that
   * call returns 1.
   */
  public int securityRequirement = 0;
  /**
   * Period in milliseconds of ConnectTimer, which keeps calling connect until a poll succeeds.
   */
  int reConnectTime = 3000;
  /**
   * Period in milliseconds of AutoUpdateTimer; each tick runs one Update, which costs one
   * getPsData round trip while the socket is open.
   */
  public int updateTime = 200;
  public final int UnsupportedIntegerValue = 32100;
		/**
		 * Reduced by 3 on each StatusTimer tick while positive, then reset to 0: starting from 5
		 * it becomes 2, then -1, then 0.
		 */
		public int Countdown = 0;
 /**
  * Text that ReturnStatus puts back on the status bar; the normal branch of DispTempStatus sets it
  * to the connected message.
  */
 String OldStatus;
 /**
  * All four timers report to lSymAction, which tells them apart by event source: ConnectTimer
  * retries connect, AutoUpdateTimer polls, StatusTimer restores the status bar, and PasswordTimer
  * ends the password session.
  */
 public Timer ConnectTimer;
 public Timer StatusTimer;
 public Timer AutoUpdateTimer;
 public Timer PasswordTimer;

// local objects
public static SymAction lSymAction;
static FocusListener processFocus;
public static ItemListener itemStateChanged;

public static Container contentPane;
Toolkit toolkit;

// Colors
static Color ButtonBackgroundColor = Color.blue;
Color EnableColor = new Color(102,102,153);  // low blue/purple
public static Color ForegColor = new Color(102,102,153);  // low blue/purple
static Color BackgColor = new Color(180,180,204);
static Color TestColor = Color.white;
static Color DisableColor = Color.gray;
static Color NormalColor = Color.black;
static Color MinorColor = Color.yellow;
static Color MajorColor = Color.red;
static Color GreenColor = Color.green;
static Color GreenStatusBarColor = new Color(0x66, 0xFF, 0x33);
Color MagentaColor = Color.magenta;
static Color EqColor = new Color(120,191,255);
/**
 * Default JButton background, sampled at run time in init and again in SetupOverview; virtual
 * string buttons that are not in use are reset to it.
 */
static Color SampledButtonColor;
// Fonts
public static Font normal = new Font("Arial", Font.BOLD, 12);
public static Font fnt = new Font("Dialog", Font.BOLD, 12);
	Font pwf = new Font("Dialog", Font.BOLD, 16);
	static Font title = new Font("Dialog", Font.BOLD, 16);

int p;
Graphics g;


public final int errorValue = 32766;
public final int usErrorValue = 32766;

/**
 * The arrays below add one to these counts because every loop runs from 1 up to the count, so slot
 * 0 is never used.
 */
final byte Strings = 6;
final short JARS = 40;
		final byte STRINGS = 6;
		final byte Batteries = 40;
		/**
		 * VirtualStrings is used as an exclusive loop bound (s < 4 visits 1, 2 and 3), while
		 * VIRTUALSTRINGS sizes the arrays; both cover the three virtual strings A, B and C.
		 */
		final byte VirtualStrings = 4;
		final byte VIRTUALSTRINGS = 3;
		/**
		 * Upper bound on split-string button slots; ShowSplitStrings always walks all 32 slots,
		 * while SplitStringCount stops early when the strings run out.
		 */
		final byte SPLITSTRINGS = 32;
public static final int label1 = 30;
final int button1 = 6;
int value1 = 80;  
int batValue1 = 190;

int Vvalue1 = 80;
int Cvalue1 = 180;

int label2 = 322;
final int button2 = 308;
int value2 = 382;  
int batValue2 = 460;

int Vvalue2 = 80 + 302;
int Cvalue2 = 180 + 302;

/**
 * Row height in pixels; vertical positions are multiples of it, so overview string s sits at
 * (s+4)*row, which puts string 1 at y=100 and string 6 at y=200.
 */
public static final int row = 20;

int titleLen = 80;
int ButtonSize = 65;

/**
 * While positive, Update still polls but returns before refreshing any screen, decrementing this
 * once per tick; handlers that stage a write set or raise it so the next few polls do not redraw
 * the screen.
 */
static int SkipUpdate = 0;

/**
 * Screen identifiers stored in DisplayMode; Update compares against them to choose which screen
 * object refreshes its widgets, and the gaps between values are unused.
 */
public final int OverviewDisplay = 1;
public final int SingleBatteryDisplay = 3;
public final int AnalogDisplay = 4;
public final int BatterySetupDisplay = 5;
public final int SingleStringDisplay = 6;
public final int StringSetupDisplay = 7;
public final int SiteSetupDisplay = 8;
public final int SiteSetupOutputDisplay = 9;
public final int PDisplay = 11;
public final int IpSetupDisplay = 12;
public final int AddStringDisplay = 14;
public final int CombinedVirtualStringDisplay = 15;
public final int CombinedVirtualStringSetupDisplay = 16;
public final int SplitStringDisplay = 17;
public final int SingleSplitStringDisplay = 18;
public final int SplitVirtualStringSetupDisplay = 19;
public final int HVACmainDisplay = 21;
public final int HVACsetupDisplay = 22;
/**
 * CellMetrixFirstDisplay and CellMetrixDisplay share the value 34, so the range test in Update
 * from 34 to 39 covers the main CellMetrix screen and all of its panels.
 */
public final int CellMetrixFirstDisplay = 34;
public final int CellMetrixDisplay = 34;
public final int CellMetrixCriticalEventPanel = 35;
public final int CellMetrixThermalRunawayPanel = 36;
public final int CellMetrixBatteryAgingPanel = 37;
public final int CellMetrixRimInputPanel = 38;
public final int CellMetrixBreakerControlPanel = 39;
public final int CellMetrixLastDisplay = 39;

public final int DiscreteDisplay = 48;
public final int BatteryManufPanelDisplay = 51;
public final int StringInfoDisplay = 52;
public final int CombinedStringInfoDisplay = 53;
public final int SplitStringInfoDisplay = 54;
public final int BatteryInstallDatePanelDisplay = 55;
public final int BatteryModelPanelDisplay = 56;
public final int BatteryManufactureDatePanelDisplay = 57;
public final int BatteryWarrantyPeriodPanelDisplay = 58;
public final int EstimatedDischargePanelDisplay = 59;
public final int BankSelectPanelDisplay = 60;
public final int BirthCertificateDisplay = 65;
public final int BirthCertLogDataDisplay = 66;
public final int BirthCertConfigDisplay = 67;
	
/**
 * Update sends every mode from RemDisplayMIN to RemDisplayMAX (70 to 79) to rim.UpdateRim, passing
 * the mode along so that object can tell its screens apart.
 */
public static int RemDisplayMIN = 70;
public static int RemMainDisplay = 70;
public static int RemDeviceSetupDisplay = 71;
public static int RimDisplay = 75;
public static int RimInputDisplay = 76;
public static int RomDisplay = 77;
public static int RomOutputDisplay = 78;
public static int UGMDisplay = 79;
public static int RemDisplayMAX = 79;
public static int UploadDisplay = 85;


public final int MaxRim = 8;
final int ParLabelLen = 170;
final int ParValue1 = 190;
final int ParValue2 = 500;
final int ValueLen = 250;
final int ShortValueLen = 60;

/**
 * SetupEmptyScreen resets this to 0, which matches no branch in Update until the next Setup method
 * assigns its own mode.
 */
public static int DisplayMode=0;
/**
 * Screen that was showing when SetupPassword replaced it with the password prompt.
 */
public static int PrepasswordDisplayMode=1;
public static final int AnalogAlarmSetupDisplay = 4;
/**
 * PendingDisplayMode and PendingObject record which screen, and which object on it, was requested
 * behind the password prompt; propertyChange opens that screen once a password is accepted.
 */
static int PendingDisplayMode;
short PendingObject;
/**
 * Button that the password prompt and some setup screens offer as the way back; init sets it to
 * ReturnToOverviewButton and SetupPassword replaces it.
 */
JButton PendingReturnButton = null;
/**
 * Number of the selected physical string, sent as StringRequest on each poll; Java tells the field
 * and the type apart by context, so declarations such as String text still mean java.lang.String.
 */
public short String=0;
public short JarToBeAdded=0;
public static short Battery=0;
public static short VirtualString=0;
public static short NewVirtualString=0;
public static int ParentString=0;
public static int Substring=0;
		public static int JarsPerSubString=0;
		public static int StartingJar=0;
		public static int LastJar=0;
		public static int SplitStringCount=0;
/**
 * When nonzero, Update skips its final repaint; SetupEmptyScreen clears it on every screen change.
 */
public static int SkipPaint=0;
public static int allowDebug=0;
		/**
		 * For each split-string button slot, these hold the physical string and substring it
		 * shows; ShowSplitStrings and SetupSplitString fill them, and a click reads them back.
		 */
		int[] SplitStringButtonString = new int[SPLITSTRINGS+1];
		int[] SplitStringButtonSubstring = new int[SPLITSTRINGS+1];
/**
 * Set to 1 while an error or status message owns the status bar, so DispTempStatus does nothing;
 * ReturnStatus clears it on the next StatusTimer tick.
 */
static int blockTempStatus = 0;
private NumberFormat wholeNumberFormat;
/**
 * Local clock time in whole seconds since the epoch, refreshed at the end of every successful
 * Update.
 */
long PresentTime;

	/* Main Site ID variables
	 */
static JLabel SiteNameLabel = new JLabel();
static JLabel SiteNameValue = new JLabel() ;
JLabel ScreenTitle = new JLabel("", JLabel.CENTER);
JLabel initializing = new JLabel() ;
JLabel MeasurementDisabledIndicator = new JLabel("", JLabel.CENTER);

		// Normal String Display Area
JButton StringButton[] = new JButton[Strings+1];
JButton StringSetupButton[] = new JButton[Strings+1];
		JLabel StringValue[] = new JLabel[Strings+1];
JLabel StringVoltage[] = new JLabel[Strings+1];
JLabel StringStatus[] = new JLabel[Strings+1];
		JLabel StringIndicator[] = new JLabel[Strings+1];

		// Virtual String Area
		JLabel VirtualStringLabel = new JLabel();
		JLabel VirtualStringHeading1 = new JLabel();
		JLabel VirtualStringHeading2 = new JLabel();
		JLabel VirtualStringHeading3 = new JLabel();
		JButton[] VirtualStringButton = new JButton[VIRTUALSTRINGS+1];
JButton[] VirtualStringSetupButton = new JButton[VIRTUALSTRINGS+1];
		JLabel[] VirtualStringValue = new JLabel[VIRTUALSTRINGS+1];
JLabel[] VirtualStringVoltage = new JLabel[VIRTUALSTRINGS+1];
JLabel[] VirtualStringStatus = new JLabel[VIRTUALSTRINGS+1];
		JLabel[] VirtualStringIndicator = new JLabel[VIRTUALSTRINGS+1];
JLabel[] CombinationValue = new JLabel[VIRTUALSTRINGS+1];
JLabel CombinationLabel = new JLabel();
JButton ManageVirtualStringsButton = new JButton();
public JPanel CombineStringsPanel = new JPanel();
public int CombineStringsPanelX = 600;
public int CombineStringsPanelY = 40;
/**
 * AWT checkboxes, one per physical string, each routed to itemStateChanged; a change stages a
 * write that assigns that string to the logical string chosen in LogicalStrings.
 */
Checkbox[] IncludeStringCheckBox = new Checkbox[STRINGS +1];
JButton LogicalStringOkButton = new JButton() ;
		String[] LogicalStringNames = { "String A", "String B", "String C" };
		JComboBox<String> LogicalStrings = new JComboBox<String>(LogicalStringNames);
 JPanel SplitStringsPanel = new JPanel();
		String[] PhysicalStringNames = { "Port 1", "Port 2", "Port 3", "Port 4",  "Port 5", "Port 6" };
		JComboBox<String> PhysicalStrings = new JComboBox<String>(PhysicalStringNames);

		/**
		 * Allows 0 to JARS/2, which is 0 to 20 jars per substring.
		 */
		SpinnerNumberModel JarsPerSubStringSpinnerModel = new SpinnerNumberModel(0, 0, JARS/2, 1);
		JSpinner JarsPerSubStringSpinner = new JSpinner(JarsPerSubStringSpinnerModel);
		JLabel JarsPerStringLabel = new JLabel() ;
/**
 * Set while the jars spinner's text field has focus; Update leaves both spinner values alone while
 * either flag is 1, so polling does not overwrite a value being typed.
 */
int JarsPerSubStringSpinnerHasFocus = 0;
		/**
		 * The spinner's editor text field, kept because focus events come from that field rather
		 * than from the JSpinner, and focusGained and focusLost match the source against this
		 * reference.
		 */
		Object JarsPerSubStringSpinnerObject = null;
/**
 * Its maximum is rewritten by Update each overview tick to JARS divided by the current
 * jars-per-substring value.
 */
SpinnerNumberModel SubStringsPerStringSpinnerModel = new SpinnerNumberModel(0, 0, JARS/2, 1);
JSpinner SubStringsPerStringSpinner = new JSpinner(SubStringsPerStringSpinnerModel);
JLabel SubStringsPerStringLabel = new JLabel() ;
int SubStringsPerStringSpinnerHasFocus = 0;
		Object SubStringsPerStringSpinnerObject = null;

JButton AddStringsAndSensorsButton = new JButton();


JButton HVACButton = new JButton();

		// Site Page Data
JLabel CellMetrixSystemStatusLabel = new JLabel();
JLabel CellMetrixSystemStatusValue = new JLabel() ;
JLabel linuxVersionLabel = new JLabel();
JLabel linuxVersionValue = new JLabel();

JButton TestButton = new JButton();
Border blackLine;
/**
 * Map a jar button index to its physical string and battery in the combined virtual string
 * display; read when an HvBatteryButton is clicked in that mode.
 */
byte ButtonString[] = new byte[JARS +1];
byte ButtonBattery[] = new byte[JARS +1];
// Split String Array
JButton SplitStringButton[] = new JButton[SPLITSTRINGS +1];
JLabel SplitStringArrow[] = new JLabel[SPLITSTRINGS +1];
JButton SaveSplitStringChangesButton = new JButton();
JButton CancelSplitStringChangesButton = new JButton();


/**
 * The prompt field starts with password as its value; propertyChange reads the entered value into
 * it, compares it, then empties it.
 */
static StringBuffer password = new StringBuffer(32);
static StringBuffer pw = new StringBuffer(32);
/**
 * Access level for protected screens: propertyChange sets 1 or 2 depending on which stored
 * password matched, SetupPassword prompts when it is below the required level, and the password
 * timeout resets it to 0.
 */
static int Ok=0;
		static JLabel passwordLabel = new JLabel();
/**
 * Password entry field, listened to through propertyChange on its value property; SetupPassword
 * adds it to the screen only while a prompt is shown.
 */
static JFormattedTextField inField = new JFormattedTextField(password);
	/* Used in the String Page, for jars in each String
	 */
JLabel BatteryName[] = new JLabel[JARS +1];
JButton HvBatteryButton[] = new JButton[JARS +1];
JLabel BatteryPointer[] = new JLabel[JARS +1];
JLabel DischargeIndicator[] = new JLabel[JARS +1];
JLabel HvBatteryPointer[] = new JLabel[JARS +1];
JLabel HvBatteryVoltage[] = new JLabel[JARS +1];
JLabel HvAdmittance[] = new JLabel[JARS +1];

JLabel HvBatteryVoltageLabel[] = new JLabel[VirtualStrings +1];
JLabel HvAdmittanceLabel[] = new JLabel[VirtualStrings +1];

static Thread threadID = new Thread("mainThread");

	//==========================================================================
	// applet 
	//==========================================================================
@Override
public void init()
	{
  System.out.println(" ");
  System.out.println("Applet Initialization.");

// Initialize the data variables
  toolkit = Toolkit.getDefaultToolkit();
  getRootPane().putClientProperty("defeatSystemEventQueueCheck", Boolean.TRUE);
  setSize(800,440);
  // With no layout manager, every component is placed by the setBounds calls below in absolute
  // pixels inside the 800 by 440 area.
  getContentPane().setLayout(null);
  getContentPane().setBackground(BackgColor);	
  getContentPane().setForeground(ForegColor);	
  g = getContentPane().getGraphics();

// Initialize local Variables
  this.main = this;
  MainClass = this;

  this.getContentPane().setFont(normal);

  BorderFactory.createEmptyBorder();

//   Initialize Abstract Action Listener 
  lSymAction = new SymAction();

	/* Initialize Objects 
	*/
  util = new Util();
  analog = new Analog();
  discrete = new Discrete();
  download = new Upload();
  stringSetup = new StringSetup();
  hvac = new HVAC();
  siteSetup = new SiteSetup();
  singleString = new SingleString();
  singleBattery = new SingleBattery();
  addString = new AddString();
  rim = new Rim();
  banner = new Banner();
  stringInfo = new StringInfo();
  cellMetrix = new CellMetrix();
  ipSetup = new IpSetup();
  birthCert = new BirthCert();

  wholeNumberFormat = NumberFormat.getNumberInstance();
  wholeNumberFormat.setMaximumIntegerDigits(5);
  wholeNumberFormat.setMaximumFractionDigits(0);
  wholeNumberFormat.setMinimumFractionDigits(0);

  blackLine = BorderFactory.createLineBorder(Color.BLACK,1);

  SiteNameLabel.setBounds( 6, 1, 80, row);
  SiteNameLabel.setText("Site Name:");
  SetColorAndFont (SiteNameLabel);
  SiteNameValue.setBounds(90, 1, 200, row);

/*  ReturnToOverviewButton - generic return switch
	*/
  ReturnToOverviewButton.setBounds(600, 10, 190, row);
  ReturnToOverviewButton.setText("Return to Overview Display");
  InitButton (ReturnToOverviewButton);
  // Default return target until SetupPassword records a different one.
  PendingReturnButton = ReturnToOverviewButton;

  // Shares the return button's bounds; SetupOverview adds it to the screen but keeps it hidden.
  TestButton.setBounds(600, 10, 190, row);
  TestButton.setText("Test Split String Display");
  InitButton (TestButton);

// Site Location Label
  SiteLocationLabel.setBounds( 6, row, 250, row);
  SiteLocationLabel.setText("Site Location:");
  SetColorAndFont (SiteLocationLabel);
  SiteLocationValue.setBounds(90, row, 250, row);

  ScreenTitle.setFont(title);
  ScreenTitle.setBounds( 300, 2*row, 200, row);

MeasurementDisabledIndicator.setFont(title);
MeasurementDisabledIndicator.setBounds( 100, 3*row, 600, row);
  MeasurementDisabledIndicator.setText("WARNING: All Admittance Measurements Disabled");
MeasurementDisabledIndicator.setForeground(MagentaColor);

  initializing.setForeground(MagentaColor);
  initializing.setFont(fnt);
  initializing.setBounds(6, 3*row, 300, row);


/* 	Setup Table Head
*/

  overviewHeading1.setBounds(16, 4*row, 250, row);
  SetColorAndFont (overviewHeading1);
  overviewHeading2.setBounds( 350, 4*row, 100, row);
  overviewHeading2.setText("Voltage");
  SetColorAndFont (overviewHeading2);
  overviewHeading3.setBounds( 450, 4*row, 140, row);
  overviewHeading3.setText("Port Status");
  SetColorAndFont (overviewHeading3);
/*	StringButton [1] through StringButton[Strings]
*	display at increasing number times row for each
* successive string
*/
  byte s;
  // One row per physical string from y=(s+4)*row: string 1 at y=100 and string 6 at y=200, each
  // with a jar button, an S setup button, name, voltage, status and a marker column at x=4.
  for(s=1;s<=Strings;s++)
	{
    StringButton[s] = new JButton() ;
    StringButton[s].setBounds(button1+10, (s+4)*row, ButtonSize, row);
    InitButton (StringButton[s]);
    StringSetupButton[s] = new JButton() ;
    StringSetupButton[s].setBounds(325, (s+4)*row + 2, 16 , 16);
    StringSetupButton[s].setText("S");
    InitButton (StringSetupButton[s]);
    StringValue[s] = new JLabel();
    StringValue[s].setBounds(90, (s+4)*row, 250, row);
    StringVoltage[s] = new JLabel() ;
    StringVoltage[s].setBounds(350, (s+4)*row, 100, row);
    StringStatus[s] = new JLabel()  ;
    StringStatus[s].setBounds(450, (s+4)*row, 150, row);
    StringIndicator[s] = new JLabel() ;
    StringIndicator[s].setBounds( 4, (s+4)*row, 10, row);
    StringIndicator[s].setForeground(MagentaColor);
	}
// save normal button color
SampledButtonColor = StringButton[1].getBackground();
  	// Virtual String Area
VirtualStringLabel.setBounds( 16, 12*row, 150, row);
VirtualStringLabel.setText("Virtual Strings");
SetColorAndFont (VirtualStringLabel);

VirtualStringHeading1.setBounds(Vvalue1+70, 12*row, 250, row);
VirtualStringHeading1.setText("Virtual String Name");
SetColorAndFont (VirtualStringHeading1);
VirtualStringHeading2.setBounds(Vvalue1+220, 12*row, 200, row);
VirtualStringHeading2.setText("Virtual String Voltage");
SetColorAndFont (VirtualStringHeading2);
VirtualStringHeading3.setBounds(Vvalue1+370, 12*row, 200, row);
VirtualStringHeading3.setText("Virtual String Status");
SetColorAndFont (VirtualStringHeading3);

CombinationLabel.setBounds(590+60, 12*row, 150, row);
CombinationLabel.setText("Included Phy Strings");
SetColorAndFont (CombinationLabel);

// Creates rows 1 to 3 of the virtual string area at y=(s+12)*row, which is 260, 280 and 300.
for(s=1;s<VirtualStrings;s++)
		{
VirtualStringButton[s] = new JButton() ;
VirtualStringButton[s].setBounds(button1+10, (s+12)*row, ButtonSize, row);
    InitButton (VirtualStringButton[s]);
VirtualStringSetupButton[s] = new JButton() ;
VirtualStringSetupButton[s].setBounds(325, (s+12)*row +2 , 16, 16);
VirtualStringSetupButton[s].setText("S");
    InitButton (VirtualStringSetupButton[s]);
VirtualStringValue[s] = new JLabel() ;
VirtualStringValue[s].setBounds(90, (s+12)*row, 250, row);
VirtualStringVoltage[s] = new JLabel() ;
VirtualStringVoltage[s].setBounds(350, (s+12)*row, 100, row);
VirtualStringStatus[s] = new JLabel() ;
VirtualStringStatus[s].setBounds(Vvalue1+370, (s+12)*row, 190, row);
VirtualStringIndicator[s] = new JLabel() ;
VirtualStringIndicator[s].setBounds(4, (s+12)*row, 10, row);
VirtualStringIndicator[s].setForeground(MagentaColor);
CombinationValue[s] = new JLabel() ;
CombinationValue[s].setBounds(590+60, (s+12)*row, 150, row);
		}
// Fixed labels for the three logical strings, matching the entries of LogicalStrings.
VirtualStringButton[1].setText("String A");
VirtualStringButton[2].setText("String B");
VirtualStringButton[3].setText("String C");

/* 	Setup Table Head
*/
  AdmittanceIntervalLabel.setBounds( 6, 340, 250, row);
  AdmittanceIntervalLabel.setText("Admittance Measurement Interval:");
  SetColorAndFont (AdmittanceIntervalLabel);
  AdmittanceIntervalValue.setBounds(220, 340, 250, row);
  TemperatureLabel.setBounds( 400, 340, 80, row);
  TemperatureLabel.setText("Temperature:");
  SetColorAndFont (TemperatureLabel);
  TemperatureValue.setBounds(480, 340, 250, row);
  FreeSpaceButton.setBounds(600, 340 +2, 16, 16);
  FreeSpaceButton.setText("A");
  InitButton (FreeSpaceButton);
  FreeSpaceLabel.setBounds(620, 340, 130, row);
  FreeSpaceLabel.setText("Main Drive Free Space:");
  SetColorAndFont (FreeSpaceLabel);
  FreeSpaceValue.setBounds(760, 340, 250, row);

SiteSetupButton.setBounds(6, 362, 100, 16);
SiteSetupButton.setText("Site Setup");
InitButton (SiteSetupButton);

RimRomButton.setBounds(150, 362, 100, 16);
RimRomButton.setText("RIMs and ROMs");
InitButton (RimRomButton);

HVACButton.setBounds(280, 362, 100, 16);
HVACButton.setText("HVAC");
InitButton (HVACButton);

AddStringsAndSensorsButton.setBounds(400, 362, 150, 16);
AddStringsAndSensorsButton.setText("Add Strings and Sensors");
InitButton (AddStringsAndSensorsButton);

UploadButton.setBounds(600, 362, 160, 16);
UploadButton.setText("Update Sensor Firmware");
InitButton (UploadButton);

  SysUpTimeLabel.setBounds(10, 380, 250, row);
  SysUpTimeLabel.setText("System Up Time:");
  SetColorAndFont (SysUpTimeLabel);
  SysUpTimeValue.setBounds(120, 380, 250, row);
  FirmwareLabel.setBounds(10, 400, 250, row);
  FirmwareLabel.setText("Firmware Version:");
  SetColorAndFont (FirmwareLabel);
  FirmwareValue.setBounds(120, 400, 200, row);
  SiteControllerTimeLabel.setBounds(275, 380, 250, row);
  SiteControllerTimeLabel.setText("Site Controller Time:");
  SetColorAndFont (SiteControllerTimeLabel);
  SiteControllerTimeValue.setBounds(400, 380, 250, row);
  MacLabel.setForeground(ForegColor);
  MacLabel.setFont(fnt);
  MacLabel.setBounds( 275, 400, 175, row);
  MacLabel.setText("Site Controller MAC Address:");
  MacValue.setBounds(450, 400, 200, row);

CellMetrixSystemStatusLabel.setBounds( Vvalue1+520, 380, 100, row);
SetColorAndFont (CellMetrixSystemStatusLabel);
CellMetrixSystemStatusLabel.setText("CellMetrix Status:");
CellMetrixSystemStatusValue.setBounds(Vvalue1+625, 380, 95, row);
linuxVersionLabel.setBounds( Vvalue1+520, 400, 100, row);
SetColorAndFont (linuxVersionLabel);
linuxVersionLabel.setText("OS Version:");
linuxVersionValue.setBounds(Vvalue1+625, 400, 95, row);

ManageVirtualStringsButton.setBounds(650, Vvalue1+2, 140, 16);
ManageVirtualStringsButton.setText("Manage Virtual Strings");
InitButton (ManageVirtualStringsButton);

// Eight grid rows: the logical-string chooser, six include checkboxes and the Close button.
CombineStringsPanel.setLayout(new GridLayout(8,1));
CombineStringsPanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Combine Strings "));
CombineStringsPanel.setBounds(CombineStringsPanelX, CombineStringsPanelY, 190, 190);
CombineStringsPanel.setBackground(BackgColor);
CombineStringsPanel.add(LogicalStrings);
LogicalStrings.setSelectedIndex(0);
LogicalStrings.addActionListener(lSymAction);
for(s=1;s<=STRINGS;s++)
{
  IncludeStringCheckBox[s] = new Checkbox();
  IncludeStringCheckBox[s].setLabel(" Include String " +  s);
  IncludeStringCheckBox[s].setFont(fnt);
  // Registers the applet itself, so toggles reach itemStateChanged, which stages the assignment
  // write.
  IncludeStringCheckBox[s].addItemListener(this);
  CombineStringsPanel.add(IncludeStringCheckBox[s]);
}
CombineStringsPanel.add(LogicalStringOkButton);
LogicalStringOkButton.setText("Close");
InitButton (LogicalStringOkButton);

// condensed split string
SplitStringsPanel.setLayout(null);
SplitStringsPanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Split Strings "));
SplitStringsPanel.setBounds(600, 40, 190, 190);
SplitStringsPanel.setBackground(BackgColor);
PhysicalStrings.setSelectedIndex(0);
PhysicalStrings.addActionListener(lSymAction);
PhysicalStrings.setBounds(10, 20, 170, row);
SplitStringsPanel.add(PhysicalStrings);
JarsPerSubStringSpinner.setForeground(ForegColor);
JarsPerSubStringSpinner.setFont(fnt);
JarsPerSubStringSpinner.setBounds(10, 60, 35, row + 10);
JarsPerSubStringSpinner.addChangeListener(this);
((JSpinner.DefaultEditor)JarsPerSubStringSpinner.getEditor()).getTextField().addFocusListener(this);
JarsPerSubStringSpinnerObject = ((JSpinner.DefaultEditor)JarsPerSubStringSpinner.getEditor()).getTextField();
SplitStringsPanel.add(JarsPerSubStringSpinner);
JarsPerStringLabel.setBounds(50, 60, 130, row);
JarsPerStringLabel.setText("Jars per Substring");
SetColorAndFont (JarsPerStringLabel);
SplitStringsPanel.add(JarsPerStringLabel);

SubStringsPerStringSpinner.setForeground(ForegColor);
SubStringsPerStringSpinner.setFont(fnt);
SubStringsPerStringSpinner.setBounds(10, 100, 35, row + 10);
SubStringsPerStringSpinner.addChangeListener(this);
((JSpinner.DefaultEditor)SubStringsPerStringSpinner.getEditor()).getTextField().addFocusListener(this);
SubStringsPerStringSpinnerObject = ((JSpinner.DefaultEditor)SubStringsPerStringSpinner.getEditor()).getTextField();
SplitStringsPanel.add(SubStringsPerStringSpinner);
SubStringsPerStringLabel.setBounds(50, 100, 130, row);
SubStringsPerStringLabel.setText("Substrings");
SetColorAndFont (SubStringsPerStringLabel);
SplitStringsPanel.add(SubStringsPerStringLabel);
SaveSplitStringChangesButton.setBounds(10, 142, 170, 16);
SaveSplitStringChangesButton.setText("Save Changes");
InitButton (SaveSplitStringChangesButton);
SplitStringsPanel.add(SaveSplitStringChangesButton);
CancelSplitStringChangesButton.setBounds(10, 162, 170, 16);
CancelSplitStringChangesButton.setText("Cancel");
InitButton (CancelSplitStringChangesButton);
SplitStringsPanel.add(CancelSplitStringChangesButton);

    // Creates all 32 split-string buttons and arrow labels up front; ShowSplitStrings and
    // SetupSplitString later set their bounds and text and add or remove them.
    for(s=1;s<=SPLITSTRINGS;s++)
      {
      SplitStringButton[s] = new JButton();     
      InitButton (SplitStringButton[s]);
      SplitStringArrow[s] = new JLabel();
      SplitStringArrow[s].setBounds(4, (s+12)*row, 10, row);
      SplitStringArrow[s].setForeground(MagentaColor);
      }

passwordLabel.setForeground(ForegColor);
passwordLabel.setFont(pwf);
passwordLabel.setBounds(180, 100, 130, row);
passwordLabel.setText("Enter Password:");
inField.setFont(pwf);
inField.setBounds(330, 100, 100, row);
inField.setHorizontalAlignment(SwingConstants.LEFT);
inField.setEditable(true);
inField.setColumns(32);
inField.setBackground(Color.white);
// Foreground matches the white background, so typed password characters are not visible.
inField.setForeground(Color.white);

	/* Initialize Message Label, Status Bar
	 */
StatusBar.setHorizontalTextPosition(SwingConstants.LEFT);
StatusBar.setHorizontalAlignment(SwingConstants.LEFT);
StatusBar.setOpaque(true);
StatusBar.setBorder(bevelBorder1);
getContentPane().add(StatusBar);
StatusBar.setForeground(ForegColor);
StatusBar.setBounds(1, 419, 597, 19);


/* Initialize Date and Time Label
	 */
DateAndTime.setForeground(ForegColor);
DateAndTime.setFont(new Font("Courier New", Font.BOLD, 12));
DateAndTime.setBounds(603, 420, 197, 20);
DateAndTime.setBorder(bevelBorder1);
DateAndTime.setHorizontalAlignment(SwingConstants.CENTER);

  // The overview is built here only when the banner setup returns 1.
  if (banner.SetupBanner(securityRequirement) == 1)
    SetupOverview ();
  }





//==========================================================================
// start
//==========================================================================


@Override
  public void start()
	{
// Define the Timers

	PasswordTimer = new Timer(3600000/6, lSymAction);	// setup for 10 minute/timer trip 
	// Starts trying to connect 2000 ms after start, then every reConnectTime ms until connect
	// stops this timer on a successful poll; the password timer above is only created here and
	// starts after a password is accepted.
	ConnectTimer = new Timer(reConnectTime, lSymAction);
	ConnectTimer.setRepeats(true);
	ConnectTimer.setInitialDelay(2000);
	ConnectTimer.start();

	  	StatusBar.setText("  " + "Trying to connect.....");

	// Created but not started here; connect starts it after the first successful poll, and
	// DispConErr and DispStatus restart it to time how long a message stays up.
	StatusTimer = new Timer(3000, lSymAction);
	StatusTimer.setRepeats(true);
	}

  /**
   * Resolves the controller address, creates the XPortComm link once, then tries one poll: on
   * failure the connect timer keeps retrying, and on success the update and status timers take
   * over.
   */
  public void connect() 
{
  InetAddress ip_addr = null;
		System.out.println( "Attempting to connect." );

	String args[] = new String[0];

	if (args.length > 0) {
	    try {
		ip_addr = InetAddress.getByName(args[0]);
	    } 
	    catch (UnknownHostException e) 
		{
			System.out.println( "Connect Error: " + e.toString() );
	    }
	} 
  else
  {
	    try
	    {
		      // Uses the host the applet was loaded from as the controller address.
		      ip_addr = InetAddress.getByName(getCodeBase().getHost());
          System.out.println("Got IP address.");
        }
	    catch (UnknownHostException e)
			{
				System.out.println( "Unable to get IP address!" + e.toString() );
			}
	  }
  if (ip_addr instanceof Inet6Address)
  {
      System.out.println("DEBUG - Connect() " + "IPv6 address " + ip_addr);
  }
  else
  {

    System.out.println("DEBUG - Connect() " + "IPv4 address " + ip_addr);
  }

	// The link object is created once and reused on later retries, so retries only repeat the
	// poll.
	if (xport == null)
	{

    xport = new XPortComm(ip_addr);
    System.out.println("Create communications interface.");
  }


  // A null socket means the link could not open its port, so the status bar explains it and the
  // connect timer is restarted.
  if (xport.udp.s != null)
  {
    // The selected string and battery are loaded before polling, so the reply carries data for the
    // screen being shown.
    xport.StringRequest = (byte)String;
    xport.BatteryRequest = (byte)Battery;
    // A poll result of -1 counts as no reply: the error is shown and the connect timer keeps
    // running.
    if( xport.getPsData() == -1)
    {

      DispConErr("No Response from Server! - Retry Connection.");
      ConnectTimer.restart();
      System.out.println("DEBUG - Connect() " + "getPsData = -1");
    }
    else
      {

        // First good reply: stop reconnecting, then poll every updateTime ms and start restoring
        // the status bar every 3 seconds.
        StatusBar.setText("  " + "Connected.");
        ConnectTimer.stop();
      AutoUpdateTimer = new Timer(  updateTime, lSymAction);

      AutoUpdateTimer.setRepeats(true);
      	StatusTimer.setInitialDelay (3000);
        AutoUpdateTimer.start();
        System.out.println("Starting update timer.");
        StatusTimer.start();
	   }
		}
  else
  {
    StatusBar.setText("  " + "Unable to Connect to Agent.  PC Port 30704 is unavailable.");
    System.out.println( " Restarting connect timer." );
    ConnectTimer.restart();
  }
}

	JLabel StringStatusLabel = new JLabel();
	JLabel StringStatusValue = new JLabel();	
	JLabel BatteryLabel = new JLabel();	

 static JButton ReturnToOverviewButton = new JButton();	
JButton SiteSetupButton = new JButton();
JButton RimRomButton = new JButton();
	JButton UploadButton = new JButton();

	JLabel overviewHeading1 = new JLabel();	
	JLabel overviewHeading2 = new JLabel();	
	JLabel overviewHeading3 = new JLabel();	

	JLabel SiteLocationLabel = new JLabel();	
	JLabel SiteLocationValue = new JLabel() ;

	JLabel AdmittanceIntervalLabel = new JLabel();	
	JLabel AdmittanceIntervalValue = new JLabel() ;

	JLabel TemperatureLabel = new JLabel();	
	JLabel TemperatureValue = new JLabel() ;
	JLabel FreeSpaceLabel = new JLabel();	
	JLabel FreeSpaceValue = new JLabel() ;
	JButton FreeSpaceButton = new JButton();

	JLabel SysUpTimeLabel = new JLabel();	
	JLabel SysUpTimeValue = new JLabel() ;	
	JLabel SiteControllerTimeLabel = new JLabel();	
	JLabel SiteControllerTimeValue = new JLabel() ;	
	JLabel FirmwareLabel = new JLabel();	
	JLabel FirmwareValue = new JLabel() ;	
	JLabel MacLabel = new JLabel();	
	JLabel MacValue = new JLabel() ;


 BevelBorder bevelBorder1 = new BevelBorder(BevelBorder.LOWERED);
EtchedBorder etchedBorder1 = new EtchedBorder();

public static BevelBorder bevelBorder2 = new BevelBorder(BevelBorder.RAISED);
  static JLabel StatusBar = new JLabel();

  static JLabel DateAndTime = new JLabel();	
  Image baseIconImage;



//==========================================================================
// destroy applet 
//==========================================================================

public void close() 
  {
  System.out.println("DEBUG - Main.close()");
  destroy();
  }

/**
 * Only restarts a timer that is already running, so user activity extends an open password session
 * but never starts one; every event handler calls this.
 */
public void RestartPasswordTimer()
  {
    if (PasswordTimer == null) return;
  if(PasswordTimer.isRunning())
    PasswordTimer.restart();
  }


/* These functions initialize various non-changing screen constants
*/


void InitBatteryButton(JButton batteryButton, int battery, int buttonCol, int buttonRow, int row)
    {
    // Places a jar button at y = buttonRow * row, using the row argument rather than the static
    // field; buttonRow 5 with row 20 gives y=100.
    batteryButton.setBounds(buttonCol, buttonRow * row, 50, row);
    batteryButton.setText("Jar " + battery);
    InitButton (batteryButton);
    batteryButton.setForeground(NormalColor);
    }


/**
 * Sets up an editable numeric field and registers the applet for its focus changes and committed
 * "value" changes, which arrive in focusGained, focusLost and propertyChange.
 */
void InitField(JTextField field)
	{
	field.setFont(fnt);
	field.setHorizontalAlignment(SwingConstants.RIGHT);
	field.setEditable(true);
	field.setColumns(6);
	field.setBackground(Color.white);
	field.addFocusListener(this);
	field.addPropertyChangeListener("value", this);
	}


/**
 * Every button shares the same action command and the shared lSymAction listener, so handlers
 * identify the pressed button by comparing the event source.
 */
void InitButton(JButton button)
{
	button.setForeground(ForegColor);
	button.setFont(fnt);
  button.addActionListener(lSymAction);
  button.setEnabled(true);
  button.setActionCommand("Action");
  button.setRolloverEnabled( true );
  button.setBorder(bevelBorder2);
}

  /**
   * Rebuilds the overview screen from an empty pane: clears the current selections, adds the fixed
   * rows and footer, lets HandleVirtualString add the virtual string area, and sets DisplayMode
   * last so Update starts refreshing it.
   */
  void SetupOverview()
{
  // Restores references from the shared static instance when this method runs on an object whose
  // fields are not filled in.
  if (main == null)
    main=MainClass;
  if (xport == null)
    xport = main.xport;
if (contentPane == null)
	contentPane = main.contentPane;
if (singleString == null)
  singleString = main.singleString;

  System.out.println("DEBUG - " + "main.SetupOverview()");
    // Clears the selected string, virtual string, battery, and RIM device and port, so the next
    // polls request overview data.
    String = 0;
  VirtualString = 0;
  Battery = 0;
  Rim.Device = 0;
  Rim.Port = 0;
  if(xport != null)
    {
    xport.DeviceRequest = 0;
    xport.PortRequest = 0;
    }

System.out.println("DEBUG - " + "main.SetupOverview()A");
// Empties the pane and sets DisplayMode to 0 before anything is added back.
SetupEmptyScreen ();
singleString.StringDisplayMode = 0;
contentPane.add(TestButton);
		TestButton.setVisible(false);

ScreenTitle.setText("Overview Display");
getContentPane().add(ScreenTitle);
initializing.setBounds(6, 3*row, 300, row);
getContentPane().add(initializing);

 // Headings start hidden; Update shows them only once at least one port row is visible.
 overviewHeading1.setVisible(false);	
 overviewHeading2.setVisible(false);	
 overviewHeading3.setVisible(false);	

getContentPane().add(overviewHeading1);
getContentPane().add(overviewHeading2);
getContentPane().add(overviewHeading3);
  getContentPane().add(SiteSetupButton);
  getContentPane().add(RimRomButton);
  getContentPane().add(HVACButton);
  getContentPane().add(UploadButton);
// The add-strings button is added only at an access level of 3 or more.
if (Ok >= 3) getContentPane().add(AddStringsAndSensorsButton);

byte s;
for(s=1;s<=Strings;s++)
	  {
	getContentPane().add(StringIndicator[s]);
	// Rows start hidden; Update decides on each tick which ports to show.
	StringButton[s].setVisible(false);
	getContentPane().add(StringButton[s]);
	StringSetupButton[s].setVisible(false);
	getContentPane().add(StringSetupButton[s]);
	getContentPane().add(StringValue[s]);
	getContentPane().add(StringVoltage[s]);
	getContentPane().add(StringStatus[s]);
	  }
// save normal button color
SampledButtonColor = UploadButton.getBackground();

getContentPane().add(SiteLocationLabel);
getContentPane().add(SiteLocationValue);

getContentPane().add(AdmittanceIntervalLabel);
getContentPane().add(AdmittanceIntervalValue);

getContentPane().add(TemperatureLabel);
getContentPane().add(TemperatureValue);

getContentPane().add(FreeSpaceLabel);
getContentPane().add(FreeSpaceValue);
getContentPane().add(FreeSpaceButton);

getContentPane().add(CellMetrixSystemStatusLabel);
getContentPane().add(CellMetrixSystemStatusValue);
getContentPane().add(linuxVersionLabel);
getContentPane().add(linuxVersionValue);
getContentPane().add(SysUpTimeLabel);
getContentPane().add(SysUpTimeValue);
getContentPane().add(SiteControllerTimeLabel);
getContentPane().add(SiteControllerTimeValue);
getContentPane().add(FirmwareLabel);
getContentPane().add(FirmwareValue);
getContentPane().add(MacLabel);
getContentPane().add(MacValue);

// Split and Combined Strings
HandleVirtualString ();

StringButton[1].requestFocusInWindow();

// Clears any pending virtual string and device requests left by the previous screen.
if (xport != null)
  {
  xport.NewVirtualStringRequest = 0;
  xport.updateDevice = 0;
  xport.updateGroup = 0;
  xport.CmdState = 0;
  }
DisplayMode=OverviewDisplay;

singleString.StringDisplayMode = OverviewDisplay;
getContentPane().repaint();
  }

// Split and Combined Strings

void ShowVirtualStringPanel ()
  {
// Swaps the manage button for the editing panel: combine mode (2) shows the checkbox panel, and
// split mode (3) shows the spinner panel loaded with the values for the port chosen in
// PhysicalStrings.
getContentPane().remove(ManageVirtualStringsButton);
  if (xport.pbtBatEnableVirtualStrings == 2)
     getContentPane().add(CombineStringsPanel);
else if (xport.pbtBatEnableVirtualStrings == 3)
    {
  // Combo index 0 is Port 1, hence the +1; a negative stored count is clamped to 0 to match the
  // spinner minimum.
  if ( xport.ucPbtBatStringJarsPerSubString[PhysicalStrings.getSelectedIndex() + 1] < 0 )
     xport.ucPbtBatStringJarsPerSubString[PhysicalStrings.getSelectedIndex() + 1] = 0;
getContentPane().add(SplitStringsPanel);
  int s = PhysicalStrings.getSelectedIndex() + 1;

  SubStringsPerStringSpinnerModel.setValue(new Integer(xport.ucPbtBatStringSubStringsPerString[s]));
  JarsPerSubStringSpinnerModel.setValue(new Integer(xport.ucPbtBatStringJarsPerSubString[s]));
      }
  }

/**
 * Lays out the compact split-string area on the overview, walking all 32 slots and giving each
 * slot the next substring in order.
 */
void ShowSplitStrings ()
    {
    getContentPane().add(ManageVirtualStringsButton);
    getContentPane().add(VirtualStringLabel);

// condensed       
    int s = 1;
    // s is the physical string and ss the substring within it; the walk moves to the next string
    // once ss reaches that string's substring count.
    int ss = 0;
    int t = SPLITSTRINGS;
    int x = button1 + 10;
    int y = 13;

    for(int vs=1; vs<=t; vs++)
      {
      if (s <= STRINGS)
        {
        // Worked example with substring counts 2, 0, 1, 0, 0, 0 and positive jar counts: slots 1
        // and 2 become 1.1 and 1.2, string 2 is skipped, slot 3 becomes 3.1, and slot 4 runs past
        // string 6 and is removed.
        if (ss >= xport.ucPbtBatStringSubStringsPerString[s])
          {
          s++;

          while (s <= STRINGS)
            {
            if ((xport.ucPbtBatStringSubStringsPerString[s] > 0) && (xport.ucPbtBatStringJarsPerSubString[s] > 0) )
              {
              ss = 1;
              break;
              }
            s++;
            }
          }
        else
          ss++;
        if (s <= STRINGS)
          {
          SplitStringButton[vs].setBounds(x, y * row, ButtonSize, row);
          SplitStringArrow[vs].setBounds(x - 10, y * row, 9, row);
          // The other label uses the entity ID already held for this slot, which is read before
          // the line below rewrites it as s*100+ss (string 3, substring 1 gives 301).
          if (xport.pbtBatEnablePhysicalStringDisplay == 2)
            SplitStringButton[vs].setText("String " + s + "." + ss);
          else
            SplitStringButton[vs].setText("String " + xport.uiPbtBatVirtualStringEntityID[vs]);
          contentPane.add(SplitStringButton[vs]);
          contentPane.add(SplitStringArrow[vs]);
          SplitStringButtonString[vs] = s;
          SplitStringButtonSubstring[vs] = ss;
          xport.uiPbtBatVirtualStringEntityID[vs] = s * 100 + ss;
          }
        else
     	    {
          contentPane.remove(SplitStringButton[vs]);
          contentPane.remove(SplitStringArrow[vs]);
          SplitStringButtonString[vs] = 0;
          SplitStringButtonSubstring[vs] = 0;
          xport.uiPbtBatVirtualStringEntityID[vs] = 0;
	          }
        }
      else
        {
        // Once the walk has passed the last string, every remaining slot is removed and its string
        // and substring mapping is zeroed.
        contentPane.remove(SplitStringButton[vs]);
      	contentPane.remove(SplitStringArrow[vs]);
        SplitStringButtonString[vs] = 0;
        SplitStringButtonSubstring[vs] = 0;
          }
      // Columns are four slots tall: slots 1 to 4 sit at x=16, slots 5 to 8 at x=113, and each
      // later column is 97 px further right, always starting again at row 13.
      if ((vs %4) == 0)	// divisible equally by 4
	        {
	      y = 13;
        x = x + 97;
	        }
      else
        y++;
      }

// Clears all object requests, so polls made while this view is shown do not target a single string
// or battery.
xport.DeviceRequest = 0;
xport.StringRequest = 0;
xport.BatteryRequest = 0;
xport.VirtualStringRequest = 0;

	}


/**
 * Adds the three combined virtual string rows and their headings; Update fills in their text and
 * colors.
 */
void ShowCombinedStrings ()
	    {
getContentPane().add(ManageVirtualStringsButton);
getContentPane().add(VirtualStringLabel);

getContentPane().add(CombinationLabel);
getContentPane().add(VirtualStringHeading1);
getContentPane().add(VirtualStringHeading2);
getContentPane().add(VirtualStringHeading3);
for(int s=1;s<VirtualStrings;s++)
		    {
			getContentPane().add(VirtualStringIndicator[s]);
			getContentPane().add(VirtualStringButton[s]);
				getContentPane().add(VirtualStringSetupButton[s]);
			getContentPane().add(VirtualStringValue[s]);
			getContentPane().add(VirtualStringVoltage[s]);
			getContentPane().add(VirtualStringStatus[s]);
			getContentPane().add(CombinationValue[s]);
		    }
	    }
	/**
	 * Removes every virtual string widget; used when the controller reports neither combine mode
	 * (2) nor split mode (3).
	 */
	void HideAllVirtualStrings ()
    	    {
getContentPane().remove(ManageVirtualStringsButton);
getContentPane().remove(VirtualStringLabel);
getContentPane().remove(CombinationLabel);
getContentPane().remove(VirtualStringHeading1);
getContentPane().remove(VirtualStringHeading2);
getContentPane().remove(VirtualStringHeading3);
for(int s=1;s<VirtualStrings;s++)
		    {
			getContentPane().remove(VirtualStringIndicator[s]);
			getContentPane().remove(VirtualStringButton[s]);
			getContentPane().remove(VirtualStringSetupButton[s]);
			getContentPane().remove(VirtualStringValue[s]);
			getContentPane().remove(VirtualStringVoltage[s]);
			getContentPane().remove(VirtualStringStatus[s]);
			getContentPane().remove(CombinationValue[s]);
		    }
	    }
	/**
	 * Does nothing until the link exists; otherwise it refreshes the stored split count and shows
	 * the area that matches the current virtual string mode.
	 */
	void HandleVirtualString ()
  {
	    if (main == null)
	    main = MainClass;
	if (xport == null)
	  {
	return;
}

SplitStringCount();
    if (xport.pbtBatEnableVirtualStrings == 2)
      ShowCombinedStrings ();
    else if (xport.pbtBatEnableVirtualStrings == 3)
      {
      ShowSplitStrings ();
      }
    else
      HideAllVirtualStrings ();

		}

/**
 * Returns 1 after replacing the screen with a password prompt, so the caller must stop, or 0 when
 * Ok already meets required, so the caller goes on; propertyChange later opens displayMode once a
 * password is accepted.
 */
int SetupPassword(short obj, int displayMode, JButton returnButton, int required)
{

  PendingReturnButton = returnButton;
// Catch locked displays
if(Ok < required)
{

	PrepasswordDisplayMode = DisplayMode;
  SetupEmptyScreen();
contentPane.add(returnButton);
    getContentPane().add(passwordLabel);
 getContentPane().add(inField);
  // Removing before adding keeps exactly one registration, since property change support would
  // otherwise call propertyChange once per duplicate listener.
  inField.removePropertyChangeListener("value", this);
  inField.addPropertyChangeListener("value", this);
inField.setEditable(true);
xport.StringRequest = 0;
xport.BatteryRequest = 0;
xport.DeviceRequest = 0;
allowDebug = 0;
PendingDisplayMode=displayMode;
PendingObject = obj;

// While in this mode, Update only keeps keyboard focus on the password field.
DisplayMode=PDisplay;



return 1;
}
else
{
  // Access is already sufficient, so any leftover prompt widgets are taken off the screen.
  inField.removePropertyChangeListener("value", this);
getContentPane().remove(inField);
getContentPane().remove(passwordLabel);
return 0;
}
}


/**
 * Full-screen list of every split substring as a button, with the same site footer as the
 * overview; Update refreshes only that footer while DisplayMode is SplitStringDisplay.
 */
void SetupSplitString ()
	{
System.out.println("DEBUG - " + "main.SetupSplitString()");
	if (main == null)
		main=MainClass;
	if (xport == null)
		xport = main.xport;
	if (contentPane == null)
		contentPane = main.contentPane;

	String = 0;
  VirtualString = 0;
  Battery = 0;
  Rim.Device = 0;
  Rim.Port = 0;
  if(xport != null)
    {
    xport.DeviceRequest = 0;
    xport.PortRequest = 0;
    }

// Resets the pane and its staged requests before any widget is added.
SetupEmptyScreen ();
initializing.setBounds(6, 3*row, 300, row);
contentPane.add(initializing);
  contentPane.add(ReturnToOverviewButton);
ScreenTitle.setText("Virtual String Display");
contentPane.add(ScreenTitle);

contentPane.add(SiteLocationLabel);
contentPane.add(SiteLocationValue);
contentPane.add(SiteSetupButton);
contentPane.add(RimRomButton);
getContentPane().add(HVACButton);
contentPane.add(UploadButton);

contentPane.add(SiteLocationLabel);
contentPane.add(SiteLocationValue);
contentPane.add(AdmittanceIntervalLabel);
contentPane.add(AdmittanceIntervalValue);

contentPane.add(TemperatureLabel);
contentPane.add(TemperatureValue);
contentPane.add(SysUpTimeLabel);
contentPane.add(FreeSpaceLabel);
contentPane.add(FreeSpaceValue);
contentPane.add(FreeSpaceButton);
contentPane.add(SysUpTimeValue);
contentPane.add(SiteControllerTimeLabel);
contentPane.add(SiteControllerTimeValue);
contentPane.add(FirmwareLabel);
contentPane.add(FirmwareValue);
contentPane.add(MacLabel);
contentPane.add(MacValue);


// condensed: up to three columns of 11 buttons
int s = 1;
int ss = 0;
int t = SplitStringCount();
int x = 10;
int y = 5;

    // Same walk as ShowSplitStrings, but it stops at SplitStringCount() slots or when the strings
    // run out.
    for(int vs=1; vs<=t; vs++)
      {
      if (ss >= xport.ucPbtBatStringSubStringsPerString[s])
        {
        s++;
        while (s <= STRINGS)
          {
          if ((xport.ucPbtBatStringSubStringsPerString[s] > 0) && (xport.ucPbtBatStringJarsPerSubString[s] > 0) )
            {
            ss = 1;
            break;
            }
          s++;
          }
        if (s > STRINGS)
          break;
        }
      else
        ss++;

      SplitStringButton[vs].setBounds(x , y * row, ButtonSize, row);
      SplitStringButton[vs].setText("String " + s + "." + ss);
      contentPane.add(SplitStringButton[vs]);
      SplitStringArrow[vs].setBounds(x -10, y * row, 9, row);
      contentPane.add(SplitStringArrow[vs]);
      SplitStringButtonString[vs] = s;
      SplitStringButtonSubstring[vs] = ss;

      // Up to 11 buttons form one column; up to 22 form two columns 400 px apart; more form three
      // columns at x=10, 270 and 550, each starting again at row 5.
      if (t <= 11)
        y++;
      else if (t <= 22)
        {
         if (vs == 11)
         {
           y = 5;
           x = x + 400;
         }
         else
           y++;
       }
      else
      {
        if (vs == 11)
        {
          y = 5;
          x = x + 260;
        }
        else if (vs == 22)
        {
          y = 5;
          x = x + 280;
        }
        else
          y++;
        }
      }

xport.DeviceRequest = 0;
xport.StringRequest = 0;
xport.BatteryRequest = 0;
xport.VirtualStringRequest = 0;
xport.updateDevice = 0;
// Update refreshes only the common footer in this mode.
DisplayMode=SplitStringDisplay;
contentPane.repaint();
	}

 /**
  * Clears the pane down to the site name, status bar and clock, and cancels any staged update;
  * every Setup method starts here.
  */
 public void SetupEmptyScreen ()
{
	DisplayMode = 0;
	if (xport != null)
	{
		xport.updateObject = 0;
		xport.updateOperation = 0;
		xport.updateDevice = 0;
		xport.StringRequest = 0;
		xport.BatteryRequest = 0;
		xport.VirtualStringRequest = 0;
		xport.NewVirtualStringRequest = 0;
		// The device request is kept equal to the current RIM device rather than cleared.
		xport.DeviceRequest = Rim.Device;
	}
  contentPane = getContentPane();
  contentPane.removeAll();

  	contentPane.setFont(normal);
contentPane.add(SiteNameLabel);
contentPane.add(SiteNameValue);
contentPane.add(StatusBar);
contentPane.add(DateAndTime);
  contentPane.setIgnoreRepaint(false);
SkipPaint = 0;
contentPane.repaint();
}

/**
 * Counts split-string slots with the same walk as the layouts, but tests only substring counts.
 * With counts 2, 0, 1, 0, 0, 0 it returns 3 (1.1, 1.2, 3.1). The result is capped at 32 and also
 * stored in the static field of the same name.
 */
int SplitStringCount ()
{
  int c = 0;

// condensed
int s = 1;
int ss = 0;
int t = SPLITSTRINGS;

  for(int vs=1; vs<=t; vs++)
    {
    if (ss >= xport.ucPbtBatStringSubStringsPerString[s])
      {
      s++;
      while (s <= STRINGS)
        {
        if (xport.ucPbtBatStringSubStringsPerString[s] > 0)
          {
          ss = 1;
          break;
          }
        s++;
        }
      if (s > STRINGS)
        break;
      }
    else
      ss++;
    c++;
    }

System.out.println("DEBUG - " + "main.SplitStringCount() " + c);
  // Java allows the field and this method to share the name SplitStringCount.
  SplitStringCount = c;
  return c;
}

/**
 * Runs on every AutoUpdateTimer tick: it polls the controller, refreshes the site name and
 * location, then refreshes the current screen by DisplayMode and updates the clock.
 */
@SuppressWarnings("deprecation")
void Update(ActionEvent event)
  {
  if(xport == null)
    xport = main.xport;
  if (ipSetup == null)
    ipSetup = main.ipSetup;
  // The request is loaded before the poll, so the reply covers the selected string and battery.
  xport.StringRequest = (byte) String;
  xport.BatteryRequest = (byte) Battery;

  if( xport == null )
  {
  DispConErr("Not Connected!");
  return;
  }

  // A failed poll only reports the error; the current screen keeps its old values until a later
  // tick succeeds.
  if( xport.getPsData() == -1 )
    DispConErr("Receive Timeout!");
  	else
    {
    DispTempStatus("Updated.", 3000,  false);

	SiteNameValue.setText( xport.SiteName.toString() );
	SiteLocationValue.setText( xport.SiteLocation.toString() );
 	
		// While a staged operation is pending, no screen is refreshed and SkipUpdate is not
		// counted down.
		if (xport.updateOperation != 0) return;
		if (SkipUpdate > 0)
		{
			SkipUpdate--;
			return;
		}

// The overview branch refills each port row, then the virtual string area, the combine checkboxes,
// the split spinners and the footer.
if(DisplayMode == OverviewDisplay)
		{

int n = 0;
overviewHeading1.setText("       Port                     Port Name");

byte s;

for(s=1;s<=Strings;s++)
      {

      // A port row is shown only when physical display is 2 or virtual mode is 1; in combine or
      // split mode its button reads Port n instead of String n.
      if ( (xport.pbtBatEnablePhysicalStringDisplay == 2) ||  (xport.pbtBatEnableVirtualStrings == 1))
        {
        if ( (xport.pbtBatEnableVirtualStrings == 2) ||  (xport.pbtBatEnableVirtualStrings == 3))
          StringButton[s].setText("Port " + s);
        else
          StringButton[s].setText("String " + s);
       	StringValue[s].setText( xport.pbtBatStringName[s].toString());
	    // A raw voltage of 65535 is shown blank; any other value is converted from tenths, so 1234
	    // reads 123.4 VDC.
	    if (xport.pbtBatStringVoltage[s] == 65535)
      	StringVoltage[s].setText(" ");
	    else
     	StringVoltage[s].setText( ConvertSignedIntToDecimalText(xport.pbtBatStringVoltage[s]) + " VDC" );
    StringVoltage[s].setForeground( util.ChooseAnalogValueColor (xport.pbtBatStringVoltageAlarm[s]));
    StringStatus[s].setText( util.StringStatus (xport.pbtBatStringStatus[s]) );
	           	StringStatus[s].setForeground( util.StringStatusColor (xport.pbtBatStringStatus[s]));
               	StringButton[s].setBackground( xport.ChooseStringButtonColor(s));

		// Ports with CellMetrix active, no batteries and group enable 1 are labeled as groups and
		// shown in the normal color.
		if (( xport.usPbtCellMetrixActivated != 0) &&
			(xport.pbtBatStringBatteries[s] == 0 ) && (xport.ucPbtCellMetrixGroupEnable[s] == 1))
			{
			StringButton[s].setText("Group " + s);
			StringButton[s].setForeground( NormalColor);
			}
		else if (xport.pbtBatStringStatus[s] != 0)
			{
			StringButton[s].setForeground( NormalColor);
			}
      	else
			{
       	StringButton[s].setForeground( DisableColor); 
			}

	// The port the controller reports as its present port gets the ">" marker.
	if (xport.presentPort == s)
            StringIndicator[s].setText(">");
        else
            StringIndicator[s].setText(" ");

	    					StringButton[s].setVisible(true);

	    					StringSetupButton[s].setVisible(true);
	    					overviewHeading1.setVisible(true);
	    					overviewHeading2.setVisible(true);
	    					overviewHeading3.setVisible(true);

		    				n++;
	    					}

                else // hide the port row
	    				{
	    				StringValue[s].setText( " ");
					StringVoltage[s].setText( " ");
					StringStatus[s].setText( " ");
					StringIndicator[s].setText(" ");
	    				StringButton[s].setVisible(false);
	    				StringSetupButton[s].setVisible(false);
	    				}				
					// Runs inside the loop, but once any row is shown n stays positive, so the
					// headings end up hidden only when no port row is visible at all.
					if (n == 0)
	    					{
	    					overviewHeading1.setVisible(false);
            							 overviewHeading2.setVisible(false);
	    					overviewHeading3.setVisible(false);
	    					}

				}

// Virtual mode 2 refreshes the combined rows, mode 3 the split buttons, and any other mode removes
// the virtual area.
if ((xport.pbtBatEnableVirtualStrings == 2) ||  (xport.pbtBatEnableVirtualStrings == 3))
{
	if (xport.pbtBatEnableVirtualStrings == 2)
	{
		ShowCombinedStrings ();
		for(s=1;s<VirtualStrings;s++)
				{
				String tempText = " ";
				byte x = 0;
				// Lists the ports assigned to virtual string s: ports 2 and 4 in String A give "
				// 2, 4, ", and the row gets the ">" marker if the present port is one of them.
				for(byte b=1;b<=Strings;b++)
{
					if (xport.pbtBatStringVirtualString[b] == s)
					{
					tempText =  tempText + ConvertUnsignedIntToText(b)  + ", ";
		if (xport.presentPort == b)
		    	{
            VirtualStringIndicator[s].setText(">");
					    	x++;
			}
			    }
}
				CombinationValue[s].setText( tempText);
 if (x == 0)
            VirtualStringIndicator[s].setText(" ");

		VirtualStringValue[s].setText( xport.pbtBatVirtualStringName[s].toString());

	    VirtualStringVoltage[s].setText(ConvertSignedIntToDecimalText(xport.pbtBatVirtualStringVoltage[s]) + " VDC");
        VirtualStringVoltage[s].setForeground( util.ChooseAnalogValueColor(xport.pbtBatVirtualStringVoltageAlarm[s]));
	    VirtualStringStatus[s].setText( util.StringStatus (xport.pbtBatVirtualStringStatus[s]));
	           	VirtualStringStatus[s].setForeground( util.StringStatusColor (xport.pbtBatVirtualStringStatus[s]));

						// tempText is still the interned literal " " only when no port was
						// appended, so this reference comparison means the virtual string has at
						// least one member port.
						if ((xport.pbtBatVirtualStringStatus[s] != 0) && (tempText != " "))
							{
							VirtualStringButton[s].setBackground( util.ChooseVirtualStringButtonColor(s));
                VirtualStringButton[s].setForeground( NormalColor);
						  }
						else
							{
		    		VirtualStringButton[s].setBackground( SampledButtonColor);
                VirtualStringButton[s].setForeground( DisableColor);
			    		}
                }

	}

else
{
	ShowSplitStrings ();

// Colors all 32 split buttons, drawing those with status 0 in the disabled color and marking the
// slot the controller flags with ">".
for(s=1;s<=SPLITSTRINGS;s++)
			{
			SplitStringButton[s].setBackground( util.ChooseVirtualStringButtonColor(s));
			if (xport.pbtBatVirtualStringStatus[s] == 0)
				SplitStringButton[s].setForeground( DisableColor);
			else
				SplitStringButton[s].setForeground( NormalColor);

			if (xport.ucPbtBatVirtualStringArrow == s)
				SplitStringArrow[s].setText(">");
			else
				SplitStringArrow[s].setText(" ");
			}
}
		}

else
{
	HideAllVirtualStrings ();
}

	      // Syncs the combine checkboxes with the logical string chosen in the combo box: unusable
	      // ports are disabled and cleared, members are checked, unassigned ports are enabled and
	      // cleared, and ports owned by another logical string are disabled.
	      for(s=1;s<=STRINGS;s++)
			{
			if (xport.pbtBatStringStatus[s] == 0)
				{
				IncludeStringCheckBox[s].setEnabled(false);
				if (IncludeStringCheckBox[s].getState() == true)
					IncludeStringCheckBox[s].setState(false);
				}
			else if (xport.pbtBatStringVirtualString[s] == LogicalStrings.getSelectedIndex() + 1)
				{
				IncludeStringCheckBox[s].setEnabled(true);
				if (IncludeStringCheckBox[s].getState() == false)
					IncludeStringCheckBox[s].setState(true);
				}
			else if (xport.pbtBatStringVirtualString[s] == 0)
				{
				IncludeStringCheckBox[s].setEnabled(true);
				if (IncludeStringCheckBox[s].getState() == true)
					IncludeStringCheckBox[s].setState(false);
				}
			else
				{
				IncludeStringCheckBox[s].setEnabled(false);
				if (IncludeStringCheckBox[s].getState() == true)
					IncludeStringCheckBox[s].setState(false);
				}
			}
      s = (byte)((PhysicalStrings.getSelectedIndex() + 1));
      // leave the spinners alone while the user is editing them
      if ((JarsPerSubStringSpinnerHasFocus == 0) && (SubStringsPerStringSpinnerHasFocus == 0))
        JarsPerSubStringSpinnerModel.setValue(new Integer(xport.ucPbtBatStringJarsPerSubString[s]));
  		if ((SubStringsPerStringSpinnerHasFocus == 0) && (JarsPerSubStringSpinnerHasFocus == 0))
        SubStringsPerStringSpinnerModel.setValue(new Integer(xport.ucPbtBatStringSubStringsPerString[s]));
      SubStringsPerStringLabel.setText("Substrings on Port " + s);

      // Caps the substring count so jars per substring times substrings fits in JARS: 8 jars gives
      // a maximum of 5, 6 gives 6 by integer division, and 0 allows only a count of 0.
      if ( JarsPerSubStringSpinnerModel.getNumber().intValue() > 0)
        {
        SubStringsPerStringSpinnerModel.setMaximum(JARS /JarsPerSubStringSpinnerModel.getNumber().intValue());
        }
      else
        {
        SubStringsPerStringSpinnerModel.setMaximum(1);
        SubStringsPerStringSpinnerModel.setValue(0);
        }

    CommonUpdate ();
		}

else if(DisplayMode == PDisplay)
	{
	// Keeps keyboard focus in the password field while the prompt is shown.
	contentPane.setFocusable(true);
	inField.requestFocusInWindow();
	}

else if (DisplayMode == SplitStringDisplay)
	{
	CommonUpdate ();
	}

else if(DisplayMode == AnalogDisplay)
	{
	if(VirtualString != 0)
		analog.UpdateAnalogProperties(String, Battery);
	else
		analog.UpdateAnalogProperties(String, Battery);
	}

else if((DisplayMode == SingleBatteryDisplay) || (DisplayMode == BatterySetupDisplay))
		singleBattery.UpdateSingleBattery(String, Battery);

else if((DisplayMode == SingleStringDisplay) || (DisplayMode == CombinedVirtualStringDisplay) || (DisplayMode == SingleSplitStringDisplay))
		singleString.UpdateStringDisplay(String, VirtualString);

else if((DisplayMode == SiteSetupDisplay) || (DisplayMode == SiteSetupOutputDisplay))
		siteSetup.UpdateSiteSetup();

else if (DisplayMode == StringSetupDisplay)
		stringSetup.UpdateStringSetup(String);

else if ((DisplayMode == CombinedVirtualStringSetupDisplay) || (DisplayMode == SplitVirtualStringSetupDisplay))
		stringSetup.UpdateStringSetup(VirtualString);

else if (DisplayMode == DiscreteDisplay)
  discrete.UpdateDiscreteProperties();

else if (DisplayMode == UploadDisplay)
		{
		download.UpdateUpload();
		}
  else if (DisplayMode >= RemDisplayMIN && DisplayMode <= RemDisplayMAX)
    {
	// Passes the mode through so the RIM object can tell its screens apart.
	rim.UpdateRim(DisplayMode);
	}
  else if (DisplayMode == AddStringDisplay)
		addString.UpdateAddString(String);
  else if (DisplayMode == HVACmainDisplay)
		hvac.UpdateHVACmain();
  else if (DisplayMode == HVACsetupDisplay)
		hvac.UpdateHVACsetup();

else if ((DisplayMode == StringInfoDisplay) || (DisplayMode == CombinedStringInfoDisplay) || (DisplayMode == SplitStringInfoDisplay))
    	{
						stringInfo.UpdateStringInfo(String);
	    	}
else if (DisplayMode == BirthCertificateDisplay)
  birthCert.UpdateBirthCert(String, Battery);
else if (DisplayMode == BirthCertLogDataDisplay)
  birthCert.UpdateBirthCertLog(String, Battery);
else if (DisplayMode == BirthCertConfigDisplay)
  birthCert.UpdateBirthCertConfig(String, Battery);

  else if ((DisplayMode >= CellMetrixFirstDisplay) && (DisplayMode <= CellMetrixLastDisplay))
	{
	// Every CellMetrix display and panel mode uses the same refresh.
	cellMetrix.UpdateCellMetrixDisplay(String, 0);
	}
else if (DisplayMode == IpSetupDisplay)
	{
	ipSetup.UpdateIpSetup();
	}
else
	{
	System.out.println("DEBUG - " + "Main.Update()" + " Display Mode " + DisplayMode + ", ERROR - Missing update function.");
	}

        	// The clock shows the local computer's time, not the controller's.
        	Calendar cal = Calendar.getInstance(TimeZone.getDefault());

		int S = cal.get(Calendar.SECOND);
		int M = cal.get(Calendar.MINUTE);
		int H = cal.get(Calendar.HOUR_OF_DAY);
		int m = cal.get(Calendar.MONTH);
		// Calendar months count from 0, so one is added before display.
		m++;
		int d = cal.get(Calendar.DAY_OF_MONTH);
		int y = cal.get(Calendar.YEAR);
		// Fields are not zero-padded, so 14:03:07 shows as 14:3:7.
		DateAndTime.setText( ConvertUnsignedIntToText(H) + ":" + ConvertUnsignedIntToText(M)
				+ ":" + ConvertUnsignedIntToText(S) + "  " + ConvertUnsignedIntToText(m)
				+ "-" + ConvertUnsignedIntToText(d) + "-" + ConvertUnsignedIntToText(y));
PresentTime = cal.getTimeInMillis()/1000;

// Screens that draw for themselves set SkipPaint to suppress this repaint.
if(SkipPaint == 0)
	{
	getContentPane().repaint();
	}
	}
  }

/**
 * Refreshes the footer and the status colors of the HVAC and RIM/ROM buttons; used by both the
 * overview and the full split-string display.
 */
void CommonUpdate ()
{
HVACButton.setForeground( NormalColor);
HVACButton.setBackground( hvac.ChooseHvacButtonColor());
// The controller value 2 hides the HVAC button; any other value shows it.
if (xport.ucPbtHvacDisabled != 2)
  HVACButton.setVisible(true);
else
    HVACButton.setVisible(false);

  		RimRomButton.setForeground( NormalColor);
  		RimRomButton.setBackground( xport.ChooseRimRomButtonColor());

// an interval of 0 disables admittance measurement
if (xport.pbtBatMeasurementInterval == 0)
	{
  AdmittanceIntervalValue.setText("Disabled, (" + ConvertUnsignedIntToText(xport.pbtBatMeasurementInterval) + " Hours)");
  getContentPane().add(MeasurementDisabledIndicator);
  AdmittanceIntervalLabel.setForeground(MagentaColor);
  AdmittanceIntervalValue.setForeground(MagentaColor);
  }
else
	{
  AdmittanceIntervalValue.setText("" + ConvertUnsignedIntToText(xport.pbtBatMeasurementInterval) + " Hours");
  getContentPane().remove(MeasurementDisabledIndicator);
	AdmittanceIntervalLabel.setForeground(NormalColor);
	AdmittanceIntervalValue.setForeground(NormalColor);
	}

// The CellMetrix status row appears only when the controller reports the feature as activated.
if (xport.usPbtCellMetrixActivated == 0)
  {
		CellMetrixSystemStatusValue.setVisible(false);
  CellMetrixSystemStatusLabel.setVisible(false);
  }
else
	{
  CellMetrixSystemStatusValue.setVisible(true);
  CellMetrixSystemStatusLabel.setVisible(true);
  CellMetrixSystemStatusValue.setText(util.CellMetrixSystemStatus (xport.usPbtCellMetrixSystemStatus));
  CellMetrixSystemStatusValue.setForeground( util.ChooseDiscreteValueColor( xport.usPbtCellMetrixSystemStatusAlarm));
  }

TemperatureValue.setText( util.ConvertSignedIntToText(xport.pbtBatTemperature) + " C,   (" + util.ConvertCtoFtoText(xport.pbtBatTemperature) + " F)");

	FreeSpaceValue.setText( "" + util.ConvertUnsignedIntToText(xport.usFreeDriveSpace) + " Mb");
	FreeSpaceValue.setForeground( util.ChooseAnalogValueColor(xport.ucFreeDriveSpaceAlarm));

  SysUpTimeValue.setText(util.ConvertTimeIntervalToString(xport.sysUpTime, 1));
  FirmwareValue.setText(xport.SC4Version.toString());
	linuxVersionValue.setText(xport.linuxVersion.toString());
  initializing.setText(util.InitializingOrDiscovering ());

// Each MAC byte is printed in hex without padding, so a byte of 0x0A appears as "a".
MacValue.setText(Integer.toHexString(xport.MACaddress[0]) + "-" + Integer.toHexString(xport.MACaddress[1]) + "-" + Integer.toHexString(xport.MACaddress[2]) + "-" + Integer.toHexString(xport.MACaddress[3]) + "-" + Integer.toHexString(xport.MACaddress[4]) + "-" + Integer.toHexString(xport.MACaddress[5]));
SiteControllerTimeValue.setText(xport.SC4time.toString());
  }

// value is in tenths; above 32767 it is a negative 16-bit two's complement number
private String ConvertSignedIntToDecimalText(int value)
{
	String text;
	int z,y;
		 // Worked values: 1234 gives "123.4"; 65531 gives 65536 - 65531 = 5, so y=0 and z=5,
		 // giving "-0.5".
		 if (value > 32767)
		{
		value = 65536 - value;
		y = value /10;
		z = value - y *10;
		text = "-" + Integer.toString(y) + "." + Integer.toString(z);
		}
	else
	{
		int x = value /10;
		y = x;
		z = value - (x*10);
		text = Integer.toString(y) + "." + Integer.toString(z);
		}
	return text;
	}

/**
 * Plain decimal text with no padding or grouping.
 */
private String ConvertUnsignedIntToText(int value)
{
	String text;
	text = Integer.toString(value);
	return text;
}


void SetColorAndFont(JLabel label)
{
  label.setForeground(ForegColor);
  label.setFont(fnt);
}


  /**
   * Shows a red error message, blocks "Updated." messages, beeps and restarts StatusTimer with a 3
   * s first delay, so the next tick calls ReturnStatus to restore the bar.
   */
  public void DispConErr(String StatStr)		// format lines on main window
		{
		blockTempStatus= 1;
			StatusBar.setForeground( MajorColor);
		StatusBar.setText("  " + StatStr);
		StatusTimer.setInitialDelay(3000);
		StatusTimer.restart();
		toolkit.beep();
		}

/**
 * Ignored while another message blocks the bar. Controller reset and setup notices take priority
 * and use duration as the timer delay. Otherwise the text stays until the next StatusTimer tick,
 * which restores "Connected.".
 */
public void DispTempStatus(String StatStr, int duration, boolean bp)
  {
if (blockTempStatus == 1) return;
blockTempStatus= 1;
	// A nonzero reset flag shows the reset warning instead of the requested text.
	if (xport.iControllerReset != 0)
		{
		StatusBar.setForeground( Color.red);
	StatusBar.setText("Controller will reset in about 30 seconds");
	StatusTimer.setInitialDelay(duration);
	StatusTimer.restart();
	}
else if (xport.cControllerSetup != 0)
{
	StatusBar.setForeground( Color.red);
	StatusBar.setText("Setup file is being processed");
	StatusTimer.setInitialDelay(duration);
	StatusTimer.restart();
	}
  else
    {
	// Makes "Connected." the text ReturnStatus will restore.
	OldStatus = "  " + "Connected.";
		StatusTimer.setDelay (3000);
	StatusBar.setForeground( NormalColor);
	StatusBar.setText("  " +  StatStr);
   	}

  if (bp)
  toolkit.beep();
  }

  /**
   * Like DispTempStatus but not blocked by an earlier message: it always takes the bar, uses the
   * given color and restarts StatusTimer with duration as the first delay.
   */
  public void DispStatus(String StatStr, int duration, boolean bp, Color color)
  {
blockTempStatus= 1;

if (xport.iControllerReset != 0)
    {
	StatusBar.setForeground( Color.red);
	StatusBar.setText("Controller will reset in about 30 seconds");
	StatusTimer.setInitialDelay(duration);
	StatusTimer.restart();
	}

else if (xport.cControllerSetup != 0)
	{
	StatusBar.setForeground( Color.red);
  StatusBar.setText("Setup file is being processed");
  StatusTimer.setInitialDelay(duration);
  StatusTimer.restart();
  }
else
{
	StatusBar.setForeground( color);
	StatusBar.setText("  " +  StatStr);
	StatusTimer.setInitialDelay(duration);
	StatusTimer.restart();
	}

	if (bp)
	toolkit.beep();
  }

  /**
   * Called on each StatusTimer tick: it unblocks temporary messages and puts the saved status text
   * back in the normal color.
   */
  public void ReturnStatus()
		{
  blockTempStatus= 0;
  StatusBar.setForeground( NormalColor);
  StatusBar.setText(OldStatus);
  StatusTimer.setDelay (3000);
		}

@Override
public void destroy()
	{
// The update timer exists only after a successful connect, hence the null check.
if (AutoUpdateTimer != null)
  AutoUpdateTimer.stop();
ConnectTimer.stop();
StatusTimer.stop();
PasswordTimer.stop();

if (xport != null)
{
	xport.destroy();
	xport = null;
}

	super.destroy();
	}

/**
 * Dispatches every timer, button and combo-box event by comparing the source. Timer events are
 * handled first. Any other event extends the password session, then checks jar, string and virtual
 * string buttons (each returns once matched), then the remaining controls.
 */
class SymAction implements ActionListener
{
  @SuppressWarnings("deprecation")
  @Override
  public void actionPerformed(ActionEvent event)
{
  Object object = event.getSource();
  if (main == null)
    main=MainClass;
  if (xport == null)
    xport = main.xport;

// A closed socket turns the update tick into a reconnect attempt instead of a poll.
if (object == AutoUpdateTimer)
{
  if(xport.udp.s != null)
  {
    Update(event);
  }
  else
  {
    System.out.println("Attempting to reconnect.");
    xport.udp.disconnect();
    connect();
  }
}
		else if (object == ConnectTimer)
			{
			System.out.println("ConnectTimer Event.");
			connect();
			}

		else if (object == StatusTimer)
			{
			ReturnStatus();		// put status bar back to normal mode
			// StatusTimer repeats every 3 s, so Countdown drops by 3 per tick.
			if (Countdown > 0) 
				Countdown -=3;
			else 
				Countdown = 0;
			}

  else if (object == PasswordTimer)
    {
System.out.println("DEBUG - Password Timeout check, Ok " + Ok + ", UploadStatus " + xport.pbtUploadStatus);
	// On timeout the session ends, access drops to 0 and the overview is rebuilt. The session is
	// instead extended when Ok is 3 or more, or when pbtUploadStatus lies from 3 to 99.
	if (Ok < 3 && (xport.pbtUploadStatus <= 2 || xport.pbtUploadStatus >= 100))
        {
	  PasswordTimer.stop();
        System.out.println("Password Timeout");
	  Ok = 0;
	  SetupOverview ();
        }
		else
      RestartPasswordTimer();
	}
	else
    {
    RestartPasswordTimer();
    // Jar buttons in the combined display map through ButtonString and ButtonBattery. The jar
    // number is the display's starting jar plus the button index minus 1: start 21 with button 3
    // gives jar 23.
    for(byte b=1;b<=JARS;b++)
			{
			if (object == HvBatteryButton[b])
				{
				if (DisplayMode == CombinedVirtualStringDisplay)
					{
					String = ButtonString[b];
					singleString.LastVirtualBatteryButton = b;
					singleString.VirtualStringJarNumber = singleString.VirtualStringDisplayStartingJar + singleString.LastVirtualBatteryButton - 1;
					singleBattery.SetupBattery(ButtonBattery[b]);
					}
				else
					{
					singleString.LastVirtualBatteryButton = b;
					singleBattery.SetupBattery(b);
					}
				return;
				}
			}

		for(int s=1;s<=Strings;s++)
					{
	    											if(object == StringButton[s])
				    {
					singleString.SetupString(s, 0);

						return;
		    					    }
	    				}

		for(int s=1;s<=Strings;s++)
					{
	  				    if(object == StringSetupButton[s])
		    					{
	  					stringSetup.SetupStringSetup(s, ReturnToOverviewButton);
		    			return;
           				    }
		    				}

			    		// Virtual buttons are matched only in combine mode (2), and split buttons
			    		// only in split mode (3).
			    		if (xport.pbtBatEnableVirtualStrings == 2)
						{
				    		for(int s=1;s<VirtualStrings;s++)
					        	{
	    if(object == VirtualStringButton[s])
					{
						singleString.SetupCombinedVirtualString(s, 1, 0);
		    						return;
	    						}
	    		else if(object == VirtualStringSetupButton[s])
	    						{
							stringSetup.SetupCombinedVirtualStringSetup(s, ReturnToOverviewButton);
		    						return;
		    			}
		    	}
	    		}

			else if ((xport.pbtBatEnableVirtualStrings == 3) )
			{
      			// A split button opens its substring using the string and substring recorded for
      			// that slot when the buttons were laid out.
      			for( int i = 1; i <= SPLITSTRINGS; i++)
			{
				if(object == SplitStringButton[i])
				  {
	    						  int s = SplitStringButtonString[i];
	    						  int ss = SplitStringButtonSubstring[i];
	    						  singleString.SetupSplitVirtualString(i, s, ss, 0);
	    						  return;
	    					    }

		    				}

				}

		// Everything else goes through one else-if chain; none of these branches returns early.
		if
										(object == ReturnToOverviewButton)
	    				    {
	    				SetupOverview ();
	    			    }

			    else
		if (object == TestButton)
			{
			SetupSplitString ();
			}

			else if (object == LogicalStrings)
				{
				System.out.println("DEBUG - " + "Main.actionListener()" + " " + " combine index " + LogicalStrings.getSelectedIndex());
				// The same checkbox sync as in Update, except that unassigned ports keep whatever
				// check state they already have.
				for(int s=1;s<=STRINGS;s++)
						{
						if (xport.pbtBatStringStatus[s] == 0)
							{
							IncludeStringCheckBox[s].setEnabled(false);
							if (IncludeStringCheckBox[s].getState() == true)
								IncludeStringCheckBox[s].setState(false);
							}
						else if (xport.pbtBatStringVirtualString[s] == LogicalStrings.getSelectedIndex() + 1)
							{
							IncludeStringCheckBox[s].setEnabled(true);
							if (IncludeStringCheckBox[s].getState() == false)
								IncludeStringCheckBox[s].setState(true);
							}
						else if (xport.pbtBatStringVirtualString[s] == 0)
							{
							IncludeStringCheckBox[s].setEnabled(true);
							}
						else
							{
							IncludeStringCheckBox[s].setEnabled(false);
							if (IncludeStringCheckBox[s].getState() == true)
								IncludeStringCheckBox[s].setState(false);
							}
						}
				}

			else if (object == PhysicalStrings)
			{
      // Loads the chosen port's stored counts into both spinners, and disables the spinners when
      // that port's status is 0.
      int s = PhysicalStrings.getSelectedIndex() + 1;
      System.out.println("DEBUG - Main.actionListener()  PhysicalString " + s);
  		SubStringsPerStringSpinnerModel.setValue(new Integer(xport.ucPbtBatStringSubStringsPerString[s]));
    	JarsPerSubStringSpinnerModel.setValue(new Integer(xport.ucPbtBatStringJarsPerSubString[s]));
      if (xport.pbtBatStringStatus[s] == 0)
        {
    		JarsPerSubStringSpinner.setEnabled(false);
    		SubStringsPerStringSpinner.setEnabled(false);
        }
      else
        {
    		JarsPerSubStringSpinner.setEnabled(true);
    		SubStringsPerStringSpinner.setEnabled(true);
        }
			}
		else if (object == Analog.CopyBatteryAlarmSetupButton)
      			{
			    	// showConfirmDialog returns 0 for Yes; only then is the copy operation staged
			    	// in updateOperation.
			    	if( 0 == JOptionPane.showConfirmDialog(null, "Copy Alarm Settings to all Jars on this String", "Are you sure?", JOptionPane.YES_NO_OPTION))
        {
System.out.println( "DEBUG - " + "main.actionPerformed()" + " " +  "CopyBatteryAlarmSetupButton (12)");
        xport.updateOperation = xport.OpCopyAnalogAlarmsToEntireString;
        }
    }

		
else if (object == Analog.CopyStringAlarmSetupButton)
    {
System.out.println( "DEBUG - " + "main.actionPerformed()" + " " +  "CopyStringAlarmSetupButton (13)");
if( 0 == JOptionPane.showConfirmDialog(null, "Copy Alarm Settings to all Strings", "Are you sure?", JOptionPane.YES_NO_OPTION))
        {
        xport.updateOperation = xport.OpCopyAnalogAlarmsToAllStrings;

       }

    }
    else if (object == SiteSetupButton)
			{
	siteSetup.SetupSiteSetup ();
	    			}

      	else if (object == RimRomButton)
		{
		rim.SetupRemMain();
		}

	else if (object == UploadButton)
			{
	download.SetupUpload ((short) 0, (byte)0, (byte)0, ReturnToOverviewButton);
	    			}

	else if((object == AddStringsAndSensorsButton) )
			{
		addString.SetupAddString();
    			}

else if(object == ManageVirtualStringsButton)
  {
  // A nonzero return means the prompt replaced the screen, so the panel is opened later by
  // propertyChange once level 2 is granted.
  if( 0 < SetupPassword((short)0, OverviewDisplay, ReturnToOverviewButton, 2))
    return;
  ShowVirtualStringPanel();
  }

else if(object == SaveSplitStringChangesButton)
  {
    int s = PhysicalStrings.getSelectedIndex() + 1;
    xport.updateValue = JarsPerSubStringSpinnerModel.getNumber().intValue();
 		// A modal dialog still lets timer ticks run Update, and this flag stops those ticks from
 		// overwriting the spinner values about to be saved.
 		JarsPerSubStringSpinnerHasFocus = 1;

    // Answering Yes stages a write of both values for the chosen port; No leaves everything
    // unchanged, and either way the panel closes.
    if( 0 == JOptionPane.showConfirmDialog(ScreenTitle, "Selecting Yes will DELETE and reinitialize the substrings on String " + s + "\n\rThis may take a minuite or two", "Reconfigure String " + s + "?", JOptionPane.YES_NO_OPTION))
      {
      xport.updateObject = xport.ObjPbtBatStringJarsPerSplitString;
    xport.updateString = (short)s;
    xport.updateVirtualString = 0;
    xport.updateGroup = 0;
      xport.ucPbtBatStringJarsPerSubString[s] = (byte)xport.updateValue;
      xport.updateOperation = xport.OpSetTwoIntegerObjects;
      xport.update2ndValue = SubStringsPerStringSpinnerModel.getNumber().intValue();
      xport.ucPbtBatStringSubStringsPerString[s] = (byte)xport.update2ndValue;
      // Holds off screen refreshes for eight ticks, counted only once no operation is pending, so
      // the local values written just above stay on screen.
      SkipUpdate = 8;
System.out.println( "DEBUG - " + "main.actionPerformed()" + " " + "SaveSplitStringChangesButton, updateString " +  xport.updateString);
      }
JarsPerSubStringSpinnerHasFocus = 0;
    getContentPane().remove(SplitStringsPanel);
    getContentPane().add(ManageVirtualStringsButton);
	}

	else if(object == CancelSplitStringChangesButton)
  {
  getContentPane().remove(SplitStringsPanel);
	    getContentPane().add(ManageVirtualStringsButton);
	}

else if(object == LogicalStringOkButton)
  {
  getContentPane().remove(CombineStringsPanel);
  getContentPane().add(ManageVirtualStringsButton);
		}

else if(object == HVACButton)
  {
  hvac.SetupHVACmain(Battery, (short) 30, (byte) 2, ReturnToOverviewButton);
  }
  else if(object == FreeSpaceButton)
  {
		System.out.println("DEBUG - " + "main.actionPerformed()" + " " + "FreeDriveSpace Button");
		// Opens the analog properties screen for the free-space object and relabels its title.
		analog.SetupAnalogProperties((short)0, (short)0, (short)0, (short)0, xport.ObjPbtSCFreeSpaceAP, ReturnToOverviewButton, 3, 1);
		analog.objectLabel.setText("Free Drive Space ");
  }
    }
				}
			}

/**
 * A checkbox toggle assigns that physical string to the logical string chosen in LogicalStrings
 * (index + 1) or unassigns it (0). It stages a byte write, mirrors the change locally and rebuilds
 * the member-port labels of all three virtual strings.
 */
@Override
public void itemStateChanged(ItemEvent e)
{
System.out.println("DEBUG - " + "Main.itemStateChanged()");
Object source = e.getSource();
RestartPasswordTimer();
for(byte s=1;s<=STRINGS;s++)
{
	if (source == IncludeStringCheckBox[s]) 
  {	
	if (e.getStateChange() == ItemEvent.SELECTED)
	{
System.out.println("DEBUG - " + "Main.itemStateChanged()" + " select string " + s);
		xport.updateValue = LogicalStrings.getSelectedIndex() + 1;
		// AWT Checkbox.setState fires no ItemEvent, so the setState calls here and in Update never
		// loop back into this handler.
		IncludeStringCheckBox[s].setState(true);
	}

else if (e.getStateChange() == ItemEvent.DESELECTED)
	{
System.out.println("DEBUG - " + "Main.itemStateChanged()" + " deselect string " + s);
		xport.updateValue = 0;
		IncludeStringCheckBox[s].setState(false);
	}
	// Checking port 2 while "String C" is chosen stores 3 locally and stages the same value.
	xport.pbtBatStringVirtualString[s] = (byte) xport.updateValue;
	xport.updateObject = xport.ObjPbtBatStringVirtualString;
	xport.updateOperation = xport.OpSetByteObject;
	xport.updateString = s;
	xport.updateVirtualString = 0;
	xport.updateGroup = 0;
	// Four later ticks skip their refresh, so the local change is not redrawn from older data.
	SkipUpdate= 4;

  String tempText = " ";
  // Rebuilds the comma list for virtual strings 1 to 3 from the updated assignments.
  for(byte b=1;b<4;b++)
    {
    tempText = " ";

    for(byte x=1;x<=STRINGS;x++)
	{
	if (xport.pbtBatStringVirtualString[x] == b)
	  {
	tempText =  tempText + ConvertUnsignedIntToText(x)  + ", ";
	}
	}

  CombinationValue[b].setText( tempText);
  }
	}
		}


}

/**
 * Runs when the password field commits a value: it sets the access level from the stored
 * passwords, empties the field, and on success starts the session timer and opens the screen saved
 * by SetupPassword.
 */
@Override
public void propertyChange(PropertyChangeEvent e) {
    String prop = e.getPropertyName();
System.out.println("DEBUG - " + "main.propertyChange()");

    if ("value".equals(prop)) {
        Object source = e.getSource();
	RestartPasswordTimer();
	if(source == inField)
		{
password = (StringBuffer) inField.getValue();

	// Web2 is checked after Web1, so a value matching both ends with level 2.
	if (password.toString().equals(xport.Web1.toString()))
		{
		Ok = 1;
			}
			if (password.toString().equals(xport.Web2.toString()))
			{
				Ok = 2;
			}

// The buffer is emptied and written back, so the field is blank for the next entry.
password.delete(0,password.length());
inField.setValue(password);
// Several pending screens below also require level 2 and open nothing at level 1.
if(Ok >= 1)
			{
PasswordTimer.start(); // Start session time
				if (PendingDisplayMode == AnalogDisplay)
					analog.SetupAnalogProperties(analog.PendingString, analog.PendingVstring, analog.PendingJarOrPort, analog.PendingDevice, analog.PendingObject, analog.PendingButton, analog.PendingMaxI, analog.PendingScaleFactor);
				else if (PendingDisplayMode == BatterySetupDisplay)
				singleBattery.SetupBatterySetup(Battery, PendingObject);
		    else if (PendingDisplayMode == StringSetupDisplay)
			stringSetup.SetupStringSetup(String, PendingReturnButton);
        else if (PendingDisplayMode == CombinedVirtualStringSetupDisplay)
	    	stringSetup.SetupCombinedVirtualStringSetup(VirtualString, PendingReturnButton);
        else if (PendingDisplayMode == SplitVirtualStringSetupDisplay)
	    	stringSetup.SetupSplitVirtualStringSetup(VirtualString, PendingReturnButton, 1);
		else if (PendingDisplayMode == SiteSetupDisplay)
			siteSetup.SetupSiteSetup();
				else if (PendingDisplayMode == DiscreteDisplay)
        discrete.SetupDiscreteProperties(discrete.PendingString, discrete.PendingVstring, discrete.PendingJarOrPort, discrete.PendingDevice, discrete.PendingObject, (byte) 0, discrete.PendingButton);
				else if ((PendingDisplayMode == RomDisplay))
					rim.SetupRom(Rim.Device);
				else if ((PendingDisplayMode == RomOutputDisplay) && ( Ok >= 2))
					rim.SetupOutput(Rim.Device, Rim.Port);
				else if ((PendingDisplayMode == RimInputDisplay))
					rim.SetupInput(Rim.Device, Rim.Port);
				else if ((PendingDisplayMode == UploadDisplay) && ( Ok >= 2))
					download.SetupUpload ((short) 0, (byte)0, (byte)0, download.PendingButton);
				else if (PendingDisplayMode == RemDeviceSetupDisplay)
					rim.SetupDeviceSetup ( 0, Rim.Device, Rim.PendingButton);
				else if (PendingDisplayMode == HVACsetupDisplay)
					hvac.SetupHVACsetup ((byte) 0, ReturnToOverviewButton);
				else if (PendingDisplayMode == BatteryInstallDatePanelDisplay && Ok >= 2)
					stringInfo.ShowInstallDatePanel();
				else if (PendingDisplayMode == BatteryManufactureDatePanelDisplay && Ok >= 2)
					stringInfo.ShowManufactureDatePanel();
				else if (PendingDisplayMode == BatteryWarrantyPeriodPanelDisplay && Ok >= 2)
					stringInfo.ShowWarrantyPeriodPanel();
				else if (PendingDisplayMode == BatteryModelPanelDisplay && Ok >= 2)
					stringInfo.ShowBatteryModelPanel();
				else if (PendingDisplayMode == BatteryManufPanelDisplay && Ok >= 2)
					stringInfo.ShowBatteryManufPanel();
				else if (PendingDisplayMode == EstimatedDischargePanelDisplay && Ok >= 2)
					stringInfo.ShowEstimatedDischargePanel();
				else if (PendingDisplayMode == BankSelectPanelDisplay && Ok >= 2)
					stringInfo.ShowBankSelectPanel();

			    	else if ((PendingDisplayMode == OverviewDisplay) && ( Ok >= 2))
							{
							// The manage-virtual-strings path: rebuild the overview, then open the
							// editing panel.
							SetupOverview();
							ShowVirtualStringPanel();
			   			}

				else if (PendingDisplayMode == CellMetrixDisplay)
				{
					// Each CellMetrix target opens the main CellMetrix screen first, then the
					// requested panel on it.
					cellMetrix.SetupCellMetrix(String, 1);
					return;
				}

				else if (PendingDisplayMode == CellMetrixCriticalEventPanel)
				{
					cellMetrix.SetupCellMetrix(String, 1);
          cellMetrix.ShowCriticalEventPanel();
					return;
				}

				else if (PendingDisplayMode == CellMetrixThermalRunawayPanel)
				{
					cellMetrix.SetupCellMetrix(String, 1);
          cellMetrix.ShowThermalRunawayPanel();
					return;
				}

				else if (PendingDisplayMode == CellMetrixBatteryAgingPanel)
        	{
					cellMetrix.SetupCellMetrix(String, 1);
          cellMetrix.ShowBatteryAgingPanel();
					return;
				}

				else if (PendingDisplayMode == CellMetrixRimInputPanel)
      		{
        	cellMetrix.SetupCellMetrix(String, 1);
          cellMetrix.ShowRimInputPanel();
					return;
        }
			    }

else
{
// With no accepted level, access is reset and the prompt stays on screen.
Ok=0;
}

			}

		}
	}


		// Tracks focus on the split-string spinner editors
		@Override
		public void focusGained(FocusEvent e)
		{
// Focus events come from the spinner editors' text fields, matched against the references stored
// in init.
Object source = e.getSource();
RestartPasswordTimer();
    if (source == JarsPerSubStringSpinnerObject)
			{
      System.out.println("DEBUG - Main.focusGained() JarsPerSubStringSpinner");
      JarsPerSubStringSpinnerHasFocus = 1;
			}
    else if (source == SubStringsPerStringSpinnerObject)
			{
      System.out.println("DEBUG - Main.focusGained() SubStringsPerStringSpinner");
      SubStringsPerStringSpinnerHasFocus = 1;
			}
		}

		@Override
		public void focusLost(FocusEvent e)
		{
Object source = e.getSource();
RestartPasswordTimer();
    if (source == JarsPerSubStringSpinnerObject)
			{
      System.out.println("DEBUG - Main.focusLost() JarsPerSubStringSpinner");
      JarsPerSubStringSpinnerHasFocus = 0;
      // Also makes the next four ticks skip their refresh, so the edited value stays on screen.
      SkipUpdate+=4;
			}
    else if (source == SubStringsPerStringSpinnerObject)
			{
      System.out.println("DEBUG - Main.focusLost() SubStringsPerStringSpinner");
      SubStringsPerStringSpinnerHasFocus = 0;
      SkipUpdate+=4;
			}
		}

@Override
public void stateChanged(ChangeEvent e)
	{
	System.out.println("DEBUG - main.stateChanged()");
	Object source = e.getSource();
	// Any spinner change counts as activity and extends the password session.
	main.RestartPasswordTimer();
    if (source == JarsPerSubStringSpinner)
			{
      System.out.println("DEBUG - main.stateChanged() JarsPerSubstringSpinner");
			}
		}
  }
