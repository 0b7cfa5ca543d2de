/*
 * Table over a fixed collection, whose cell values come from JavaBean-style getters on the given
 * type.
 */
package nl.quarara.esp.uiobjects;

import java.util.Collection;

public class CollectionTable extends CommonTable
{
	private static final long serialVersionUID = 1L;
	private final Class<?> type;
	private final Collection<?> collection;

	public CollectionTable(Class<?> type, Collection<?> collection, int rows)
	{
		super(rows);
		this.type = type;
		this.collection = collection;
	}

	@Override
	protected Collection<?> getObjects()
	{
		return collection;
	}

	@Override
	protected Object getColumnValue(Object object, String column)
	{
		try
		{
			// For example, column price calls getPrice() on the row object; a missing getter or a
			// call that throws becomes an IllegalStateException.
			return type.getMethod("get" + Character.toUpperCase(column.charAt(0)) + column.substring(1)).invoke(object);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
