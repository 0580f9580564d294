/*
 * Drives a local serial line through jSSC's SerialPort; purge, close, setParams, open and write
 * lock the SerialPort object. open configures the line, then writes a six-byte probe and reads it
 * back to decide whether the line echoes what is sent. write uses that echo flag to wait for the
 * extra bytes and to strip the echoed command from replies. setParams reprograms the line only
 * when a value changes. Failures feed the inherited error counter, whose threshold hook closes and
 * reopens the port.
 */
package zalveza.port;

import java.util.Arrays;

import jssc.SerialPort;
import jssc.SerialPortException;

public class PortSerialLocal extends Port {

    SerialPort port;
    /**
     * Set by the probe in open; when true, write counts the command bytes into its wait and drops
     * them from the reply.
     */
    boolean echo = false;

    public PortSerialLocal(String name) {
        super(name);

        port = new SerialPort(name);
    }

    /**
     * Opens the port first if it is closed, without checking whether that worked; a
     * SerialPortException from either purge call yields false.
     */
    public boolean purge() {
        synchronized (port) {
            try {
                if (!isOpened())
                    open();
                port.purgePort(SerialPort.PURGE_TXCLEAR);
                port.purgePort(SerialPort.PURGE_RXCLEAR);
                return true;
            } catch (SerialPortException e) {
                return false;
            }
        }
    }

    public boolean close() {
        synchronized (port) {
            try {
                return port.closePort();
            } catch (SerialPortException e) {
                return false;
            }
        }
    }


    public boolean setParams(Integer speed, Integer bytesData, Integer bytesStop) {
        synchronized (port) {
            // Skips reprogramming when all three values equal the stored ones, so repeated writes
            // with the same settings cost nothing. The comparison runs before the try, so a null
            // argument is not caught here.
            if (!speed.equals(this.speed) || !bytesData.equals(this.bytesData) || !bytesStop.equals(this.bytesStop)) {
                try {

                    // The last argument is the parity; 0 is jSSC's PARITY_NONE.
                    if (!port.setParams(speed, bytesData, bytesStop, 0)) {
                        addError();
                        return false;
                    }

                    // The line settles for 100 ms before the buffers are purged. The stored values
                    // change only after that, so a failed attempt keeps the old values and the
                    // next call tries again.
                    Thread.sleep(100);

                    purge();

                    this.speed = speed;
                    this.bytesData = bytesData;
                    this.bytesStop = bytesStop;

                } catch (Exception e) {
                    addError();
                    return false;
                }
            }
            return true;
        }
    }


    public boolean isOpened() {
        return port.isOpened();
    }

    public boolean open() {
        synchronized (port) {
            try {

                port.openPort();
                // Configures 2 stop bits for the echo probe; ZalvezaPort.open then switches
                // to 1 stop bit.
                setParams(115200, 8, 2);
                try {
                    // These pauses let the line settle and let stale bytes arrive before the
                    // purge, so the probe reply holds only what the probe produced.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The port is already open at this point, so purge does not call open again.
                purge();

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // A line that echoes returns these six bytes unchanged; the read after 300 ms
                // takes whatever is buffered.
                byte[] echotest = {0x00, 0x01, 0x02, 0x03, 0x04, 0x05};
                port.writeBytes(echotest);
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


                byte[] echoreply = port.readBytes();

                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                purge();


                // A reply that is exactly the six probe bytes sets echo. Six other bytes leave
                // echo as it was. Any other non-empty reply sets echo only for names starting with
                // COM. An empty reply clears echo. A null reply leaves it unchanged.
                if (echoreply != null) {
                    if (echoreply.length == 6) {
                        if (echoreply[0] == echotest[0] && echoreply[1] == echotest[1] && echoreply[2] == echotest[2] && echoreply[3] == echotest[3] && echoreply[4] == echotest[4] && echoreply[5] == echotest[5]) {
                            echo = true;
                        }
                    } else if (echoreply.length > 0) {

                        if (getName() != null && getName().startsWith("COM")) {
                            echo = true;
                        } else {
                            echo = false;
                        }
                    } else {
                        echo = false;
                    }
                }

                // Returns true whether or not an echo was found; only a SerialPortException from
                // openPort, writeBytes or readBytes leads to false.
                return true;
            } catch (SerialPortException e) {
                e.printStackTrace();
                addError();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                return false;
            }
        }
    }

    public byte[] write(byte[] cmd, Integer waitTime, Integer waitBytesNum, Integer timeout, Integer speed, Integer bytesData, Integer bytesStop)
    {
        synchronized (port) {
            try {
                if (!isOpened())
                    open();
                // open may have failed, so the state is checked again; a still-closed port counts
                // an error and the method returns null.
                if (isOpened()) {
                    setParams(speed, bytesData, bytesStop);
                    port.writeBytes(cmd);

                    if (waitTime != null) {
                        Thread.sleep(waitTime);
                    }

                    // Polls every millisecond until waitBytesNum bytes are buffered or timeout ms
                    // pass, 200 by default. With echo the command length is added: a 5-byte
                    // command that expects 516 bytes waits for 521.
                    if (waitBytesNum != null) {
                        long start = System.currentTimeMillis();

                        if (echo)
                            waitBytesNum = waitBytesNum + cmd.length;

                        if (timeout == null)
                            timeout = 200;

                        while (port.getInputBufferBytesCount() < waitBytesNum && (System.currentTimeMillis() - start) < timeout) {
                            Thread.sleep(1);
                        }
                    }

                    // Reads whatever is buffered even if the wait timed out, so a short reply is
                    // passed on as is.
                    byte[] reply = port.readBytes();

                    // With echo, the first cmd.length bytes are the command itself and are
                    // dropped: a 12-byte reply to a 5-byte command yields 7 bytes. A reply no
                    // longer than the command yields null.
                    if (reply != null && echo) {
                        if (reply.length > cmd.length) {
                            return Arrays.copyOfRange(reply, cmd.length, reply.length);
                        } else {
                            return null;
                        }
                    } else {
                        return reply;
                    }
                } else {
                    addError();
                }
            } catch (Exception e) {
                e.printStackTrace();
                addError();
            }
            return null;
        }
    }

    /**
     * Does not take the port lock; returns the buffered bytes, or null after an exception.
     */
    public byte[] read() {
        try {
            return port.readBytes();
        } catch (SerialPortException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sleeps waitTime ms, then blocks until bytesNum bytes arrive or timeout ms pass. Any
     * exception, including jSSC's read timeout, gives null.
     */
    public byte[] read(Integer bytesNum,Integer timeout,Integer waitTime) {
        try {
            if (waitTime != null) {
                Thread.sleep(waitTime);
            }
            return port.readBytes(bytesNum,timeout);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Called by addError on every 25th error; the reopen runs the echo probe again.
     */
    public void onErrorsThresholdReach() {
        close();
        open();
    }

}
