/*
 * Runs the web application in an embedded Jetty server on a free port and acts as one browser,
 * with the cookie manager holding its session. Each request stores the last connection and raw
 * body, and it stores the page only if the response is HTML. The server is static and shared by
 * all clients; start replaces it and switches to a fresh log directory. A click posts the
 * esp_action number of a button found in the last page, so a get or click must come first.
 */
package nl.quarara.esp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.webapp.WebAppContext;

// Starts src/main/webapp in an embedded Jetty and talks to it as a browser with one session would.
public class EspClient
{
	/**
	 * Form field names on the login page, also used as the names of the remembered-login cookies.
	 */
	public static final String USER = "nl.quarara.esp.example.ExampleLoginAdapter.username";
	public static final String PASSWORD = "nl.quarara.esp.example.ExampleLoginAdapter.password";
	private static Server server;
	private static String base;
	public final CookieManager cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
	public String page;
	public HttpURLConnection connection;
	public byte[] body;

	// Starts the server once, or again with web.xml overridden by the given descriptor.
	public static void start(String overrideDescriptor) throws Exception
	{
		// A running server is stopped first; the new one gets a new port, which is stored in base,
		// while clients keep their cookies.
		if (server != null)
			server.stop();
		newLogDir();
		// Port 0 lets the system pick a free port, which is read back after start.
		server = new Server(0);
		WebAppContext context = new WebAppContext("src/main/webapp", "/");
		context.setParentLoaderPriority(true);
		if (overrideDescriptor != null)
			context.setOverrideDescriptor(overrideDescriptor);
		// The filter runs only on direct requests, not on forwards or includes.
		context.addFilter(new FilterHolder(new ContainerSignOn()), "/*", EnumSet.of(DispatcherType.REQUEST));
		server.setHandler(context);
		server.start();
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";
	}

	public EspClient() throws Exception
	{
		// Only the first client starts a server; later clients share it.
		if (server == null)
			start(null);
	}

	public static File newLogDir() throws IOException
	{
		File dir = Files.createTempDirectory("esp-logs").toFile();
		// Log writes read their directory from this property, so later logging in this JVM goes to
		// the new temp directory.
		System.setProperty("jeelog.dir", dir.getPath());
		return dir;
	}

	public String get(String query, String remoteUser) throws IOException
	{
		return send(query, null, remoteUser);
	}

	public String get(String query) throws IOException
	{
		return send(query, null, null);
	}

	// Presses the button with this label, the first one after the text `after` of the page.
	public String click(String after, String label, String... parameters) throws IOException
	{
		// A button's value is its numeric action id; the label is quoted so that its characters
		// match literally.
		Matcher button = Pattern.compile("value=\"(\\d+)\">" + Pattern.quote(label) + "</button>").matcher(page);
		// The search starts at the first occurrence of after, so the empty string searches the
		// whole page. If after is absent, indexOf gives -1 and find throws
		// IndexOutOfBoundsException.
		if (!button.find(page.indexOf(after)))
			throw new AssertionError("no button " + label + " after " + after + " in " + page);
		StringBuilder form = new StringBuilder("esp_action=" + button.group(1));
		// Parameters alternate name and value, each URL-encoded; an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < parameters.length; i += 2)
			form.append('&').append(URLEncoder.encode(parameters[i], "UTF-8")).append('=').append(URLEncoder.encode(parameters[i + 1], "UTF-8"));
		return send("", form.toString(), null);
	}

	public String logOn(String user, String password, String... parameters) throws IOException
	{
		get("");
		// The user and password pairs come first, then the extra pairs; two extra pairs give 4 + 4
		// = 8 entries.
		String[] all = new String[parameters.length + 4];
		System.arraycopy(new String[] { USER, user, PASSWORD, password }, 0, all, 0, 4);
		System.arraycopy(parameters, 0, all, 4, parameters.length);
		return click("", "Log on", all);
	}

	// Drops the session cookie and keeps the others, as a browser that was closed and opened again.
	public void newSession()
	{
		// Iterates over a copy, so the store is not modified while it is being walked.
		for (HttpCookie cookie : new ArrayList<HttpCookie>(cookies.getCookieStore().getCookies()))
		{
			if (cookie.getName().equals("JSESSIONID"))
				cookies.getCookieStore().remove(null, cookie);
		}
	}

	private String send(String query, String form, String remoteUser) throws IOException
	{
		// Set on every send, because HttpURLConnection uses the JVM-wide default handler and the
		// tests switch between several clients.
		CookieHandler.setDefault(cookies);
		connection = (HttpURLConnection) new URL(base + query).openConnection();
		if (remoteUser != null)
			connection.setRequestProperty("X-Remote-User", remoteUser);
		if (form != null)
		{
			connection.setDoOutput(true);
			connection.getOutputStream().write(form.getBytes("UTF-8"));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Responses with status 400 or above are read from the error stream, so their body is kept
		// as well.
		try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream())
		{
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
		}
		body = out.toByteArray();
		String text = new String(body, "UTF-8");
		// A download leaves page unchanged, so the next click still searches the last HTML page.
		if (connection.getContentType() != null && connection.getContentType().startsWith("text/html"))
			page = text;
		return text;
	}

	// Stands in for the container's sign-on: the remote user comes from a request header.
	static class ContainerSignOn implements Filter
	{
		public void init(FilterConfig config)
		{}

		public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException
		{
			final String user = ((HttpServletRequest) request).getHeader("X-Remote-User");
			// Requests without the header pass on unwrapped, keeping the container's own remote
			// user.
			chain.doFilter(user == null ? request : new HttpServletRequestWrapper((HttpServletRequest) request)
			{
				@Override
				public String getRemoteUser()
				{
					return user;
				}
			}, response);
		}

		public void destroy()
		{}
	}
}
