/*
 * Wraps a file and exposes its name, last-modified date and time, size and directory flag as
 * values for display.
 */
package nl.quarara.esp.util;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportFile implements Serializable
{
	private static final long serialVersionUID = 1L;
	private final File file;

	public ReportFile(File file)
	{
		this.file = file;
	}

	public File getFile()
	{
		return file;
	}

	public String getName()
	{
		return file.getName();
	}

	public String getDate()
	{
		// A missing file has lastModified 0, which formats as the epoch in the default time zone.
		return new SimpleDateFormat("dd-MM-yyyy").format(new Date(file.lastModified()));
	}

	public String getTime()
	{
		return new SimpleDateFormat("HH:mm:ss").format(new Date(file.lastModified()));
	}

	public Long getSize()
	{
		return file.length();
	}

	public String getDirectory()
	{
		// Directories show X and plain files show nothing.
		return file.isDirectory() ? "X" : "";
	}
}
