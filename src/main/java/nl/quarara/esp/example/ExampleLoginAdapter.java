/*
 * Sample login that checks users against a users.properties resource on the classpath, which maps
 * each user name to its password.
 */
package nl.quarara.esp.example;

import java.io.InputStream;
import java.util.Properties;

import nl.quarara.esp.adapter.AbstractLoginAdapter;
import nl.quarara.esp.dataobject.DataObject;
import nl.quarara.jeelog.Log;

public class ExampleLoginAdapter extends AbstractLoginAdapter
{
	private static final long serialVersionUID = 1L;
	private final Properties users = new Properties();

	public ExampleLoginAdapter(DataObject dataObject) throws Exception
	{
		super(dataObject);
		// If the resource is absent, getResourceAsStream returns null and load throws, so the
		// adapter cannot be built.
		try (InputStream in = getClass().getResourceAsStream("/users.properties"))
		{
			users.load(in);
		}
	}

	@Override
	protected boolean isValidUser(String user)
	{
		return users.containsKey(user);
	}

	@Override
	protected boolean isValidUserPasswordCombination(String user, String password)
	{
		return password.equals(users.getProperty(user));
	}

	@Override
	protected void completeLogin(String user)
	{
		Log.info("user " + user + " logged on");
	}
}
