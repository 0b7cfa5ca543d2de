/*
 * Base for actions that deliver a PDF to the browser. A subclass supplies the report through
 * getReport, and execute renders it to bytes, wraps them as an application/pdf BinaryObject with a
 * save-as file name, streams it and then hands control to finish. Any failure is logged and
 * rethrown, so finish runs only after a successful download.
 */
package nl.quarara.esp.adapter;

import nl.quarara.esp.dataobject.BinaryObject;
import nl.quarara.esp.dataobject.DataObject;
import nl.quarara.esp.reporting.itext.PdfHelper;
import nl.quarara.jeelog.Log;

public abstract class AbstractDownloadAdapter extends Adapter
{
	private static final long serialVersionUID = -1319627745846659211L;
	private String reportTitle = "report.pdf";

	public AbstractDownloadAdapter(DataObject dataObject)
	{
		super(dataObject);
	}

	public AbstractDownloadAdapter(DataObject dataObject, String reportTitle)
	{
		super(dataObject);
		// The given title gets the suffix appended, so "sales" becomes "sales.pdf"; the
		// one-argument constructor keeps "report.pdf".
		this.reportTitle = reportTitle + ".pdf";
	}

	@SuppressWarnings(
	{
		"resource"
	})
	public DataObject execute(DataObject dataObject) throws Exception
	{
		Log.info("downloading started....");
		try
		{
			PdfHelper report = getReport(dataObject);
			BinaryObject bobj = new BinaryObject(report.createPdf().toByteArray(), "application/pdf", dataObject);
			bobj.openSaveAsDialog(reportTitle);
			bobj.fillStream();
		}
		catch (Exception e)
		{
			Log.error(e.getMessage());
			Log.info("downloading ended abnormally. Inspect error-logfile");
			throw e;
		}
		Log.info("downloading ended normally");
		return finish(dataObject);
	}

	protected abstract PdfHelper getReport(DataObject dataObject) throws Exception;

}
