/*
 * Reads whitespace-separated text files into rows of string tokens and writes rows as a
 * fixed-width text table. The output has a device line (device name plus the shared static
 * deviceInfo), then an optional indented header line, then one line per data row padded to set
 * column positions, then a closing newline. The indent and column-position tables are chosen by
 * the type and by whether the first header equals "Дата".
 */
package zalveza.IO;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.Vector;

import zalveza.GUI.dataFromDevice.DataFromDevice;
import zalveza.exceptions.InvalidFileFormatException;

public class TXTWriteAndRead {
    private static String deviceInfo = "";

    public static String getDeviceInfo() {
        return deviceInfo;
    }

    public static void setDeviceInfo(String deviceInfo) {
        TXTWriteAndRead.deviceInfo = deviceInfo;
    }

    /**
     * Appends to data without clearing it, one vector per line that has at least one token. Lines
     * are split on single spaces, so runs of spaces produce empty pieces, which are dropped.
     */
    public static void readFromFile(Vector<Vector<Object>> data, String path) throws InvalidFileFormatException,
            IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader(path, StandardCharsets.UTF_8))) {
            String currentLine = "";

            while(currentLine != null) {
                currentLine = reader.readLine();

                if (currentLine == null) break;

                Vector<Object> temp = new Vector<Object>();
                String[] arr = currentLine.split(" ");

                for (String s : arr) {
                    // A piece containing other whitespace, such as a tab, fails the \S+ match and
                    // is dropped whole. Commas become dots, so "1,5" is stored as "1.5".
                    if (!s.isEmpty() && s.matches("\\S+")) {
                        s = s.replace(",", ".");
                        temp.add(s);
                    }
                }
                if (temp.size() > 0) data.add(temp);
            }
        }
    }

    public static void writeToFile(Vector<Vector<Object>> data, Vector<String> headers, String path,
                                   int type, String device) throws InvalidFileFormatException, IOException {
        // Opening the stream creates or truncates the file first. For a type other than history or
        // zero, only the device line and the final newline are written.
        try (FileOutputStream out = new FileOutputStream(path)) {
            addDeviceInfo(out, device);

            // header indents and column end positions differ with the header language
            if (type == DataFromDevice.TYPE_HISTORY) {
                // With an empty headers vector, no header line is written and narrower column
                // positions are used.
                if (headers.size() > 0) {
                    if (headers.get(0).equals("Дата")) {
                        addHeaders(out, headers, new int[]{4, 8, 5, 4, 7});
                        // The ends array gives the cumulative character position each column pads
                        // up to. The trailing 0 means the last column gets no padding.
                        addData(out, data, new int[]{14, 26, 44, 62, 0});
                    } else {
                        addHeaders(out, headers, new int[]{4, 8, 6, 4, 6});
                        addData(out, data, new int[]{14, 26, 43, 60, 0});
                    }
                } else {
                    addData(out, data, new int[]{14, 26, 37, 48, 0});
                }
            } else if (type == DataFromDevice.TYPE_ZERO) {
                // For TYPE_ZERO the headers vector must be non-empty, or get(0) throws.
                if (headers.get(0).equals("Дата")) {
                    addHeaders(out, headers, new int[]{4, 7, 8, 7});
                    addData(out, data, new int[]{14, 29, 43, 0});
                } else {
                    addHeaders(out, headers, new int[]{4, 9, 6, 5});
                    addData(out, data, new int[]{14, 26, 37, 0});
                }
            }
            out.write("\n".getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * len counts characters written so far on the line, and after column i spaces are added until
     * len reaches starts[i]. For example, with starts {14, 26, …} and a time "08:30" in column 1,
     * len goes from 14 to 22 and four spaces follow. A value longer than its slot gets no padding,
     * so it touches the next column. A row longer than starts throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void addData(FileOutputStream out, Vector<Vector<Object>> data, int[] starts) throws IOException {
        for (Vector<Object> row : data) {
            int len = 0;
            for (int i = 0; i < row.size(); i++) {
                if (row.get(i).getClass() == LocalTime.class) {
                    String time = row.get(i).toString();
                    if (time.length() < 8) time = time.concat(":00");
                    out.write(time.getBytes(StandardCharsets.UTF_8));
                    len += time.length();
                } else {
                    out.write(row.get(i).toString().getBytes(StandardCharsets.UTF_8));
                    len += row.get(i).toString().length();
                }

                // pad with spaces up to the position where the next column starts
                while (len < starts[i]) {
                    len++;
                    out.write(" ".getBytes(StandardCharsets.UTF_8));
                }
            }
            out.write("\n".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void addHeaders(FileOutputStream out, Vector<String> headers) throws IOException {
        for (String s : headers) {
            out.write(s.getBytes(StandardCharsets.UTF_8));
            out.write("    ".getBytes(StandardCharsets.UTF_8));
        }
        out.write("\n".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * spaces[i] spaces are written before header i, so spaces must have at least as many entries
     * as headers.
     */
    private static void addHeaders(FileOutputStream out, Vector<String> headers, int[] spaces) throws IOException
    {
        for (int i = 0; i < headers.size(); i++)
        {
            for (int j = 0; j < spaces[i]; j++) out.write(" ".getBytes(StandardCharsets.UTF_8));
            out.write(headers.get(i).getBytes(StandardCharsets.UTF_8));
        }
        out.write("\n".getBytes(StandardCharsets.UTF_8));
    }

    private static void addHeadersZero(FileOutputStream out, Vector<String> headers) throws IOException {
        if (headers.size() != 4) return;

        out.write("    ".getBytes(StandardCharsets.UTF_8));
        out.write(headers.get(0).getBytes(StandardCharsets.UTF_8));
        out.write("        ".getBytes(StandardCharsets.UTF_8));
        out.write(headers.get(1).getBytes(StandardCharsets.UTF_8));
        out.write("        ".getBytes(StandardCharsets.UTF_8));
        out.write(headers.get(2).getBytes(StandardCharsets.UTF_8));
        out.write("      ".getBytes(StandardCharsets.UTF_8));
        out.write(headers.get(3).getBytes(StandardCharsets.UTF_8));
        out.write("\n".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The device name and deviceInfo are joined by one space even when deviceInfo is empty.
     */
    private static void addDeviceInfo(FileOutputStream out, String device) throws IOException {
        out.write(device.concat(" ").concat(getDeviceInfo()).getBytes(StandardCharsets.UTF_8));
        out.write("\n".getBytes(StandardCharsets.UTF_8));
    }
}
