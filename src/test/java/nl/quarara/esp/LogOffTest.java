/*
 * Checks that logging off drops the session's adapter state, and that a session logged on through
 * a link closes its page one second after log off.
 */
package nl.quarara.esp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class LogOffTest
{
	@Test
	public void logOffEndsTheSessionsAdapters() throws Exception
	{
		new File(EspClient.newLogDir(), "sub").mkdir();
		EspClient client = new EspClient();
		client.logOn("demo", "demo");
		client.click("", "Log files");
		assertTrue(client.click(">sub<", "Open").contains("Log files - sub"));
		// Reloads the root so that the last page has the Log off button.
		client.get("");
		String page = client.click("", "Log off");
		assertTrue(page, page.contains("Welcome, please log on.") && !page.contains("closeTop, 1000"));
		assertTrue(client.get("").contains("Welcome, please log on."));
		client.logOn("demo", "demo");
		// The new logon starts the log files at the top directory, not in sub.
		assertFalse(client.click("", "Log files").contains("Log files - sub"));
	}

	@Test
	public void singleSignOnLogOffClosesThePage() throws Exception
	{
		EspClient client = new EspClient();
		client.get("?user=demo&password=demo");
		assertTrue(client.click("", "Log off").contains("setTimeout(closeTop, 1000);"));
		assertTrue(client.get("").contains("Welcome, please log on."));
	}
}
