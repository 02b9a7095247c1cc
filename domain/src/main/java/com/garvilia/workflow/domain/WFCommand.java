/*
 * Carries a workflow command as a name plus an ordered, untyped parameter list; the create
 * factories build one in a single call, and WFClientCommandHandler posts it.
 */
package com.garvilia.workflow.domain;

import java.util.LinkedList;

public class WFCommand {
    private String commandName;
    /**
     * Starts empty so addParam works without setCommandParams; create(name, params) replaces it,
     * and a null list there makes later addParam calls throw.
     */
    private LinkedList commandParams = new LinkedList();

    public WFCommand() {
    }

    public String getCommandName() {
        return this.commandName;
    }

    public void setCommandName(String commandName) {
        this.commandName = commandName;
    }

    /**
     * Returns the live list, so caller edits change this command.
     */
    public LinkedList getCommandParams() {
        return this.commandParams;
    }

    public void setCommandParams(LinkedList commandParams) {
        this.commandParams = commandParams;
    }

    public void addParam(Object param) {
        this.commandParams.add(param);
    }


    /**
     * The int is autoboxed to an Integer in the list.
     */
    public void addParam(int param) {
        this.commandParams.add(param);
    }

    public static WFCommand create(String name, LinkedList params) {
        WFCommand wc = new WFCommand();
        wc.setCommandName(name);
        wc.setCommandParams(params);
        return wc;
    }

    public static WFCommand create(String name, int param) {
        WFCommand wc = new WFCommand();
        wc.setCommandName(name);
        wc.addParam(param);
        return wc;
    }


    public static WFCommand create(String name) {
        WFCommand wc = new WFCommand();
        wc.setCommandName(name);
        return wc;
    }


    @Override
    public String toString() {
        return "WFCommand{" +
               "commandName=" + commandName +
               ", commandParams=" + commandParams +
               '}';
    }
}
