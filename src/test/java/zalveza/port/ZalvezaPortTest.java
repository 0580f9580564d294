/*
 * Runs the device jobs through ZalvezaPort's static API against a Python device script started on
 * a pseudo-terminal. Before each test a records file is written, the script is started on PORT and
 * its startup line awaited, this instance subscribes for status events, and the port is opened;
 * afterwards the port is closed and each started process stopped. Integer statuses published to
 * the subscriber collect in events, whose last entry is the latest state. Because ZalvezaPort is
 * static, each test relies on stopDevice to leave it free for the next.
 */
package zalveza.port;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Modbus.Modbus_2;

import com.google.common.eventbus.Subscribe;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import zalveza.GUI.dataFromDevice.DataFromDevice;
import zalveza.exceptions.NoResponseException;

/**
 * The device jobs through ZalvezaPort, as the GUI calls them, against stubs/device.py on a
 * pseudo-terminal linked at /dev/ttyUSB90 (a second one, where a test needs it, at /dev/ttyUSB91).
 */
class ZalvezaPortTest {
    private static final String PORT = "/dev/ttyUSB90";
    private static final String SECOND_PORT = "/dev/ttyUSB91";
    /**
     * Number of history records written to the records file and expected back from getHistory.
     */
    private static final int HISTORY = 20;

    @TempDir
    Path dir;
    private Process device;
    /**
     * Null unless a test starts a script on SECOND_PORT.
     */
    private Process secondDevice;
    private final List<Integer> events = new ArrayList<>();

    /**
     * Registered through ZalvezaPort.subscribe and called by the Guava event bus for each Integer
     * status posted.
     */
    @Subscribe
    public void onStatus(Integer status) {
        events.add(status);
    }

    @BeforeEach
    void startDevice() throws Exception {
        // Written newest first, so that the program's sorting shows.
        StringBuilder records = new StringBuilder();
        // Runs i from 19 down to 0; i = 3 writes "history 2026-11-13 10:00:03 BRIX 12.3 23.5", and
        // even i writes an nD(t°C) result instead.
        for (int i = HISTORY - 1; i >= 0; i--) {
            records.append("history 2026-11-").append(10 + i).append(" 10:00:0").append(i % 10).append(' ')
                    .append(i % 2 == 0 ? "nD(t°C) 1.333" + i : "BRIX 12." + i).append(" 2").append(i % 10).append(".5\n");
        }
        // The zero records are also newest first, so getZero must reorder them.
        records.append("zero 2026-12-02 08:50:41 1.33301 20.45\nzero 2026-11-30 08:55:00 1.33299 20.00\n");
        records.append("calibration 2026-11-20 10:00:00 1203.5 1.333 20 1.33299 20 -0.0001\n");
        Files.write(dir.resolve("records.txt"), records.toString().getBytes(StandardCharsets.UTF_8));
        device = startDevice(PORT, "23.45");
        ZalvezaPort.subscribe(this);
        assertTrue(ZalvezaPort.open(PORT));
    }

    private Process startDevice(String port, String temperature) throws Exception {
        // "/dev/ttyUSB90".substring(5) is "ttyUSB90", so each script logs to its own file, and its
        // output is redirected there.
        File log = dir.resolve(port.substring(5) + ".log").toFile();
        Process process = new ProcessBuilder("python3", "stubs/device.py", "--port", port, "--records",
                dir.resolve("records.txt").toString(), "--type", "3", "--serial", "1047", "--version", "1.234",
                "--temperature", temperature).redirectErrorStream(true).redirectOutput(log).start();
        long start = System.currentTimeMillis();
        // Polls the log every 50 ms until it starts with the script's startup line, failing if the
        // process exits or 10 s pass.
        while (!new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).startsWith("device on")) {
            assertTrue(process.isAlive() && System.currentTimeMillis() - start < 10000, "stand-in did not start");
            Thread.sleep(50);
        }
        return process;
    }

    @AfterEach
    void stopDevice() throws Exception {
        // The port is closed before the scripts are killed, so ZalvezaPort does not hold a port
        // whose other end is gone.
        ZalvezaPort.close();
        for (Process process : new Process[]{device, secondDevice}) {
            if (process != null) {
                process.destroy();
                process.waitFor();
            }
        }
    }

    @Test
    void connectGetInfoAndDisconnect() {
        assertTrue(ZalvezaPort.connect());
        // The info text is built from the script's type 3, serial 1047 and version 1.234
        // arguments.
        assertEquals("SNEL-3-1047(Version:1.234)", ZalvezaPort.getInfo());
        assertEquals(ZalvezaPort.CONNECTED, events.get(events.size() - 1));
        assertTrue(ZalvezaPort.disconnect());
        assertEquals(ZalvezaPort.DISCONNECTED, events.get(events.size() - 1));
    }

    @Test
    void historyAndZeroAreSortedAcrossBlocks() {
        Vector<? extends DataFromDevice> history = ZalvezaPort.getHistory();
        assertEquals(HISTORY, history.size());
        for (int i = 0; i < HISTORY; i++) {
            // Expected oldest first: i = 3 gives 2026-11-13, 10:00:03, "12.30000" (the result
            // parsed as float and printed with five decimals), BRIX and "23.50".
            Vector<Object> expected = new Vector<>(List.of(LocalDate.of(2026, 11, 10 + i), LocalTime.of(10, 0, i % 10),
                    String.format("%.5f", Float.parseFloat(i % 2 == 0 ? "1.333" + i : "12." + i)),
                    i % 2 == 0 ? "nD(t°C)" : "BRIX", "2" + i % 10 + ".50"));
            assertEquals(expected, history.get(i).getDataAsVector());
        }
        Vector<? extends DataFromDevice> zero = ZalvezaPort.getZero();
        assertEquals(List.of(LocalDate.of(2026, 11, 30), LocalTime.of(8, 55), "1.33299", "20.00"),
                zero.get(0).getDataAsVector());
        assertEquals(List.of(LocalDate.of(2026, 12, 2), LocalTime.of(8, 50, 41), "1.33301", "20.45"),
                zero.get(1).getDataAsVector());
        assertEquals(2, zero.size());
    }

    @Test
    void calibrationAndCurrentTemperature() {
        Vector<? extends DataFromDevice> calibration = ZalvezaPort.getCalibration();
        assertEquals(1, calibration.size());
        // Each value is printed with its own precision: 1203.5 as "1203.50" and -0.0001 as
        // "-0.000100".
        assertEquals(List.of(LocalDate.of(2026, 11, 20), LocalTime.of(10, 0),
                String.format("%.2f", 1203.5f), String.format("%.5f", 1.333f), String.format("%.2f", 20f),
                String.format("%.5f", 1.33299f), String.format("%.2f", 20f), String.format("%.6f", -0.0001f)),
                calibration.get(0).getDataAsVector());
        // Matches the --temperature argument the script was started with.
        assertEquals(23.45f, ZalvezaPort.getCurrTemperature(), 0.001);
    }

    @Test
    void synchronizeDateTimeSetsTheDeviceClock() {
        ZalvezaPort.synchronizeDateTime();
        byte[] store = ZalvezaPort.getPort().write(Modbus_2.convertCommandToModbusType(ZalvezaPort.CMD_GET_STORE_VARS, 1),
                50, 516, null, 115200, 8, 1);
        // Bytes 6 to 11 of the reply are read as year past 2000, month, day, hour, minute and
        // second, and must be within 5 s of now.
        LocalDateTime clock = LocalDateTime.of(2000 + store[6], store[7], store[8], store[9], store[10], store[11]);
        assertTrue(Duration.between(clock, LocalDateTime.now()).abs().getSeconds() < 5, clock.toString());
    }

    @Test
    void openingAnotherPortReleasesTheFirst() throws Exception {
        PortSerialLocal first = ZalvezaPort.getPort();
        secondDevice = startDevice(SECOND_PORT, "20");
        assertTrue(ZalvezaPort.open(SECOND_PORT));
        // Opening a second port must close the first port object, not just switch the one in use.
        assertFalse(first.isOpened());
    }

    @Test
    void temperatureBelowZero() throws Exception {
        secondDevice = startDevice(SECOND_PORT, "-5.25");
        // Closed before opening, so the temperature comes from a fresh open on the script started
        // with -5.25.
        ZalvezaPort.close();
        assertTrue(ZalvezaPort.open(SECOND_PORT));
        assertEquals(-5.25f, ZalvezaPort.getCurrTemperature(), 0.001);
    }

    @Test
    void withTheDeviceGoneNothingAnswers() throws Exception {
        // With the script gone, connect fails, getInfo gives an empty string, getHistory throws
        // NoResponseException, and the last status posted is DISCONNECTED.
        device.destroy();
        device.waitFor();
        assertFalse(ZalvezaPort.connect());
        assertEquals("", ZalvezaPort.getInfo());
        assertThrows(NoResponseException.class, ZalvezaPort::getHistory);
        assertEquals(ZalvezaPort.DISCONNECTED, events.get(events.size() - 1));
    }
}
