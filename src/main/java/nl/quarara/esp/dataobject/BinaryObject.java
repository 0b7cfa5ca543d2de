/*
 * A download result. When an adapter method returns one, Action.execute calls fillStream, which
 * writes the bytes into the response of the wrapped DataObject and commits it, so the servlet
 * renders no HTML page after it.
 */
package nl.quarara.esp.dataobject;

import javax.servlet.http.HttpServletResponse;

public class BinaryObject extends DataObject
{
	private static final long serialVersionUID = 1L;
	private final byte[] bytes;
	private final String contentType;
	private final DataObject dataObject;
	private String disposition;

	public BinaryObject(byte[] bytes, String contentType, DataObject dataObject)
	{
		this.bytes = bytes;
		this.contentType = contentType;
		this.dataObject = dataObject;
	}

	public void openSaveAsDialog(String fileName)
	{
		disposition = "attachment; filename=\"" + fileName + "\"";
	}

	public void fillStream() throws Exception
	{
		HttpServletResponse response = dataObject.getResponse();
		response.setContentType(contentType);
		response.setContentLength(bytes.length);
		// Without a call to openSaveAsDialog no Content-Disposition header is sent, and the
		// browser then chooses how to handle the content.
		if (disposition != null)
			response.setHeader("Content-Disposition", disposition);
		response.getOutputStream().write(bytes);
		response.flushBuffer();
	}
}
