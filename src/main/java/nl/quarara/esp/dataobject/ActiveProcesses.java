/*
 * Lets Action.execute reuse a session's adapter by its class name, and lets the renderer title the
 * page after the current adapter.
 */
package nl.quarara.esp.dataobject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import nl.quarara.esp.adapter.Adapter;

// The session's running adapters; the one used last stands at the end.
public class ActiveProcesses implements Serializable
{
	private static final long serialVersionUID = 1L;
	private final List<Adapter> adapters = new ArrayList<Adapter>();

	public Collection<Adapter> elements()
	{
		return adapters;
	}

	public Adapter get(String page)
	{
		for (Adapter adapter : adapters)
		{
			if (adapter.getClass().getName().equals(page))
				return adapter;
		}
		return null;
	}

	public void add(Adapter adapter)
	{
		// Removing first keeps each adapter in the list once and moves a reused one to the end,
		// where getCurrent reads it; for example, [A,B] followed by add(A) gives [B,A].
		adapters.remove(adapter);
		adapters.add(adapter);
	}

	public void remove(Adapter adapter)
	{
		adapters.remove(adapter);
	}

	public Adapter getCurrent()
	{
		return adapters.isEmpty() ? null : adapters.get(adapters.size() - 1);
	}
}
