// Stand-in for the maker's Modbus helper, which no registry serves: it builds the request frame
// [address][command bytes...][CRC-16/Modbus low byte][high byte] that ZalvezaPort sends.
package Modbus;

public class Modbus_2 {

    public static byte[] convertCommandToModbusType(byte[] cmd, int address) {
        byte[] frame = new byte[cmd.length + 3];
        frame[0] = (byte) address;
        System.arraycopy(cmd, 0, frame, 1, cmd.length);
        int crc = 0xFFFF;
        for (int i = 0; i < frame.length - 2; i++) {
            crc ^= frame[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        frame[frame.length - 2] = (byte) crc;
        frame[frame.length - 1] = (byte) (crc >>> 8);
        return frame;
    }
}
