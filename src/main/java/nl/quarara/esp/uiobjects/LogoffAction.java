/*
 * Defines a logoff action that shuts down every active process adapter of the data object, clears
 * login-related session attributes and removes the user from the active users before the base
 * action runs. The page it leads to is chosen at construction from the session configuration: the
 * logout page for single sign-on, else the login page, else the default page.
 */
package nl.quarara.esp.uiobjects;

import java.util.Vector;

import nl.quarara.esp.adapter.Adapter;
import nl.quarara.esp.dataobject.DataObject;
import nl.quarara.esp.renderer.JavaScriptInstructionSet;
import nl.quarara.esp.servlet.Configuration;
import nl.quarara.esp.servlet.ESPSessionContext;
import nl.quarara.esp.session.ActiveUsers;

public class LogoffAction extends Action
{

  private static final long serialVersionUID = 8137328793177907807L;

  public LogoffAction()
  {
    super("logoff");
    initialize(false);
  }

  public LogoffAction(String label)
  {
    super(label);
    initialize(false);
  }

  public LogoffAction(String label, boolean singleSignon)
  {
    super(label);
    initialize(singleSignon);
  }

  /**
   * Precedence is logout, then login, then default page. Without an "esp_config" session attribute
   * nothing is set. For example, single sign-on with a blank logout page falls through to the
   * login page.
   */
  private void initialize(boolean singleSignon)
  {
    Configuration config = (Configuration) ESPSessionContext.getSessionAttribute("esp_config");
    if (config != null && singleSignon && config.getLogoutPage() != null && config.getLogoutPage().trim().length() > 0)
    {
      setAdapter(config.getLogoutPage());
      setMethod(config.getLogoutAction());
    } else if (config != null && config.getLoginPage() != null && config.getLoginPage().trim().length() > 0)
    {
      // Log OFF
      setAdapter(config.getLoginPage());
      setMethod(config.getLoginAction());
    } else if (config != null)
    {
      setAdapter(config.getDefaultPage());
      setMethod(config.getDefaultAction());
    }
  }

  @Override
  public boolean execute(DataObject object) throws Exception
  {
    // Loops over a copy, so the loop is unaffected if destroying an adapter changes the live
    // collection.
    Vector adapters = new Vector(object.getActiveProcesses().elements());
    for (int i = 0; i < adapters.size(); i++)
    {
      Adapter adapter = (Adapter) adapters.get(i);
      adapter.destroyAdapter(object);
    }

    ESPSessionContext.removeSessionAttribute("esp_authenticated");
    ESPSessionContext.removeSessionAttribute("esp_shared_menuBar");
    ESPSessionContext.removeSessionAttribute("esp_shared_mainBar");
    ESPSessionContext.removeSessionAttribute("esp_skin");
    ESPSessionContext.removeSessionAttribute("esp_remote_user");
    ESPSessionContext.removeSessionAttribute("updateLookAndFeel");
    ESPSessionContext.removeSessionAttribute("vgsttngsstr");

    ActiveUsers.removeUser(object);

    // Only single sign-on sessions get a client instruction to run closeTop after one second.
    if (object.getSessionAttribute("SingleSigOn") != null)
    {
      JavaScriptInstructionSet.addInstruction("setTimeout(closeTop, 1000);");
    }
    // The base execution runs last, after all session state is cleared.
    return super.execute(object);
  }

}
