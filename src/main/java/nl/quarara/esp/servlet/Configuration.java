/*
 * Snapshot of the servlet's init parameters: the page and action run for login, for the default
 * screen and for logout, plus whether saving passwords is allowed. The servlet stores it in each
 * session as esp_config, where ESPSessionContext.getConfiguration finds it.
 */
package nl.quarara.esp.servlet;

import java.io.Serializable;

import javax.servlet.ServletConfig;

public class Configuration implements Serializable
{
	private static final long serialVersionUID = 1L;
	private final String loginPage, loginAction, defaultPage, defaultAction, logoutPage, logoutAction;
	private final boolean allowSavePassword;

	public Configuration(ServletConfig config)
	{
		loginPage = config.getInitParameter("loginPage");
		loginAction = config.getInitParameter("loginAction");
		defaultPage = config.getInitParameter("defaultPage");
		defaultAction = config.getInitParameter("defaultAction");
		logoutPage = config.getInitParameter("logoutPage");
		logoutAction = config.getInitParameter("logoutAction");
		// A missing parameter, or any value other than true in any letter case, gives false.
		allowSavePassword = Boolean.parseBoolean(config.getInitParameter("allowSavePassword"));
	}

	public String getLoginPage()
	{
		return loginPage;
	}

	public String getLoginAction()
	{
		return loginAction;
	}

	public String getDefaultPage()
	{
		return defaultPage;
	}

	public String getDefaultAction()
	{
		return defaultAction;
	}

	public String getLogoutPage()
	{
		return logoutPage;
	}

	public String getLogoutAction()
	{
		return logoutAction;
	}

	public boolean allowSavePassword()
	{
		return allowSavePassword;
	}
}
