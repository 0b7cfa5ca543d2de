/*
 * Base for the session's page handlers. Action.execute finds or builds an adapter by its class
 * name, keeps it in the session's ActiveProcesses and calls one of its public methods that take a
 * DataObject. finish and close drop the adapter from that list, and close then runs the configured
 * default page. logonCompleted marks the session as authenticated, records it in ActiveUsers and
 * runs the same default page. Calls that reach ESPSessionContext only work while the servlet has
 * bound the thread's session.
 */
package nl.quarara.esp.adapter;

import java.io.Serializable;
import java.util.ArrayList;

import nl.quarara.esp.dataobject.DataObject;
import nl.quarara.esp.servlet.Configuration;
import nl.quarara.esp.servlet.ESPSessionContext;
import nl.quarara.esp.session.ActiveUsers;
import nl.quarara.esp.uiobjects.Action;

public abstract class Adapter implements Serializable
{
	private static final long serialVersionUID = 1L;
	protected DataObject dataObject;
	private boolean taskBar = true;

	public Adapter(DataObject dataObject)
	{
		this.dataObject = dataObject;
	}

	public DataObject finish(DataObject object)
	{
		destroyAdapter(object);
		return object;
	}

	public void destroyAdapter(DataObject object)
	{
		object.getActiveProcesses().remove(this);
	}

	public void killOtherProcesses()
	{
		// Iterates over a copy because destroyAdapter removes from the live list, and removing
		// while iterating over that list would throw ConcurrentModificationException.
		for (Adapter adapter : new ArrayList<Adapter>(dataObject.getActiveProcesses().elements()))
		{
			if (adapter != this)
				adapter.destroyAdapter(dataObject);
		}
	}

	public String getRemoteUser()
	{
		return dataObject.getRequest().getRemoteUser();
	}

	public void logonCompleted() throws Exception
	{
		dataObject.setSessionAttribute("esp_authenticated", "true");
		ActiveUsers.addUser(dataObject);
		runDefaultPage(dataObject);
	}

	private void runDefaultPage(DataObject object) throws Exception
	{
		Configuration config = ESPSessionContext.getConfiguration();
		Action.run(config.getDefaultPage(), config.getDefaultAction(), object);
	}

	public void showTaskBar(boolean taskBar)
	{
		this.taskBar = taskBar;
	}

	// The third flag would clear a part that this renderer does not draw.
	public void clearScreen(boolean uiObjects, boolean messages, boolean other)
	{
		if (uiObjects)
			dataObject.clearScreen(messages);
	}

	public Action getCloseAction()
	{
		return new Action("button-close", this, "close");
	}

	public DataObject close(DataObject object) throws Exception
	{
		finish(object);
		runDefaultPage(object);
		return object;
	}

	public String translate(String key)
	{
		return dataObject.translate(key, dataObject.getLocale());
	}

	public String getDescription()
	{
		return getClass().getSimpleName();
	}

	public String getShortDescription()
	{
		return getClass().getSimpleName();
	}
}
