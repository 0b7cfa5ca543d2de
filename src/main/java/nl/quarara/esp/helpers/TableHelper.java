/*
 * Wires up a table's menus. Header actions are set as given, and each row action is copied into a
 * ContextAction with the same name, page and method, which the row method can attach to rows.
 */
package nl.quarara.esp.helpers;

import nl.quarara.esp.dataobject.DataObject;
import nl.quarara.esp.uiobjects.Action;
import nl.quarara.esp.uiobjects.CommonTable;
import nl.quarara.esp.uiobjects.ContextAction;
import nl.quarara.esp.uiobjects.TableRowMethod;

public class TableHelper
{
	public static void createMenu(CommonTable table, Action[] headerActions, Action[] rowActions, TableRowMethod rowMethod)
	{
		ContextAction[] contextActions = new ContextAction[rowActions.length];
		for (int i = 0; i < rowActions.length; i++)
		{
			contextActions[i] = new ContextAction(rowActions[i].getName());
			contextActions[i].setAdapter(rowActions[i].getPageid());
			contextActions[i].setMethod(rowActions[i].getMethod());
		}
		table.setHeaderActions(headerActions);
		table.setRowMethod(rowMethod, contextActions);
	}

	public static Object getSelectedItem(DataObject object)
	{
		// Only works while the executed action is a ContextAction; any other action fails the cast
		// with a ClassCastException.
		return ((ContextAction) object.getExecutedActionObject()).getRow().getObject();
	}

	public static Object[] getSelectedItems(CommonTable table, DataObject object)
	{
		return table.getSelectedObjects(object);
	}
}
