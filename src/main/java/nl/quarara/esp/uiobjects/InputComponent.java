/*
 * Base for form inputs, holding a fixed field name and a label that Field passes through
 * translation; each subclass stores and reads its own value.
 */
package nl.quarara.esp.uiobjects;

public abstract class InputComponent extends UIObject
{
	private static final long serialVersionUID = 1L;
	protected final String label;
	private final String name;

	protected InputComponent(String label, String name)
	{
		this.label = label;
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public abstract String getValue();

	public abstract void setValue(String value);
}
