/*
 * Round-trips history and zero tables through the text and Excel writers and readers, and checks
 * the row validators and ExcelReader.checkIsEmpty. Each parameterized case builds two records,
 * turns them into rows with getDataAsVector, writes them with headers in the chosen language, and
 * reads the file back into a fresh vector. It then expects the device line, the header line, and
 * one row per record that passes its validator and rebuilds an equal record. The device info is
 * set on the static writer before each write, so it reaches the file through shared static state.
 */
package zalveza.IO;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;
import java.util.Vector;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import zalveza.GUI.dataFromDevice.CalibrationData;
import zalveza.GUI.dataFromDevice.DataFromDevice;
import zalveza.GUI.dataFromDevice.HistoryData;
import zalveza.GUI.dataFromDevice.ZeroData;
import zalveza.exceptions.InvalidFileFormatException;
import zalveza.localization.Language;
import zalveza.localization.LanguageEn;
import zalveza.localization.LanguageRu;

/**
 * Save and read back as HistoryTab does: what is read must give back the records that were
 * written, which Add's merge rests on.
 */
class FileJobsTest {
    /**
     * The writer puts this after the device label, so the first row read back must be exactly
     * [device label, INFO].
     */
    private static final String INFO = "SNEL-3-1047(Version:1.234)";

    /**
     * JUnit gives each test, and each parameterized case, its own temporary directory, so files
     * saved by one case never meet another's.
     */
    @TempDir
    Path dir;

    /**
     * Built by setters rather than the row constructor, so the expected record does not depend on
     * the row parsing under test.
     */
    private static HistoryData history(LocalDate date, LocalTime time, String result, String uom, String temperature) {
        HistoryData data = new HistoryData();
        data.setDate(date);
        data.setTime(time);
        data.setResult(result);
        data.setUom(uom);
        data.setTemperature(temperature);
        return data;
    }

    private static ZeroData zero(LocalDate date, LocalTime time, String rl, String temperature) {
        ZeroData data = new ZeroData();
        data.setDate(date);
        data.setTime(time);
        data.setRl(rl);
        data.setTemperature(temperature);
        return data;
    }

    /**
     * Each CSV row is extension, table type (0 history, 1 zero) and language; across the six cases
     * every extension is tried with both types and with both languages.
     */
    @ParameterizedTest
    @CsvSource({"xls, 0, ru", "xlsx, 1, ru", "txt, 0, ru", "txt, 1, en", "xls, 1, en", "xlsx, 0, en"})
    void savedTablesReadBackAsTheSameRecords(String extension, int type, String lang) throws Exception {
        Language language = lang.equals("ru") ? new LanguageRu() : new LanguageEn();
        // One time has no seconds and one has them, and the history pair uses two units of
        // measure, so each form must survive the round trip.
        List<DataFromDevice> records = type == 0
                ? List.of(history(LocalDate.of(2026, 12, 1), LocalTime.of(9, 5), "1.33302", HistoryData.UOM_nDt, "20.10"),
                        history(LocalDate.of(2026, 12, 2), LocalTime.of(11, 15, 30), "12.45000", HistoryData.UOM_BRIX, "21.05"))
                : List.of(zero(LocalDate.of(2026, 11, 30), LocalTime.of(8, 55), "1.33299", "20.00"),
                        zero(LocalDate.of(2026, 12, 2), LocalTime.of(8, 50, 41), "1.33301", "20.45"));
        Vector<Vector<Object>> rows = new Vector<>();
        records.forEach(record -> rows.add(record.getDataAsVector()));
        Vector<String> headers = type == 0 ? language.getHeadersHistory() : language.getHeadersZero();
        String path = dir.resolve("saved." + extension).toString();

        Vector<Vector<Object>> read = new Vector<>();
        // Text files go through TXTWriteAndRead and the rest through the Excel classes, which pick
        // the workbook format from the extension.
        if (extension.equals("txt")) {
            TXTWriteAndRead.setDeviceInfo(INFO);
            TXTWriteAndRead.writeToFile(rows, headers, path, type, language.getDevice());
            TXTWriteAndRead.readFromFile(read, path);
        } else {
            ExcelWriter.setDeviceInfo(INFO);
            ExcelWriter.writeToFile(rows, headers, path, type, language.getDevice());
            ExcelReader.readFromFile(read, path);
        }

        assertEquals(List.of(language.getDevice(), INFO), read.get(0));
        // A text file splits headers of several words, as checkFile expects of it.
        assertEquals(extension.equals("txt") && type == 0 ? language.getHeadersHistorySpaces() : headers, read.get(1));
        // Two leading rows, then one row per record: two records give four rows.
        assertEquals(records.size() + 2, read.size());
        for (int i = 0; i < records.size(); i++) {
            Vector<Object> row = read.get(i + 2);
            // The row is validated before a record is built from it, and the row itself is the
            // failure message.
            assertTrue(type == 0 ? HistoryData.checkIsValid(row) : ZeroData.checkIsValid(row), row.toString());
            DataFromDevice back = type == 0 ? new HistoryData(row) : new ZeroData(row);
            // Both the record and its rendered vector must match, so formatting that equals
            // ignores would still be caught.
            assertEquals(records.get(i), back);
            assertEquals(records.get(i).getDataAsVector(), back.getDataAsVector());
        }
    }

    /**
     * The file exists, so the refusal can only come from the .csv extension, for writing as well
     * as reading.
     */
    @Test
    void unknownExtensionIsRefused() throws Exception {
        Path csv = Files.createFile(dir.resolve("table.csv"));
        assertThrows(InvalidFileFormatException.class,
                () -> ExcelWriter.writeToFile(new Vector<>(), new LanguageEn().getHeadersZero(), csv.toString(), 1, "Device:"));
        assertThrows(InvalidFileFormatException.class, () -> ExcelReader.readFromFile(new Vector<>(), csv.toString()));
    }

    /**
     * checkIsEmpty answers true for a sheet whose first cell holds 1.5 and false for one whose
     * only cell is blank, so true here marks a cell with content.
     */
    @Test
    void numericCellIsContentAndBlankIsNot() throws Exception {
        Path numeric = dir.resolve("numeric.xlsx");
        Path blank = dir.resolve("blank.xlsx");
        try (Workbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(numeric.toFile())) {
            workbook.createSheet().createRow(0).createCell(0).setCellValue(1.5);
            workbook.write(out);
        }
        try (Workbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(blank.toFile())) {
            workbook.createSheet().createRow(0).createCell(0);
            workbook.write(out);
        }
        assertTrue(ExcelReader.checkIsEmpty(numeric.toString()));
        assertFalse(ExcelReader.checkIsEmpty(blank.toString()));
    }

    /**
     * Each false case breaks one thing: a missing column, month 13, hour 25, a non-numeric result,
     * an unknown unit, an extra column, a time not in hh:mm:ss, a non-numeric temperature, seven
     * calibration columns instead of eight, February 30, and a number ending in a bare point.
     */
    @Test
    void invalidRowsAreRejected() {
        LocalDate date = LocalDate.of(2026, 12, 1);
        assertTrue(HistoryData.checkIsValid(new Vector<>(List.of(date, "10:15:30", "1.33300", "BRIX", "20.00"))));
        assertFalse(HistoryData.checkIsValid(new Vector<>(List.of(date, "10:15:30", "1.33300", "BRIX"))));
        assertFalse(HistoryData.checkIsValid(new Vector<>(List.of("2026-13-01", "10:15:30", "1.33300", "BRIX", "20.00"))));
        assertFalse(HistoryData.checkIsValid(new Vector<>(List.of(date, "25:15:30", "1.33300", "BRIX", "20.00"))));
        assertFalse(HistoryData.checkIsValid(new Vector<>(List.of(date, "10:15:30", "1.3a", "BRIX", "20.00"))));
        assertFalse(HistoryData.checkIsValid(new Vector<>(List.of(date, "10:15:30", "1.33300", "pH", "20.00"))));

        assertTrue(ZeroData.checkIsValid(new Vector<>(List.of(date, "08:55:00", "1.33299", "20.00"))));
        assertFalse(ZeroData.checkIsValid(new Vector<>(List.of(date, "08:55:00", "1.33299", "20.00", "1"))));
        assertFalse(ZeroData.checkIsValid(new Vector<>(List.of(date, "8h55", "1.33299", "20.00"))));
        assertFalse(ZeroData.checkIsValid(new Vector<>(List.of(date, "08:55:00", "1.33299", "t"))));

        List<Object> calibration = List.of(date, "10:00:00", "1203.50", "1.33300", "20.00", "1.33299", "20.00", "-0.000100");
        assertTrue(CalibrationData.checkIsValid(new Vector<>(calibration)));
        assertFalse(CalibrationData.checkIsValid(new Vector<>(calibration.subList(0, 7))));
        Vector<Object> badDate = new Vector<>(calibration);
        badDate.set(0, "2026-02-30");
        assertFalse(CalibrationData.checkIsValid(badDate));
        Vector<Object> badNumber = new Vector<>(calibration);
        badNumber.set(7, "5.");
        assertFalse(CalibrationData.checkIsValid(badNumber));
    }

    /**
     * A decimal comma is accepted and the temperature comes back with a point and two decimals:
     * "20,1" becomes "20.10".
     */
    @Test
    void decimalCommaTemperatureIsRead() {
        Vector<Object> row = new Vector<>(List.of(LocalDate.of(2026, 12, 1), "10:15:30", "1.33300", "BRIX", "20,1"));
        assertTrue(HistoryData.checkIsValid(row));
        assertEquals("20.10", new HistoryData(row).getTemperature());
    }
}
