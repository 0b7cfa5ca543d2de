/*
 * Base for tables, where subclasses supply the row objects and a value for each object and column.
 * reload wraps each object in a TableRow and lets the row method add its menu. show then filters
 * the rows through the search panel and sorts them by the ordered column. render draws visibleRows
 * and numbers the selection checkboxes by their place there, so getSelectedObjects must read
 * against the same visibleRows the page was drawn from.
 */
package nl.quarara.esp.uiobjects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import nl.quarara.esp.dataobject.DataObject;

public abstract class CommonTable extends UIObject
{
	private static final long serialVersionUID = 1L;
	/**
	 * Height of the scroll box in rows: it is rows*2 em high, so 10 rows give 20em.
	 */
	private final int rows;
	private String name;
	private String[] columnNames;
	private String[] columnLabels;
	private short[] columnSizes;
	private String orderColumn;
	private boolean sortable;
	private boolean multipleSelectable;
	/**
	 * Starts empty so render can loop over it before any header actions are set.
	 */
	private Action[] headerActions = new Action[0];
	private TableRowMethod rowMethod;
	private ContextAction[] rowActions;
	private SearchPanel searchPanel;
	/**
	 * allRows keeps every loaded row; visibleRows is the filtered, sorted subset that render draws
	 * and that selection indexes refer to.
	 */
	private final List<TableRow> allRows = new ArrayList<TableRow>();
	private final List<TableRow> visibleRows = new ArrayList<TableRow>();

	protected CommonTable(int rows)
	{
		this.rows = rows;
	}

	protected abstract Collection<?> getObjects();

	protected abstract Object getColumnValue(Object object, String column);

	public void setName(String name)
	{
		this.name = name;
	}

	public void setColumnNames(String[] columnNames)
	{
		this.columnNames = columnNames;
	}

	public void setColumnLabels(String[] columnLabels)
	{
		this.columnLabels = columnLabels;
	}

	public void setColumnSizes(short[] columnSizes)
	{
		this.columnSizes = columnSizes;
	}

	public void setSortable(boolean sortable)
	{
		this.sortable = sortable;
	}

	public void setMultipleSelectable()
	{
		multipleSelectable = true;
	}

	public void setHeaderActions(Action[] headerActions)
	{
		this.headerActions = headerActions;
	}

	public void setRowMethod(TableRowMethod rowMethod, ContextAction[] rowActions)
	{
		this.rowMethod = rowMethod;
		this.rowActions = rowActions;
	}

	public SearchPanel createSearch(String[] names, String[] labels)
	{
		searchPanel = new SearchPanel(names, labels);
		return searchPanel;
	}

	public void reload() throws Exception
	{
		allRows.clear();
		for (Object object : getObjects())
		{
			TableRow row = new TableRow(object);
			if (rowMethod != null)
				rowMethod.postprocesCreatedRow(row, rowActions);
			allRows.add(row);
		}
		// Reapplies the search and the order, so a reload keeps the current filter and sort.
		show();
	}

	public void orderByColumn(String column)
	{
		orderColumn = column;
		show();
	}

	// Keeps the rows that match the search panel, in the order of the order column.
	private void show()
	{
		visibleRows.clear();
		for (TableRow row : allRows)
		{
			if (searchPanel == null || searchPanel.matches(row.getObject()))
				visibleRows.add(row);
		}
		if (orderColumn == null)
			return;
		// Cell values in the order column must be Comparable with each other, and a null value
		// fails; Collections.sort is stable, so rows with equal values keep their load order.
		Collections.sort(visibleRows, new Comparator<TableRow>()
		{
			@SuppressWarnings("unchecked")
			public int compare(TableRow a, TableRow b)
			{
				return ((Comparable<Object>) getColumnValue(a.getObject(), orderColumn)).compareTo(getColumnValue(b.getObject(), orderColumn));
			}
		});
	}

	public Object[] getSelectedObjects(DataObject object)
	{
		List<Object> selected = new ArrayList<Object>();
		for (int i = 0; i < visibleRows.size(); i++)
		{
			// A checked box posts its name, so orders.select.2 picks the third visible row;
			// unchecked boxes send nothing and give null.
			if (object.getString(name + ".select." + i) != null)
				selected.add(visibleRows.get(i).getObject());
		}
		return selected.toArray();
	}

	@Override
	public void render(StringBuilder html, DataObject object) throws Exception
	{
		html.append("<div style=\"max-height:").append(rows * 2).append("em;overflow:auto\"><table border=\"1\"><tr>");
		if (multipleSelectable)
			html.append("<th></th>");
		// columnNames, columnLabels and columnSizes must all be set, and be equally long, before
		// rendering.
		for (int i = 0; i < columnNames.length; i++)
		{
			html.append("<th style=\"width:").append(columnSizes[i]).append("px\">");
			if (sortable)
			{
				final String column = columnNames[i];
				// The sort button overrides execute to reorder this table; it carries no page or
				// method, so only this override gives it any effect.
				new Action(columnLabels[i])
				{
					private static final long serialVersionUID = 1L;

					@Override
					public boolean execute(DataObject object) throws Exception
					{
						orderByColumn(column);
						return true;
					}
				}.render(html, object);
			}
			else
				html.append(text(columnLabels[i], object));
			html.append("</th>");
		}
		html.append("<th>");
		for (Action action : headerActions)
			action.render(html, object);
		html.append("</th></tr>");
		for (int r = 0; r < visibleRows.size(); r++)
		{
			TableRow row = visibleRows.get(r);
			html.append("<tr>");
			if (multipleSelectable)
				html.append("<td><input type=\"checkbox\" name=\"").append(escape(name + ".select." + r)).append("\" value=\"true\"></td>");
			for (String column : columnNames)
				html.append("<td>").append(escape(String.valueOf(getColumnValue(row.getObject(), column)))).append("</td>");
			html.append("<td>");
			// Rows without a menu get an empty cell.
			if (row.menu != null)
				row.menu.render(html, object);
			html.append("</td></tr>");
		}
		html.append("</table></div>");
	}

	public class SearchPanel extends UIObject
	{
		private static final long serialVersionUID = 1L;
		private final String[] columns;
		private final Field[] fields;

		SearchPanel(String[] columns, String[] labels)
		{
			this.columns = columns;
			fields = new Field[columns.length];
			for (int i = 0; i < columns.length; i++)
				fields[i] = new Field(labels[i], "text", name + ".search." + columns[i]);
		}

		/**
		 * A row matches when the text of every search column contains its field's text; for
		 * example, searching ab matches cab, and an empty field matches every row.
		 */
		boolean matches(Object object)
		{
			for (int i = 0; i < columns.length; i++)
			{
				if (!String.valueOf(getColumnValue(object, columns[i])).contains(fields[i].getValue()))
					return false;
			}
			return true;
		}

		@Override
		public void render(StringBuilder html, DataObject object) throws Exception
		{
			html.append("<div>");
			for (Field field : fields)
				field.render(html, object);
			// Executing this button only refilters with the values that readPost has just put into
			// the fields; it does not reload the objects.
			new Action("button-search")
			{
				private static final long serialVersionUID = 1L;

				@Override
				public boolean execute(DataObject object) throws Exception
				{
					show();
					return true;
				}
			}.render(html, object);
			html.append("</div>");
		}
	}
}
