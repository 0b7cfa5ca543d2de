/*
 * Renders a paragraph of translated text classed by its type, or nothing at all when the text is
 * null.
 */
package nl.quarara.esp.uiobjects;

import nl.quarara.esp.dataobject.DataObject;

public class Message extends UIObject
{
	private static final long serialVersionUID = 1L;
	private final String text;
	private final String type;

	public Message(String text, String type)
	{
		this.text = text;
		this.type = type;
	}

	/**
	 * Returns the stored text untranslated, as the key that render translates.
	 */
	public String getLanguageCode()
	{
		return text;
	}

	@Override
	public void render(StringBuilder html, DataObject object) throws Exception
	{
		if (text != null)
			html.append("<p class=\"").append(escape(type)).append("\">").append(text(text, object)).append("</p>");
	}
}
