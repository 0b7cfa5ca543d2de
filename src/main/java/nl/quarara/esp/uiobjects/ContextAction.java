/*
 * Action bound to one table row, which TableHelper.getSelectedItem reads after the action runs.
 */
package nl.quarara.esp.uiobjects;

public class ContextAction extends Action
{
	private static final long serialVersionUID = 1L;
	TableRow row;

	public ContextAction(String name)
	{
		super(name);
	}

	public TableRow getRow()
	{
		return row;
	}
}
