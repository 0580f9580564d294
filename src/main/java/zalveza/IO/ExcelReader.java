/*
 * Reads an Excel workbook into row vectors and checks whether a workbook holds any content. Both
 * methods pick the POI workbook class from the path's extension: ".xls" gives HSSF, ".xlsx" gives
 * XSSF, and any other extension throws InvalidFileFormatException before any cell is read.
 * readFromFile reads only the first sheet and replaces the caller's vector contents. checkIsEmpty
 * scans every sheet.
 */
package zalveza.IO;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import zalveza.exceptions.InvalidFileFormatException;

public class ExcelReader {
    /**
     * Each physical row of sheet 0 becomes one inner vector holding only its numeric and string
     * cells, in cell order. Blank, boolean, formula and error cells are skipped, so a value's
     * index in the vector can be lower than its column index.
     */
    public static void readFromFile(Vector<Vector<Object>> data, String path) throws InvalidFileFormatException,
            IOException {
        try (FileInputStream file = new FileInputStream(path)){
            Workbook workbook;
            if (path.endsWith(".xls")) workbook = new HSSFWorkbook(file);
            else if (path.endsWith(".xlsx")) workbook = new XSSFWorkbook(file);
            else throw new InvalidFileFormatException();
            Sheet sheet = workbook.getSheetAt(0);

            // Clearing happens only after the workbook has opened, so a bad extension or
            // unreadable file leaves the caller's data unchanged.
            data.clear();

            for (Row cells : sheet) {
                Vector<Object> temp = new Vector<Object>();
                Iterator<Cell> cellIterator = cells.cellIterator();
                while (cellIterator.hasNext()) {
                    Cell cell = cellIterator.next();

                    switch (cell.getCellType()) {
                        case NUMERIC: {
                            if (DateUtil.isCellDateFormatted(cell)) {
                                Date input = cell.getDateCellValue();
                                temp.add(input);
                            } else {
                                // "%.5f" uses the default locale, which may print a comma decimal
                                // separator. The replace makes it a dot, for example 3.14159265
                                // gives "3,14159" and then "3.14159".
                                String num = String.format("%.5f", cell.getNumericCellValue()).replace(",", ".");
                                temp.add(num);
                            }
                            break;
                        }
                        case STRING: {
                            temp.add(cell.getStringCellValue());
                            break;
                        }
                    }
                }
                // A row whose cells were all skipped still adds an empty vector, so row counts
                // match the sheet's stored rows.
                data.add(temp);
            }
        }
    }

    /**
     * Returns true as soon as any sheet has a numeric cell (dates included) or a non-empty string
     * cell. It returns false only after every cell of every sheet has been checked.
     */
    public static boolean checkIsEmpty(String path) throws IOException
    {
        try (FileInputStream file = new FileInputStream(path)){
            Workbook workbook;
            if (path.endsWith(".xls")) workbook = new HSSFWorkbook(file);
            else if (path.endsWith(".xlsx")) workbook = new XSSFWorkbook(file);
            else throw new InvalidFileFormatException();

            for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
                Iterator<Row> rows = workbook.getSheetAt(i).rowIterator();

                while (rows.hasNext()) {
                    Row row = rows.next();
                    Iterator<Cell> cells = row.cellIterator();

                    while (cells.hasNext()) {
                        Cell cell = cells.next();
                        // A numeric or date cell is content, a blank one is not.
                        if (cell.getCellType() == CellType.NUMERIC
                                || cell.getCellType() == CellType.STRING && !cell.getStringCellValue().isEmpty())
                        {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }
}
