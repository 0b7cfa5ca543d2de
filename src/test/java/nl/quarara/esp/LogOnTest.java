/*
 * Tests logon through the form, through a link with user and password or a logon token, through
 * remembered cookies, and through the container's remote user. A page with the Log off button
 * counts as the main page.
 */
package nl.quarara.esp;

import static nl.quarara.esp.EspClient.PASSWORD;
import static nl.quarara.esp.EspClient.USER;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.HttpCookie;

import org.junit.Test;

import nl.quarara.esp.adapter.AbstractLoginAdapter;
import nl.quarara.util.Scrambler;

public class LogOnTest
{
	private static final String MAIN_PAGE = ">Log off</button>";
	private static final String NO_LOGIN = "Unknown user or wrong password.";

	@Test
	public void logOnThroughTheForm() throws Exception
	{
		EspClient client = new EspClient();
		String page = client.get("");
		assertTrue(page, page.contains("Welcome, please log on.") && page.contains("Remember my password") && page.contains(">Log on</button>"));
		assertTrue(client.click("", "Log on", USER, "demo", PASSWORD, "wrong").contains(NO_LOGIN));
		// An empty user is refused even with the right password.
		assertTrue(client.click("", "Log on", USER, "", PASSWORD, "demo").contains(NO_LOGIN));
		assertTrue(client.click("", "Log on", USER, "demo", PASSWORD, "demo").contains(MAIN_PAGE));
	}

	@Test
	public void logOnFromALink() throws Exception
	{
		assertTrue(new EspClient().get("?user=demo&password=demo").contains(MAIN_PAGE));
		String page = new EspClient().get("?user=demo&password=wrong");
		// A failed link logon shows the form with the user filled in.
		assertTrue(page, !page.contains(MAIN_PAGE) && page.contains("name=\"" + USER + "\" value=\"demo\""));
		assertTrue(new EspClient().get("?" + AbstractLoginAdapter.getParmWithLogonToken("demo", "demo")).contains(MAIN_PAGE));
	}

	@Test
	public void aLogonTokenHoldsForTenHours() throws Exception
	{
		// The round trip must keep commas and non-ASCII characters unchanged.
		String[] userPassword = AbstractLoginAdapter.getUserPaswordFromToken(AbstractLoginAdapter.getLogonToken("dé,mo", "pass,wörd€"));
		assertArrayEquals(new String[] { "dé,mo", "pass,wörd€" }, userPassword);
		// Builds a token from hex user, hex password and a time 11 hours back, joined by commas,
		// then scrambled and hexed. The expired token yields an empty user and password.
		String old = hex(Scrambler.scramble(hex("demo") + "," + hex("demo") + "," + (System.currentTimeMillis() - 11 * 3600 * 1000L)));
		assertArrayEquals(new String[] { "", "" }, AbstractLoginAdapter.getUserPaswordFromToken(old));
	}

	private static String hex(String text) throws Exception
	{
		StringBuilder hex = new StringBuilder();
		// Two lowercase hex digits per UTF-8 byte, so é, which is two bytes, gives four digits.
		for (byte b : text.getBytes("UTF-8"))
			hex.append(String.format("%02x", b));
		return hex.toString();
	}

	@Test
	public void rememberedUserAndPassword() throws Exception
	{
		EspClient client = new EspClient();
		client.logOn("demo", "demo", "esp-save-user-id", "true", "esp-save-password", "true");
		String cookies = "";
		for (HttpCookie cookie : client.cookies.getCookieStore().getCookies())
			cookies += cookie.getName() + "=" + cookie.getValue() + " " + Math.round(cookie.getMaxAge() / 86400.0) + " days " + cookie.isHttpOnly() + ",";
		assertTrue(cookies, cookies.contains(USER + "=demo 365 days true,") && cookies.contains(PASSWORD + "=demo 365 days true,"));
		client.newSession();
		String page = client.get("");
		assertTrue(page, page.contains("name=\"" + USER + "\" value=\"demo\"") && page.contains("name=\"" + PASSWORD + "\" value=\"demo\""));
		try
		{
			// Restarts the server with a descriptor under which the password is neither filled in
			// nor offered to remember; the client keeps its cookies.
			EspClient.start("src/test/resources/no-save-password.xml");
			client.newSession();
			page = client.get("");
			assertTrue(page, page.contains("value=\"demo\"") && !page.contains("name=\"" + PASSWORD + "\" value=\"demo\"") && !page.contains("Remember my password"));
		}
		finally
		{
			// Restores the default server for later tests even when the check fails.
			EspClient.start(null);
		}
		client.newSession();
		// Logging on without the remember options clears the remembered user.
		client.logOn("demo", "demo");
		client.newSession();
		assertFalse(client.get("").contains("value=\"demo\""));
	}

	@Test
	public void containerSignOn() throws Exception
	{
		assertTrue(new EspClient().get("", "demo").contains(MAIN_PAGE));
		assertFalse(new EspClient().get("", "nobody").contains(MAIN_PAGE));
	}
}
