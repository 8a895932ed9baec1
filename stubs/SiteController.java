/*
 * Stand-in for the site controller hardware: serves the applet's UDP requests on port 30704.
 * It keeps a state of the site, seeded from a properties file (stubs/site.properties), answers
 * each request with the record it asks for, laid out as XPortComm.getPsData decodes it, fills the
 * object header for the object a request names, applies each change to its state and acknowledges
 * it. The bind address is the setting controller.address (default 127.0.0.1).
 *
 *   java stubs/SiteController.java stubs/site.properties
 */
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public class SiteController implements Runnable
{
public static final int PORT = 30704;

// record layouts: "offset type key"; types b byte, w 16 bit, i 32 bit, l 64 bit (all low byte
// first), s text, d date and time (7 bytes), a alarm status of "object" for this record.
// Keys take %s string, %j jar, %v virtual string, %d device, %p port, %g group, %t temperature.
static final String[] STATS = {
  "56 s site.name", "98 s site.version", "117 b site.discovering", "118 w site.sensors",
  "123 b site.presentPort", "126 w site.interval", "128 w site.strings", "132 s site.location",
  "170 b site.virtualMode", "171 b site.physicalDisplay", "172 i site.output.0", "176 i site.output.1",
  "180 i site.output.2", "184 i site.output.3", "189 b hvac.disabled", "192 s site.notes",
  "392 b site.arrow", "396 w site.temperature", "442 w cellmetrix.activated",
  "447 w cellmetrix.control", "449 b site.remAlarms" };
static final String[] SYSTEM = {
  "50 i site.minimumAlarmTime", "54 w site.initialized", "58 i site.clock", "62 b site.arrow",
  "63 w cellmetrix.status", "65 b cellmetrix.statusAlarm", "66 w site.freeSpace",
  "68 w site.freeThumbSpace", "70 a 17", "72 w site.goodLogFiles", "74 w site.badLogFiles",
  "76 i site.bsPolls", "80 i site.bsErrors", "84 i site.watchdogResets", "88 i site.processCrashes",
  "160 s ip.address", "180 s ip.gateway", "200 s ip.netmask", "220 s site.osVersion",
  "300 s site.time", "339 b site.setup", "340 i ip.address.int", "344 i ip.gateway.int",
  "348 i ip.netmask.int", "353 i site.reset", "358 b ip.dhcp" };
static final String[] UPLOAD = {
  "0 w upload.status", "2 w upload.record", "4 w upload.target", "6 w upload.string",
  "8 w upload.sensor", "10 w upload.hardwareVersion", "12 w upload.firmwareVersion",
  "14 b upload.bootloaderVersion", "18 s upload.fileName", "56 w upload.fileNumber",
  "58 w upload.totalRecords", "62 w site.initialized", "64 w upload.fileStatus",
  "66 w upload.control" };
static final String[] STRING = {
  "50 w string.%s.initialized", "52 w string.%s.jars", "54 w string.%s.type", "58 s string.%s.name",
  "91 b string.%s.commOption", "99 b string.%s.virtualString", "106 w string.%s.dischargeThreshold",
  "108 w string.%s.dischargeTimeout", "114 b string.%s.jarsPerSubstring",
  "115 b string.%s.substrings", "116 s string.%s.model", "149 b string.%s.warranty",
  "150 i string.%s.installDate", "154 i string.%s.manufactureDate", "158 b string.%s.discovery",
  "166 b string.%s.bank", "174 s string.%s.manufacturer", "270 w string.%s.current",
  "272 w string.%s.status", "274 w string.%s.voltage", "276 w string.%s.measurement",
  "286 w string.%s.dischargeStatus", "300 w string.%s.sensorComStatus",
  "322 b string.%s.summary", "352 b string.%s.qualityFactor", "427 b string.%s.bankQuality",
  "428 w string.%s.estimatedRuntime", "430 w string.%s.remainingRuntime",
  "432 w string.%s.ampHours", "434 w string.%s.estimatedLoad", "437 a 30", "444 a 7", "445 a 8",
  "448 b site.presentBattery", "449 b site.presentPort", "450 b site.arrow",
  "455 b site.discovering", "456 w site.initialized", "458 w site.sensors", "460 i site.upTime" };
static final String[] VSTRING = {
  "52 w vstring.%v.jars", "54 w vstring.%v.type", "58 s vstring.%v.name",
  "104 w vstring.%v.dischargeThreshold", "106 w vstring.%v.dischargeTimeout",
  "109 b vstring.%v.parent", "110 b vstring.%v.substring", "111 b vstring.%v.startingJar",
  "116 s vstring.%v.model", "149 b vstring.%v.warranty", "150 i vstring.%v.installDate",
  "154 i vstring.%v.manufactureDate", "166 b vstring.%v.bank", "167 s vstring.%v.manufacturer",
  "270 w vstring.%v.current", "272 w vstring.%v.status", "274 w vstring.%v.voltage",
  "435 w site.vstringRows", "448 b site.presentBattery", "449 b site.presentPort",
  "450 b site.arrow", "455 b site.discovering", "458 w site.sensors", "460 i site.upTime" };
static final String[] JAR = {
  "52 w jar.%s.%j.sensorControl", "54 w jar.%s.%j.led", "58 s jar.%s.%j.name",
  "94 w jar.%s.%j.initialAdmittance", "98 d jar.%s.%j.initialAdmittanceTime",
  "118 w jar.%s.%j.hardwareVersion", "120 b jar.%s.%j.wirelessControl",
  "122 i jar.%s.%j.sensorAddress", "130 w jar.%s.%j.admittance", "134 d jar.%s.%j.admittanceTime",
  "190 w jar.%s.%j.sensorStatus", "192 w jar.%s.%j.voltage", "194 w jar.%s.%j.temperature",
  "196 w jar.%s.%j.conductanceChange", "198 w jar.%s.%j.sensorVersion",
  "258 d jar.%s.%j.temperatureTime", "480 a 1", "481 a 2", "482 a 3",
  "490 b site.presentBattery", "491 b site.presentPort", "492 b site.discovering" };
static final String[] BIRTH1 = {
  "54 w jar.%s.%j.hardwareVersion", "56 w jar.%s.%j.sensorVersion", "58 l jar.%s.%j.sensorAddress",
  "66 s birth.%s.%j.model", "98 l birth.%s.%j.birthday", "106 s birth.%s.%j.location",
  "138 s birth.%s.%j.operator", "170 l birth.%s.%j.mac", "178 s birth.%s.%j.deviceVersion",
  "194 s birth.%s.%j.serial", "226 s birth.%s.%j.modelNumber", "258 w birth.%s.%j.admittance",
  "260 w birth.%s.%j.voltage", "262 w birth.%s.%j.temperature", "266 s birth.%s.%j.info",
  "298 s birth.%s.%j.notes", "338 l birth.%s.%j.firstContact", "346 l birth.%s.%j.lastContact",
  "354 l birth.%s.%j.lastUpload", "370 l birth.%s.%j.admittanceInterval",
  "378 l birth.%s.%j.voltageInterval", "386 w birth.%s.%j.lowVoltageThreshold",
  "388 w birth.%s.%j.voltageHysteresis", "390 w birth.%s.%j.temperatureHysteresis",
  "392 w birth.%s.%j.admittanceHysteresis", "394 s birth.%s.%j.repairInfo" };
static final String[] BIRTH2 = {
  "54 w birth.%s.%j.maxVoltage", "56 w birth.%s.%j.minVoltage", "58 l birth.%s.%j.maxVoltageTime",
  "66 l birth.%s.%j.minVoltageTime", "74 l birth.%s.%j.maxVoltageDuration",
  "82 l birth.%s.%j.minVoltageDuration", "90 l birth.%s.%j.maxTemperatureTime",
  "98 l birth.%s.%j.minTemperatureTime", "106 l birth.%s.%j.maxTemperatureDuration",
  "114 l birth.%s.%j.minTemperatureDuration", "122 w birth.%s.%j.maxTemperature",
  "124 w birth.%s.%j.minTemperature", "126 w birth.%s.%j.minAdmittance",
  "130 l birth.%s.%j.minAdmittanceTime", "138 l birth.%s.%j.minAdmittanceDuration",
  "146 l birth.%s.%j.lastLowVoltageEvent", "154 l birth.%s.%j.timeBelowLowVoltage",
  "166 i birth.%s.%j.repowerCycles", "170 l birth.%s.%j.lastRepowered",
  "210 l birth.%s.%j.loggingReset" };
static final String[] UNIT = {
  "52 b device.%d.control", "100 w device.%d.temperature", "102 w device.%d.humidity",
  "104 w device.%d.acVoltage", "106 w device.%d.busVoltage", "110 i device.%d.polls",
  "114 i device.%d.errors", "124 b device.%d.summaryAlarm", "150 s device.%d.firmware",
  "186 s device.%d.hardware", "222 w device.%d.comStatus", "224 w device.%d.comStatusAlarm",
  "226 w device.%d.compositeStatus", "228 w device.%d.compositeStatusAlarm", "230 s device.%d.alias",
  "284 w site.initialized", "286 i site.bsPolls", "290 i site.bsErrors", "294 a 70", "296 a 71",
  "298 a 72", "348 w device.%d.v1", "350 w device.%d.v2", "352 w device.%d.v3",
  "354 w device.%d.differential", "356 w device.%d.commonMode", "358 w device.%d.referenceError",
  "360 w device.%d.trouble" };
static final String[] INPUT = {
  "52 w device.%d.input.%p.mode", "66 s device.%d.input.%p.text", "102 s device.%d.input.%p.lowText",
  "138 s device.%d.input.%p.highText", "174 s device.%d.input.%p.units",
  "250 w device.%d.input.%p.state", "254 w device.%d.input.%p.value", "290 a 58", "296 a 59" };
static final String[] OUTPUT = {
  "52 w device.%d.output.%p.type", "58 s device.%d.output.%p.text",
  "94 s device.%d.output.%p.state1Text", "130 s device.%d.output.%p.state2Text",
  "166 w device.%d.output.%p.requested", "210 w device.%d.output.%p.present" };
static final String[] HVAC = {
  "50 w hvac.initialized", "52 s hvac.description", "87 w hvac.units", "91 w hvac.freeCoolingUnits",
  "99 w hvac.startCooling", "101 w hvac.stopCooling", "103 w hvac.startHeating",
  "105 w hvac.stopHeating", "150 w hvac.status", "152 w hvac.indoorTemperature",
  "154 w hvac.outdoorTemperature", "156 w hvac.fireAlarm", "158 w hvac.indoorHumidity",
  "160 w hvac.outdoorHumidity", "286 b hvac.statusAlarm", "287 b hvac.fireAlarmAlarm",
  "288 b hvac.humidityAlarm", "289 b hvac.temperatureAlarm", "290 w site.initialized" };
static final String[] HVAC_UNITS = {
  "50 w hvac.unit.1.initialized", "52 s hvac.unit.1.description", "110 w hvac.unit.1.status",
  "113 w hvac.unit.1.compressor", "119 w hvac.unit.1.heater", "121 w hvac.unit.1.blower",
  "159 w hvac.unit.1.supplyAir", "175 w hvac.unit.2.initialized", "177 s hvac.unit.2.description",
  "235 w hvac.unit.2.status", "238 w hvac.unit.2.compressor", "244 w hvac.unit.2.heater",
  "246 w hvac.unit.2.blower", "284 w hvac.unit.2.supplyAir" };
static final String[] HVAC_FREE = {
  "50 w hvac.free.1.initialized", "52 s hvac.free.1.description", "100 w hvac.free.1.status",
  "150 w hvac.free.2.initialized", "152 s hvac.free.2.description", "200 w hvac.free.2.status" };
static final String[] GROUP = {
  "52 b group.%g.ambientRim", "53 b group.%g.ambientInput",
  "54 w group.%g.criticalEventTemperature", "56 w group.%g.criticalEventCurrent",
  "58 w group.%g.thermalRunawayTime", "62 w group.%g.thermalRunawayTemperature",
  "64 w group.%g.thermalRunawayCurrent", "66 w group.%g.batteryAgingTime",
  "70 w group.%g.batteryAgingTemperature", "72 w group.%g.batteryAgingCurrent",
  "105 b group.%g.enable", "150 w group.%g.ambientTemperature", "160 w group.%g.criticalEventStatus",
  "162 w group.%g.thermalRunawayStatus", "164 w group.%g.batteryAgingStatus",
  "178 w group.%g.status", "238 b site.presentBattery", "239 b site.presentPort",
  "244 b cellmetrix.statusAlarm", "402 w cellmetrix.control", "464 w cellmetrix.status" };
static final String[] TEMPERATURE = {
  "252 b group.%g.temp.%t.group", "253 b group.%g.temp.%t.number", "254 s group.%g.temp.%t.name",
  "290 b group.%g.temp.%t.rim", "291 b group.%g.temp.%t.input", "314 w group.%g.temp.%t.temperature",
  "316 w group.%g.temp.%t.sensorStatus", "318 w group.%g.temp.%t.delta" };

// object number, then the key it sets or reads, as for the records above
static final String[][] OBJECTS = {
  {"1", "jar.%s.%j.voltage"}, {"2", "jar.%s.%j.temperature"}, {"3", "jar.%s.%j.conductanceChange"},
  {"4", "jar.%s.%j.name"}, {"6", "string.%s.name"}, {"7", "string.%s.voltage"},
  {"8", "string.%s.current"}, {"9", "site.name"}, {"10", "site.location"}, {"11", "site.interval"},
  {"17", "site.freeSpace"}, {"18", "site.notes"}, {"22", "jar.%s.%j.sensorControl"},
  {"23", "jar.%s.%j.led"}, {"29", "string.%s.discovery"}, {"30", "string.%s.sensorComStatus"},
  {"36", "site.output.%p"}, {"37", "string.%s.dischargeThreshold"},
  {"38", "string.%s.dischargeTimeout"}, {"41", "string.%s.virtualString"}, {"42", "site.virtualMode"},
  {"47", "site.physicalDisplay"}, {"49", "string.%s.jarsPerSubstring"},
  {"50", "device.%d.input.%p.text"}, {"52", "device.%d.input.%p.lowText"},
  {"53", "device.%d.input.%p.highText"}, {"55", "device.%d.input.%p.units"},
  {"58", "device.%d.input.%p.state"}, {"59", "device.%d.input.%p.value"},
  {"70", "device.%d.temperature"}, {"71", "device.%d.humidity"}, {"72", "device.%d.acVoltage"},
  {"80", "device.%d.output.%p.requested"}, {"81", "device.%d.output.%p.text"},
  {"82", "device.%d.output.%p.state1Text"}, {"83", "device.%d.output.%p.state2Text"},
  {"103", "string.%s.model"}, {"104", "string.%s.installDate"}, {"105", "string.%s.manufactureDate"},
  {"106", "string.%s.warranty"}, {"108", "string.%s.manufacturer"},
  {"120", "upload.control"}, {"121", "upload.fileName"}, {"122", "upload.target"},
  {"123", "upload.string"}, {"124", "upload.sensor"},
  {"181", "hvac.startCooling"}, {"182", "hvac.stopCooling"}, {"183", "hvac.startHeating"},
  {"184", "hvac.stopHeating"}, {"234", "vstring.%v.dischargeThreshold"},
  {"235", "vstring.%v.dischargeTimeout"}, {"240", "vstring.%v.name"},
  {"302", "group.%g.ambientRim"}, {"303", "group.%g.ambientInput"},
  {"304", "group.%g.criticalEventTemperature"}, {"305", "group.%g.criticalEventCurrent"},
  {"306", "group.%g.thermalRunawayTime"}, {"307", "group.%g.thermalRunawayTemperature"},
  {"308", "group.%g.thermalRunawayCurrent"}, {"309", "group.%g.batteryAgingTime"},
  {"310", "group.%g.batteryAgingTemperature"}, {"311", "group.%g.batteryAgingCurrent"},
  {"353", "ip.dhcp"}, {"430", "string.%s.estimatedLoad"}, {"431", "string.%s.bank"} };
// objects whose alarms are discrete (enables 1..5 for the states 1..5)
static final String DISCRETE = ",30,45,58,100,102,";
static final String[] ANALOG_SETTINGS = { "hihi", "hi", "lo", "lolo", "deadband", "enable" };

final Properties st = new Properties();
final List<String> received = new ArrayList<String>();
final long started = System.currentTimeMillis();
DatagramSocket socket;
Thread thread;

public SiteController(String dataFile) throws IOException
  {
  try (InputStream in = new FileInputStream(dataFile))
    {
    st.load(in);
    }
  }

public static void main(String[] args) throws Exception
  {
  SiteController controller = new SiteController(args.length > 0 ? args[0] : "stubs/site.properties");
  controller.start();
  System.out.println("Site controller stand-in on " + controller.socket.getLocalSocketAddress());
  controller.thread.join();
  }

public void start() throws IOException
  {
  String address = System.getProperty("controller.address", "127.0.0.1");
  socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(address), PORT));
  thread = new Thread(this, "SiteController");
  thread.setDaemon(true);
  thread.start();
  }

public void close() throws InterruptedException
  {
  socket.close();
  thread.join(2000);
  }

public synchronized String get(String key)
  {
  String v = st.getProperty(key);
  if (v == null)
    v = st.getProperty(key.startsWith("alarm.") ? key.replaceFirst("^(alarm\\.\\d+)\\.\\d+\\.\\d+", "$1.*.*")
        : key.replaceAll("\\.\\d+(?=\\.)", ".*"));
  return v == null ? "" : v;
  }

public synchronized void set(String key, String value)
  {
  st.setProperty(key, value);
  }

// the log of changes received, one "op obj entity sub value text" line each
public synchronized List<String> received()
  {
  return new ArrayList<String>(received);
  }

long num(String key)
  {
  String v = get(key);
  if (key.equals("site.upTime"))
    return (v.isEmpty() ? 0 : Long.parseLong(v)) + (System.currentTimeMillis() - started) / 1000;
  if (key.equals("site.clock"))
    return System.currentTimeMillis() / 1000;
  if (key.equals("site.reset"))
    return (!v.isEmpty() && System.currentTimeMillis() - Long.parseLong(v) < 30000) ? 1 : 0;
  if (key.equals("site.vstringRows"))
    {
    long rows = 0;
    for (int s = 1; s <= 6; s++)
      rows += num("string." + s + ".jarsPerSubstring") > 0 ? num("string." + s + ".substrings") : 0;
    return rows;
    }
  if (key.endsWith(".int"))
    {
    long n = 0;
    for (String part : get(key.substring(0, key.length() - 4)).split("\\."))
      n = (n << 8) | (part.isEmpty() ? 0 : Integer.parseInt(part));
    return n;
    }
  return v.isEmpty() ? 0 : Long.parseLong(v.trim());
  }

@Override
public void run()
  {
  byte[] buf = new byte[100];
  while (!socket.isClosed())
    {
    DatagramPacket packet = new DatagramPacket(buf, buf.length);
    try
      {
      socket.receive(packet);
      byte[] reply;
      synchronized (this)
        {
        reply = answer(buf);
        }
      socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
      }
    catch (IOException e)
      {
      if (!socket.isClosed())
        System.out.println("DEBUG - SiteController " + e);
      }
    }
  }

static int u16(byte[] b, int off)
  {
  return (b[off] & 0xFF) | ((b[off + 1] & 0xFF) << 8);
  }

static long be32(byte[] b, int off)
  {
  return ((long) b[off] << 24) | ((b[off + 1] & 0xFF) << 16) | ((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF);
  }

byte[] answer(byte[] cmd)
  {
  int sc = u16(cmd, 0);
  int jc = cmd[2] & 0xFF;
  int obj = u16(cmd, 3);
  int op = cmd[5] & 0xFF;
  int target = u16(cmd, 6);
  int sub = cmd[8] & 0xFF;
  int s = 0, v = 0, d = 0, g = 0;
  if ((target & 0xF000) == 0xC000)
    d = target & 0xFF;
  else if ((target & 0xFF00) == 0x9000)
    g = target & 0xFF;
  else if (target >= 'A')
    v = target - 'A' + 1;
  else
    s = target;
  String[] ctx = { "%s", "" + s, "%j", "" + sub, "%v", "" + v, "%d", "" + d, "%p", "" + sub, "%g", "" + g, "%t", "" + sub };
  if (op != 0)
    change(obj, op, ctx, cmd, s, d, sub);

  byte[] r = new byte[500];
  record(r, sc, jc);
  if (obj != 0)
    header(r, obj, ctx, d != 0 ? (0xC000 | d) : (g != 0 ? g : (v != 0 ? target : s)), sub);
  if (op != 0)
    r[49] = 100;
  step();
  return r;
  }

// the record asked for by stringCmd and jarCmd
void record(byte[] r, int sc, int jc)
  {
  int hi = sc & 0xF000;
  int low = sc & 0xFF;
  String[] ctx;
  if (sc == 0 && jc == 0)
    {
    put(r, STATS, null);
    String[] mac = get("site.mac").split(":");
    for (int i = 0; i < 6 && i < mac.length; i++)
      r[50 + i] = (byte) Integer.parseInt(mac[i], 16);
    passwords(r);
    }
  else if (sc == 0 && jc == 1)
    {
    put(r, SYSTEM, null);
    put(r, UPLOAD, null, 420);
    }
  else if (sc >= 1 && sc <= 6 && jc == 0)
    {
    put(r, STRING, new String[] { "%s", "" + sc });
    }
  else if (sc >= 1 && sc <= 6 && jc >= 1 && jc <= 40)
    {
    put(r, JAR, new String[] { "%s", "" + sc, "%j", "" + jc });
    put(r, UPLOAD, null, 400);
    }
  else if ((sc >= 'A' && sc <= 'a' && (jc == 0 || jc == 0xFF)) || (sc >= 1 && sc <= 32 && jc == 0xFF))
    {
    int vs = sc >= 'A' ? sc - 'A' + 1 : sc;
    sc = 'A' + vs - 1;
    jc = 0;
    virtualString(vs);
    put(r, VSTRING, new String[] { "%v", "" + vs });
    }
  else if (hi == 0x7000 && (sc & 0x0F00) == 0x0100)
    put(r, BIRTH1, new String[] { "%s", "" + low, "%j", "" + jc });
  else if (hi == 0x7000 && (sc & 0x0F00) == 0x0200)
    put(r, BIRTH2, new String[] { "%s", "" + low, "%j", "" + jc });
  else if (hi == 0x9000)
    {
    ctx = new String[] { "%g", "" + low, "%t", "" + jc };
    put(r, GROUP, ctx);
    if (jc != 0 && !get("group." + low + ".temp." + jc + ".name").isEmpty())
      {
      w16(r, 250, 19108);
      put(r, TEMPERATURE, ctx);
      }
    }
  else if (hi == 0xC000 && low == 250)
    put(r, jc == 0 ? HVAC : (jc <= 2 ? HVAC_UNITS : HVAC_FREE), null);
  else if (hi == 0xC000 && ("," + get("devices") + ",").contains("," + low + ","))
    {
    ctx = new String[] { "%d", "" + low, "%p", "" + jc };
    if (jc == 0)
      put(r, UNIT, ctx);
    else if (low <= 118)
      put(r, INPUT, ctx);
    else if (low <= 128)
      {
      put(r, OUTPUT, ctx);
      // the output follows the requested state once it has been reported
      set("device." + low + ".output." + jc + ".present", get("device." + low + ".output." + jc + ".requested"));
      }
    }
  else
    {
    sc = 0;
    jc = 0;
    }
  w16(r, 0, sc);
  r[2] = (byte) jc;
  }

// a combined virtual string gathers the strings assigned to it, a split one a run of jars
void virtualString(int vs)
  {
  String p = "vstring." + vs + ".";
  int jars = 0, voltage = 0, status = 0, count = 0;
  if (num("site.virtualMode") == 3)
    {
    for (int s = 1, n = 0; s <= 6; s++)
      for (int ss = 1; ss <= num("string." + s + ".substrings") && num("string." + s + ".jarsPerSubstring") > 0; ss++)
        if (++n == vs)
          {
          int per = (int) num("string." + s + ".jarsPerSubstring");
          set(p + "parent", "" + s);
          set(p + "substring", "" + ss);
          set(p + "startingJar", "" + ((ss - 1) * per + 1));
          for (int j = (ss - 1) * per + 1; j <= ss * per; j++)
            voltage += num("jar." + s + "." + j + ".voltage");
          jars = per;
          status = (int) num("string." + s + ".status");
          if (get(p + "name").isEmpty())
            set(p + "name", "String " + s + "." + ss);
          voltage = voltage / 100;
          }
    }
  else
    {
    for (int s = 1; s <= 6; s++)
      if (num("string." + s + ".virtualString") == vs && num("string." + s + ".status") != 0)
        {
        jars += num("string." + s + ".jars");
        voltage += num("string." + s + ".voltage");
        status = 1;
        count++;
        }
    if (count > 0)
      voltage = voltage / count;
    }
  set(p + "jars", "" + jars);
  set(p + "voltage", "" + voltage);
  set(p + "status", "" + status);
  }

void put(byte[] r, String[] layout, String[] ctx)
  {
  put(r, layout, ctx, 0);
  }

void put(byte[] r, String[] layout, String[] ctx, int base)
  {
  for (String item : layout)
    {
    String[] f = item.split(" ");
    int off = base + Integer.parseInt(f[0]);
    String key = f[2];
    for (int i = 0; ctx != null && i < ctx.length; i += 2)
      key = key.replace(ctx[i], ctx[i + 1]);
    switch (f[1].charAt(0))
      {
      case 'b': r[off] = (byte) num(key); break;
      case 'w': w16(r, off, (int) num(key)); break;
      case 'i': for (int i = 0; i < 4; i++) r[off + i] = (byte) (num(key) >> (8 * i)); break;
      case 'l': for (int i = 0; i < 8; i++) r[off + i] = (byte) (num(key) >> (8 * i)); break;
      case 's': text(r, off, key.equals("site.time") ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) : get(key)); break;
      case 'd': date(r, off, get(key)); break;
      case 'a': r[off] = (byte) alarmStatus(Integer.parseInt(key), ctx); break;
      }
    }
  }

static void w16(byte[] r, int off, int value)
  {
  r[off] = (byte) value;
  r[off + 1] = (byte) (value >> 8);
  }

static void text(byte[] r, int off, String value)
  {
  byte[] b = value.getBytes();
  for (int i = 0; i < b.length && i < 32; i++)
    r[off + i] = b[i];
  }

// "yyyy-MM-dd HH:mm:ss" as year (high byte first), month, day, hours, minutes, seconds
static void date(byte[] r, int off, String value)
  {
  String[] f = value.split("[- :]");
  if (f.length < 6)
    return;
  int year = Integer.parseInt(f[0]);
  r[off] = (byte) (year >> 8);
  r[off + 1] = (byte) year;
  for (int i = 1; i < 6; i++)
    r[off + 1 + i] = (byte) Integer.parseInt(f[i]);
  }

// the two passwords, each byte XORed with the flag shifted once more per character
void passwords(byte[] r)
  {
  String[] pw = { get("password.1"), get("password.2") };
  int flag = 0x5A;
  while (!encodes(pw[0], flag) || !encodes(pw[1], flag))
    flag++;
  w16(r, 115, flag);
  for (int k = 0; k < 2; k++)
    for (int i = 0; i < pw[k].length() && i < 20; i++)
      r[450 + 20 * k + i] = (byte) (pw[k].charAt(i) ^ (byte) (flag >> i));
  }

static boolean encodes(String pw, int flag)
  {
  for (int i = 0; i < pw.length(); i++)
    if ((byte) (pw.charAt(i) ^ (byte) (flag >> i)) == 0)
      return false;
  return true;
  }

static String key(int obj, String[] ctx)
  {
  for (String[] o : OBJECTS)
    if (Integer.parseInt(o[0]) == obj)
      {
      String key = o[1];
      // a change aimed at a virtual string sets that virtual string's item
      if (ctx.length > 5 && !ctx[5].equals("0") && ctx[4].equals("%v"))
        key = key.replace("string.%s.", "vstring.%v.");
      for (int i = 0; i < ctx.length; i += 2)
        key = key.replace(ctx[i], ctx[i + 1]);
      return key;
      }
  return null;
  }

String alarmKey(int obj, String[] ctx)
  {
  String[] n = { "0", "0" };
  for (int i = 0; i < ctx.length; i += 2)
    {
    if ((ctx[i].equals("%s") || ctx[i].equals("%d") || ctx[i].equals("%g") || ctx[i].equals("%v")) && !ctx[i + 1].equals("0"))
      n[0] = ctx[i + 1];
    if ((ctx[i].equals("%j") || ctx[i].equals("%p")) && !ctx[i + 1].equals("0"))
      n[1] = ctx[i + 1];
    }
  return "alarm." + obj + "." + n[0] + "." + n[1] + ".";
  }

// analog: 2 above hihi, 3 above hi, 5 below lolo, 4 below lo, 1 normal, 0 not enabled;
// discrete: 6 when the present state's enable is set, else 1
int alarmStatus(int obj, String[] ctx)
  {
  if (ctx == null)
    ctx = new String[0];
  String a = alarmKey(obj, ctx);
  String k = key(obj, ctx);
  // a text object has no value to judge
  long value = (k == null || !get(k).matches("-?\\d+")) ? 0 : num(k);
  if (DISCRETE.contains("," + obj + ","))
    return (value >= 1 && value <= 5 && num(a + "d" + value) != 0) ? 6 : 1;
  if (num(a + "enable") == 0)
    return 0;
  if (value >= num(a + "hihi")) return 2;
  if (value >= num(a + "hi")) return 3;
  if (value <= num(a + "lolo")) return 5;
  if (value <= num(a + "lo")) return 4;
  return 1;
  }

void header(byte[] r, int obj, String[] ctx, int entity, int sub)
  {
  String a = alarmKey(obj, ctx);
  for (int i = 0; i < 6; i++)
    w16(r, 4 + 2 * i, (int) num(a + ANALOG_SETTINGS[i]));
  w16(r, 16, alarmStatus(obj, ctx));
  String k = key(obj, ctx);
  String value = k == null ? "" : get(k);
  w16(r, 18, value.matches("-?\\d+") ? Integer.parseInt(value) : 0);
  w16(r, 22, obj);
  w16(r, 24, entity);
  r[26] = (byte) sub;
  for (int i = 1; i <= 5; i++)
    w16(r, 26 + 2 * i, (int) num(a + "d" + i));
  }

void change(int obj, int op, String[] ctx, byte[] cmd, int s, int d, int sub)
  {
  int param = cmd[9];
  long value = be32(cmd, 11);
  long value2 = be32(cmd, 15);
  long value3 = be32(cmd, 19);
  int n = 23;
  while (n < 56 && cmd[n] != 0)
    n++;
  String text = new String(cmd, 23, n - 23);
  received.add(op + " " + obj + " " + (d != 0 ? d : s) + " " + sub + " " + value + " " + text);
  System.out.println("DEBUG - SiteController change: op " + op + ", object " + obj + ", string/device " + (d != 0 ? d : s) + ", jar/port " + sub + ", value " + value + ", text '" + text + "'");
  String k = key(obj, ctx);
  String a = alarmKey(obj, ctx);
  if (obj == 9 && d != 0)
    k = "device." + d + ".alias";
  if (op == 0x07 && k != null)
    set(k, text);
  else if (op == 0x08 && param > 0)
    set(a + (DISCRETE.contains("," + obj + ",") ? "d" + param : ANALOG_SETTINGS[param - 1]), "" + value);
  else if (op == 0x0c)
    {
    for (int j = 1; j <= num("string." + s + ".jars"); j++)
      for (String f : new String[] { "hihi", "hi", "lo", "lolo", "deadband", "enable", "d1", "d2", "d3", "d4", "d5" })
        set("alarm." + obj + "." + s + "." + j + "." + f, get(a + f));
    }
  else if (op == 0x0d)
    {
    for (int t = 1; t <= 6; t++)
      for (String f : new String[] { "hihi", "hi", "lo", "lolo", "deadband", "enable", "d1", "d2", "d3", "d4", "d5" })
        set("alarm." + obj + "." + t + ".0." + f, get(a + f));
    }
  else if (op == 0x10)
    {
    set("string." + s + ".jars", "0");
    set("string." + s + ".status", "0");
    set("string." + s + ".name", "");
    }
  else if (op == 0x1e)
    set("string." + s + ".measurement", "2");
  else if (op == 0x53)
    set("string." + s + ".discovery", "1");
  else if (op == 0x54)
    set("string." + s + ".jars", "" + Math.max(num("string." + s + ".jars"), sub != 0 ? sub : value));
  else if (op == 0xfe)
    set("site.reset", "" + System.currentTimeMillis());
  else if (obj == 0x162)
    {
    set("ip.address", dotted(value));
    set("ip.gateway", dotted(value2));
    set("ip.netmask", dotted(value3));
    }
  else if (obj == 79)
    {
    set("device." + d + ".polls", "0");
    set("device." + d + ".errors", "0");
    }
  else if (obj == 49)
    {
    set("string." + s + ".jarsPerSubstring", "" + value);
    set("string." + s + ".substrings", "" + value2);
    }
  else if (k != null)
    set(k, "" + value);
  if (obj == 120 && value != 0)
    {
    set("upload.status", "3");
    set("upload.record", "0");
    }
  }

static String dotted(long v)
  {
  return ((v >> 24) & 255) + "." + ((v >> 16) & 255) + "." + ((v >> 8) & 255) + "." + (v & 255);
  }

// plain device behaviour between requests: a started upload advances one record per poll
void step()
  {
  long status = num("upload.status");
  if (status >= 3 && status < 100)
    {
    long record = num("upload.record") + 1;
    set("upload.record", "" + record);
    if (record >= num("upload.totalRecords"))
      set("upload.status", "100");
    }
  }
}
