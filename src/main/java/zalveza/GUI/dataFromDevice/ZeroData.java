/*
 * Holds one device row of four columns: date, time, Rl and temperature. checkIsValid requires four
 * columns, a readable date and time, and a numeric Rl and temperature. The constructor then keeps
 * Rl as text and rounds the temperature to two decimals, and getDataAsVector returns the columns
 * in that order.
 */
package zalveza.GUI.dataFromDevice;

import java.util.Objects;
import java.util.Vector;

public class ZeroData extends DataFromDevice
{
	private String Rl;
	private String temperature;

	public ZeroData()
	{
	}

	public ZeroData(Vector<Object> data)
	{
		super(data);
		// Temperature is formatted before Rl is read, e.g. "-0,4" is stored as "-0.40". A
		// non-numeric column 3 throws NumberFormatException here.
		this.temperature = getCorrectFormat(data.get(3).toString());
		if(data.get(2).toString().contains("\\.")) {
			this.Rl = data.get(2).toString().replace("\\.", ",");
		} else {
			this.Rl = data.get(2).toString();
		}
	}

	@Override
	public Vector<Object> getDataAsVector()
	{
		Vector<Object> res = new Vector<Object>();
		res.add(this.date);
		res.add(this.time);
		res.add(this.Rl);
		res.add(this.temperature);
		return res;
	}

	public static boolean checkIsValid(Vector<Object> data)
	{
		if(data.size() != 4) {
			log.warn("(ZeroData)Expected data size is 4, but in fact data size is " + data.size());
			return false;
		}
		if(!checkDateAndTime(data)) {
			return false;
		}
		// Columns 2 and 3 both need the number pattern, and the warning names the first value that
		// fails.
		for(int i=2; i<=3; i++) {
			if(!data.get(i).toString().matches("[-]?[0-9]*\\.?,?[0-9]+")) {
				log.warn("(ZeroData)Rl or temperature is incorrect: " + data.get(i).toString());
				return false;
			}
		}
		return true;
	}

	public String getRl()
	{
		return Rl;
	}

	public void setRl(String rl)
	{
		Rl = rl;
	}

	public String getTemperature()
	{
		return temperature;
	}

	public void setTemperature(String temperature)
	{
		this.temperature = temperature;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		ZeroData zeroData = (ZeroData) o;
		return Objects.equals(date, zeroData.date) && Objects.equals(time, zeroData.time) && Objects.equals(Rl, zeroData.Rl) && Objects.equals(temperature, zeroData.temperature);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(date, time, Rl, temperature);
	}

	@Override
	public String toString()
	{
		return "ZeroData{" + "date=" + date + ", time=" + time + ", Rl='" + Rl + '\'' + ", temperature='" + temperature + '\'' + '}';
	}
}
