/*
 * Holds the object shown in one table row together with its context menu.
 */
package nl.quarara.esp.uiobjects;

import java.io.Serializable;

public class TableRow implements Serializable
{
	private static final long serialVersionUID = 1L;
	private final Object object;
	ContextMenu menu;

	TableRow(Object object)
	{
		this.object = object;
	}

	public Object getObject()
	{
		return object;
	}

	/**
	 * Points each menu item back at this row; a null menu throws NullPointerException.
	 */
	public void setContextMenu(ContextMenu menu)
	{
		this.menu = menu;
		for (ContextAction item : menu.items)
			item.row = this;
	}
}
