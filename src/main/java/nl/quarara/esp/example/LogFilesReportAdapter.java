/*
 * Download adapter that builds a PDF table of the files in the log directory, with one row per
 * file giving name, date, time and size.
 */
package nl.quarara.esp.example;

import nl.quarara.esp.adapter.AbstractDownloadAdapter;
import nl.quarara.esp.dataobject.DataObject;
import nl.quarara.esp.helpers.LogFileHelper;
import nl.quarara.esp.reporting.itext.PdfHelper;
import nl.quarara.esp.util.ReportFile;

public class LogFilesReportAdapter extends AbstractDownloadAdapter
{
	private static final long serialVersionUID = 1L;

	public LogFilesReportAdapter(DataObject dataObject)
	{
		super(dataObject, "logfiles");
	}

	@Override
	protected PdfHelper getReport(DataObject dataObject) throws Exception
	{
		String[][] labels =
		{
				{
						translate("esp-label-name"), translate("date"), translate("time"), translate("size")
				}
		};
		// getFiles(null) lists Log's own directory. The widths 4,2,2,2 and the four flags line up
		// with the four labels, so getRowValues must return its values in that same order.
		return new PdfHelper(translate("Title.LogFiles"), null, LogFileHelper.getFiles(null), labels, new int[]
		{
				4, 2, 2, 2
		}, new boolean[]
		{
				false, false, false, true
		})
		{
			@Override
			protected String[] getRowValues(Object object)
			{
				ReportFile file = (ReportFile) object;
				return new String[]
				{
						file.getName(), file.getDate(), file.getTime(), String.valueOf(file.getSize())
				};
			}
		};
	}
}
