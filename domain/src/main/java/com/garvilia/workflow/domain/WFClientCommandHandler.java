/*
 * Sends workflow commands to a remote service and reads workflow switches from the application
 * configuration. On a call where the static service field is still null, processCommand first
 * reads the workflow service path, sets the ori on the WorkflowController singleton and gives
 * WFClient an https URL built from the configuration host, port and that path. It then posts the
 * command through FipsUtil to the address getService returns. Each option getter reads one
 * configuration item, casts it, and falls back to a fixed default when the item is null or any
 * step throws.
 */
package com.garvilia.workflow.domain;

import com.garvilia.appconfig.client.ConfigClient;
import com.garvilia.fipsnss.FipsUtil;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class WFClientCommandHandler implements Serializable {

    private static Logger log = Logger.getLogger(WFClientCommandHandler.class.getName());

    public WFClientCommandHandler() {
    }


    /**
     * Used as the scheme of the URL handed to WFClient in processCommand.
     */
    private static final String SCHEME_NAME = "https";

    public static void main(String[] args) throws Exception {
        // do nothing!
    }


    /**
     * Static, so it is shared by every instance and setService changes it for all of them; only
     * setService assigns it, and while it is null processCommand repeats the configuration setup
     * on each call.
     */
    static String service = null;

    public Object processCommand(WFCommand command) {
        log.info("WFClientCommandHandler processCommand...");
        Object o = null;
        try
        {
            if (service == null)
            {
                // The service is set last, once the URL and the ori are both set up.
                String path = ConfigClient.getCoreAppConfig("workflow").getServiceURL();
                log.info("config host = " + ConfigClient.getConfigHost());
                log.info("config port = " + ConfigClient.getConfigPort());
                //set the ori
                WorkflowController.getInstance().setOri(ConfigClient.getCoreServiceConfig().getOri());
                WFClient.setServiceURL(SCHEME_NAME + "://" + ConfigClient.getConfigHost() + ":" + ConfigClient.getConfigPort() + path);
            }
            else
            {
                log.debug("WFClientCommandHandler service was already set to  : " + service);
            }
            o = FipsUtil.doFipsPost(getService(), command);
        }
        catch (Exception ex)
        {
            log.error(ex);
            // Failures are returned, not thrown: the caller gets the Exception object as the
            // result and must test its type to tell it from a reply.
            o = ex;
        }
        return o;
    }

    public static String getService() {
        return service;
    }

    public static void setService(String srvc) {
        log.info("setting worklfow service to: " + srvc);
        service = srvc;
    }

    public Integer getWorkflowNotificationInterval()
    {
        try
        {
            //retrieve NOTIFICATION INTERVAL in MINUTES from configuration
            Object o = ConfigClient.getCoreAppConfig("workflow").getAppConfigItemGroup("options").getAppConfigItem("workflownotificationinterval").getConfigItem();
            if(o!=null)
            {
                log.info("Workflow setting workflownotificationinterval ="+ (String)o);
                // The item holds minutes as text, so "5" gives 5*60*1000 = 300000 ms; a
                // non-numeric string or a non-String item throws and ends in the catch, which
                // returns 0.
                Integer result = new Integer((String)o);
                return result*60*1000;//convert to milliseconds
            }
            else
            {
                log.error("Workflow option workflownotificationinterval NOT SET in configuration!");
                return 0;
            }
        }
        catch (Exception e)
        {
            log.error("Error - Workflow option workflownotificationinterval not retrieved from configuration!", e);
            return 0;
        }
    }

    public boolean getSupervisorReviewEnabled()
    {
        try
        {
            // This reads the enabled flag of the whole workflow app configuration, not an item in
            // a group; null or any failure gives false.
            Object o = ConfigClient.getCoreAppConfig("workflow").isEnabled();
            if(o==null)
            {
                return false;
            }
            log.info("Workflow getSupervisorReviewEnabled="+((Boolean)o).booleanValue());
            return ((Boolean)o).booleanValue();
        }
        catch (Exception e)
        {
            log.info("Info - Workflow enabled not retrieved from configuration!", e);
            return false;
        }
    }

    public boolean getWorkflowEnabled()
    {
        try
        {
            Object o = ConfigClient.getCoreAppConfig("workflow").getAppConfigItemGroup("options").getAppConfigItem("workflowenabled").getConfigItem();
            if(o==null)
            {
                return false;
            }
            log.info("Workflow setting workflowenabled="+((Boolean)o).booleanValue());
            return ((Boolean)o).booleanValue();
        }
        catch (Exception e)
        {
            log.info("Info - Workflow option workflow enabled not retrieved from configuration!", e);
            return false;
        }
    }

    public boolean getModifierCanSubmmit() {
        try {


            Object o = ConfigClient.getCoreAppConfig("workflow").getAppConfigItemGroup("timsIncident").getAppConfigItem("modifiercansubmit").getConfigItem();


            if (o == null) {
                return false;
            }
            // This log line looks the item up a second time and prints the item object, not the
            // value held in o.
            log.info("modifiercansubmit = " + ConfigClient.getCoreAppConfig("workflow").getAppConfigItemGroup("timsIncident").getAppConfigItem("modifiercansubmit"));
            return (Boolean) o;
        } catch (Exception e) {
            // Errors here are swallowed without logging, and the default false is returned.
            return false;
        }
    }

    public boolean getModifierMustSubmmit() {
        try {


            Object o = ConfigClient.getCoreAppConfig("workflow").getAppConfigItemGroup("timsIncident").getAppConfigItem("modifiermustsubmit").getConfigItem();


            // Unlike getModifierCanSubmmit, a missing item or any failure defaults to true.
            if (o == null) {
                return true;
            }
            return (Boolean) o;
        } catch (Exception e) {
            return true;
        }
    }

    public boolean getInitialWorkAsWorkItem()
    {
        try
        {
            //retrieve "ShowInitialWorkAsWorkItem" setting from configuration
            Object o = ConfigClient.getCoreAppConfig("workflow").getAppConfigItemGroup("options").getAppConfigItem("showinitialworkasworkitem").getConfigItem();
            if(o!=null)
            {
                log.info("Workflow setting showinitialworkasworkitem ="+((Boolean)o).booleanValue());
                return ((Boolean)o).booleanValue();
            }
            else
            {
                log.error("Workflow option showinitialworkasworkitem NOT SET in configuration!");
                // A missing setting is logged as an error yet defaults to true, as does any
                // exception above.
                return true;
            }
        }
        catch (Exception e)
        {
            log.error("Error - Workflow option showinitialworkasworkitem not retrieved from configuration!", e);
            return true;
        }
    }
}
