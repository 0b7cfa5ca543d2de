/*
 * Base for serializable page parts that append HTML to a shared builder, with helpers for escaping
 * and translating.
 */
package nl.quarara.esp.uiobjects;

import java.io.Serializable;

import nl.quarara.esp.dataobject.DataObject;

public abstract class UIObject implements Serializable
{
	private static final long serialVersionUID = 1L;

	public abstract void render(StringBuilder html, DataObject object) throws Exception;

	public static String escape(String text)
	{
		// Null yields the empty string; ampersands are replaced first, so the entities added
		// afterwards are not escaped a second time.
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	protected static String text(String key, DataObject object)
	{
		return escape(object.translate(key, object.getLocale()));
	}
}
