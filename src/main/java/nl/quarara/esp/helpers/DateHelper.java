/*
 * Formats the current moment in the default time zone, as dd-MM-yyyy for the date and HH:mm:ss on
 * a 24-hour clock for the time.
 */
package nl.quarara.esp.helpers;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateHelper
{
	public static String getDate()
	{
		return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
	}

	public static String getTime()
	{
		return new SimpleDateFormat("HH:mm:ss").format(new Date());
	}
}
