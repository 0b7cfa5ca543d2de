// Stand-in for the jeelog logging library of the same maker, which cannot be had: it appends
// timestamped lines to files in the log directory (system property jeelog.dir, default "logs");
// errors go to their own error log file.
package nl.quarara.jeelog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Log
{
	public static File getDirectory()
	{
		return new File(System.getProperty("jeelog.dir", "logs"));
	}

	public static void info(String message)
	{
		write("esp.log", "INFO", message);
	}

	public static void error(String message)
	{
		write("error.log", "ERROR", message);
	}

	public static boolean debug()
	{
		return Boolean.getBoolean("jeelog.debug");
	}

	public static void debug(String message)
	{
		write("esp.log", "DEBUG", message);
	}

	private static synchronized void write(String file, String level, String message)
	{
		File dir = getDirectory();
		dir.mkdirs();
		try (FileWriter writer = new FileWriter(new File(dir, file), true))
		{
			writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + level + " " + message + System.lineSeparator());
		}
		catch (IOException e)
		{
			System.err.println(level + " " + message);
		}
	}
}
