/*
 * Single entry point for the application. For each request to the root path it finds or creates
 * the session's DataObject. Holding that object's lock, it binds the request and session to the
 * thread, reads the posted action, and runs that action, the login page or the default page. It
 * then renders HTML unless a download has already written the response.
 */
package nl.quarara.esp.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import nl.quarara.esp.dataobject.DataObject;
import nl.quarara.esp.renderer.HtmlRenderer;
import nl.quarara.esp.renderer.JavaScriptInstructionSet;
import nl.quarara.esp.uiobjects.Action;

public class ESPServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;
	private Configuration configuration;

	@Override
	public void init() throws ServletException
	{
		configuration = new Configuration(getServletConfig());
	}

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		// Only the page itself is ESP's; other paths, such as a browser's favicon.ico, are not.
		if (!"/".equals(request.getServletPath()))
		{
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		request.setCharacterEncoding("UTF-8");
		HttpSession session = request.getSession();
		DataObject object = (DataObject) session.getAttribute("esp_dataobject");
		if (object == null)
		{
			object = new DataObject();
			session.setAttribute("esp_dataobject", object);
		}
		if (session.getAttribute("esp_config") == null)
			session.setAttribute("esp_config", configuration);
		// Locking on the DataObject makes requests of one session run one at a time, since they
		// share its screen and registered actions.
		synchronized (object)
		{
			object.setRequest(request, response);
			ESPSessionContext.setSession(session);
			// Instructions left by a request that wrote no page are not for this one.
			JavaScriptInstructionSet.take();
			try
			{
				Action action = object.readPost();
				boolean loggedOn = session.getAttribute("esp_authenticated") != null;
				// Before login only actions of the configured login page may run; any other posted
				// action, or none at all, falls through to the login page, or to the default page
				// once the user is logged on.
				if (action != null && (loggedOn || configuration.getLoginPage().equals(action.getPageid())))
				{
					object.setExecutedActionObject(action);
					action.execute(object);
				}
				else if (!loggedOn)
					Action.run(configuration.getLoginPage(), configuration.getLoginAction(), object);
				else
					Action.run(configuration.getDefaultPage(), configuration.getDefaultAction(), object);
				// A BinaryObject download flushes and so commits the response, and then no page is
				// written after it.
				if (!response.isCommitted())
					HtmlRenderer.render(object);
			}
			catch (Exception e)
			{
				throw new ServletException(e);
			}
			finally
			{
				ESPSessionContext.setSession(null);
			}
		}
	}
}
