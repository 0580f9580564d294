/*
 * Holds one calibration row of eight columns: the date and time parsed by DataFromDevice, then
 * pixel, result, temperature and three Etalon values, all kept as the strings given. Callers check
 * a raw row with checkIsValid before building it through the Vector constructor. getDataAsVector
 * hands the fields back in the same column order. Equality and hashing cover all eight columns,
 * and ordering comes from the inherited date-then-time compareTo.
 */
package zalveza.GUI.dataFromDevice;

import java.util.Objects;
import java.util.Vector;

public class CalibrationData extends DataFromDevice {
    private String pixel;
    private String result;
    private String temperature;
    private String Etalon_nD;
    private String Etalon_T;
    private String Etalon_dT;

    public CalibrationData() {
    }

    /**
     * Reads columns 2 to 7 by position through toString, so any element type is accepted. Unlike
     * the other record types, nothing is reformatted. The vector needs at least eight entries or
     * get throws, which checkIsValid rules out.
     */
    public CalibrationData(Vector<Object> data) {
        super(data);
        this.pixel = data.get(2).toString();
        this.result = data.get(3).toString();
        this.temperature = data.get(4).toString();
        this.Etalon_nD = data.get(5).toString();
        this.Etalon_T = data.get(6).toString();
        this.Etalon_dT = data.get(7).toString();
    }

    @Override
    public Vector<Object> getDataAsVector() {
        // Date and time come back as LocalDate and LocalTime, not in the raw types the constructor
        // was given.
        Vector<Object> res = new Vector<>();
        res.add(this.date);
        res.add(this.time);
        res.add(this.pixel);
        res.add(this.result);
        res.add(this.temperature);
        res.add(this.Etalon_nD);
        res.add(this.Etalon_T);
        res.add(this.Etalon_dT);
        return res;
    }

    /**
     * Accepts only an eight-column row whose date and time pass checkDateAndTime and whose columns
     * 2 to 7 each match the number pattern. It logs nothing itself when the size or a number is
     * wrong.
     */
    public static boolean checkIsValid(Vector<Object> data) {
        if (data.size() != 8) {
            return false;
        }
        if (!checkDateAndTime(data)) {
            return false;
        }
        for (int i = 2; i <= 7; i++) {
            // The pattern takes an optional minus, digits, an optional dot, an optional comma and
            // at least one trailing digit, so "-12", "0.75", "0,75" and ".5" pass while "12." and
            // "abc" fail.
            if (!data.get(i).toString().matches("[-]?[0-9]*\\.?,?[0-9]+")) {
                return false;
            }
        }
        return true;
    }

    public String getPixel() {
        return pixel;
    }

    public void setPixel(String pixel) {
        this.pixel = pixel;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getEtalon_nD() {
        return Etalon_nD;
    }

    public void setEtalon_nD(String etalon_nD) {
        Etalon_nD = etalon_nD;
    }

    public String getEtalon_T() {
        return Etalon_T;
    }

    public void setEtalon_T(String etalon_T) {
        Etalon_T = etalon_T;
    }

    public String getEtalon_dT() {
        return Etalon_dT;
    }

    public void setEtalon_dT(String etalon_dT) {
        Etalon_dT = etalon_dT;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CalibrationData that = (CalibrationData) o;
        // Compares every column, including date and time from the base class, matching the fields
        // hashed below.
        return Objects.equals(date, that.date) && Objects.equals(time, that.time) && Objects.equals(pixel, that.pixel) && Objects.equals(result, that.result) && Objects.equals(temperature, that.temperature) && Objects.equals(Etalon_nD, that.Etalon_nD) && Objects.equals(Etalon_T, that.Etalon_T) && Objects.equals(Etalon_dT, that.Etalon_dT);
    }

    @Override
    public int hashCode() {
        return Objects.hash(date, time, pixel, result, temperature, Etalon_nD, Etalon_T, Etalon_dT);
    }

    @Override
    public String toString() {
        return "CalibrationData{" +
                "pixel='" + pixel + '\'' +
                ", result='" + result + '\'' +
                ", temperature='" + temperature + '\'' +
                ", Etalon_nD='" + Etalon_nD + '\'' +
                ", Etalon_T='" + Etalon_T + '\'' +
                ", Etalon_dT='" + Etalon_dT + '\'' +
                ", date=" + date +
                ", time=" + time +
                '}';
    }
}
