/*
 * Builds the login fieldset in a fixed order: the optional header, then fields and check boxes in
 * the order they were added, each followed by a line break, then the message, then the float bars.
 * Header and message are built from codes that render translates.
 */
package nl.quarara.esp.uiobjects;

import java.util.ArrayList;
import java.util.List;

import nl.quarara.esp.dataobject.DataObject;

public class LoginPanel extends UIObject
{
	private static final long serialVersionUID = 1L;
	private Header header;
	private final List<UIObject> parts = new ArrayList<UIObject>();
	private final List<FloatBar> floatBars = new ArrayList<FloatBar>();
	/**
	 * Starts as a message with null text, which renders nothing until setMessage supplies a code.
	 */
	private Message message = new Message(null, "info");

	public void setHeader(String code)
	{
		header = new Header(code, "login_header");
	}

	public void addField(Field field)
	{
		parts.add(field);
	}

	public void addCheckBox(CheckBox checkBox)
	{
		parts.add(checkBox);
	}

	public void addFloatBar(FloatBar floatBar)
	{
		floatBars.add(floatBar);
	}

	public void setMessage(String code)
	{
		message = new Message(code, "info");
	}

	public Message getMessage()
	{
		return message;
	}

	@Override
	public void render(StringBuilder html, DataObject object) throws Exception
	{
		html.append("<fieldset>");
		if (header != null)
			header.render(html, object);
		for (UIObject part : parts)
		{
			part.render(html, object);
			html.append("<br>");
		}
		message.render(html, object);
		for (FloatBar floatBar : floatBars)
			floatBar.render(html, object);
		html.append("</fieldset>");
	}
}
