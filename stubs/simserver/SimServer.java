/*
 * Stand-in of the simulator's server: the program on the simulator's PC that the app talks to over
 * TCP. It keeps one aircraft and radio state, applies every command the app sends and answers the
 * status requests with packets built from that state. Written from the app's parsers
 * (PanelFragment.parseStatusPacket, RadioPanelFragment.parseFrame) and its sendMessage calls.
 * It binds and talks only on 127.0.0.1.
 */
package simserver;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Protocol: one TCP connection, one text line per request and per answer (UTF-8, '\n').
 * An empty line asks the version; "C177" the 163-character status packet; "XRAD" the
 * 147-character radio frame; "KEY:value" is a command and gets no answer.
 *
 * <pre>
 * Status packet "C177" (163 chars, read by PanelFragment.parseStatusPacket). Columns are
 * substring(begin, end) indexes; every column not listed is a separator (',').
 *   0        battery switch S1, 0/1 (EBAT)
 *   1        alternator switch O1, 0/1 (EALT)
 *   3        fuel pump I1, 0/1 (EFUE)
 *   4-9      lights other, strobe, taxi, land, beacon, nav, one 0/1 digit each (LIGH, same order)
 *   10       pitot heat I2, 0/1 (EPIT)
 *   12       magnetos I3, 0 off 1 R 2 L 3 both 4 start (MAGN)
 *   14       avionics, 0/1 (EAVI)
 *   16-20    elevator trim, 16-bit value, 5 digits; above 32768 = negative (value - 65536)
 *   22-24    VOR1 course (OBS), 3 digits 000-359 (APCR)
 *   26       VOR1 to/from, 0 off 1 TO 2 FROM
 *   28       VOR1 flag state, 0 = GS flag shown and nav flag from to/from, 1 = all flags hidden
 *   30-32    VOR1 course needle, signed byte 000-255 (above 127 = negative), +-127 = full scale
 *   34-36    glide-slope needle, signed byte as above
 *   38-40    ADF needle (relative bearing), 3 digits, degrees
 *   42-44    ADF card heading, 3 digits 000-359 (AOBS)
 *   46-50    altitude, 5 digits, feet
 *   52-55    QNH, 4 digits, hPa (BARO sends hPa x 100 in six digits)
 *   57-61    vertical speed, 5 chars, ft/min, may be "-0500"
 *   63-65    gyro drift, 3 digits, degrees 000-359 (GDRF sends sign + 3 digits; kept mod 360)
 *   67-69    heading gyro card = heading + drift, 3 digits 000-359
 *   71-73    heading bug, 3 digits 000-359 (APHD)
 *   75-78    attitude pitch, 4 chars, degrees, may be "-005"
 *   80-83    attitude bank, 4 chars, degrees, may be "-015"
 *   85-87    slip ball, signed byte 000-255 as above
 *   89-93    turn rate, 16-bit value, 5 digits; above 32768 = negative; +-1536 = full scale
 *   95-97    airspeed, 3 digits, knots
 *   99-103   flaps, 5 digits: 00000, 05461, 10922, 16383 (FLPS)
 *   105-108  rpm, 4 digits
 *   110-112  fuel flow, 3 digits (needle: 170 - (v*160/820)^2/5.26 degrees)
 *   114-118  manifold pressure, 5 digits (needle: v*205/36864 + 140 degrees)
 *   120-125  clock HHMMSS, no separators inside (local time of this program)
 *   127-128  suction, 2 digits (needle: (v-30)*180/40 degrees)
 *   130-132  EGT, 3 digits (needle: (v-80)*80/390 degrees)
 *   134-137  fuel pressure, 4 digits (needle: (v-144)*271/1440 degrees)
 *   139-141  cylinder head temperature, 3 digits, F
 *   143-145  fuel left, 3 digits, percent (shown only with battery on)
 *   147-149  fuel right, 3 digits, percent
 *   151-153  oil temperature, 3 digits, C
 *   155-157  oil pressure, 3 digits, psi
 *   159-161  ammeter, 3 chars, -60..60, may be "-10"
 *   162      end (separator)
 *
 * Radio frame "XRAD" (147 chars, read by RadioPanelFragment.parseFrame):
 *   0-7      audio panel, the AUD0 payload as sent: COM, "00", NAV1, NAV2, MKR, DME, ADF (0/1);
 *            the app reads only 3-7 (it forces COM on)
 *   9-14     COM1 active   "118.30": MHz 9-11, '.' at 12, kHz 13-14 (COM1 first half)
 *   16-21    COM1 standby  same shape (COM1 second half)
 *   23-28    COM2 active   (COM2)
 *   30-35    COM2 standby
 *   37-42    NAV1 active   (NAV1)
 *   44-49    NAV1 standby
 *   51-55    NAV1 DME distance "012.3", nm; the '.' at 54 is not read, the app draws its own
 *   57-62    NAV2 active   (NAV2)
 *   64-69    NAV2 standby
 *   71-75    NAV2 DME distance "025.8"
 *   77-80    ADF frequency, 4 digits kHz (ADF0); the app reads 78-80 only (shown "350.0")
 *   82-85    transponder code, 4 digits 0-7 (TRA0)
 *   87-92    autopilot AP, HDG, NAV, ALT, APR, GS, one 0/1 digit each
 *            (APAP, APHH, APNA, APAA, APPR, APGS)
 *   93       GPS/NAV switch, 0 NAV 1 GPS (APGP)
 *   95-99    autopilot altitude, 5 digits, feet (APAL); the app shows the first 3 + "00"
 *   101-105  autopilot vertical speed, sign + 4 digits, "+0500" (APVS)
 *   107-121  latitude, 15 chars, Double.parseDouble, "+0037.250000000"
 *   123-137  longitude, 15 chars, "-0003.650000000"
 *   139-143  heading x 100, 5 digits, "09000" = 90.00 degrees
 *   145      frame status: 2 = good frame (radios powered: battery and avionics on), 0 otherwise
 *   146      end (separator)
 *
 * Swaps: the app swaps active and standby itself and sends the whole pair, e.g.
 * "COM1:121.50-118.30"; this program stores both halves.
 * </pre>
 */
public class SimServer {

    public static final String DEFAULT_VERSION = "1.5.0";
    private static final char SEP = ',';

    private final int port;
    private final String version;
    private final State state = new State();
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private ServerSocket serverSocket;
    private Thread acceptThread;

    public SimServer(int port, String version) {
        this.port = port;
        this.version = version;
    }

    /** Binds 127.0.0.1 on the port (0 = any free port) and serves connections in the background. */
    public void start() {
        try {
            serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        acceptThread = new Thread(this::acceptLoop, "simserver-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Stops accepting and drops every open connection. */
    public void close() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Socket s : clients) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void acceptLoop() {
        try {
            while (true) {
                Socket socket = serverSocket.accept();
                clients.add(socket);
                Thread t = new Thread(() -> serve(socket), "simserver-conn");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException e) {
            // Server socket closed.
        }
    }

    private void serve(Socket socket) {
        try (socket;
             BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
             Writer out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                String answer = null;
                if (line.isEmpty()) {
                    answer = version;
                } else if (line.equals("C177")) {
                    answer = state.statusPacket();
                } else if (line.equals("XRAD")) {
                    answer = state.radioFrame();
                } else if (line.indexOf(':') > 0) {
                    int colon = line.indexOf(':');
                    try {
                        state.apply(line.substring(0, colon), line.substring(colon + 1));
                    } catch (RuntimeException e) {
                        System.err.println("SimServer: command not understood: " + line);
                    }
                }
                if (answer != null) {
                    out.write(answer + "\n");
                    out.flush();
                }
            }
        } catch (IOException e) {
            // Connection ended.
        } finally {
            clients.remove(socket);
        }
    }

    /** The aircraft and radio state; one per server, shared by its connections. */
    static class State {
        // Switches and panel knobs (commands)
        int battery = 1, alternator = 1, fuelPump = 0, pitot = 0, magnetos = 3, avionics = 1;
        String lights = "010011";
        int flaps = 0, vorCourse = 90, adfCard = 0, qnh = 1013, gyroDrift = 0, headingBug = 90;
        // Flight state without a command: cruising at 4500 ft
        int heading = 90, altitude = 4500, verticalSpeed = 0, airspeed = 110, pitch = 2, bank = 0;
        int trim = -500, vorToFrom = 1, vorFlags = 0, vorNeedle = -10, gsNeedle = 0, adfNeedle = 45;
        int ball = 0, turnRate = 0, rpm = 2400, fuelFlow = 70, manifold = 23552, suction = 50, egt = 275;
        int fuelPressure = 864, cht = 350, fuelLeft = 75, fuelRight = 75, oilTemp = 85, oilPressure = 60, amps = 5;
        double latitude = 37.25, longitude = -3.65, nav1Dme = 12.3, nav2Dme = 25.8;
        // Radios (commands)
        String audio = "10010000";
        String com1Active = "118.30", com1Standby = "121.50", com2Active = "122.80", com2Standby = "119.10";
        String nav1Active = "110.50", nav1Standby = "108.25", nav2Active = "113.10", nav2Standby = "116.75";
        int adfFrequency = 350, transponder = 1200, apAltitude = 4500, apVerticalSpeed = 0;
        int apMaster = 0, apHeading = 0, apNav = 0, apAltHold = 0, apApproach = 0, apGlideSlope = 0, gpsNav = 0;

        synchronized void apply(String key, String v) {
            switch (key) {
                case "EBAT": battery = Integer.parseInt(v); break;
                case "EALT": alternator = Integer.parseInt(v); break;
                case "EFUE": fuelPump = Integer.parseInt(v); break;
                case "EPIT": pitot = Integer.parseInt(v); break;
                case "LIGH": lights = v; break;
                case "EAVI": avionics = Integer.parseInt(v); break;
                case "MAGN": magnetos = Integer.parseInt(v); break;
                case "FLPS": flaps = Integer.parseInt(v); break;
                case "BARO": qnh = Math.round(Integer.parseInt(v) / 100f); break;
                case "APCR": vorCourse = Integer.parseInt(v); break;
                case "AOBS": adfCard = Integer.parseInt(v); break;
                case "APHD": headingBug = Integer.parseInt(v); break;
                case "GDRF": gyroDrift = Math.floorMod(Integer.parseInt(v), 360); break;
                case "COM1": com1Active = freq(v, 0); com1Standby = freq(v, 1); break;
                case "COM2": com2Active = freq(v, 0); com2Standby = freq(v, 1); break;
                case "NAV1": nav1Active = freq(v, 0); nav1Standby = freq(v, 1); break;
                case "NAV2": nav2Active = freq(v, 0); nav2Standby = freq(v, 1); break;
                case "ADF0": adfFrequency = Integer.parseInt(v); break;
                case "TRA0": transponder = Integer.parseInt(v); break;
                case "AUD0": audio = v; break;
                case "APAP": apMaster = Integer.parseInt(v); break;
                case "APHH": apHeading = Integer.parseInt(v); break;
                case "APNA": apNav = Integer.parseInt(v); break;
                case "APAA": apAltHold = Integer.parseInt(v); break;
                case "APPR": apApproach = Integer.parseInt(v); break;
                case "APGS": apGlideSlope = Integer.parseInt(v); break;
                case "APVS": apVerticalSpeed = Integer.parseInt(v); break;
                case "APAL": apAltitude = Integer.parseInt(v); break;
                case "APGP": gpsNav = Integer.parseInt(v); break;
                default: System.err.println("SimServer: unknown command " + key);
            }
        }

        /** Half (0 active, 1 standby) of "118.30-121.50", as "MMM.KK". */
        private static String freq(String pair, int half) {
            String f = pair.split("-")[half];
            int dot = f.indexOf('.');
            return String.format(Locale.US, "%03d.%02d",
                    Integer.parseInt(f.substring(0, dot)), Integer.parseInt(f.substring(dot + 1)));
        }

        synchronized String statusPacket() {
            LocalTime now = LocalTime.now();
            StringBuilder p = new StringBuilder();
            p.append(battery).append(alternator).append(SEP)                 // 0, 1
                    .append(fuelPump).append(lights).append(pitot).append(SEP)   // 3, 4-9, 10
                    .append(magnetos).append(SEP)                                // 12
                    .append(avionics).append(SEP)                                // 14
                    .append(num(trim & 0xFFFF, 5)).append(SEP)                   // 16-20
                    .append(num(vorCourse, 3)).append(SEP)                       // 22-24
                    .append(vorToFrom).append(SEP)                               // 26
                    .append(vorFlags).append(SEP)                                // 28
                    .append(num(vorNeedle & 0xFF, 3)).append(SEP)                // 30-32
                    .append(num(gsNeedle & 0xFF, 3)).append(SEP)                 // 34-36
                    .append(num(adfNeedle, 3)).append(SEP)                       // 38-40
                    .append(num(adfCard, 3)).append(SEP)                         // 42-44
                    .append(num(altitude, 5)).append(SEP)                        // 46-50
                    .append(num(qnh, 4)).append(SEP)                             // 52-55
                    .append(num(verticalSpeed, 5)).append(SEP)                   // 57-61
                    .append(num(gyroDrift, 3)).append(SEP)                       // 63-65
                    .append(num(Math.floorMod(heading + gyroDrift, 360), 3)).append(SEP) // 67-69
                    .append(num(headingBug, 3)).append(SEP)                      // 71-73
                    .append(num(pitch, 4)).append(SEP)                           // 75-78
                    .append(num(bank, 4)).append(SEP)                            // 80-83
                    .append(num(ball & 0xFF, 3)).append(SEP)                     // 85-87
                    .append(num(turnRate & 0xFFFF, 5)).append(SEP)               // 89-93
                    .append(num(airspeed, 3)).append(SEP)                        // 95-97
                    .append(num(flaps, 5)).append(SEP)                           // 99-103
                    .append(num(rpm, 4)).append(SEP)                             // 105-108
                    .append(num(fuelFlow, 3)).append(SEP)                        // 110-112
                    .append(num(manifold, 5)).append(SEP)                        // 114-118
                    .append(num(now.getHour(), 2)).append(num(now.getMinute(), 2))
                    .append(num(now.getSecond(), 2)).append(SEP)                 // 120-125
                    .append(num(suction, 2)).append(SEP)                         // 127-128
                    .append(num(egt, 3)).append(SEP)                             // 130-132
                    .append(num(fuelPressure, 4)).append(SEP)                    // 134-137
                    .append(num(cht, 3)).append(SEP)                             // 139-141
                    .append(num(fuelLeft, 3)).append(SEP)                        // 143-145
                    .append(num(fuelRight, 3)).append(SEP)                       // 147-149
                    .append(num(oilTemp, 3)).append(SEP)                         // 151-153
                    .append(num(oilPressure, 3)).append(SEP)                     // 155-157
                    .append(num(amps, 3)).append(SEP);                           // 159-161, 162
            return p.toString();
        }

        synchronized String radioFrame() {
            StringBuilder f = new StringBuilder();
            f.append(audio).append(SEP)                                          // 0-7
                    .append(com1Active).append(SEP)                              // 9-14
                    .append(com1Standby).append(SEP)                             // 16-21
                    .append(com2Active).append(SEP)                              // 23-28
                    .append(com2Standby).append(SEP)                             // 30-35
                    .append(nav1Active).append(SEP)                              // 37-42
                    .append(nav1Standby).append(SEP)                             // 44-49
                    .append(String.format(Locale.US, "%05.1f", nav1Dme)).append(SEP) // 51-55
                    .append(nav2Active).append(SEP)                              // 57-62
                    .append(nav2Standby).append(SEP)                             // 64-69
                    .append(String.format(Locale.US, "%05.1f", nav2Dme)).append(SEP) // 71-75
                    .append(num(adfFrequency, 4)).append(SEP)                    // 77-80
                    .append(num(transponder, 4)).append(SEP)                     // 82-85
                    .append(apMaster).append(apHeading).append(apNav).append(apAltHold)
                    .append(apApproach).append(apGlideSlope).append(gpsNav).append(SEP) // 87-93
                    .append(num(apAltitude, 5)).append(SEP)                      // 95-99
                    .append(String.format(Locale.US, "%+05d", apVerticalSpeed)).append(SEP) // 101-105
                    .append(String.format(Locale.US, "%+015.9f", latitude)).append(SEP)  // 107-121
                    .append(String.format(Locale.US, "%+015.9f", longitude)).append(SEP) // 123-137
                    .append(num(heading * 100, 5)).append(SEP)                   // 139-143
                    .append(battery == 1 && avionics == 1 ? 2 : 0).append(SEP);  // 145, 146
            return f.toString();
        }

        /** Zero-padded to width; a negative value keeps its sign in front ("-05"). */
        private static String num(int value, int width) {
            return String.format(Locale.US, "%0" + width + "d", value);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = 9177;
        String version = DEFAULT_VERSION;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
            if (args[i].equals("--version")) version = args[i + 1];
        }
        SimServer server = new SimServer(port, version);
        server.start();
        System.out.println("SimServer listening on 127.0.0.1:" + server.getPort() + " (version " + version + ")");
        server.acceptThread.join();
    }
}
