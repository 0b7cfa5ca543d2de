/*
 * Gives code that has no request at hand the current thread's session. The servlet sets it while
 * serving a request and clears it afterwards, so outside that call the getters fail on null.
 */
package nl.quarara.esp.servlet;

import javax.servlet.http.HttpSession;

public class ESPSessionContext
{
	private static final ThreadLocal<HttpSession> SESSION = new ThreadLocal<HttpSession>();

	static void setSession(HttpSession session)
	{
		SESSION.set(session);
	}

	public static Object getSessionAttribute(String name)
	{
		return SESSION.get().getAttribute(name);
	}

	public static void removeSessionAttribute(String name)
	{
		SESSION.get().removeAttribute(name);
	}

	public static Configuration getConfiguration()
	{
		return (Configuration) getSessionAttribute("esp_config");
	}
}
