/*
 * Base for device records: turns the first two columns of a raw row into a LocalDate and a
 * LocalTime, and orders records by date then time. The static checkDateAndTime tests the same
 * column types and parses that the constructor performs. Subclass checkIsValid methods call it,
 * and each subclass constructor then reads its own columns from index 2 on.
 */
package zalveza.GUI.dataFromDevice;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DataFromDevice implements Comparable<DataFromDevice>
{
	/**
	 * Shared by all subclasses, so their warnings appear under this class's logger name.
	 */
	protected static Logger log = LoggerFactory.getLogger(DataFromDevice.class);
	
	public static final int TYPE_HISTORY = 0;
	public static final int TYPE_ZERO = 1;
	public static final int TYPE_CALIBRATION = 2;
	
	protected LocalDate date;
	protected LocalTime time;

	public DataFromDevice() {
	}

	/**
	 * Type tests use exact classes. The date column may be a Date, converted in the system time
	 * zone, ISO text like yyyy-MM-dd, or else it is cast to LocalDate. The time column is either
	 * parsed text or cast to Date.
	 */
	public DataFromDevice(Vector<Object> data) {
		if(data.get(0).getClass() == Date.class) {
			Date input = (Date)data.get(0);
			date = input.toInstant()
		      .atZone(ZoneId.systemDefault())
		      .toLocalDate();
		} else if(data.get(0).getClass() == String.class) {
			date = LocalDate.parse((String)data.get(0));
		} else {
			date = (LocalDate)data.get(0);
		}
		if(data.get(1).getClass() == String.class) {
			time = LocalTime.parse((String)data.get(1));
		} else {
			// Date.toString() gives "EEE MMM dd HH:mm:ss zzz yyyy"; the fourth token is the time
			String[] arr = ((Date)data.get(1)).toString().split(" ");
			time = LocalTime.parse(arr[3]);
		}
	}
	
	/**
	 * Returns false and logs a warning, instead of throwing, when a column has another type or
	 * will not parse. It expects at least two entries.
	 */
	public static boolean checkDateAndTime(Vector<Object> data) {
		if(data.get(0).getClass() == String.class) {
			try {
				LocalDate.parse((String)data.get(0));
			} catch (Exception e) {
				log.warn("Exception during LocalDate parsing: ", e);
				return false;
			}
		} else if(data.get(0).getClass() != LocalDate.class && data.get(0).getClass() != Date.class) {
			log.warn("data[0] is not LocalDate or Date: " + data.get(0).toString());
			return false;
		}
		try {
			if(data.get(1).getClass() == String.class) {
				LocalTime.parse((String)data.get(1));
			} else if(data.get(1).getClass() == Date.class) {
				String[] arr = data.get(1).toString().split(" ");
				LocalTime.parse(arr[3]);
			} else {
				log.warn("data[1] is not String or Date: " + data.get(1).toString());
				return false;
			}
		} catch (Exception e) {
			log.warn("Exception during LocalTime parsing: ", e);
			return false;
		}
		return true;
	}
	
	protected String getCorrectFormat(String s) {
		// Rounds to two decimals, e.g. "23.456" or "23,456" becomes "23.46"; the replaces read a
		// decimal comma and turn a locale comma back into a dot.
		return String.format("%.2f", Float.parseFloat(s.replace(",", "."))).replace(",", ".");
	}

	@Override
	public int compareTo(DataFromDevice o) {
		// Time decides only when the dates are equal, e.g. the same day with 09:00 and 10:30 gives
		// a negative result.
		int res = date.compareTo(o.getDate());
		if(res == 0) {
			res = time.compareTo(o.getTime());
		}
		return res;
	}

	public void setDate(LocalDate date) {
		this.date = date;
	}
	
	public void setTime(LocalTime time) {
		this.time = time;
	}

	public LocalDate getDate() {
		return date;
	}

	public LocalTime getTime() {
		return time;
	}

	public Vector<Object> getDataAsVector() {
		return null;
	}
}
