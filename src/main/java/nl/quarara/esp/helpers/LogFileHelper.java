/*
 * File access for the log pages: lists a directory as ReportFile rows, reads whole files and
 * deletes them.
 */
package nl.quarara.esp.helpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import nl.quarara.esp.util.ReportFile;
import nl.quarara.jeelog.Log;

public class LogFileHelper
{
	public static List<ReportFile> getFiles(File dir)
	{
		List<ReportFile> files = new ArrayList<ReportFile>();
		// A null dir means Log's own directory; listFiles returns null when the path is not a
		// readable directory, which gives an empty list.
		File[] entries = (dir == null ? Log.getDirectory() : dir).listFiles();
		if (entries != null)
		{
			for (File entry : entries)
				files.add(new ReportFile(entry));
		}
		return files;
	}

	public static byte[] getBytes(File file) throws Exception
	{
		return Files.readAllBytes(file.toPath());
	}

	public static boolean delete(File file)
	{
		return file.delete();
	}
}
