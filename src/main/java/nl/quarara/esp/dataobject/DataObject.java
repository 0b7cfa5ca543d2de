/*
 * Per-session state that the servlet keeps as a session attribute: the live request and response,
 * the running adapters, the UI objects on screen and what the last rendering registered. While a
 * page is drawn, each action gets an index from registerAction and each input is recorded. On the
 * next POST, readPost copies the form values back into those same inputs and maps the posted
 * esp_action index to its Action. startRendering must run before drawing so that the indexes start
 * at zero again.
 */
package nl.quarara.esp.dataobject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nl.quarara.esp.uiobjects.Action;
import nl.quarara.esp.uiobjects.InputComponent;
import nl.quarara.esp.uiobjects.Message;
import nl.quarara.esp.uiobjects.UIObject;

public class DataObject implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Transient, so after the session is deserialized these are null until setRequest runs; every
	 * method below that uses the request needs setRequest first.
	 */
	private transient HttpServletRequest request;
	private transient HttpServletResponse response;
	private final ActiveProcesses activeProcesses = new ActiveProcesses();
	private final List<UIObject> screen = new ArrayList<UIObject>();
	// What the last page rendered, to be read back from the next request
	private final List<Action> actions = new ArrayList<Action>();
	private final List<InputComponent> inputs = new ArrayList<InputComponent>();
	private Action executedAction;
	private String applicationIdentifyingString;

	public void setRequest(HttpServletRequest request, HttpServletResponse response)
	{
		this.request = request;
		this.response = response;
	}

	public HttpServletRequest getRequest()
	{
		return request;
	}

	public HttpServletResponse getResponse()
	{
		return response;
	}

	public String getString(String name)
	{
		return request.getParameter(name);
	}

	public Object getSessionAttribute(String name)
	{
		return request.getSession().getAttribute(name);
	}

	public void setSessionAttribute(String name, Object value)
	{
		request.getSession().setAttribute(name, value);
	}

	public void removeSessionAttribute(String name)
	{
		request.getSession().removeAttribute(name);
	}

	public void clearScreen()
	{
		clearScreen(true);
	}

	public void clearScreen(boolean messages)
	{
		// Loops over a copy because screen changes inside the loop; with messages false every
		// Message stays and everything else is removed.
		for (UIObject uiObject : new ArrayList<UIObject>(screen))
		{
			if (messages || !(uiObject instanceof Message))
				screen.remove(uiObject);
		}
	}

	public void addUIObject(UIObject uiObject)
	{
		screen.add(uiObject);
	}

	public List<UIObject> getScreen()
	{
		return screen;
	}

	public String translate(String key, Locale locale)
	{
		try
		{
			// Looks up the bundle named esp for the locale; a missing bundle or key returns the
			// key itself, so an untranslated label shows its key.
			return ResourceBundle.getBundle("esp", locale).getString(key);
		}
		catch (MissingResourceException e)
		{
			return key;
		}
	}

	public Locale getLocale()
	{
		return request.getLocale();
	}

	public Action getExecutedActionObject()
	{
		return executedAction;
	}

	public void setExecutedActionObject(Action action)
	{
		executedAction = action;
	}

	public void setApplicationIdentifyingString(String applicationIdentifyingString)
	{
		this.applicationIdentifyingString = applicationIdentifyingString;
	}

	public ActiveProcesses getActiveProcesses()
	{
		return activeProcesses;
	}

	public void startRendering()
	{
		actions.clear();
		inputs.clear();
	}

	public String registerAction(Action action)
	{
		actions.add(action);
		// The action's index in this rendering becomes its form value: the first action registered
		// gets "0" and the third gets "2".
		return String.valueOf(actions.size() - 1);
	}

	public void registerInput(InputComponent input)
	{
		inputs.add(input);
	}

	// Copies a posted form into the inputs the last page rendered and returns its posted action.
	public Action readPost()
	{
		if (!"POST".equals(request.getMethod()))
			return null;
		for (InputComponent input : inputs)
			input.setValue(getString(input.getName()));
		try
		{
			// A missing, non-numeric or out-of-range esp_action throws NumberFormatException or
			// IndexOutOfBoundsException; both are caught, so the request continues as if no action
			// was posted.
			return actions.get(Integer.parseInt(getString("esp_action")));
		}
		catch (RuntimeException e)
		{
			return null;
		}
	}
}
