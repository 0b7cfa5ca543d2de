/*
 * Tests the log file page for a logged-on demo user. Before each test, a fresh temp log directory
 * is seeded with a.log (5 bytes), b.log (1 byte) and a sub directory holding c.log. Listing,
 * opening, refresh, sorting, search, close, download and confirmed delete are checked on the
 * client's last page.
 */
package nl.quarara.esp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

public class LogFilesTest
{
	private File dir;
	private final EspClient client;

	public LogFilesTest() throws Exception
	{
		client = new EspClient();
	}

	@Before
	public void logOn() throws Exception
	{
		// A new directory per test keeps deletions apart; logging during logon writes esp.log
		// here, so it appears in the listing.
		dir = EspClient.newLogDir();
		write("a.log", "aaaaa");
		write("b.log", "b");
		new File(dir, "sub").mkdir();
		write("sub/c.log", "c");
		client.logOn("demo", "demo");
		client.click("", "Log files");
	}

	private void write(String name, String text) throws Exception
	{
		Files.write(new File(dir, name).toPath(), text.getBytes("UTF-8"));
	}

	private void assertOrder(String page, String... names)
	{
		// Each adjacent pair is compared by the first position of the name as element text, for
		// example >a.log< before >b.log<.
		for (int i = 1; i < names.length; i++)
			assertTrue(page, page.indexOf(">" + names[i - 1] + "<") < page.indexOf(">" + names[i] + "<"));
	}

	private String tick(String name)
	{
		// Finds the checkbox in the cell just before the name cell and returns its field name,
		// which Delete then posts as true.
		Matcher box = Pattern.compile("name=\"([^\"]+)\" value=\"true\"></td><td>" + Pattern.quote(name) + "<").matcher(client.page);
		assertTrue(client.page, box.find());
		return box.group(1);
	}

	@Test
	public void listOpenSortSearchAndClose() throws Exception
	{
		// The default order is by name, and the sub directory is listed among the files.
		assertOrder(client.page, "a.log", "b.log", "esp.log", "sub");
		assertFalse(client.page.contains(">Back<"));
		String page = client.click(">sub<", "Open");
		assertTrue(page, page.contains("Log files - sub") && page.contains(">c.log<") && !page.contains(">a.log<"));
		page = client.click("", "Back");
		assertTrue(page.contains(">a.log<") && !page.contains(">Back<"));
		write("d.log", "d");
		assertTrue(client.click("", "Refresh").contains(">d.log<"));
		// Sorting by size puts b.log (1 byte) before a.log (5 bytes).
		assertOrder(client.click("", "Size"), "b.log", "a.log");
		page = client.click("", "Search", "nl.quarara.esp.adapter.LogFileAdapter.search.name", "b.l");
		assertTrue(page.contains(">b.log<") && !page.contains(">a.log<"));
		// Closing returns to the main page, recognised by its Log off button.
		assertTrue(client.click("", "Close").contains(">Log off</button>"));
	}

	@Test
	public void downloadALogFile() throws Exception
	{
		// The download leaves client.page alone, so b.log's button is still found.
		client.click(">a.log<", "Download");
		assertTrue(client.connection.getContentType().startsWith("text/plain"));
		assertEquals("attachment; filename=\"a.log\"", client.connection.getHeaderField("Content-Disposition"));
		assertArrayEquals("aaaaa".getBytes("UTF-8"), client.body);
		client.click(">b.log<", "Download");
		assertArrayEquals("b".getBytes("UTF-8"), client.body);
	}

	@Test
	public void deleteLogFiles() throws Exception
	{
		String page = client.click("", "Delete", tick("a.log"), "true", tick("b.log"), "true");
		assertTrue(page, page.contains("Delete these log files?") && page.contains(">b.log<") && !page.contains(">esp.log<"));
		// Back cancels the deletion and leaves the file on disk.
		client.click("", "Back");
		assertTrue(new File(dir, "a.log").exists());
		client.click("", "Delete", tick("a.log"), "true", tick("b.log"), "true");
		page = client.click("", "OK");
		assertTrue(page, !new File(dir, "a.log").exists() && !new File(dir, "b.log").exists() && !page.contains(">a.log<"));
		// A directory cannot be deleted; the error shows once and is gone after Refresh.
		client.click("", "Delete", tick("sub"), "true");
		assertTrue(client.click("", "OK").contains("sub could not be deleted"));
		assertFalse(client.click("", "Refresh").contains("could not be deleted"));
	}
}
