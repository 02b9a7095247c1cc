/*
 * Builds HQL-style query text for field contacts and their linked names, vehicles and addresses.
 * loadRecentContactsBuild and loadFCBuild store their result in query, which callers read through
 * getQuery. The link and entity loaders return their text directly and use fieldContactID when
 * passed null, so setFieldContactID must come first in that case. String values are quoted through
 * escapeLiteral, while numeric ids are concatenated as they are. loadFCBuild assembles its id list
 * with buildINString and calls buildTFDates, whose timeFrom and timeTo fields it then embeds.
 */
package com.garvilia.database;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FieldContactQueryBuild implements Serializable {
    
    private String query = null;  
    private String fromTable = null;
    private String chosenSelect = null;
    private String whereParam = null;
    private String whereValue = null;

    private String timeFrom = null;
    private String timeTo = null;
    private List<String> timeSplit = null;
    private List<String> theInList = null;

    private boolean simpleQuery;
    private boolean buildTIMSObjs;
    private boolean updating;
    private Integer recentsDisplayCount;
    private Integer fieldContactID;

    /**
     * The defaults set here include showing 10 recent contacts.
     */
    public FieldContactQueryBuild() {               
        simpleQuery = true;
        buildTIMSObjs = false;
        updating = false;
        this.recentsDisplayCount = 10;
    }

    public FieldContactQueryBuild(String from, String whereP, String whereV) {
        this();
        fromTable = from;
        whereParam = whereP;
        whereValue = whereV;
        simpleQuery = true;

    }

    // Doubles single quotes so the value stays inside its quoted literal
    private static String escapeLiteral(String value) {
        // Example: O'Brien becomes O''Brien. A null value stays null and is then concatenated as
        // the text null.
        return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * The count is not written into the query. It replaces recentsDisplayCount only when it is
     * positive, for callers to read back. Scope "user" (any case) adds a createdby filter.
     * "agency", null or any other scope filters by ORI only. Results are ordered newest id first.
     */
    public String loadRecentContactsBuild(String ori, String scope, Integer count, String user) {
        if (count != null && count>0) {
            this.recentsDisplayCount = count;
        }

        if (scope !=null && scope.equalsIgnoreCase("user")) {
            query = "from FieldContact where ORI='" + escapeLiteral(ori) + "' and createdby='" + escapeLiteral(user) +"' and deletedflag <> 'Y' order by id desc";
        } else if (scope !=null && scope.equalsIgnoreCase("agency")) {
            query = "from FieldContact where ORI='" + escapeLiteral(ori) + "' and deletedflag <> 'Y' order by id desc";
        }
        else { // Defaulting to Agency setting
            query = "from FieldContact where ORI='" + escapeLiteral(ori) + "' and deletedflag <> 'Y' order by id desc";
        }
        return query;
    }


    public String loadNameLinksBuild(Integer fcid) {
        // If both fcid and fieldContactID are null, toString throws NullPointerException.
        if (fcid == null) fcid = this.fieldContactID;
        return "from Fieldcontactnamelink L where deletedflag <> 'Y' and fieldcontactid = " + fcid.toString();
    }
    
    public String loadVehicleLinksBuild(Integer fcid) {
        if (fcid == null) fcid = this.fieldContactID;
        return "from Fieldcontactvehiclelink L where deletedflag <> 'Y' and fieldcontactid = " + fcid.toString();
    }
    
    public String loadAddressLinksBuild(Integer fcid) {
        if (fcid == null) fcid = this.fieldContactID;
        return "from Fieldcontactaddresslink L where deletedflag <> 'Y' and fieldcontactid = " + fcid.toString();
    }
    
    
    public String loadNamesBuild(Integer fcid) {
        if (fcid == null) fcid = this.fieldContactID;
        // The deleted check applies only to the link rows, so a name counts if any non-deleted
        // link ties it to this field contact.
        return  "from Name N where exists( from Fieldcontactnamelink L where " +
                "N.nameid = L.nameid and L.fieldcontactid = " + fcid.toString() + 
                " and L.deletedflag<>'Y')";
    }

    public String loadVehiclesBuild(Integer fcid) {
        if (fcid == null) fcid = this.fieldContactID;
        return  "from Vehicle V where exists( from Fieldcontactvehiclelink L where " +
                "V.vehicleid = L.vehicleid and L.fieldcontactid = " + fcid.toString() + 
                " and L.deletedflag<>'Y')";
    }
    
    public String loadAddressBuild(Integer fcid) {
        if (fcid == null) fcid = this.fieldContactID;
        // Addresses are matched on addressNumber, not on an id column.
        return  "from Address A where exists( from Fieldcontactaddresslink L where " +
                "A.addressNumber = L.addressnumber and L.fieldcontactid = " + fcid.toString() + 
                " and L.deletedflag<>'Y')";
    }

    /**
     * Example: ids [5,9], ori "A1", timeframe "week" and table "FieldContact" give "from
     * FieldContact where ORI='A1' and deletedflag <> 'Y' and ID in (5,9) and LASTUPDATED between
     * '<a week ago>' and '<now>' order by id desc ". "All" or a null timeframe leaves out the date
     * range. The table name is inserted as given, and null ids throw in buildINString.
     */
    public void loadFCBuild( List<Integer> ids, String ori, String timeframe, String table) {

        recentsDisplayCount = 0;

            if (timeframe != null && timeframe.trim().equalsIgnoreCase("All")) {
                timeframe = "";
            }

            String inStr = buildINString(ids);
            query = "from " + table + " where ORI='" + escapeLiteral(ori) + "' and deletedflag <> 'Y' and ID in " + inStr;
            if (timeframe != null && !timeframe.trim().equalsIgnoreCase("")) {
                buildTFDates(timeframe);
                query+=" and LASTUPDATED between '" + this.timeFrom + "' and '"+this.timeTo+"'";
            }
            query += " order by id desc ";

    }

    /**
     * timeTo is the current time, and timeFrom is 1, 7, 30 or 366 days earlier. Any other word
     * falls back to Timestamp 0, the epoch in local time. Both fields use Timestamp's yyyy-mm-dd
     * hh:mm:ss.f text form. A null timeframe throws at trim.
     */
    public void buildTFDates(String timeframe) {
        java.util.Date now = new java.util.Date();
        this.timeTo = new Timestamp(now.getTime()).toString();

        if (timeframe.trim().equalsIgnoreCase("day")) {
            this.timeFrom = new Timestamp(now.getTime() - TimeUnit.DAYS.toMillis(1)).toString();
        } else if(timeframe.trim().equalsIgnoreCase("week")) {
            this.timeFrom = new Timestamp(now.getTime() - TimeUnit.DAYS.toMillis(7)).toString();
        } else if(timeframe.trim().equalsIgnoreCase("month")) {
            this.timeFrom = new Timestamp(now.getTime() - TimeUnit.DAYS.toMillis(30)).toString();
        } else if(timeframe.trim().equalsIgnoreCase("year")) {
            this.timeFrom = new Timestamp(now.getTime() - TimeUnit.DAYS.toMillis(366)).toString();
        } else {
            this.timeFrom = new Timestamp(0L).toString();
        }
    }

    /**
     * Example: [3,7] builds "(3,7," and the trailing comma is cut, giving "(3,7)". A null element
     * appears as null.
     */
    public String buildINString(List<Integer> inList) {
      String strBuild = "(";
      for(int i = 0; i < inList.size(); i++) {
          strBuild += "" + inList.get(i) +  ",";
      }
        if(!strBuild.equals("(")) {
            strBuild = strBuild.substring(0, strBuild.length()-1);
        } else {
            // An empty list matches nothing
            strBuild += "NULL";
        }
        strBuild = strBuild + ")";

        return strBuild;
    }

    public void saveNameBuild() {

    }

    public void saveAddressBuild() {

    }

    public void saveVehicleBuild() {

    }

    public void saveFCLinkBuild(Integer id) {

    }

    /**
     * @return the query
     */
    public String getQuery() {
        return query;
    }

    /**
     * @param query the query to set
     */
    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * @return the buildTIMSObjs
     */
    public boolean isBuildTIMSObjs() {
        return buildTIMSObjs;
    }

    /**
     * @param buildTIMSObjs the buildTIMSObjs to set
     */
    public void setBuildTIMSObjs(boolean buildTIMSObjs) {
        this.buildTIMSObjs = buildTIMSObjs;
    }

    /**
     * @return the updating
     */
    public boolean isUpdating() {
        return updating;
    }

    /**
     * @param updating the updating to set
     */
    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    /**
     * @return the fieldContactID
     */
    public Integer getFieldContactID() {
        // This is the fallback id for the load builders when they are given null.
        return fieldContactID;
    }

    /**
     * @param fieldContactID the fieldContactID to set
     */
    public void setFieldContactID(Integer fieldContactID) {
        this.fieldContactID = fieldContactID;
    }
    
        /**
     * @return the recentsDisplayCount
     */
    public Integer getRecentsDisplayCount() {
        // The value is 10 from the constructor, a positive count from loadRecentContactsBuild, or
        // 0 after loadFCBuild.
        return recentsDisplayCount;
    }

    /**
     * @param recentsDisplayCount the recentsDisplayCount to set
     */
    public void setRecentsDisplayCount(Integer recentsDisplayCount) {
        this.recentsDisplayCount = recentsDisplayCount;
    }


}
