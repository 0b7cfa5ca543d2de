/*
 * Saves input component values as cookies named after each component and restores them later. Both
 * calls do nothing unless setUseCookies(true) has been stored in the session.
 */
package nl.quarara.esp.helpers;

import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.servlet.http.Cookie;

import nl.quarara.esp.dataobject.DataObject;
import nl.quarara.esp.uiobjects.InputComponent;

public class CookieHelper
{
	private static final String USE_COOKIES = "esp_use_cookies";

	public static void setUseCookies(boolean useCookies, DataObject object)
	{
		object.setSessionAttribute(USE_COOKIES, Boolean.valueOf(useCookies));
	}

	private static boolean useCookies(DataObject object)
	{
		return Boolean.TRUE.equals(object.getSessionAttribute(USE_COOKIES));
	}

	public static void getCookies(InputComponent[] components, DataObject object) throws Exception
	{
		Cookie[] cookies = object.getRequest().getCookies();
		if (!useCookies(object) || cookies == null)
			return;
		for (InputComponent component : components)
		{
			for (Cookie cookie : cookies)
			{
				// Values are URL-decoded here because setCookies URL-encodes them, which keeps
				// spaces, semicolons and commas out of the raw cookie value.
				if (cookie.getName().equals(component.getName()))
					component.setValue(URLDecoder.decode(cookie.getValue(), "UTF-8"));
			}
		}
	}

	public static void setCookies(InputComponent[] components, DataObject object, int maxAge) throws Exception
	{
		if (!useCookies(object))
			return;
		for (InputComponent component : components)
		{
			Cookie cookie = new Cookie(component.getName(), URLEncoder.encode(component.getValue(), "UTF-8"));
			cookie.setMaxAge(maxAge);
			cookie.setHttpOnly(true);
			cookie.setSecure(object.getRequest().isSecure());
			// The path ends in a slash so the cookie is sent with every request under the
			// application's context path.
			cookie.setPath(object.getRequest().getContextPath() + "/");
			object.getResponse().addCookie(cookie);
		}
	}
}
