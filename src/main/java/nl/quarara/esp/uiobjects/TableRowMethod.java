/*
 * Callback run on a newly created table row with that row's context actions.
 */
package nl.quarara.esp.uiobjects;

public interface TableRowMethod
{
	void postprocesCreatedRow(TableRow row, ContextAction[] rowActions) throws Exception;
}
