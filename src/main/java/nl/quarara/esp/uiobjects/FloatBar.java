/*
 * Renders the added actions in insertion order inside a div whose text alignment is picked by
 * index.
 */
package nl.quarara.esp.uiobjects;

import java.util.ArrayList;
import java.util.List;

import nl.quarara.esp.dataobject.DataObject;

public class FloatBar extends UIObject
{
	private static final long serialVersionUID = 1L;
	private static final String[] ALIGNMENTS =
	{
			"left", "center", "right"
	};
	private final List<Action> actions = new ArrayList<Action>();
	private int alignment;

	/**
	 * 0 is left, 1 is center and 2 is right; 0 is the default. Any other value makes render throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public void alignment(int alignment)
	{
		this.alignment = alignment;
	}

	public void addAction(Action action)
	{
		actions.add(action);
	}

	@Override
	public void render(StringBuilder html, DataObject object) throws Exception
	{
		html.append("<div style=\"text-align:").append(ALIGNMENTS[alignment]).append("\">");
		for (Action action : actions)
			action.render(html, object);
		html.append("</div>");
	}
}
