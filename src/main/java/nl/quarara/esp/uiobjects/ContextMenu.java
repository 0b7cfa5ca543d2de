/*
 * Holds the context actions of one table row and draws them as buttons in list order; each button
 * is registered with the page as it renders.
 */
package nl.quarara.esp.uiobjects;

import java.util.ArrayList;
import java.util.List;

import nl.quarara.esp.dataobject.DataObject;

public class ContextMenu extends UIObject
{
	private static final long serialVersionUID = 1L;
	final List<ContextAction> items = new ArrayList<ContextAction>();

	public void addContextMenuItem(ContextAction action)
	{
		items.add(action);
	}

	@Override
	public void render(StringBuilder html, DataObject object) throws Exception
	{
		for (ContextAction item : items)
			item.render(html, object);
	}
}
