package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

/**
 * Stand-in for an S11- or S29-family smartwatch: a device, so it is not rebuilt. It is played
 * through Robolectric's Bluetooth shadows and speaks the README's "Watch protocol": it advertises
 * to the phone's LE scans, accepts the app's GATT connection (service 18c0 with 2cc0-2cc3,
 * Immediate Alert 1802, Link Loss 1803, the FIT transfer profile 18b0, and on the S11 family
 * Battery 180f), reads the frames the
 * app writes and answers them through the app's BluetoothGattCallback, on the main looper. Its
 * answers come only from the data its caller gives it (steps, files, sport minutes, settings,
 * languages, battery) and from what the app wrote (settings, time, bond, OTA and AssistNow files),
 * which it keeps for the caller to read. Real-time and push frames go out on demand.
 */
public class Watch {
    public enum Family { S11, S29 }

    public static final int SETTINGS = 0x2cc0, GET = 0x2cc1, PUSH = 0x2cc2, OTA = 0x2cc3;
    /** The FIT transfer profile (service 18b0): replies on FIT_READ (indicate, then read), commands on FIT_WRITE. */
    public static final int FIT_READ = 0x2bb0, FIT_WRITE = 0x2bb1;
    /** File types of the lists and of GETFILE. */
    public static final int SPORT = 1, DAILY = 2, SLEEP = 3;
    private static final int ALERT = 0x2a06, BATTERY = 0x2a19, CCCD = 0x2902;

    /** A notification the app put on the watch (S11: NOTIFICATION TLVs; S29: A1 then the A2 detail). */
    public static class Note {
        public int id;
        public String app, title, text;
        public long time;
        public int type;
        public boolean removed;
    }

    /** A Transfer of the OTA characteristic: the firmware (RFFWU) or an AssistNow file. */
    public static class Transfer {
        public String name;
        public boolean online;
        public final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        /** Null while running; then whether the MD5 frame matched the bytes received. */
        public Boolean md5Ok;
    }

    public final Family family;
    public final String name;
    public final BluetoothDevice device;
    /** The firmware version in DEVICEINFO; a firmware received whole replaces it. */
    public String firmware;
    /** Notification payload size: frames the app reassembles are split to it (ATT MTU 23: 20). */
    public int packetSize = 20;
    /** Data bytes per GETFILE chunk. */
    public int fileChunk = 128;
    public int rssi = -60;
    /** Faults on the way: GETFILE answers go out with a wrong XOR; the end frame carries a wrong MD5. */
    public boolean badFileXor, badFileMd5;
    /** A reply header (say "DEVICEINFO"): the next split reply with it stops after its first packet, as the link drops. */
    public String cutReply;

    // data the caller gives
    private int steps;
    private double kcal, km;
    private int battery = 100;
    private final Map<Integer, Map<String, byte[]>> files = new HashMap<>();
    private final TreeMap<Long, int[]> minutes = new TreeMap<>();
    private final Map<Integer, byte[]> settings = new HashMap<>();
    private final TreeMap<Integer, byte[]> alarms = new TreeMap<>();
    private byte[] languages = new byte[0];

    // what the app wrote
    public String boundUuid;
    public int immediateAlert = -1, linkLossAlert = -1;
    public final List<Note> notes = new ArrayList<>();
    /** INCOMINGCALL frames: "action name". */
    public final List<String> calls = new ArrayList<>();
    /** GPSDATA fixes: epoch s, latitude, longitude, altitude m, speed m/s, accuracy m. */
    public final List<double[]> gpsFixes = new ArrayList<>();
    /** S29 weather: the city, then per day date (epoch s), temp, min, max (x10), pressure, humidity, group. */
    public String weatherCity;
    public final List<int[]> weatherDays = new ArrayList<>();
    public Transfer firmwareTransfer, assistNow;
    /** The offset of a firmware/AssistNow data packet the watch refuses once (asks it again); -1: none. */
    public int refuseOnce = -1;
    private final List<int[]> receivedIndex = new ArrayList<>();
    private final List<byte[]> received = new ArrayList<>();
    private long timeSetAt;
    private long timeSetLocal;
    private int pendingNote;

    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private boolean connected, inRange = true, burstPending;
    private final Set<UUID> notifying = new HashSet<>();
    private final Map<Integer, byte[]> buffers = new LinkedHashMap<>();
    private final Map<Integer, Boolean> lastWriteFull = new HashMap<>();
    private final ArrayDeque<byte[]> fitPackets = new ArrayDeque<>();
    private byte[] fitFile;
    private int fitSent, fitStep;

    /** A watch of the family with its advertised name (also its DEVICEINFO model) and MAC address. */
    public Watch(Family family, String name, String address, String firmware) {
        this.family = family;
        this.name = name;
        this.firmware = firmware;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    // ---- data given by the caller

    /** Today's totals: steps, kcal, km. */
    public Watch steps(int steps, double kcal, double km) {
        this.steps = steps;
        this.kcal = kcal;
        this.km = km;
        return this;
    }

    /** A file on the watch (type SPORT, DAILY or SLEEP), listed and served by GETFILE. */
    public Watch file(int type, String fileName, byte[] content) {
        files.computeIfAbsent(type, t -> new LinkedHashMap<>()).put(fileName, content);
        return this;
    }

    /** S29: the record of one minute (S29SportType ordinal, steps, heart rate). */
    public Watch minute(long epochSeconds, int type, int steps, int heartRate) {
        minutes.put(epochSeconds, new int[]{type, steps, heartRate});
        return this;
    }

    /** A stored setting, as the GETSETTING reply carries it (12: count, then 7 bytes per alarm). */
    public Watch setting(int type, byte[] payload) {
        if (type == 12) {
            alarms.clear();
            for (int i = 0; i < (payload[0] & 0xff); i++) {
                alarms.put(payload[1 + i * 7] & 0xff, Arrays.copyOfRange(payload, 1 + i * 7, 8 + i * 7));
            }
        } else {
            settings.put(type, payload.clone());
        }
        return this;
    }

    /** A setting as stored: set by the caller or by the app's last WATCHSETTING of that type (1 user, 2 goal, 20 time...). */
    public byte[] setting(int type) {
        if (type != 12) {
            return settings.get(type);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(alarms.size());
        for (byte[] alarm : alarms.values()) {
            out.write(alarm, 0, alarm.length);
        }
        return out.toByteArray();
    }

    /** The WatchLanguage ordinals of LANGUAGELIST. */
    public Watch languages(int... ordinals) {
        languages = new byte[ordinals.length];
        for (int i = 0; i < ordinals.length; i++) {
            languages[i] = (byte) ordinals[i];
        }
        return this;
    }

    /** The battery level (S11: read and notified on 2a19). */
    public Watch battery(int level) {
        battery = level;
        BluetoothGattCharacteristic c = characteristic(0x180f, BATTERY);
        if (c != null) {
            c.setValue(new byte[]{(byte) level});
            send(c, new byte[]{(byte) level}, false);
        }
        return this;
    }

    /** The frames the app wrote on a characteristic (SETTINGS, GET, PUSH, OTA), whole, in order. */
    public List<byte[]> received(int characteristic) {
        List<byte[]> list = new ArrayList<>();
        for (int i = 0; i < received.size(); i++) {
            if (receivedIndex.get(i)[0] == characteristic) {
                list.add(received.get(i));
            }
        }
        return list;
    }

    // ---- radio

    /** Advertises once: the phone's running LE scans (and any started later) get a ScanResult. */
    public void advertise() {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] data = concat(new byte[]{2, 0x01, 0x06, 3, 0x03, (byte) 0xc0, 0x18, (byte) (nameBytes.length + 1), 0x09}, nameBytes);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(data), rssi, SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner shadow = Shadow.extract(scanner);
        shadow.addScanResult(result);
        for (ShadowBluetoothLeScanner.ScanParams scan : shadow.getActiveScans()) {
            boolean match = scan.scanFilters() == null || scan.scanFilters().isEmpty();
            for (ScanFilter filter : scan.scanFilters() == null ? new ArrayList<ScanFilter>() : scan.scanFilters()) {
                match |= filter.matches(result);
            }
            if (match && scan.scanCallback() != null) {
                scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /** Link loss: the link drops; the watch stays in range, so the app's next connect attempt succeeds. */
    public void dropLink() {
        if (connected) {
            connected = false;
            shadowOf(gatt).notifyDisconnection(device.getAddress());
        }
    }

    /** Out of range, the link drops and connect attempts wait; back in range, a waiting attempt connects. */
    public void setInRange(boolean inRange) {
        this.inRange = inRange;
        if (!inRange) {
            dropLink();
        } else if (!connected && gatt != null && !shadowOf(gatt).isClosed()) {
            link();
        }
    }

    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        connected = false;
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        List<BluetoothGattService> services = new ArrayList<>();
        services.add(service(0x18c0, SETTINGS, GET, PUSH, OTA));
        services.add(service(0x1802, ALERT));
        services.add(service(0x1803, ALERT));
        services.add(service(0x18b0, FIT_READ, FIT_WRITE));
        if (family == Family.S11) {
            services.add(service(0x180f, BATTERY));
            services.get(services.size() - 1).getCharacteristic(uuid(BATTERY)).setValue(new byte[]{(byte) battery});
        }
        for (BluetoothGattService s : services) {
            shadow.addDiscoverableService(s);
            for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                shadow.allowCharacteristicNotification(c);
            }
        }
        app = shadow.getGattCallback();
        shadow.setGattCallback(new Relay());
        if (inRange) {
            link();
        }
    }

    private void link() {
        notifying.clear();
        buffers.clear();
        connected = true;
        shadowOf(gatt).notifyConnection(device.getAddress());
    }

    private static UUID uuid(int id) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", id));
    }

    private static int id(UUID uuid) {
        return (int) (uuid.getMostSignificantBits() >>> 32);
    }

    private static BluetoothGattService service(int id, int... characteristics) {
        BluetoothGattService s = new BluetoothGattService(uuid(id), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (int c : characteristics) {
            int properties = c == ALERT || c == FIT_WRITE ? 0x0c : c == BATTERY ? 0x12 : c == FIT_READ ? 0x22 : 0x1e;
            BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(uuid(c), properties, 0x11);
            ch.addDescriptor(new BluetoothGattDescriptor(uuid(CCCD), 0x11));
            s.addCharacteristic(ch);
        }
        return s;
    }

    private BluetoothGattCharacteristic characteristic(int service, int id) {
        BluetoothGattService s = gatt == null ? null : gatt.getService(uuid(service));
        return s == null ? null : s.getCharacteristic(uuid(id));
    }

    /** Passes the app's GATT callbacks on, and sees what the app writes. */
    private class Relay extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
            if (g == gatt) {
                connected = state == BluetoothProfile.STATE_CONNECTED;
            }
            app.onConnectionStateChange(g, status, state);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            app.onCharacteristicRead(g, c, value, status);
            sendFitPacket(c);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
            sendFitPacket(c);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // A write carries at most 20 bytes (OTA: 220); a longer one is refused.
            if (c.getValue().length > (id(c.getUuid()) == OTA ? 220 : 20)) {
                status = BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH;
            } else {
                written(c, c.getValue().clone());
            }
            app.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            if (id(d.getUuid()) == CCCD) {
                if (d.getValue() != null && d.getValue().length > 0 && d.getValue()[0] != 0) {
                    notifying.add(d.getCharacteristic().getUuid());
                } else {
                    notifying.remove(d.getCharacteristic().getUuid());
                }
            }
            app.onDescriptorWrite(g, d, status);
        }
    }

    // ---- sending

    /** Posts a frame to the app as notifications: split to packetSize when split, else whole. */
    private void send(BluetoothGattCharacteristic c, byte[] frame, boolean split) {
        BluetoothGatt to = gatt;
        boolean cut = split && cutReply != null && text(frame).startsWith(cutReply);
        cutReply = cut ? null : cutReply;
        main.post(() -> {
            if (!connected || to != gatt || shadowOf(to).isClosed() || !notifying.contains(c.getUuid())) {
                return;
            }
            int size = split ? packetSize : frame.length;
            for (int i = 0; i < frame.length && connected; i += size) {
                byte[] packet = Arrays.copyOfRange(frame, i, Math.min(frame.length, i + size));
                c.setValue(packet);
                app.onCharacteristicChanged(to, c, packet);
                if (cut) {
                    dropLink();
                }
            }
        });
    }

    private void send(int id, byte[] frame) {
        String t = text(frame);
        boolean split = t.startsWith("DEVICEINFO") || t.startsWith("GETFILE") || t.startsWith("LIST", 5)
                || family == Family.S29 && (t.startsWith("GETSETTING") || t.startsWith("STEPINFO"));
        BluetoothGattCharacteristic c = characteristic(0x18c0, id);
        if (c != null) {
            send(c, frame, split);
        }
    }

    private static String text(byte[] b) {
        return new String(b, StandardCharsets.ISO_8859_1);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    private static byte[] be(long value, int size) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) {
            b[i] = (byte) (value >> (8 * (size - 1 - i)));
        }
        return b;
    }

    private static int be(byte[] b, int from, int size) {
        int value = 0;
        for (int i = 0; i < size; i++) {
            value = (value << 8) | (b[from + i] & 0xff);
        }
        return value;
    }

    private static byte xor(byte[] b, int from, int to) {
        byte x = 0;
        for (int i = from; i <= to; i++) {
            x ^= b[i];
        }
        return x;
    }

    /** The frame with its XOR (of every byte after the header) appended. */
    private static byte[] withXor(String header, byte[]... parts) {
        byte[] frame = concat(ascii(header), concat(parts));
        return concat(frame, new byte[]{xor(frame, header.length(), frame.length - 1)});
    }

    private static boolean xorOk(byte[] f, int headerLength) {
        return f.length > headerLength && xor(f, headerLength, f.length - 2) == f[f.length - 1];
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- frames pushed on demand

    public void findPhone(boolean ring) {
        send(PUSH, ascii(ring ? "FINDPHONE,1" : "FINDPHONE,0"));
    }

    /** 2 play/pause, 3 volume up, 4 volume down, 5 next, 6 previous. */
    public void musicControl(int command) {
        send(PUSH, concat(ascii("MUSICCONTROL"), new byte[]{(byte) command}));
    }

    /** INCOMINGCALL with a command: 0 asks the phone to hang up. */
    public void callCommand(int command) {
        send(PUSH, concat(ascii("INCOMINGCALL"), new byte[]{(byte) command}));
    }

    /** GPSSTART; on S29 with the S29SportType ordinal when not null. */
    public void gpsStart(Integer sportType) {
        send(PUSH, family == Family.S29 && sportType != null ? concat(ascii("GPSSTART"), new byte[]{sportType.byteValue()}) : ascii("GPSSTART"));
    }

    public void gpsStop() {
        send(PUSH, ascii("GPSSTOP"));
    }

    /** The real-time STEPS frame of today's totals (see steps()). */
    public void realTimeSteps() {
        send(PUSH, withXor("STEPS", be(steps, 4), be(Math.round(kcal * 10), 4), be(Math.round(km * 10000), 4)));
    }

    public void heartRateSwitch(boolean on) {
        send(PUSH, concat(ascii("HEARTRATESWITCH"), new byte[]{(byte) (on ? 1 : 0)}));
    }

    public void heartRate(int bpm) {
        send(PUSH, concat(ascii("HEARTRATE"), new byte[]{(byte) bpm}));
    }

    public void vo2max(int value) {
        send(PUSH, concat(ascii("VO2MAX"), new byte[]{(byte) value}));
    }

    /** S29: answers the last A1 with an A2 request: send the notification's detail, or drop it. */
    public void notificationDetail(boolean send) {
        byte[] frame = new byte[20];
        frame[0] = (byte) 0xa2;
        frame[1] = frame[2] = (byte) (send ? 1 : 0);
        System.arraycopy(be(pendingNote, 4), 0, frame, 4, 4);
        send(PUSH, frame);
    }

    /** Asks the phone for u-blox AssistNow data (ASSISTNOWONREQ / ASSISTNOWOFREQ). */
    public void requestAssistNow(boolean online) {
        send(OTA, ascii(online ? "ASSISTNOWONREQ" : "ASSISTNOWOFREQ"));
    }

    // ---- frames the app writes

    private void written(BluetoothGattCharacteristic c, byte[] value) {
        int id = id(c.getUuid());
        if (id == ALERT) {
            if (id(c.getService().getUuid()) == 0x1802) {
                immediateAlert = value[0];
            } else {
                linkLossAlert = value[0];
            }
            return;
        }
        byte[] buffer = buffers.get(id);
        buffers.put(id, buffer == null ? value : concat(buffer, value));
        lastWriteFull.put(id, value.length >= (id == OTA ? 220 : 20));
        drain(id, false);
        if (!burstPending) {
            burstPending = true;
            main.post(() -> {
                burstPending = false;
                for (Integer pending : new ArrayList<>(buffers.keySet())) {
                    drain(pending, true);
                }
            });
        }
    }

    /** Takes whole frames off the buffer: by their length, or (frames without one) at a short write or the burst's end. */
    private void drain(int id, boolean burstEnd) {
        while (true) {
            byte[] b = buffers.get(id);
            if (b == null || b.length == 0) {
                return;
            }
            int n = frameLength(id, b);
            if (n < 0 && (burstEnd || !lastWriteFull.get(id))) {
                n = b.length;
            }
            if (n <= 0 || b.length < n) {
                return;
            }
            buffers.put(id, Arrays.copyOfRange(b, n, b.length));
            byte[] frame = Arrays.copyOf(b, n);
            receivedIndex.add(new int[]{id});
            received.add(frame);
            handle(id, frame);
        }
    }

    /** The frame's whole length; 0 while too short to tell; -1 for frames without a length. */
    private static int frameLength(int id, byte[] b) {
        String t = text(b);
        int first = b[0] & 0xff;
        if (t.startsWith("WATCHSETTING")) {
            return b.length < 15 ? 0 : 16 + be(b, 13, 2);
        } else if (t.startsWith("GETSETTING")) {
            return b.length < 13 ? 0 : 14 + be(b, 11, 2);
        } else if (t.startsWith("BONDREQ")) {
            int pin = b.length < 8 ? -1 : b[7] & 0xff;
            return pin < 0 || b.length < 9 + pin ? 0 : 10 + pin + (b[8 + pin] & 0xff);
        } else if (t.startsWith("GETFILE")) {
            return b.length < 9 ? 0 : 12 + (b[8] & 0xff);
        } else if (t.startsWith("NOTIFICATION,")) {
            return b.length < 15 ? 0 : 15 + be(b, 13, 2);
        } else if (t.startsWith("GPSDATA")) {
            return b.length < 8 ? 0 : 9 + (b[7] & 0xff);
        } else if (t.startsWith("RFFWU,")) {
            return b.length < 9 ? 0 : 10 + be(b, 7, 2);
        } else if (t.startsWith("ASSISTNOWO")) {
            return b.length < 14 ? 0 : 15 + be(b, 12, 2);
        } else if (id == GET && first == 0xa4) {
            return 20;
        } else if (id == PUSH && first == 0xa1) {
            return 13;
        } else if (id == PUSH && first == 0xf2) {
            return b.length < 6 ? 0 : (be(b, 4, 2) + 2 + 15) / 16 * 20;
        }
        return -1;
    }

    private void handle(int id, byte[] f) {
        String t = text(f);
        if (id == SETTINGS) {
            if (t.startsWith("WATCHSETTING")) {
                int type = f[12] & 0xff;
                byte[] payload = Arrays.copyOfRange(f, 15, f.length - 1);
                boolean ok = xorOk(f, 12);
                if (ok && type == 12) {
                    alarms.put(payload[0] & 0xff, payload);
                } else if (ok) {
                    settings.put(type, payload);
                }
                if (ok && type == 20) {
                    timeSetAt = System.currentTimeMillis();
                    timeSetLocal = (be(payload, 2, 4) & 0xffffffffL) + (long) (short) be(payload, 0, 2) * 60;
                }
                send(SETTINGS, withXor("WATCHSETTING", new byte[]{(byte) type, (byte) (ok ? 0 : 1)}));
            } else if (t.startsWith("GETSETTING") && xorOk(f, 10)) {
                byte[] payload = setting(f[10] & 0xff);
                if (payload != null) {
                    send(SETTINGS, withXor("GETSETTING", new byte[]{f[10]}, be(payload.length, 2), payload));
                }
            } else if (t.startsWith("BONDREQ") && xorOk(f, 7)) {
                int pin = f[7] & 0xff;
                String uuid = new String(f, 9 + pin, f[8 + pin] & 0xff, StandardCharsets.US_ASCII);
                boolean ok = boundUuid == null || boundUuid.equals(uuid);
                if (ok) {
                    boundUuid = uuid;
                }
                send(SETTINGS, concat(ascii("BONDCNF"), new byte[]{(byte) (ok ? 0 : 1)}));
            }
        } else if (id == GET) {
            onGet(t, f);
        } else if (id == PUSH) {
            onPush(t, f);
        } else if (id == OTA) {
            onOta(t, f);
        } else if (id == FIT_WRITE) {
            onFit(t);
        }
    }

    /**
     * FIT profile commands: TIMESYNC,<s> (echoed), DEVICEINFO (model,0,firmware), FITGET,<name> (create
     * frame of a file given to it) and FITACK,<type>,<number> (the next frame: data chunks, verify,
     * finish). A frame is "FITF," type number(2) length(2) content; one frame answers one command.
     */
    private void onFit(String t) {
        String[] a = t.split(",");
        byte[] reply = null;
        if (t.startsWith("TIMESYNC,") || t.startsWith("DEVICEINFO")) {
            reply = ascii(t.startsWith("TIMESYNC,") ? t : name + ",0," + firmware);
        } else if (t.startsWith("FITGET,")) {
            fitFile = null;
            for (Map<String, byte[]> typeFiles : files.values()) {
                fitFile = fitFile != null ? fitFile : typeFiles.get(a[1]);
            }
            fitSent = 0;
            fitStep = 0;
            reply = fitFile == null ? null : fitFrame(0, 0, ascii(a[1]));
        } else if (t.startsWith("FITACK,") && fitFile != null) {
            if (fitSent < fitFile.length) {
                int n = Math.min(fileChunk, fitFile.length - fitSent);
                reply = fitFrame(1, fitSent / fileChunk, Arrays.copyOfRange(fitFile, fitSent, fitSent + n));
                fitSent += n;
            } else if (fitStep < 2) {
                reply = fitFrame(2 + fitStep++, 0, new byte[0]);
            }
        }
        BluetoothGattCharacteristic c = characteristic(0x18b0, FIT_READ);
        if (reply != null && c != null) {
            for (int i = 0; i < reply.length; i += packetSize) {
                fitPackets.add(Arrays.copyOfRange(reply, i, Math.min(reply.length, i + packetSize)));
            }
            sendFitPacket(c);
        }
    }

    private static byte[] fitFrame(int type, int number, byte[] content) {
        return concat(ascii("FITF,"), new byte[]{(byte) type}, be(number, 2), be(content.length, 2), content);
    }

    /** Indicates the next FIT packet once the app has read the last one (it reads each indication). */
    private void sendFitPacket(BluetoothGattCharacteristic c) {
        if (id(c.getUuid()) == FIT_READ && !fitPackets.isEmpty()) {
            send(c, fitPackets.poll(), false);
        }
    }

    private void onGet(String t, byte[] f) {
        if (t.equals("DEVICEINFO")) {
            byte[] json = ascii("{\"version\":" + JSONObject.quote(firmware) + ",\"model\":" + JSONObject.quote(name) + "}");
            send(GET, withXor("DEVICEINFO", new byte[]{(byte) json.length}, json));
        } else if (t.equals("STEPINFO")) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            String json = String.format(Locale.US, "{\"step\":\"%d\",\"calorie\":\"%.1f\",\"distance\":\"%.3f\",\"cdate\":\"%s\"}",
                    steps, kcal, km, format.format(new Date(localTime() * 1000)));
            send(GET, withXor("STEPINFO", new byte[]{(byte) json.length()}, ascii(json)));
        } else if (t.equals("DAILYLIST") || t.equals("SPORTLIST") || t.equals("SLEEPLIST")) {
            int type = t.equals("DAILYLIST") ? DAILY : t.equals("SPORTLIST") ? SPORT : SLEEP;
            StringBuilder json = new StringBuilder("{");
            Map<String, byte[]> list = files.getOrDefault(type, new LinkedHashMap<>());
            for (Map.Entry<String, byte[]> file : list.entrySet()) {
                json.append(json.length() > 1 ? "," : "").append(JSONObject.quote(file.getKey())).append(":\"").append(file.getValue().length).append('"');
            }
            byte[] body = json.length() > 1 ? ascii(json.append('}').toString()) : new byte[0];
            send(GET, withXor(t, new byte[]{(byte) type}, be(body.length, 2), body));
        } else if (t.startsWith("GETFILE") && xorOk(f, 7)) {
            int type = f[7], k = f[8] & 0xff;
            String fileName = new String(f, 9, k, StandardCharsets.UTF_8);
            int index = be(f, 9 + k, 2);
            byte[] content = files.getOrDefault(type, new HashMap<>()).get(fileName);
            if (content != null) {
                int from = index * fileChunk;
                boolean end = from >= content.length;
                byte[] data = end ? md5(badFileMd5 ? new byte[1] : content) : Arrays.copyOfRange(content, from, Math.min(content.length, from + fileChunk));
                byte[] frame = withXor("GETFILE", new byte[]{(byte) type, (byte) k}, Arrays.copyOfRange(f, 9, 9 + k),
                        new byte[]{(byte) (end ? 1 : 0)}, be(index, 2), be(data.length, 2), data);
                frame[frame.length - 1] ^= badFileXor ? 1 : 0;
                send(GET, frame);
            }
        } else if (t.equals("LANGUAGELIST")) {
            send(GET, concat(ascii("LANGUAGELIST"), new byte[]{(byte) languages.length}, languages));
        } else if (family == Family.S29 && f.length == 20 && (f[0] & 0xff) == 0xa4 && f[1] == 0x11 && xor(f, 2, 5) == f[19]) {
            long day = be(f, 2, 4) & 0xffffffffL;
            byte[] start = new byte[20];
            start[0] = (byte) 0xa4;
            start[1] = 1;
            send(GET, start);
            Long at = minutes.ceilingKey(day);
            while (at != null && at < day + 86400) {
                byte[] record = new byte[20];
                record[0] = (byte) 0xa5;
                System.arraycopy(be(at, 4), 0, record, 1, 4);
                for (int i = 0; i < 5; i++) {
                    int[] minute = minutes.get(at + i * 60L);
                    for (int j = 0; minute != null && j < 3; j++) {
                        record[5 + i * 3 + j] = (byte) minute[j];
                    }
                }
                send(GET, record);
                at = minutes.ceilingKey(at + 300);
            }
            byte[] end = new byte[20];
            end[0] = (byte) 0xa4;
            send(GET, end);
        }
    }

    /** The watch's local time in seconds: as the phone set it (type 20), or the host's clock. */
    private long localTime() {
        long now = System.currentTimeMillis();
        if (timeSetAt != 0) {
            return timeSetLocal + (now - timeSetAt) / 1000;
        }
        return (now + TimeZone.getDefault().getOffset(now)) / 1000;
    }

    private void onPush(String t, byte[] f) {
        int first = f[0] & 0xff;
        if (t.startsWith("INCOMINGCALL") && f.length > 12) {
            calls.add(f[12] + " " + new String(f, 13, f.length - 13, StandardCharsets.UTF_8));
        } else if (t.startsWith("NOTIFICATION,")) {
            Note note = new Note();
            for (int i = 15; i + 1 < f.length; i += 2 + (f[i + 1] & 0xff)) {
                int tag = f[i], length = f[i + 1] & 0xff;
                String value = new String(f, i + 2, length, StandardCharsets.UTF_8);
                switch (tag) {
                    case 0: note.id = be(f, i + 2, 4); break;
                    case 1: note.app = value; break;
                    case 2: note.time = be(f, i + 2, 4) & 0xffffffffL; break;
                    case 3: note.title = value; break;
                    case 4: note.text = value; break;
                    case 5: note.type = f[i + 2]; break;
                    case 6: note.removed = f[i + 2] == 2; break;
                }
            }
            notes.add(note);
        } else if (t.startsWith("GPSDATA") && xorOk(f, 7)) {
            gpsFixes.add(new double[]{be(f, 8, 4) & 0xffffffffL, be(f, 12, 4) / 1e6, be(f, 16, 4) / 1e6,
                    (short) be(f, 20, 2), be(f, 22, 2) / 100.0, be(f, 24, 2)});
        } else if (first == 0xa1 && f.length == 13 && xor(f, 3, 10) == f[11] && xor(f, 2, 11) == f[12]) {
            pendingNote = be(f, 7, 4);
        } else if (first == 0xa2 || first == 0xf2) {
            int header = first == 0xa2 ? 3 : 4;
            ByteArrayOutputStream payload = new ByteArrayOutputStream();
            for (int i = 0; i + header < f.length; i += 20) {
                payload.write(f, i + header, Math.min(16, f.length - i - header));
            }
            byte[] p = payload.toByteArray();
            int length = p.length > 3 ? (p[1] & 0xff) | (p[2] & 0xff) << 8 : 0;
            if (first == 0xa2 && p.length >= 6 + length && p[0] == 3) {
                Note note = new Note();
                note.id = pendingNote;
                note.text = new String(p, 3, length, StandardCharsets.UTF_8);
                note.app = new String(p, 6 + length, p.length - 6 - length, StandardCharsets.UTF_8).replaceAll("\u0000+$", "");
                notes.add(note);
            } else if (first == 0xf2 && p.length > 3) {
                int cityLength = p[2] & 0xff;
                weatherCity = new String(p, 3, cityLength, StandardCharsets.UTF_8);
                weatherDays.clear();
                for (int i = 3 + cityLength; i + 15 <= be(p, 0, 2) + 2; i += 15) {
                    weatherDays.add(new int[]{be(p, i, 4), (short) be(p, i + 4, 2), (short) be(p, i + 6, 2), (short) be(p, i + 8, 2),
                            be(p, i + 10, 2), be(p, i + 12, 2), p[i + 14]});
                }
            }
        }
    }

    private void onOta(String t, byte[] f) {
        boolean firmwareFrame = t.startsWith("RFFWU,");
        if (!firmwareFrame && !t.startsWith("ASSISTNOWO")) {
            return;
        }
        int header = firmwareFrame ? 6 : 11;
        String reply = firmwareFrame ? "RFFWS," : t.substring(0, 11);
        int type = f[header];
        byte[] payload = Arrays.copyOfRange(f, header + 3, f.length - 1);
        Transfer transfer = firmwareFrame ? firmwareTransfer : assistNow;
        int status = 0;
        if (!xorOk(f, header)) {
            status = 1;
        } else if (type == 0) {
            String key = new String(payload, StandardCharsets.US_ASCII);
            if (transfer == null || !key.equals(transfer.name) || transfer.md5Ok != null) {
                transfer = new Transfer();
                transfer.name = key;
                transfer.online = t.startsWith("ASSISTNOWON");
            }
        } else if (transfer == null || transfer.md5Ok != null) {
            status = 2;
        } else if (type == 1) {
            status = be(payload, 0, 3) == transfer.bytes.size() && be(payload, 0, 3) != refuseOnce ? 0 : 1;
            if (be(payload, 0, 3) == refuseOnce) {
                refuseOnce = -1;
            }
            if (status == 0) {
                transfer.bytes.write(payload, 3, payload.length - 3);
            }
        } else if (type == 2) {
            byte[] md5 = md5(transfer.bytes.toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : md5) {
                hex.append(String.format("%02x", b & 0xff));
            }
            transfer.md5Ok = Arrays.equals(md5, payload) && (firmwareFrame || hex.toString().equalsIgnoreCase(transfer.name));
            status = transfer.md5Ok ? 0 : 1;
            if (firmwareFrame && transfer.md5Ok) {
                firmware = transfer.name;
            }
        }
        if (firmwareFrame) {
            firmwareTransfer = transfer;
        } else {
            assistNow = transfer;
        }
        int offset = transfer == null ? 0 : transfer.bytes.size();
        send(OTA, withXor(reply, new byte[]{(byte) type, 0, 4, (byte) status}, be(offset, 3)));
    }
}
