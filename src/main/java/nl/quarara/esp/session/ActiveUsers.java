/*
 * Keeps an application-wide, synchronized set of the session ids of logged-on users; adding the
 * same session twice keeps a single entry.
 */
package nl.quarara.esp.session;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import nl.quarara.esp.dataobject.DataObject;

public class ActiveUsers
{
	private static final Set<String> SESSIONS = Collections.synchronizedSet(new HashSet<String>());

	public static void addUser(DataObject object)
	{
		SESSIONS.add(object.getRequest().getSession().getId());
	}

	public static void removeUser(DataObject object)
	{
		SESSIONS.remove(object.getRequest().getSession().getId());
	}
}
