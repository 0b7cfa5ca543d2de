/*
 * Sample start page. main clears everything except messages, then shows a header and a bar with
 * three actions: one opens the log file adapter's showWithClose, one downloads the log report and
 * one logs off.
 */
package nl.quarara.esp.example;

import nl.quarara.esp.adapter.AbstractLoginAdapter;
import nl.quarara.esp.adapter.Adapter;
import nl.quarara.esp.adapter.LogFileAdapter;
import nl.quarara.esp.dataobject.DataObject;
import nl.quarara.esp.uiobjects.Action;
import nl.quarara.esp.uiobjects.FloatBar;
import nl.quarara.esp.uiobjects.Header;
import nl.quarara.esp.uiobjects.LogoffAction;

public class MainAdapter extends Adapter
{
	private static final long serialVersionUID = 1L;

	public MainAdapter(DataObject dataObject)
	{
		super(dataObject);
	}

	public DataObject main(DataObject object)
	{
		clearScreen(true, false, true);
		object.addUIObject(new Header("Title.Main", "screen_name"));
		FloatBar fb = new FloatBar();
		Action logFiles = new Action("button-logfiles");
		logFiles.setAdapter(LogFileAdapter.PAGE);
		logFiles.setMethod("showWithClose");
		fb.addAction(logFiles);
		Action report = new Action("button-report");
		report.setAdapter(LogFilesReportAdapter.class.getName());
		report.setMethod("execute");
		report.setIsDownloadAction(true);
		fb.addAction(report);
		// The logoff action is told whether the session came in through single sign-on, judged by
		// whether that session attribute is set.
		fb.addAction(new LogoffAction("logoff", object.getSessionAttribute(AbstractLoginAdapter.SINGLE_SIGNON) != null));
		object.addUIObject(fb);
		return object;
	}

	@Override
	public String getDescription()
	{
		return translate("Title.Main");
	}
}
