/*
 * Button that names an adapter class and a public method taking a DataObject. Rendering registers
 * the button under an index so the next POST can find it again. execute then reuses or creates the
 * adapter and calls the method by reflection.
 */
package nl.quarara.esp.uiobjects;

import java.lang.reflect.InvocationTargetException;

import nl.quarara.esp.adapter.Adapter;
import nl.quarara.esp.dataobject.BinaryObject;
import nl.quarara.esp.dataobject.DataObject;

public class Action extends UIObject
{
	private static final long serialVersionUID = 1L;
	private final String name;
	private String pageid;
	private String method;
	private boolean isDefault;
	private boolean validationEnabled;
	private boolean downloadAction;
	private boolean hidden;

	public Action(String name)
	{
		this.name = name;
	}

	public Action(String name, Adapter adapter, String method)
	{
		this(name);
		this.pageid = adapter.getClass().getName();
		this.method = method;
	}

	public String getName()
	{
		return name;
	}

	public String getPageid()
	{
		return pageid;
	}

	public String getMethod()
	{
		return method;
	}

	public void setAdapter(String pageid)
	{
		this.pageid = pageid;
	}

	public void setMethod(String method)
	{
		this.method = method;
	}

	public Action setDefault(boolean isDefault)
	{
		this.isDefault = isDefault;
		return this;
	}

	public void setValidationEnabled(boolean validationEnabled)
	{
		this.validationEnabled = validationEnabled;
	}

	public void setIsDownloadAction(boolean downloadAction)
	{
		this.downloadAction = downloadAction;
	}

	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	public boolean execute(DataObject object) throws Exception
	{
		if (pageid == null || method == null)
			return false;
		try
		{
			Adapter adapter = object.getActiveProcesses().get(pageid);
			if (adapter == null)
				adapter = (Adapter) Class.forName(pageid).getConstructor(DataObject.class).newInstance(object);
			// Adding also moves an existing adapter to the end of the list, which makes it the
			// current one used for the page title.
			object.getActiveProcesses().add(adapter);
			Object result = adapter.getClass().getMethod(method, DataObject.class).invoke(adapter, object);
			// A BinaryObject result is streamed at once as a download; any other return value is
			// ignored.
			if (result instanceof BinaryObject)
				((BinaryObject) result).fillStream();
			return true;
		}
		catch (InvocationTargetException e)
		{
			// Unwraps the method's own exception so callers see it directly; a cause that is an
			// Error leaves the InvocationTargetException to be thrown.
			if (e.getCause() instanceof Exception)
				throw (Exception) e.getCause();
			throw e;
		}
	}

	public static boolean run(String page, String method, DataObject object) throws Exception
	{
		Action action = new Action(null);
		action.setAdapter(page);
		action.setMethod(method);
		return action.execute(object);
	}

	@Override
	public void render(StringBuilder html, DataObject object) throws Exception
	{
		if (!hidden)
			html.append("<button type=\"submit\" name=\"esp_action\" value=\"").append(object.registerAction(this)).append("\">").append(text(name, object)).append("</button> ");
	}
}
