/*
 * Checkbox input that holds a boolean, read and written as the strings true and false, and drawn
 * with the checked attribute when it is set.
 */
package nl.quarara.esp.uiobjects;

import nl.quarara.esp.dataobject.DataObject;

public class CheckBox extends InputComponent
{
	private static final long serialVersionUID = 1L;
	private boolean value;
	private boolean disabled;
	private boolean hidden;

	public CheckBox(String label)
	{
		super(label, label);
	}

	@Override
	public String getValue()
	{
		return String.valueOf(value);
	}

	@Override
	public void setValue(String value)
	{
		// A browser does not send an unchecked box at all, so readPost passes null and the value
		// becomes false; only the exact string true checks it.
		this.value = "true".equals(value);
	}

	public void setValue(boolean value)
	{
		this.value = value;
	}

	public boolean getValueAsBoolean()
	{
		return value;
	}

	public void setDisabled(boolean disabled)
	{
		this.disabled = disabled;
	}

	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	@Override
	public void render(StringBuilder html, DataObject object) throws Exception
	{
		// A hidden box is not registered, so readPost leaves its value unchanged.
		if (hidden)
			return;
		object.registerInput(this);
		html.append("<label><input type=\"checkbox\" name=\"").append(escape(getName())).append("\" value=\"true\"").append(value ? " checked" : "").append(disabled ? " disabled" : "").append("> ").append(text(label, object)).append("</label> ");
	}
}
