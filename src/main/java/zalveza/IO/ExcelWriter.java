/*
 * Builds a new .xls or .xlsx workbook in memory and writes it to the given path. The workbook has
 * one sheet whose layout depends on the type: row 0 holds the device name and the shared static
 * deviceInfo, row 1 the centred headers, and rows from 2 onward the data. Every written cell gets
 * a border and centre alignment. deviceInfo is class-level state, so setDeviceInfo must be called
 * before writeToFile for the text to appear in cell B1.
 */
package zalveza.IO;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Vector;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellUtil;
import org.apache.poi.ss.util.RegionUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import zalveza.GUI.dataFromDevice.DataFromDevice;
import zalveza.exceptions.InvalidFileFormatException;

public class ExcelWriter {
    private static Logger log = LoggerFactory.getLogger(ExcelWriter.class);
    /**
     * Shared by every call in the process and empty until setDeviceInfo is called.
     */
    private static String deviceInfo = "";

    public static String getDeviceInfo() {
        return deviceInfo;
    }

    public static void setDeviceInfo(String deviceInfo) {
        ExcelWriter.deviceInfo = deviceInfo;
    }

    /**
     * TYPE_HISTORY writes a "history" sheet, TYPE_ZERO a "zero" sheet; any other type writes a
     * workbook with no sheets.
     */
    public static void writeToFile(Vector<Vector<Object>> data, Vector<String> headers, String path, int type,
                                   String device) throws InvalidFileFormatException,
            IOException {
        Workbook workbook;

        if (path.endsWith(".xls")) workbook = new HSSFWorkbook();
        else if (path.endsWith(".xlsx")) workbook = new XSSFWorkbook();
        else throw new InvalidFileFormatException();

        if (type == DataFromDevice.TYPE_HISTORY) createSheet(workbook, "history", data, headers, type, device);
        else if (type == DataFromDevice.TYPE_ZERO) createSheet(workbook, "zero", data, headers, type, device);

        // The output stream opens only after the sheet is built, so a bad extension throws before
        // the file is created. Try-with-resources closes both the workbook and the stream.
        try (workbook; FileOutputStream out = new FileOutputStream(path)) {
            workbook.write(out);
        }
    }

    private static void createSheet(Workbook workbook, String title, Vector<Vector<Object>> data, Vector<String> headers,
                                    int type, String device) {
        Sheet sheet = workbook.createSheet(title);
        // The rows are created in this order because addData starts at row index 2, directly under
        // the device and header rows.
        addDeviceInfo(sheet.createRow(0), sheet, device);
        addHeaders(sheet.createRow(1), sheet, headers);
        addData(sheet, workbook, data, type);
    }

    private static void addDeviceInfo(Row row, Sheet sheet, String device) {
        Cell cell = row.createCell(0);
        cell.setCellValue(device);

        Cell cell2 = row.createCell(1);
        cell2.setCellValue(deviceInfo);
        // Only A1 gets a border; the deviceInfo cell in B1 is left without one.
        addBorders(sheet, new CellRangeAddress(0, 0, 0, 0), false);
    }

    private static void addHeaders(Row row, Sheet sheet, Vector<String> headers) {
        for (int i = 0; i < headers.size(); i++) {
            Cell cell = row.createCell(i);
            CellUtil.setAlignment(cell, HorizontalAlignment.CENTER);
            cell.setCellValue(headers.get(i));
            addBorders(sheet, new CellRangeAddress(1, 1, i, i), true);
        }
    }

    /**
     * Each call creates a new CellStyle, which replaces the cell's current style. The centring
     * applied later by CellUtil keeps the number format because it copies the existing style
     * properties.
     */
    private static void applyNumericFormat(Workbook outWorkbook, Row row, Cell cell, String styleFormat) {
        CellStyle style = outWorkbook.createCellStyle();
        DataFormat format = outWorkbook.createDataFormat();
        style.setDataFormat(format.getFormat(styleFormat));
        cell.setCellStyle(style);
    }

    /**
     * Header cells get a double bottom border to separate them from the data; every other cell
     * gets a medium border on all four sides.
     */
    private static void addBorders(Sheet sheet, CellRangeAddress region, boolean isHeaders) {
        if (isHeaders) RegionUtil.setBorderBottom(BorderStyle.DOUBLE, region, sheet);
        else RegionUtil.setBorderBottom(BorderStyle.MEDIUM, region, sheet);

        RegionUtil.setBorderLeft(BorderStyle.MEDIUM, region, sheet);
        RegionUtil.setBorderRight(BorderStyle.MEDIUM, region, sheet);
        RegionUtil.setBorderTop(BorderStyle.MEDIUM, region, sheet);
    }

    private static void addData(Sheet sheet, Workbook workbook, Vector<Vector<Object>> data, int type) {
        CreationHelper createHelper = workbook.getCreationHelper();
        CellStyle styleDate = workbook.createCellStyle();
        styleDate.setDataFormat(createHelper.createDataFormat().getFormat("m/d/yy"));
        CellStyle cellTime = workbook.createCellStyle();
        cellTime.setDataFormat(createHelper.createDataFormat().getFormat("h:mm:ss;@"));

        // Widths are in 1/256 of a character, so 2816 is 11 characters, 2560 is 10 and 4608 is 18.
        sheet.setColumnWidth(0, 2816);
        if (type == DataFromDevice.TYPE_HISTORY) {
            sheet.setColumnWidth(2, 2560);
            sheet.setColumnWidth(3, 4608);
        }

        for (int i = 0; i < data.size(); i++) {
            Row row = sheet.createRow(i + 2);
            Vector<Object> temp = data.get(i);
            for (int j = 0; j < temp.size(); j++) {
                Cell cell = row.createCell(j);

                // Classes are compared exactly, so Double or Integer values fall through to the
                // warning and leave an empty but bordered cell. Every element must be non-null, or
                // getClass throws.
                if (temp.get(j).getClass() == Float.class) cell.setCellValue((float) temp.get(j));
                else if (temp.get(j).getClass() == String.class) {
                    try {
                        // A string that parses as a float becomes a numeric cell, so "12.34500" is
                        // stored as 12.345. Text that fails to parse, such as "12,3", lands in the
                        // catch and stays as text.
                        cell.setCellValue(Float.parseFloat(temp.get(j).toString()));

                        // The fixed number formats go by column index and type. History rows use
                        // five decimals in column 2 and two decimals in column 4; zero rows use
                        // five decimals in column 2 and two in column 3. Values that arrive as
                        // Float get no such format.
                        if (type == DataFromDevice.TYPE_HISTORY) {
                            if (j == 2) applyNumericFormat(workbook, row, cell, "0.00000");
                            else if (j == 4) applyNumericFormat(workbook, row, cell, "0.00");
                        }
                        if (type == DataFromDevice.TYPE_ZERO) {
                            if (j == 2) applyNumericFormat(workbook, row, cell, "0.00000");
                            else if (j == 3) applyNumericFormat(workbook, row, cell, "0.00");
                        }
                    } catch (Exception e) {
                        cell.setCellValue((String) temp.get(j));
                    }
                } else if (temp.get(j).getClass() == LocalTime.class) {
                    String time = temp.get(j).toString();
                    // LocalTime.toString drops zero seconds, so "08:30" is padded to "08:30:00".
                    // It is stored as a text cell carrying the time style.
                    if (time.length() < 8) time = time.concat(":00");
                    cell.setCellStyle(cellTime);
                    cell.setCellValue(time);
                } else if (temp.get(j).getClass() == LocalDate.class) {
                    cell.setCellStyle(styleDate);
                    // A LocalDate is converted to Excel's serial day number and shown through the
                    // "m/d/yy" style.
                    cell.setCellValue(DateUtil.getExcelDate((LocalDate) temp.get(j)));
                } else {
                    log.warn("Unknown type: " + temp.get(j).getClass());
                }
                addBorders(sheet, new CellRangeAddress(i + 2, i + 2, j, j), false);
                CellUtil.setAlignment(cell, HorizontalAlignment.CENTER);
            }
        }
    }
}
