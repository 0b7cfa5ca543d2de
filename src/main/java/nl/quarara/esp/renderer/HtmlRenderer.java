/*
 * Writes the whole screen as one HTML page inside a single POST form, titled after the current
 * adapter, and appends the queued JavaScript instructions at the end.
 */
package nl.quarara.esp.renderer;

import java.util.ArrayList;

import javax.servlet.http.HttpServletResponse;

import nl.quarara.esp.adapter.Adapter;
import nl.quarara.esp.dataobject.DataObject;
import nl.quarara.esp.uiobjects.Message;
import nl.quarara.esp.uiobjects.UIObject;

public class HtmlRenderer
{
	public static void render(DataObject object) throws Exception
	{
		Adapter adapter = object.getActiveProcesses().getCurrent();
		StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>");
		html.append(UIObject.escape(adapter == null ? "" : adapter.getDescription())).append("</title></head><body>\n<form method=\"post\" action=\"");
		html.append(UIObject.escape(object.getRequest().getContextPath() + "/")).append("\">\n");
		// Must come before drawing, so that the action indexes and inputs registered now replace
		// those of the previous page.
		object.startRendering();
		for (UIObject uiObject : new ArrayList<UIObject>(object.getScreen()))
		{
			uiObject.render(html, object);
			html.append('\n');
			// Each message is shown only once: it is drawn on this page and then dropped from the
			// screen.
			if (uiObject instanceof Message)
				object.getScreen().remove(uiObject);
		}
		html.append("</form>\n<script>\nfunction closeTop() { window.top.close(); }\n").append(JavaScriptInstructionSet.take()).append("</script></body></html>\n");
		HttpServletResponse response = object.getResponse();
		response.setContentType("text/html;charset=UTF-8");
		response.getWriter().write(html.toString());
	}
}
