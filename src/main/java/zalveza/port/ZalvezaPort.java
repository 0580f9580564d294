/*
 * Static front end for one instrument on one serial port. open picks and opens a PortSerialLocal
 * by name. connect and disconnect send the connect and disconnect commands. The query methods send
 * commands passed through Modbus_2.convertCommandToModbusType and parse fixed-offset replies into
 * strings or data vectors. All state (the port, its name and the cached name list) is static and
 * shared by every caller. Connection changes are announced by posting CONNECTED or DISCONNECTED on
 * a Guava EventBus, which listeners join through subscribe; callers are expected to call open
 * before the other calls.
 */
package zalveza.port;

import Modbus.Modbus_2;

import com.google.common.eventbus.EventBus;

import java.nio.ByteBuffer;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import jssc.SerialPortList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import zalveza.GUI.dataFromDevice.CalibrationData;
import zalveza.GUI.dataFromDevice.HistoryData;
import zalveza.GUI.dataFromDevice.ZeroData;
import zalveza.exceptions.NoResponseException;

public class ZalvezaPort {

    private static Logger log = LoggerFactory.getLogger(ZalvezaPort.class);

    public final static Integer CONNECTED = 0; //соединение установлено
    public final static Integer DISCONNECTED = -1; // соединение разорвано


    public final static byte CMD_CONNECT[] = {(byte) 0xAA};         // $AA connect
    public final static byte CMD_DISCONNECT[] = {(byte) 0xAC};      // $AC disconnect
    public final static byte CMD_GET_STORE_VARS[] = {0x5F};         // $5F get store vars
    public final static byte CMD_GET_SOFTWARE[] = {']'};             //   get software


    private static EventBus eventBus = new EventBus();


    private static PortSerialLocal port;

    private static String currentPortName = "";
    /**
     * Captured once when the class loads and renewed only by refreshPortNames, while
     * checkPortIsValid scans again on every call.
     */
    private static String[] portNames = SerialPortList.getPortNames();

    private static Integer status = DISCONNECTED;

    /**
     * status changes only through setStatus; the EventBus posts in this class do not update it.
     */
    public static Integer getStatus() {
        return status;
    }

    public static void setStatus(Integer status) {
        ZalvezaPort.status = status;
    }


    /**
     * Sends the disconnect command before closing. It then clears the name, so a later open of the
     * same name builds a new PortSerialLocal instead of returning early.
     */
    public static void close() {
        if (port != null) {
            disconnect();
            port.close();
            port = null;
            currentPortName = "";
        }
    }

    public static void refreshPortNames() {
        portNames = SerialPortList.getPortNames();
    }

    public static String[] getPortNames() {
        return portNames;
    }

    public static String getInfo() {

        if (port == null) {
            eventBus.post(DISCONNECTED);

            return "";
        } else {
            // Store-variable block: waits 50 ms, then for 516 bytes. Bytes 2-3 hold the device
            // type and bytes 4-5 the serial number, each read as a big-endian short.
            byte[] reply = port.write(Modbus_2.convertCommandToModbusType(CMD_GET_STORE_VARS, 1), 50, 516, null, 115200, 8, 1);
            if (reply == null) {
                eventBus.post(DISCONNECTED);
                return "";
            }

            byte deviceType[] = new byte[2];
            deviceType[0] = reply[2];
            deviceType[1] = reply[3];

            byte serialNumber[] = new byte[2];
            serialNumber[0] = reply[4];
            serialNumber[1] = reply[5];

            // Получение версии ПО
            reply = getPort().write(Modbus_2.convertCommandToModbusType(CMD_GET_SOFTWARE, 1), 150, 518, null, 115200, 8, 1);
            if (reply == null) {
                eventBus.post(DISCONNECTED);
                return "";
            }

            byte swVers[] = new byte[2];

            // The version is the big-endian short at bytes 8-9, in thousandths: 0x04 0xD2 = 1234
            // gives 1.234.
            swVers[0] = reply[8];
            swVers[1] = reply[9];


            try {
                float softVersion = (float) ByteBuffer.wrap(swVers).getShort() / 1000;
                // Type 3, serial 150 and version 1.234 give SNEL-3-150(Version:1.234).
                String result = "SNEL-" + ByteBuffer.wrap(deviceType).getShort() + "-" + ByteBuffer.wrap(serialNumber).getShort() + "(Version:" + softVersion + ")";
                eventBus.post(CONNECTED);
                return result;
            } catch (Exception e) {
                log.warn("Exception: ", e);
                eventBus.post(DISCONNECTED);
                return "";
            }
        }
    }

    /**
     * Asking again for the current name returns true without touching the port. Otherwise the old
     * port is closed, with a disconnect command, and a new one is opened and set to 1 stop bit. An
     * unlisted name or a port that stays closed leaves no port and posts DISCONNECTED.
     */
    public static boolean open(String port) {
        if (checkPortIsValid(port)) {
            if (currentPortName.equals(port)) {
                return true;
            }
            close();
            currentPortName = port;
            ZalvezaPort.port = new PortSerialLocal(port);
            ZalvezaPort.port.open();
            ZalvezaPort.port.setParams(115200, 8, 1);
            if (ZalvezaPort.port.isOpened())
                return true;
        }
        currentPortName = "";
        ZalvezaPort.port = null;
        eventBus.post(DISCONNECTED);
        return false;
    }

    public static boolean checkPortIsValid(String port) {
        List<String> portNames = Arrays.asList(SerialPortList.getPortNames());
        return portNames.contains(port);
    }

    /**
     * Success needs a port, its name still listed, and any non-null reply to the connect command,
     * with one byte awaited. Otherwise the disconnect command is still sent when a port exists,
     * and DISCONNECTED is posted.
     */
    public static boolean connect() {
        if (port != null) {
            if (checkPortIsValid(currentPortName)) {
                byte[] reply = port.write(Modbus_2.convertCommandToModbusType(CMD_CONNECT, 1), 50, 1, null, 115200, 8, 1);
                if (reply != null) {
                    eventBus.post(CONNECTED);
                    return true;
                }
            }
        }

        if (port != null)
            port.write(Modbus_2.convertCommandToModbusType(CMD_DISCONNECT, 1), 50, 1, null, 115200, 8, 1);

        eventBus.post(DISCONNECTED);
        return false;
    }

    /**
     * Returns whether the device answered the disconnect command; DISCONNECTED is posted either
     * way.
     */
    public static boolean disconnect() {
        byte[] reply = null;
        if (checkPortIsValid(currentPortName)) {
            if (port.isOpened()) {
                reply = port.write(Modbus_2.convertCommandToModbusType(CMD_DISCONNECT, 1), 50, 1, null, 115200, 8, 1);
            }
        }

        eventBus.post(DISCONNECTED);
        return reply != null;
    }

    public static boolean isOpened() {
        return port.isOpened();
    }

    /**
     * Reads the store-variable block and overwrites bytes 6-11 with the local year minus 2000,
     * month, day, hour, minute and second. It then builds a shorter message with a new checksum
     * and sends the 'W' command followed by that message.
     */
    public static void synchronizeDateTime() {

        byte[] store = getPort().write(Modbus_2.convertCommandToModbusType(CMD_GET_STORE_VARS, 1), 50, 516, null, 115200, 8, 1);
        if (store == null) {
            eventBus.post(DISCONNECTED);
            throw new NoResponseException();
        }
        LocalDateTime date = LocalDateTime.now();

        store[6] = (byte) (date.getYear() - 2000);
        store[7] = (byte) date.getMonth().getValue();
        store[8] = (byte) date.getDayOfMonth();
        store[9] = (byte) date.getHour();
        store[10] = (byte) date.getMinute();
        store[11] = (byte) date.getSecond();

        // The message is one byte shorter than the reply, and the loop copies all of it except its
        // final byte, which stays zero.
        byte[] msg = new byte[store.length - 1];

        for (int i = 0; i < msg.length - 1; i++) {
            msg[i] = store[i];
        }

        msg[msg.length - 2] = 0x00;
        byte crc = 0x00;

        // The checksum is the negated byte sum from index 2 to the end, taken while the last two
        // bytes are zero. Once it is stored, those bytes sum to zero mod 256: a sum of 0x30 gives
        // 0xD0.
        for (int i = 2; i < msg.length; i++) {
            crc += msg[i];
        }
        crc = (byte) -crc;

        msg[msg.length - 1] = 0x00;
        msg[msg.length - 2] = crc;

        byte[] cmd = {'W'};
        // The reply to 'W' is not checked; only a null reply to the message posts DISCONNECTED and
        // throws NoResponseException.
        byte[] reply = getPort().write(cmd, 50, 516, null, 115200, 8, 1);
        reply = getPort().write(msg, 50, 516, null, 115200, 8, 1);
        if (reply == null) {
            eventBus.post(DISCONNECTED);
            throw new NoResponseException();
        }
        try {
            // Waits 300 ms before returning; an interrupt is only logged.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            log.warn("Exception during date and time synchronization:" + e);
        }
    }


    public static Vector<CalibrationData> getCalibration() {
        Vector<CalibrationData> data = new Vector<>();
        // Requests blocks 18 and 20 with the command '^','R',n and a 518-byte wait. A missing port
        // or reply posts DISCONNECTED and throws NoResponseException. The loop stops early when a
        // block ends with the -1 marker.
        for (byte i = 18; i <= 20; i += 2) {
            if (port == null) {
                eventBus.post(DISCONNECTED);
                throw new NoResponseException();
            }
            byte[] cmd = {'^', 'R', i};
            byte[] calibr = port.write(Modbus_2.convertCommandToModbusType(cmd, 1), 150, 518, null, 115200, 8, 1);
            if (calibr == null) {
                eventBus.post(DISCONNECTED);
                throw new NoResponseException();
            }
            // Here connect is sent after each block, while getZero and getHistory send it once
            // after the loop.
            connect();

            if (!parseCalibration(calibr, data)) {
                break;
            }
        }
        Collections.sort(data);
        return data;
    }

    public static Vector<ZeroData> getZero() {
        Vector<ZeroData> data = new Vector<>();
        // Blocks 22 and 24, with the same request, errors and stop rule as getCalibration.
        for (byte i = 22; i <= 24; i = (byte) (i + 2)) {
            if (port == null) {
                eventBus.post(DISCONNECTED);
                throw new NoResponseException();
            }
            byte[] cmd = {'^', 'R', i};
            byte[] zero = port.write(Modbus_2.convertCommandToModbusType(cmd, 1), 150, 518, null, 115200, 8, 1);
            if (zero == null) {
                eventBus.post(DISCONNECTED);
                throw new NoResponseException();
            }

            if (!parseZero(zero, data)) {
                break;
            }

        }
        Collections.sort(data);
        connect();
        return data;
    }

    public static Vector<HistoryData> getHistory() {
        Vector<HistoryData> data = new Vector<>();
        // Blocks 2 through 16 in steps of two, eight requests at most.
        for (byte i = 2; i <= 16; i = (byte) (i + 2)) {
            if (port == null) {
                eventBus.post(DISCONNECTED);
                throw new NoResponseException();
            }
            byte[] cmd = {'^', 'R', i};
            byte[] history = port.write(Modbus_2.convertCommandToModbusType(cmd, 1), 150, 518, null, 115200, 8, 1);
            if (history == null) {
                eventBus.post(DISCONNECTED);
                throw new NoResponseException();
            }

            if (!parseHistory(history, data))
                break;
        }
        Collections.sort(data);
        connect();
        return data;
    }


    /**
     * Reads four bytes from start as a big-endian IEEE 754 float, which is ByteBuffer's default
     * order.
     */
    private static float createFloat(byte reply[], int start) {
        byte[] res = new byte[4];
        res[0] = reply[start];
        res[1] = reply[start + 1];
        res[2] = reply[start + 2];
        res[3] = reply[start + 3];

        return ByteBuffer.wrap(res).getFloat();
    }

    /**
     * Records start at index 3. Each begins with a marker: 0 ends this block and returns true; -1
     * (0xFF) ends all data and returns false; any other value starts a 32-byte record. That record
     * holds the marker, a byte that is not read, six date-time bytes and six floats. Running off
     * the end also returns true.
     */
    public static boolean parseCalibration(byte[] reply, Vector<CalibrationData> calibration) {

        LocalDate date;
        LocalTime time;
        String pixel;
        String result;
        String temperature;
        String nD;
        String T;
        String dT;

        int start = 3;
        while (start < reply.length) {

            CalibrationData data = new CalibrationData();

            if (reply[start] == 0) // 0 - стоп
            {
                return true;
            }
            if (reply[start] == -1) // -1 - стоп, больше данных нет
            {
                return false;
            }

            start++;
            // Year (offset from 2000), month, day, hour, minute and second are signed bytes;
            // values out of range make LocalDate.of or LocalTime.of throw DateTimeException.
            date = LocalDate.of(2000 + reply[start + 1], reply[start + 2], reply[start + 3]);
            time = LocalTime.of(reply[start + 4], reply[start + 5], reply[start + 6]);
            data.setDate(date);
            data.setTime(time);
            start += 7;

            // String.format uses the default locale, so the decimal separator may be a comma;
            // unlike parseZero and parseHistory, these strings are stored without replacing it.
            pixel = String.format("%.2f", createFloat(reply, start));
            data.setPixel(pixel);
            start += 4;
            result = String.format("%.5f", createFloat(reply, start));
            data.setResult(result);
            start += 4;
            temperature = String.format("%.2f", createFloat(reply, start));
            data.setTemperature(temperature);
            start += 4;
            nD = String.format("%.5f", createFloat(reply, start));
            data.setEtalon_nD(nD);
            start += 4;
            T = String.format("%.2f", createFloat(reply, start));
            data.setEtalon_T(T);
            start += 4;
            dT = String.format("%.6f", createFloat(reply, start));
            data.setEtalon_dT(dT);
            start += 4;
            calibration.add(data);
        }
        return true;
    }

    /**
     * Same markers and return values as parseCalibration. Each 16-byte record holds the marker, an
     * unread byte, six date-time bytes, a two-byte field that is not kept, a temperature short and
     * a float.
     */
    public static boolean parseZero(byte[] reply, Vector<ZeroData> zeroData) {

        LocalDate date;
        LocalTime time;
        String temperature;
        String rl;

        ZeroData data;

        int start = 3;
        while (start < reply.length) {

            data = new ZeroData();

            if (reply[start] == 0) {
                return true;
            }
            if (reply[start] == -1) {
                return false;
            }

            start++;
            date = LocalDate.of(2000 + reply[start + 1], reply[start + 2], reply[start + 3]);
            time = LocalTime.of(reply[start + 4], reply[start + 5], reply[start + 6]);
            start = start + 7;
            data.setDate(date);
            data.setTime(time);

            byte[] pixel = new byte[2];
            pixel[0] = reply[start];
            pixel[1] = reply[start + 1];
            start = start + 2;

            byte[] temp = new byte[2];
            temp[0] = reply[start];
            temp[1] = reply[start + 1];
            // The temperature is a big-endian signed short in hundredths: 0x09 0x29 = 2345 gives
            // 23.45. replace turns a locale comma into a dot.
            temperature = String.format("%.2f", (float) ByteBuffer.wrap(temp).getShort() / 100);
            data.setTemperature(temperature.replace(",", "."));
            start = start + 2;


            rl = String.format("%.5f", createFloat(reply, start));
            data.setRl(rl.replace(",", "."));
            start = start + 4;

            zeroData.add(data);

        }
        return true;
    }

    /**
     * Same markers and return values as parseCalibration. Each 32-byte record holds the marker, an
     * unread byte, six date-time bytes, a 16-byte unit area, a result float and a temperature
     * float. The for loop's own increment counts toward the record length.
     */
    public static boolean parseHistory(byte[] reply, Vector<HistoryData> data) {

        LocalDate date;
        LocalTime time;
        String result;
        String temperature;

        HistoryData historyData;

        int start = 3;

        for (; start < reply.length; start++) {
            historyData = new HistoryData();

            if (reply[start] == 0) {
                return true;
            }
            if (reply[start] == -1) {
                return false;
            }

            start++;
            date = LocalDate.of(2000 + reply[start + 1], reply[start + 2], reply[start + 3]);
            time = LocalTime.of(reply[start + 4], reply[start + 5], reply[start + 6]);
            start = start + 7;
            historyData.setDate(date);
            historyData.setTime(time);

            // получить uom
            char[] uom = new char[15];
            int num = 0;
            // Copies the 15 bytes after the unit area's first byte. 0xB0 becomes U+00B0, the
            // degree sign. Other bytes are cast directly, so a negative byte such as -1 becomes
            // char 0xFFFF.
            for (int i = start + 1; i - 16 != start; i++) {

                if (reply[i] == (byte) 0xB0)
                    uom[num] = (char) 176;
                else
                    uom[num] = (char) reply[i];

                num++;
            }
            String uom_string = String.valueOf(uom);

            // Labels that begin with one of the two known units are replaced by that constant,
            // which drops the trailing bytes; any other label keeps all 15 chars.
            if (uom_string.startsWith(HistoryData.UOM_nDt))
                historyData.setUom(HistoryData.UOM_nDt);
            else if (uom_string.startsWith(HistoryData.UOM_BRIX))
                historyData.setUom(HistoryData.UOM_BRIX);
            else
                historyData.setUom(uom_string);


            start = start + 16;

            result = String.format("%.5f", createFloat(reply, start));
            historyData.setResult(result.replace(",", "."));
            start = start + 4;

            temperature = String.format("%.2f", createFloat(reply, start));
            historyData.setTemperature(temperature.replace(",", "."));
            // the loop increment completes the 4-byte temperature field
            start = start + 3;
            data.add(historyData);
        }
        return true;
    }


    public static float getCurrTemperature() {
        byte[] cmdTemperature = {'$'};
        // Waits for 8 bytes but uses only the first two, a signed little-endian temperature in
        // hundredths.
        byte[] temperature = port.write(cmdTemperature, 50, 4 * 2, null, 115200, 8, 1);
        if (temperature != null) {
            eventBus.post(CONNECTED);
            // The two bytes are swapped into the low half of an int, and the cast to short keeps
            // the sign: reply 0xF6 0xFF gives 0xFFF6 = -10, returned as -0.1.
            byte[] tempReverse = new byte[4];
            tempReverse[0] = 0;
            tempReverse[1] = 0;
            tempReverse[2] = temperature[1];
            tempReverse[3] = temperature[0];
            return (float) (short) ByteBuffer.wrap(tempReverse).getInt() / 100;
        } else {
            eventBus.post(DISCONNECTED);
            return 0;
        }
    }

    public static void subscribe(Object object) {
        eventBus.register(object);
    }

    public static PortSerialLocal getPort() {
        return port;
    }

    public static String getCurrentPortName() {
        return currentPortName;
    }
}
