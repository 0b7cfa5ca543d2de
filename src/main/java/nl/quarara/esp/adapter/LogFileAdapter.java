/*
 * Lets a user browse the files that LogFileHelper lists, open subdirectories, download files as
 * plain text and delete a selection after a confirmation screen. home holds the directory shown
 * (null at the top level), and root records the parent of the first directory entered so that back
 * knows when it has returned to the top. The table is cached in a field, and each navigation,
 * refresh or delete sets it to null so that show rebuilds it from disk. confirmDelete stores the
 * selection in files, and delete then reads it, so delete must follow confirmDelete.
 */
package nl.quarara.esp.adapter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import nl.quarara.esp.dataobject.BinaryObject;
import nl.quarara.esp.dataobject.DataObject;
import nl.quarara.esp.helpers.LogFileHelper;
import nl.quarara.esp.helpers.TableHelper;
import nl.quarara.esp.uiobjects.Action;
import nl.quarara.esp.uiobjects.CollectionTable;
import nl.quarara.esp.uiobjects.CommonTable;
import nl.quarara.esp.uiobjects.ContextAction;
import nl.quarara.esp.uiobjects.ContextMenu;
import nl.quarara.esp.uiobjects.FloatBar;
import nl.quarara.esp.uiobjects.Header;
import nl.quarara.esp.uiobjects.Message;
import nl.quarara.esp.uiobjects.TableRow;
import nl.quarara.esp.uiobjects.TableRowMethod;
import nl.quarara.esp.util.ReportFile;

@SuppressWarnings("unused")
public class LogFileAdapter extends Adapter
{

	private static final long serialVersionUID = -1940050561719883600L;

	public static final String PAGE = LogFileAdapter.class.getName();

	private FloatBar fbShow = new FloatBar();
	private FloatBar fbDelete = new FloatBar();

	private Action back;

	protected TableRowMethod tableRowMethod = new FileRowMethod();
	private Action[] rowActions;
	private Action[] headerActions;

	private CollectionTable table = null;
	private CommonTable.SearchPanel searchPanel;

	/**
	 * NAMES, LABELS and SIZES are parallel: the same index describes one column, such as "size"
	 * with width 70.
	 */
	private final static String[] NAMES =
	{
			"name", "date", "time", "size", "directory"
	};
	private final static String[] LABELS =
	{
			"esp-label-name", "date", "time", "size", "directory"
	};
	private final static short[] SIZES =
	{
			250, 80, 70, 70, 70
	};

	private Object[] files;

	private String root;

	// Current directory
	private ReportFile home;

	private final static int NUMBEROFTABLEROWS = 12;

	public LogFileAdapter(DataObject object) throws Exception
	{
		super(object);
		showTaskBar(false);

		back = new Action("button-back", this, "back");
		Action refresh = new Action("button-refresh", this, "refresh");
		Action confirmDelete = new Action("button-delete", this, "confirmDelete");

		fbShow.addAction(back);
		fbShow.addAction(refresh);
		fbShow.addAction(confirmDelete);

		Action download = new Action("button-download", this, "download");
		download.setIsDownloadAction(true);
		// Both row actions call download, which checks whether the selected item is a directory or
		// a file.
		Action open = new Action("button-open", this, "download");

		// The index order matters: FileRowMethod uses entry 0 for files and entry 1 for
		// directories.
		rowActions = new Action[]
		{
				download, open, confirmDelete
		};
		headerActions = new Action[]
		{
				refresh
		};

		Action deleteOK = new Action("button-ok", this, "delete");
		fbDelete.addAction(deleteOK);
		fbDelete.addAction(new Action("button-back", this, "show"));
	}

	public DataObject showWithClose(DataObject object) throws Exception
	{
		fbShow.addAction(getCloseAction().setDefault(true));
		return show(object);
	}

	public DataObject show(DataObject object) throws Exception
	{
		clearScreen(true, false, true);

		// Header shows the current directory when not at the root
		Header header;
		// Below the top level, the header shows the translated title followed by the directory
		// name; at the top the plain key is passed.
		if (home != null)
		{
			header = new Header(object.translate("Title.LogFiles", object.getLocale()) + " - " + home.getName(), "screen_name");
			header.setHelpId("Title.LogFiles");
		}
		else
			header = new Header("Title.LogFiles", "screen_name");

		object.addUIObject(header);

		if (table == null)
		{
			createTable();
		}

		object.addUIObject(searchPanel);
		object.addUIObject(table);

		// There is nowhere to go back to from the top level, and back needs a non-null home.
		back.setHidden(home == null);
		object.addUIObject(fbShow);

		return object;
	}

	private void createTable() throws Exception
	{
		File file = null;
		if (home != null)
			file = home.getFile();

		// A null directory makes LogFileHelper list the top level.
		table = new CollectionTable(ReportFile.class, LogFileHelper.getFiles(file), NUMBEROFTABLEROWS);
		table.setName(PAGE);
		table.setColumnNames(NAMES);
		table.setColumnLabels(LABELS);
		table.orderByColumn(NAMES[0]);
		table.setColumnSizes(SIZES);
		table.setSortable(true);
		table.setMultipleSelectable();
		TableHelper.createMenu(table, headerActions, rowActions, tableRowMethod);
		searchPanel = table.createSearch(NAMES, LABELS);
		table.reload();
	}

	public DataObject refresh(DataObject object) throws Exception
	{
		table = null;
		return show(object);
	}

	public DataObject back(DataObject object) throws Exception
	{
		String parent = home.getFile().getParent();
		// With root "/logs" and home "/logs/a/b", the parent "/logs/a" becomes home; on the next
		// back, the parent "/logs" equals root, so home becomes null again.
		if (parent.equals(root))
		{
			home = null;
		}
		else
		{
			home = new ReportFile(new File(parent));
		}
		table = null;
		return show(object);
	}

	public DataObject download(DataObject object) throws Exception
	{
		ReportFile reportFile = (ReportFile) TableHelper.getSelectedItem(object);
		Action action = object.getExecutedActionObject();

		if (reportFile.getFile().isDirectory())
		{
			home = reportFile;
			// Set only on the first directory entered, so entering "/logs/a" fixes root as "/logs"
			// for the rest of the session.
			if (root == null)
				root = home.getFile().getParent();

			// A directory opens a new listing on screen instead of a download, so the flag is
			// cleared before show and set again for files.
			action.setIsDownloadAction(false);
			table = null;
			return show(object);
		}
		action.setIsDownloadAction(true);
		BinaryObject bobj = new BinaryObject(LogFileHelper.getBytes(reportFile.getFile()), "text/plain", object);
		bobj.openSaveAsDialog(reportFile.getName());
		// The BinaryObject is returned as the response in place of the screen object.
		return bobj;
	}

	public DataObject confirmDelete(DataObject object) throws Exception
	{
		files = TableHelper.getSelectedItems(table, object);

		clearScreen(true, false, true);

		object.addUIObject(new Header("Title.DeleteLogFiles", "screen_name"));
		object.addUIObject(createConfirmationTable());
		object.addUIObject(fbDelete);
		return object;
	}

	private CollectionTable createConfirmationTable() throws Exception
	{
		ArrayList<Object> list = new ArrayList<Object>(files.length);
		for (int i = 0; i < files.length; i++)
		{
			list.add(files[i]);
		}

		// This local table hides the field, so the cached listing is left alone; it has no search
		// panel or row menus.
		CollectionTable table = new CollectionTable(ReportFile.class, list, NUMBEROFTABLEROWS);
		table.setName(PAGE);
		table.setColumnNames(NAMES);
		table.setColumnLabels(LABELS);
		table.orderByColumn(NAMES[0]);
		table.setColumnSizes(SIZES);
		table.setSortable(true);
		table.reload();
		return table;
	}

	public DataObject delete(DataObject object) throws Exception
	{
		// Every selected file is tried, and each failure adds its own error message without
		// stopping the loop.
		for (int i = 0; i < files.length; i++)
		{
			ReportFile reportFile = (ReportFile) files[i];
			if (!LogFileHelper.delete(reportFile.getFile()))
			{
				object.addUIObject(new Message(reportFile.getName() + " " + object.translate("deletion_failed", object.getLocale()), "error"));
			}
		}
		table = null;
		return show(object);
	}

	private class FileRowMethod implements TableRowMethod, Serializable
	{

		private static final long serialVersionUID = 5587843220765380751L;

		public void postprocesCreatedRow(TableRow row, ContextAction[] rowActions) throws Exception
		{
			// Each row gets a menu with a single entry: download for a file, or open for a
			// directory.
			ReportFile reportFile = (ReportFile) row.getObject();

			int i = 0;
			if (reportFile.getFile().isDirectory())
			{
				i = 1;
			}

			ContextMenu menu = new ContextMenu();
			ContextAction ra = new ContextAction(rowActions[i].getName());
			ra.setAdapter(rowActions[i].getPageid());
			ra.setMethod(rowActions[i].getMethod());
			if (i == 0)
			{
				ra.setIsDownloadAction(true);
			}
			menu.addContextMenuItem(ra);
			row.setContextMenu(menu);
		}
	}

	@Override
	public String getDescription()
	{
		return translate("Process.LogFiles");
	}

	@Override
	public String getShortDescription()
	{
		// Unlike getDescription, this returns the key without translating it.
		return "Process.LogFiles.short";
	}

}
