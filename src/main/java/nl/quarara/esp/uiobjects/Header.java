/*
 * Renders an h1 with an escaped class, translated and escaped text, and a data-help attribute only
 * when a help id is set.
 */
package nl.quarara.esp.uiobjects;

import nl.quarara.esp.dataobject.DataObject;

public class Header extends UIObject
{
	private static final long serialVersionUID = 1L;
	private final String text;
	private final String style;
	private String helpId;

	public Header(String text, String style)
	{
		this.text = text;
		this.style = style;
	}

	public void setHelpId(String helpId)
	{
		this.helpId = helpId;
	}

	@Override
	public void render(StringBuilder html, DataObject object) throws Exception
	{
		// The optional piece closes the class value and opens data-help, so the last quote closes
		// whichever attribute came last.
		html.append("<h1 class=\"").append(escape(style)).append(helpId == null ? "" : "\" data-help=\"" + escape(helpId)).append("\">").append(text(text, object)).append("</h1>");
	}
}
