/*
 * Holds one measurement row of five columns: date, time, result, unit of measurement and
 * temperature. checkIsValid requires a numeric result and temperature and a unit equal to one of
 * the two names defined here. The Vector constructor then keeps result and unit as text and rounds
 * the temperature to two decimals through getCorrectFormat. getDataAsVector returns the columns in
 * the input order.
 */
package zalveza.GUI.dataFromDevice;

import java.util.Objects;
import java.util.Vector;

public class HistoryData extends DataFromDevice {
    public static String UOM_BRIX = "BRIX";
    public static String UOM_nDt = "nD(t°C)";
    public static byte[] UOM_nDt_BYTES = new byte[]{110, 68, 40, 116, -62, -80, 67, 41};

    private String result;
    private String uom;
    private String temperature;

    public String getResult() {
        return result;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public HistoryData() {
    }

    public HistoryData(Vector<Object> data) {
        super(data);
        if (data.get(2).toString().contains("\\.")) {
            this.result = data.get(2).toString().replace("\\.", ",");
        } else {
            this.result = data.get(2).toString();
        }
        // Temperature becomes two-decimal text, e.g. "21,5" turns into "21.50", so the stored
        // value can differ from the raw column. Text that is not a number throws
        // NumberFormatException here.
        this.temperature = getCorrectFormat(data.get(4).toString());
        this.uom = data.get(3).toString();
    }

    /**
     * Checks run in the order size, date and time, numbers, then unit. The first check that fails
     * is logged and returns false.
     */
    public static boolean checkIsValid(Vector<Object> data) {
        if (data.size() != 5) {
            log.warn("(HistoryData)Expected data size is 5, but in fact data size is " + data.size());
            return false;
        }
        if (!checkDateAndTime(data)) {
            return false;
        }
        if (!(data.get(2).toString().matches("[-]?[0-9]*\\.?,?[0-9]+")
                && data.get(4).toString().matches("[-]?[0-9]*\\.?,?[0-9]+"))) {
            log.warn(
                    "(HistoryData)Result or temperature is incorrect: " + data.get(2).toString() + " " + data.get(4).toString());
            return false;
        }
        // The unit must match a constant exactly, case included, so "brix" is rejected.
        if (!(data.get(3).toString().equals(UOM_BRIX) || data.get(3).toString().equals(UOM_nDt))) {
            log.warn("(HistoryData)Unit of measurement is incorrect: " + data.get(3).toString());
            return false;
        }
        return true;
    }

    @Override
    public Vector<Object> getDataAsVector() {
        Vector<Object> res = new Vector<>();
        res.add(this.date);
        res.add(this.time);
        res.add(this.result);
        res.add(this.uom);
        res.add(this.temperature);
        return res;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HistoryData that = (HistoryData) o;
        // Compares date, time, result and temperature, the same fields hashed below.
        return Objects.equals(date, that.date) && Objects.equals(time, that.time) && Objects.equals(result, that.result) && Objects.equals(temperature, that.temperature);
    }

    @Override
    public int hashCode() {
        return Objects.hash(date, time, result, temperature);
    }

    @Override
    public String toString() {
        return "HistoryData{" +
                "date=" + date +
                ", time=" + time +
                ", result='" + result + '\'' +
                ", temperature='" + temperature + '\'' +
                '}';
    }
}
