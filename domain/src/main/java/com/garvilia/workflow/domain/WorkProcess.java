/*
 * Describes a workflow process that WorkItem and WorkHistory objects point to, with its key, name,
 * ori, source, description, type, initiated value and an attached IncidentBasics. create builds
 * one in a single call, routing name and description through the setters so
 * CoreUtilUI.limitStringLength applies there as it does on later updates. toString reports only id
 * and source.
 */
package com.garvilia.workflow.domain;

import com.garvilia.coreutil.ui.CoreUtilUI;
import com.garvilia.tims.IncidentBasics;

import java.io.Serializable;

/**
 * A workflow process that work items and histories point to. Name and description are
 * length-limited when set.
 */
public class WorkProcess implements Serializable {
    private int id;
    /**
     * Filled by create from its key argument; a string key held alongside the int sourceKey field.
     */
    private String sourceStringKey;
    private int sourceKey;
    private String name;
    private String ori;
    private String source;
    private String description;
    /**
     * Filled by create from its type argument; this class puts no limits on the value.
     */
    private int processType;
    private int initiated;

    /**
     * Never set by create; stays null until setIncidentBasics is called.
     */
    private IncidentBasics incidentBasics;

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String descr)
    {
        // Cut to 256 characters. The name is cut to 80.
        descr = CoreUtilUI.limitStringLength(descr,256);
        this.description = descr;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String nam)
    {
        nam = CoreUtilUI.limitStringLength(nam,80);
        this.name = nam;
    }

    public String getOri()
    {
        return ori;
    }

    public void setOri(String ori)
    {
        this.ori = ori;
    }


    public String getSource()
    {
        return source;
    }

    public void setSource(String source)
    {
        this.source = source;
    }

    public int getProcessType()
    {
        return processType;
    }

    public void setProcessType(int processType)
    {
        this.processType = processType;
    }

    public String getSourceStringKey() {
        return sourceStringKey;
    }

    public void setSourceStringKey(String sourceStringKey) {
        this.sourceStringKey = sourceStringKey;
    }

    /**
     * Runs name and description through the limiting setters. id, initiated and incidentBasics
     * keep their defaults of 0, 0 and null.
     */
    public static WorkProcess create(String key, String name, String ori, String source, String descr, int type) {
        // Each setter touches one field, so the order of these calls does not change the result.
        WorkProcess wp = new WorkProcess();
        wp.setDescription(descr);
        wp.setName(name);
        wp.setOri(ori);
        wp.setProcessType(type);
        wp.setSource(source);
        wp.setSourceStringKey(key);
        return wp;
    }


    public int getInitiated()
    {
        return initiated;
    }

    public void setInitiated(int val)
    {
        this.initiated = val;
    }

    public IncidentBasics getIncidentBasics() {
        return incidentBasics;
    }

    public void setIncidentBasics(IncidentBasics incidentBasics) {
        this.incidentBasics = incidentBasics;
    }

    /**
     * Prints only id and source.
     */
    @Override
    public String toString() {
        // The prefix is a literal string, so it stays the same even if the class is renamed or
        // moved.
        return "com.garvilia.tims.WorkProcess[id=" + id +
               ", source=" + getSource() + "]";
    }

}
