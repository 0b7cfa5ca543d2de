/*
 * Renders a labelled HTML input of a fixed type and keeps its value non-null. Each render first
 * registers the field with the data object, then writes the label text through translation and the
 * name and value escaped.
 */
package nl.quarara.esp.uiobjects;

import nl.quarara.esp.dataobject.DataObject;

public class Field extends InputComponent
{
	private static final long serialVersionUID = 1L;
	private final String type;
	private String value = "";

	public Field(String label, String type, String name)
	{
		super(label, name);
		this.type = type;
	}

	@Override
	public String getValue()
	{
		return value;
	}

	@Override
	public void setValue(String value)
	{
		// Null is stored as the empty string, so getValue never returns null.
		this.value = value == null ? "" : value;
	}

	public void setValue()
	{
		setValue(null);
	}

	@Override
	public void render(StringBuilder html, DataObject object) throws Exception
	{
		object.registerInput(this);
		html.append("<label>").append(text(label, object)).append(" <input type=\"").append(type).append("\" name=\"").append(escape(getName())).append("\" value=\"").append(escape(value)).append("\"></label> ");
	}
}
