/*
 * Gives client code one static entry point to a workflow service: most methods pack their
 * arguments, in a fixed order, into a named WFCommand and pass it to one shared
 * WFClientCommandHandler, then cast, log or throw what comes back. Static fields also hold
 * process-wide state. A cached work list and the ids of items already submitted from it let the
 * by-key submit, reassign and open methods mark, check and clear items so one is not submitted
 * twice. Allowed status codes are fetched per role on demand. Pluggable report and source handlers
 * are what the print, open, validate and refresh paths dispatch to by the source name DAILY, TIMS
 * or SUPPLEMENTAL. Until the handlers and work list are set through their setters, the methods
 * that read them log and do nothing, or find no matches.
 */
package com.garvilia.workflow.domain;

import com.garvilia.coreutil.ui.CoreUtilUI;
import com.garvilia.workflow.domain.sources.SourceValidator;
import com.garvilia.workflow.domain.sources.WFReportHandlerI;
import com.garvilia.workflow.domain.sources.WFSourceHandlerI;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Almost every member is static, so all callers share the same handler, caches and lists;
 * getWorkHistory is the only instance method.
 */
public class WFClient{
    /**
     * Role ids compared against WorkflowUser.getRoles() in getAllowedStatusValues and sent as
     * query arguments in populateStatus.
     */
    public static final int ROLE_SUPERVISOR = 9999999;
    public static final int ROLE_ADMIN = 9999998;
    /**
     * Any value other than the two roles above selects the officer holder in populateStatus; this
     * zero is only the value passed for that case.
     */
    private static final int ROLE_OFFICER = 0;
    /**
     * One handler instance serves every command sent from this class; setServiceURL configures the
     * handler class, not this instance.
     */
    private static WFClientCommandHandler wfch = new WFClientCommandHandler();  // command handler
    /**
     * Null until setWfReportHandler is called, in which case printSourceReport only logs.
     */
    private static WFReportHandlerI wfReportHandler = null;
    /**
     * Used by openSource, validateSource and the refresh after each change to the submitted marks;
     * null until setWfResourceHandler is called.
     */
    private static WFSourceHandlerI wfResourceHandler = null;
    /**
     * Ids of work items marked as submitted. Being a list, the same id can appear more than once,
     * and both clear methods remove every copy.
     */
    static ArrayList <Integer> submittedWork = new ArrayList<Integer>();
    /**
     * Local copy of the user's work list, replaced through setWorkList; the by-key methods match
     * its items against a source name and key to find which ids to mark, check or clear.
     */
    static ArrayList<WorkItem> workList = new ArrayList<WorkItem>();
    private Integer checkSum;
    /**
     * Public, so it can be set directly as well as through setWfUser. Apart from its getter no
     * method here reads it; the wfUser parameters of createWorkItem, getWorkProcess and
     * checkOutWorkItem shadow it.
     */
    public static WorkflowUser wfUser;

    private static Logger log = Logger.getLogger( WFClient.class.getName() );

    // GroupID for Status/Disposition Codes
    private static final int STATUS_CODE_GROUP_ID = 5;

    /**
     * Status lists per role, filled lazily by populateStatus and refetched each time that role's
     * list is requested.
     */
    private static StatusHolder officerStatusHolder = null;
    private static StatusHolder adminStatusHolder = null;
    private static StatusHolder supervisorStatusHolder = null;

    /**
     * Format names understood by Status.get, compared ignoring case.
     */
    public static final String LIST_FORMAT_DEFAULT = "Default";
    public static final String LIST_FORMAT_CODE_DESC = "CodeDesc";
    public static final String LIST_FORMAT_DESC_CODE = "DescCode";
    public static final String LIST_DELIMETER_DASH = "-";
    
    public WFClient(){
        
    }
    
    /**
     * Sends the item id and returns the handler's result cast to Integer, after logging the
     * command and result at debug level.
     */
    public static int deleteWorkItem(Integer workItemId) throws Exception {
        WFCommand wfc = WFCommand.create( "deleteWorkItem", workItemId.intValue() );
        Integer rc = ( Integer ) wfch.processCommand( wfc );
        log.debug( "WFClient command: " + wfc + ":: returns " + rc );
        return rc;
    }

    /**
     * Same pattern as deleteWorkItem, keyed by a work process id rather than an item id.
     */
    public static int deleteAllWorkItems(Integer workProcessId) throws Exception {
        WFCommand wfc = WFCommand.create( "deleteAllWorkItems", workProcessId.intValue() );
        Integer rc = ( Integer ) wfch.processCommand( wfc );
        log.debug( "WFClient command: " + wfc + ":: returns " + rc );
        return rc;
    }

    /**
     * public interface methods for use by client software for generating work
     * process items
     * @throws java.lang.Exception
     */
    public static void startWorkProcess( String key, String name, String ori, String source, String descr, int processType, WorkflowUser submitByUser, int wfUserId, String comments ) throws Exception {
        // Keys are checked before any command is built: null or longer than 12 characters is
        // rejected, so a 12-character key passes and a 13-character one throws. The same check
        // guards modifyWorkProcess and reassignWorkProcess.
        if (key==null) {
            throw new Exception("Null Source Key is not allowed");
        }

        if (key.length()>12) {
            throw new Exception("Source Key length exceeds limit of 12: " + key);
        }
        // The order of addParam calls forms the command's argument list, and modifyWorkProcess
        // builds its command in the same order. The handler's result is ignored here.
        WFCommand wfc = WFCommand.create( "startWorkProcess" );
        wfc.addParam( key );
        wfc.addParam( name );
        wfc.addParam( ori );
        wfc.addParam( source );
        wfc.addParam( descr );
        wfc.addParam( processType );
        wfc.addParam( submitByUser );
        wfc.addParam( wfUserId );
        wfc.addParam( comments );

        wfch.processCommand( wfc ); //create
    }

    public static void modifyWorkProcess( String key, String name, String ori, String source, String descr, int processType, WorkflowUser submitByUser, int wfUserId, String comments ) throws Exception {
        log.info( "begin modify work Process..." );
        if (key==null) {
            throw new Exception("Null Source Key is not allowed");
        }

        if (key.length()>12) {
            throw new Exception("Source Key length exceeds limit of 12: " + key);
        }

        // Only this path passes comments through CoreUtilUI.limitStringLength with a limit of 80;
        // startWorkProcess sends them unchanged.
        comments = CoreUtilUI.limitStringLength( comments, 80 );
        WFCommand wfc = WFCommand.create( "modifyWorkProcess" );
        wfc.addParam( key );
        wfc.addParam( name );
        wfc.addParam( ori );
        wfc.addParam( source );
        wfc.addParam( descr );
        wfc.addParam( processType );
        wfc.addParam( submitByUser );
        wfc.addParam( wfUserId );
        wfc.addParam( comments );
        wfch.processCommand( wfc );
    }

    /**
     * Sends the process, name, task type, user and source name, in that order, and ignores the
     * handler's result.
     */
    public static void createWorkItem( WorkProcess wp, String name, int tasktype, WorkflowUser wfUser, String wfSource ) {
        WFCommand wfc = WFCommand.create( "createWorkItem" );
        wfc.addParam( wp );
        wfc.addParam( name );
        wfc.addParam( tasktype );
        wfc.addParam( wfUser );
        wfc.addParam( wfSource );
        wfch.processCommand( wfc );
    }

    /**
     * Sends the user's id from wfU.getUserId() rather than the user object and casts the handler's
     * result to WorkProcess; a null wfU throws before any command is sent.
     */
    private static WorkProcess createWorkProcess( String key, String name, String ori, String source, String descr, int processType, WorkflowUser wfU ) throws Exception {
        WFCommand wfc = WFCommand.create( "createWorkProcess" );
        wfc.addParam( key );
        wfc.addParam( name );
        wfc.addParam( ori );
        wfc.addParam( source );
        wfc.addParam( descr );
        wfc.addParam( wfU.getUserId() );

        return ( WorkProcess ) wfch.processCommand( wfc );
    }

    // ----------------- process control methods--------------------
    public static void reassignWorkProcess( WorkflowUser submitUser, int wfUserId, String sourceKeyValue, String workName, String ori, String wfSource, String comments ) throws Exception {
        // Same key rule as startWorkProcess: null or over 12 characters throws before the command
        // is built.
        if (sourceKeyValue==null) {
            throw new Exception("Null Source Key is not allowed");
        }

        if (sourceKeyValue.length()>12) {
            throw new Exception("Source Key length exceeds limit of 12: " + sourceKeyValue);
        }

        WFCommand wfc = WFCommand.create( "reassignWorkProcess" );

        wfc.addParam( submitUser );
        wfc.addParam( new Integer( wfUserId ) );
        wfc.addParam( sourceKeyValue );
        wfc.addParam( workName );
        wfc.addParam( ori );
        wfc.addParam( wfSource );
        wfc.addParam( comments );
        // The handler returns a failure as its result rather than throwing it.
        Object rc = wfch.processCommand( wfc );
        if (rc instanceof Exception) {
            throw ( Exception ) rc;
        }
        // Runs only if the command did not fail. It marks the matching workList items as
        // submitted, so later by-key submissions for this source and key are refused until the
        // marks are cleared.
        addSubmittedWorkItem( wfSource, sourceKeyValue );
    }

    /**
     * The comment defaults to an empty string.
     */
    public static void submitWork( WorkItem wi, WorkflowUser wu ) throws Exception {
        submitWork( wi, wu, "" );
    }

    /**
     * Submits a specific WorkItem object; unlike the by-key overloads it neither checks nor
     * records the submitted marks, and it ignores the handler's result.
     */
    public static void submitWork( WorkItem wi, WorkflowUser wu, String comment ) throws Exception {
        WFCommand wfc = WFCommand.create( "submitWork" );
        wfc.addParam( wi );
        wfc.addParam( wu );
        wfc.addParam( comment );
        
        wfch.processCommand( wfc );
    }

    /**
     * Refuses a key whose workList items are already marked. Example: if workList holds an item
     * for ("TIMS", "A1") and a call for that pair succeeded, a repeat call throws the refresh
     * message without contacting the handler, until clearSubmittedWorkItem removes the marks.
     * openSource clears them only for DAILY.
     */
    public static void submitWork( WorkflowUser wu, String wfSource, String sourceKey, int wfAction ) throws Exception {
        if (isWorkSubmitted( wfSource, sourceKey )) {
            throw new Exception( "Work Item no Longer Available.\n Please Refresh your Work List." );

        }
        WFCommand wfc = WFCommand.create( "submitWorkByKey" );
        wfc.addParam( wu );
        wfc.addParam( wfSource );
        wfc.addParam( sourceKey );
        wfc.addParam( wfAction );
        // The empty string fills the comment slot so the command has the same shape as the
        // five-argument overload.
        wfc.addParam( "" );

        // A failure is logged and thrown on. The item is not marked as submitted in that case, so
        // a retry still passes the guard above.
        try {
            // The handler returns a failure as its result rather than throwing it.
            Object rc = wfch.processCommand( wfc );
            if (rc instanceof Exception) {
                throw ( Exception ) rc;
            }
        } catch (Exception e) {
            log.error( "Error submitting work item by key", e );
            throw e; //make sure the thing didn't fail
        }

        addSubmittedWorkItem( wfSource, sourceKey );
    }

    /**
     * Same guard, failure handling and marking as the four-argument by-key overload, except that
     * the caller's comment is sent.
     */
    public static void submitWork( WorkflowUser wu, String wfSource, String sourceKey, int wfAction, String comment ) throws Exception {
        if (isWorkSubmitted( wfSource, sourceKey )) {
            throw new Exception( "Work Item no Longer Available.\n Please Refresh your Work List." );

        }
        WFCommand wfc = WFCommand.create( "submitWorkByKey" );
        wfc.addParam( wu );
        wfc.addParam( wfSource );
        wfc.addParam( sourceKey );
        wfc.addParam( wfAction );
        wfc.addParam( comment );

        try {
            // The handler returns a failure as its result rather than throwing it.
            Object rc = wfch.processCommand( wfc );
            if (rc instanceof Exception) {
                throw ( Exception ) rc;
            }
        } catch (Exception e) {
            log.error( "Error submitting work item by key", e );
            throw e; //make sure the thing didn't fail
        }

        addSubmittedWorkItem( wfSource, sourceKey );
    }

    /**
     * anyuser
     */
    public static void createFollowUpUser( WorkflowUser wu, String wfSource, String sourceKey, int wfAction, int userId, String comment, int originatingWorkItemId ) throws Exception {
        // Sends the submission details plus the target user id and the originating item id; the
        // handler's result is ignored.
        WFCommand wfc = WFCommand.create( "createFollowUpUser" );
        wfc.addParam( wu );
        wfc.addParam( wfSource );
        wfc.addParam( sourceKey );
        wfc.addParam( wfAction );
        wfc.addParam( userId );
        wfc.addParam( comment );
        wfc.addParam( originatingWorkItemId );
        wfch.processCommand( wfc );
    }

    /**
     * anygroup
     */
    public static void createFollowUpGroup( WorkflowUser wu, String wfSource, String sourceKey, int wfAction, int role, String comment, int originatingWorkItemId, int workGroupId ) throws Exception {
        // Same as createFollowUpUser but addressed by role and work group, with the group id as
        // the last argument.
        WFCommand wfc = WFCommand.create( "createFollowUpGroup" );
        wfc.addParam( wu );
        wfc.addParam( wfSource );
        wfc.addParam( sourceKey );
        wfc.addParam( wfAction );
        wfc.addParam( role );
        wfc.addParam( comment );
        wfc.addParam( originatingWorkItemId );
        wfc.addParam( workGroupId );
        wfch.processCommand( wfc );
    }

    /**
     * Old version xxx
     *
     * @throws Exception
     */
    public static void XXXxcreateFollowUpGroup( WorkflowUser wu, String wfSource, String sourceKey, int wfAction, int workGroupId ) throws Exception {
        WFCommand wfc = WFCommand.create( "createFollowUpGroup" );
        wfc.addParam( wu );
        wfc.addParam( wfSource );
        wfc.addParam( sourceKey );
        wfc.addParam( wfAction );
        wfc.addParam( workGroupId );
        wfch.processCommand( wfc );
    }

    /**
     * Needs a WFClient object, unlike the static methods; the handler's result is cast unchecked
     * to a List.
     */
    public List <WorkHistory> getWorkHistory(int workProcessId) {
       WFCommand wfc = WFCommand.create( "getWorkHistorys", workProcessId );
       return (List <WorkHistory> )wfch.processCommand( wfc );
    }
    
    
    
    public static WorkItem getWorkItem( int id ) {
        WFCommand wfc = WFCommand.create( "getWorkItem", id );
        return (WorkItem) wfch.processCommand( wfc );
    }

    /**
     * Both source-item queries send source, key and user in that order and differ only in command
     * name; the result is cast to a Set.
     */
    public static Set <WorkItem> getSourceWorkItems( String workSource, String sourceKey, WorkflowUser wfU ) {
        WFCommand wfc = WFCommand.create( "getSourceWorkItems" );
        wfc.addParam( workSource );
        wfc.addParam( sourceKey );
        wfc.addParam( wfU );
        return (Set<WorkItem>)wfch.processCommand( wfc );
    }

    public static Set <WorkItem> getSourceWorkItemsForUser( String workSource, String sourceKey, WorkflowUser wfU ) {
        WFCommand wfc = WFCommand.create( "getSourceWorkItemsForUser" );
        wfc.addParam( workSource );
        wfc.addParam( sourceKey );
        wfc.addParam( wfU );
        return ( Set <WorkItem>) wfch.processCommand( wfc );
    }

    public static ArrayList <WorkHistory> getWorkItemHistory( int workProcessId ) {
        WFCommand wfc = WFCommand.create( "getWorkItemHistory", workProcessId );
        return ( ArrayList <WorkHistory>) wfch.processCommand( wfc );
    }

    /**
     * Fetches the list from the service without storing it in workList; to use it for the
     * submitted marks, pass it to setWorkList.
     */
    public static ArrayList<WorkItem> getWorkList( WorkflowUser wu ) {
        WFCommand wfc = WFCommand.create( "getWorkList" );
        wfc.addParam( wu );
        return ( ArrayList<WorkItem>) wfch.processCommand( wfc );
    }

    /**
     * A failure comes back from the handler as an Exception object and is thrown here; any other
     * result is cast to Long.
     */
    public static Long getWorkListCount( WorkflowUser wu ) throws Exception {
        WFCommand wfc = WFCommand.create( "getWorkListCountByWorkGroup" );
        wfc.addParam( wu );
        Object r = wfch.processCommand( wfc );
        if (r instanceof Exception) {
            throw ( Exception ) r;
        }
        return ( Long ) r;
    }

    /**
     * Same as getWorkList(WorkflowUser), with the source name as a second argument.
     */
    public static ArrayList<WorkItem> getWorkList( WorkflowUser wu, String wfSource ) {
        WFCommand wfc = WFCommand.create( "getWorkListForSource" );
        wfc.addParam( wu );
        wfc.addParam( wfSource );
        return ( ArrayList <WorkItem>) wfch.processCommand( wfc );
    }

    public static ArrayList <WorkProcess> getWorkProcess( String source, String sourceKey, WorkflowUser wfUser ) {
        WFCommand wfc = WFCommand.create( "getWorkProcess" );
        wfc.addParam( source );
        wfc.addParam( sourceKey );
        wfc.addParam( wfUser );
        return ( ArrayList <WorkProcess> )wfch.processCommand( wfc );
    }
    
    /**
     * Maps a WorkItem task type to display text; any other value yields an empty string.
     */
    public static String getTaskDescription(int task){
        String result = "";
        if(task==WorkItem.TASKTYPE_SUBMIT)
            result = "Submit for Review";
        else if(task==WorkItem.TASKTYPE_REVIEW)
            result = "Supervisory Review";
        else if (task==WorkItem.TASKTYPE_REVISE)
            result = "Returned for Revision";
        return result;
    }
    
    /**
     * Logs the inputs at info level before sending; a returned Exception is thrown and any other
     * result is discarded.
     */
    public static void updateDailyStatus(String dailyNum, String ori, String statusValue) throws Exception{
        log.info("updateDailyStatus: dn: " + dailyNum + " ori: " +  ori + " value: " + statusValue);
        WFCommand wfc = WFCommand.create( "updateDailyStatus" );
        wfc.addParam( dailyNum );
        wfc.addParam( ori );
        wfc.addParam( statusValue );
        // The handler returns a failure as its result rather than throwing it.
        Object rc = wfch.processCommand( wfc );
        if (rc instanceof Exception) {
            throw ( Exception ) rc;
        }
        
    }
    
    /**
     * The handler's result is only logged at info level and never returned.
     */
    public static void updateTimsStatus(String incNum,
                                        Integer statusValue, 
                                        Integer reviewedBy) throws Exception{
        WFCommand wfc = WFCommand.create( "updateTimsStatus" );
        wfc.addParam( incNum );
        wfc.addParam( statusValue );
        wfc.addParam( reviewedBy );
        Object  oresult = wfch.processCommand( wfc );
		
        log.info("upateTimsStatus result object = " + oresult);
    }

    /**
     * Same as updateTimsStatus for a supplement number, without logging the result.
     */
    public static void updateTimsSupStatus(String supNum,
                                           Integer statusValue,
                                           Integer reviewedBy) throws Exception{
        WFCommand wfc = WFCommand.create( "updateTimsSupStatus" );
        wfc.addParam( supNum );
        wfc.addParam( statusValue );
        wfc.addParam( reviewedBy );

        wfch.processCommand( wfc );
    }

    /**
     * The whole id list goes over as one argument.
     */
    public static void geoCodeAddress(ArrayList<Integer> addressIdList) throws Exception{
        WFCommand wfc = WFCommand.create( "geoCodeAddress" );
        wfc.addParam( addressIdList );
        wfch.processCommand( wfc );
    }
    
    /**
     * Calls a static setter on the handler class, so it applies to the shared handler used by
     * every command here.
     */
    public static void setServiceURL(String serviceurl){
        WFClientCommandHandler.setService(serviceurl);
    }
    
    public static void printSourceReport(String source, String key){
        
        printSourceReport(source, key, 0);
    }
    /**
     * Dispatches on the exact, case-sensitive source name, and unknown names do nothing. For TIMS
     * a subItemID above 0 selects the three-argument report call, so the two-argument overload's
     * default of 0 requests the plain report. For SUPPLEMENTAL the key is parsed as an integer:
     * "42" becomes 42, while a non-numeric key fails inside the try and is only logged.
     */
    public static void printSourceReport(String source, String key, int subItemID){
        
        
        if(wfReportHandler==null){
            log.info("Report Handler not set");
        }
        else{
            if (source.equals( "DAILY" )){
                wfReportHandler.getODReport(key);
            }
            else if (source.equals( "TIMS" )){
                log.info("printSourceReport. TIMS subItemID:" + subItemID);
                if(subItemID>0)
                    wfReportHandler.getTIMSReport(key, "", subItemID);
                else
                    wfReportHandler.getTIMSReport(key, "");
            }
            else if (source.equals( "SUPPLEMENTAL" )){
                try{
                    Integer narInt = new Integer(key);
                    wfReportHandler.getTIMSSupReport(narInt, "");
                }catch(Exception e){
                    log.error("Error opening TIMS Sup Report",e);
                }
            }
        }
    }
    
    /**
     * Only DAILY clears the submitted marks before opening, so reopening a DAILY item lets its key
     * be submitted again; TIMS and SUPPLEMENTAL keep their marks. Any failure, including a
     * non-numeric SUPPLEMENTAL key, is logged and swallowed.
     */
    public static void openSource(String source, String key, boolean forceDisplay){
        
        if(wfResourceHandler==null){
            log.info("Resource Handler not set");
        }
        else{
            try{
                if (source.equals( "DAILY" )){
                    clearSubmittedWorkItem(source, key);
                    wfResourceHandler.getOfficerDaily(key, forceDisplay);
                }
                else if (source.equals( "TIMS" )){
                    wfResourceHandler.getTIMS(key,  "");
                }
                else if (source.equals( "SUPPLEMENTAL" )){
                    Integer ikey = new Integer(key);
                    wfResourceHandler.getTIMSSupplement(ikey, "");
                }
            }catch(Exception e){
                log.error("Error openening Source",e);
            }
        }
    }
    
    /**
     * Same dispatch as the three-argument openSource, calling getOfficerDaily without the force
     * flag.
     */
    public static void openSource(String source, String key){
        
        if(wfResourceHandler==null){
            log.info("Resource Handler not set");
        }
        else{
            try{
                if (source.equals( "DAILY" )){
                    clearSubmittedWorkItem(source, key);
                    wfResourceHandler.getOfficerDaily(key);
                }
                else if (source.equals( "TIMS" )){
                    wfResourceHandler.getTIMS(key,  "");
                }
                else if (source.equals( "SUPPLEMENTAL" )){
                    Integer ikey = new Integer(key);
                    wfResourceHandler.getTIMSSupplement(ikey, "");
                }
            }catch(Exception e){
                log.error("Error opening Source",e);
            }
        }
    }


    /**
     * The new SourceValidator stays the result when the source name matches none of the three
     * cases or a handler call throws. Without a source handler it carries one message, added with
     * the value 3.
     */
    public static SourceValidator validateSource(String source, String key){
        SourceValidator validator = new SourceValidator();

        if(wfResourceHandler==null){
            log.info("Resource Handler not set");
            validator.addValidationResult("Source Handler not Available", 3);
        }
        else{
            try{
                if (source.equals( "DAILY" )){
                    validator = wfResourceHandler.validateOfficerDaily(key);
                }
                else if (source.equals( "TIMS" )){
                    validator = wfResourceHandler.validateIncident(key);
                }
                else if (source.equals( "SUPPLEMENTAL" )){
                    Integer ikey = new Integer(key);
                    validator = wfResourceHandler.validateSupplement(ikey);
                }
            }catch(Exception e){
                log.error("Error validating Source",e);
            }
        }

        return validator;
    }

    /**
     * @return the wfReportHandler
     */
    public static WFReportHandlerI getWfReportHandler() {
        return wfReportHandler;
    }

    /**
     * @param aWfReportHandler the wfReportHandler to set
     */
    public static void setWfReportHandler(WFReportHandlerI aWfReportHandler) {
        // Replaces the report handler for every caller; passing null makes printSourceReport log
        // and do nothing.
        wfReportHandler = aWfReportHandler;
    }

    /**
     * @return the wfResourceHandler
     */
    public static WFSourceHandlerI getWfResourceHandler() {
        return wfResourceHandler;
    }

    /**
     * @param aWfResourceHandler the wfResourceHandler to set
     */
    public static void setWfResourceHandler( WFSourceHandlerI aWfResourceHandler) {
        // Also used for the refresh after the marks change; with null, those refreshes fail inside
        // their try and are only logged.
        wfResourceHandler = aWfResourceHandler;
    }

    /**
     * These getters pass the handler's settings straight through; nothing is cached here.
     */
    public static boolean getModifierCanSubmit() {
        return wfch.getModifierCanSubmmit();
    }

    public static boolean getModifierMustSubmit() {
        return wfch.getModifierMustSubmmit();
    }

    public static boolean getInitialWorkAsWorkItem() {
        return wfch.getInitialWorkAsWorkItem();
    }

    /**
     * Admin is checked before supervisor, so a user holding both roles gets the admin list, and a
     * user with neither gets the officer list. Each call refetches the chosen role's list through
     * populateStatus, so the result reflects the service at call time.
     */
    public static LinkedList<String> getAllowedStatusValues( WorkflowUser wfu, String format, String delim ) {
        // Set Status Holder class based on User Role type
        if (wfu.getRoles().contains( new Integer( WFClient.ROLE_ADMIN ) )) {
            populateStatus( WFClient.ROLE_ADMIN );
            return adminStatusHolder.getStrings( format, delim );
        } else if (wfu.getRoles().contains( new Integer( WFClient.ROLE_SUPERVISOR ) )) {
            populateStatus( WFClient.ROLE_SUPERVISOR );
            return supervisorStatusHolder.getStrings( format, delim );
        } else {
            populateStatus( WFClient.ROLE_OFFICER );
            return officerStatusHolder.getStrings( format, delim );
        }
    }

    /**
     * Refreshes the officer list but returns the admin holder's strings; populateStatus fills the
     * admin holder whenever it is still null, so it is set by the time it is read.
     */
    public static LinkedList<String> getStatusValues( String format, String delim ) {
        populateStatus( WFClient.ROLE_OFFICER );
        return getAllStatusList( format, delim );
    }

    /**
     * Returns adminStatus list. Caller responsible for checking if null.
     *
     * @return The list of Statuses Administrator users can apply
     */
    public static List<Status> getStatusValueList() {
        // Refetches the admin list and returns the holder's own backing list, so a caller's
        // changes to it alter the cached holder.
        populateStatus( WFClient.ROLE_ADMIN );
        return adminStatusHolder.getStatuses();
    }

    /**
     * Returns adminStatus list. Caller responsible for checking if null.
     *
     * @return The list of all possible Status
     */
    static LinkedList<String> getAllStatusList( String format, String delim ) {
        // Does not call populateStatus, so it relies on an earlier call such as getStatusValues
        // having filled the admin holder.
        return adminStatusHolder.getStrings( format, delim );
    }

    /**
     * Only an ArrayList result is used; anything else, including a returned Exception, leaves the
     * holder empty. Each row must be an Object[] with the description first and the code second,
     * so a row {"Closed", "C"} adds a Status with desc "Closed" and code "C"; other rows are
     * skipped.
     */
    static void fillStatus( StatusHolder sh, Object queryReturn ) {
        ArrayList list = null;
        if (queryReturn instanceof ArrayList) {
            list = ( ArrayList ) queryReturn;
        }
        if (list != null && list.size() > 0) {
            for (Object obj : list) {
                if (obj instanceof Object[]) {
                    Object[] temp = ( Object[] ) obj;
                    sh.add( new Status( temp[0].toString(), temp[1].toString() ) );
                }
            }
        }
    }

    /**
     * Clears only the requested role's holder, then fetches every holder that is null. The first
     * call therefore sends three commands and later calls send just one. Any role other than admin
     * or supervisor resets the officer holder.
     */
    static void populateStatus( int whatKind ) {
        if (whatKind == WFClient.ROLE_ADMIN) {
            adminStatusHolder = null;
        } else if (whatKind == WFClient.ROLE_SUPERVISOR) {
            supervisorStatusHolder = null;
        } else {
            officerStatusHolder = null;
        }

        if (officerStatusHolder == null) {
            // The officer query sends only the status group id; the supervisor query adds the
            // supervisor role, and the admin query adds both the admin and supervisor roles.
            WFCommand wfc = WFCommand.create( "getAllowedValueCodes" );
            wfc.addParam( new Integer( STATUS_CODE_GROUP_ID ) );
            officerStatusHolder = new StatusHolder();
            Object o = wfch.processCommand( wfc );
            fillStatus( officerStatusHolder, o );
        }

        if (supervisorStatusHolder == null) {
            WFCommand wfc = WFCommand.create( "getAllowedValueCodes" );
            wfc.addParam( new Integer( STATUS_CODE_GROUP_ID ) );
            wfc.addParam( new Integer( WFClient.ROLE_SUPERVISOR ) );

            Object o = wfch.processCommand( wfc );
            supervisorStatusHolder = new StatusHolder();
            fillStatus( supervisorStatusHolder, o );
        }

        if (adminStatusHolder == null) {
            WFCommand wfc = WFCommand.create( "getAllowedValueCodes" );
            wfc.addParam( new Integer( STATUS_CODE_GROUP_ID ) );
            wfc.addParam( new Integer( WFClient.ROLE_ADMIN ) );
            wfc.addParam( new Integer( WFClient.ROLE_SUPERVISOR ) );

            Object o = wfch.processCommand( wfc );
            adminStatusHolder = new StatusHolder();
            fillStatus( adminStatusHolder, o );
        }
    }

    /**
     * Holds description of the Statuses and the Status Codes
     */
    public static class StatusHolder {
        /**
         * Kept in insertion order, which is the order getStrings returns.
         */
        List<Status> statuses = new LinkedList<Status>();

        /**
         * @return the statuses
         */
        public List<Status> getStatuses() {
            return statuses;
        }

        /**
         * @param status
         */
        public void setStatuses( LinkedList<Status> status ) {
            // Stores the passed list itself rather than a copy, so later changes to it show here.
            this.statuses = status;
        }

        /**
         * Formats every status with the same format and delimiter; an empty holder yields an empty
         * list.
         */
        public LinkedList<String> getStrings( String format, String delim ) {
            LinkedList<String> rc = new LinkedList<String>();
            for (Status s : statuses) {
                rc.add( s.get( format, delim ) );
            }
            return rc;
        }

        public void add( Status s ) {
            statuses.add( s );
        }
    }

    /**
     * Equality and hashing use both description and code and handle nulls in either.
     */
    public static class Status {
        public Status( String desc, String code ) {
            this.desc = desc;
            this.code = code;
        }

        String desc;
        String code;

        /**
         * Example with desc "Closed", code "C" and delim "-": DescCode gives "Closed - C" with
         * spaces around the delimiter, CodeDesc gives "C-Closed" with none, and Default, Desc or
         * any unknown format gives "Closed".
         */
        public String get( String format, String delim ) {
            String out = "";
            if (format.equalsIgnoreCase( WFClient.LIST_FORMAT_DEFAULT ) || format.equalsIgnoreCase( "Desc" )) {
                out = desc;
            } else if (format.equalsIgnoreCase( WFClient.LIST_FORMAT_DESC_CODE )) {
                out = desc + " " + delim + " " + code;
            } else if (format.equalsIgnoreCase( WFClient.LIST_FORMAT_CODE_DESC )) {
                out = code + delim + desc;
            } else {
                out = desc;
            }
            return out;
        }

        @Override
        public boolean equals( Object obj ) {
            if (obj == null) {
                return false;
            }
            // Compares exact classes, so a subclass instance never equals a Status.
            if (getClass() != obj.getClass()) {
                return false;
            }
            final Status other = ( Status ) obj;
            if ((this.desc == null) ? ( other.desc != null ) : !this.desc.equals( other.desc )) {
                return false;
            }
            if ((this.code == null) ? ( other.code != null ) : !this.code.equals( other.code )) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int hash = 5;
            // Combines both fields with multiplier 97, matching equals; a null field contributes
            // 0.
            hash = 97 * hash + (this.desc != null ? this.desc.hashCode() : 0);
            hash = 97 * hash + (this.code != null ? this.code.hashCode() : 0);
            return hash;
        }

        /**
         * @return the desc
         */
        public String getDesc() {
            return desc;
        }

        /**
         * @return the code
         */
        public String getCode() {
            return code;
        }

        /**
         * Returns only the description, so the code does not appear wherever a Status is turned
         * into text.
         */
        @Override
        public String toString() {
            return desc;
        }
    }

    /**
     * Read from the shared command handler on each call.
     */
    public static Integer getWorkflowNotificationInterval() {
        return wfch.getWorkflowNotificationInterval();
    }

    public static boolean getWorkflowEnabled() {
        return wfch.getWorkflowEnabled();
    }

    public static boolean getSupervisorReviewEnabled() {
        return wfch.getSupervisorReviewEnabled();
    }

    /**
     * Same failure handling as getWorkListCount: an Exception result is thrown, anything else is
     * cast to Long.
     */
    public static Long getWorkListCheckSum( WorkflowUser wu ) throws Exception {
        WFCommand wfc = WFCommand.create( "getWorkListCheckSum" );
        wfc.addParam( wu );
        Object r =  wfch.processCommand( wfc );
        if (r instanceof Exception) {
            throw ( Exception ) r;
        }
        return ( Long ) r;
    }

    /**
     * Returns whatever WorkItem the handler sends back.
     */
    public static WorkItem checkOutWorkItem( WorkItem wi, WorkflowUser wfUser ) {
        WFCommand wfc = WFCommand.create( "checkOutWorkItem" );
        wfc.addParam( wi );
        wfc.addParam( wfUser );
        return ( WorkItem ) wfch.processCommand( wfc );
    }

    /**
     * @return the wfUser
     */
    public static WorkflowUser getWfUser() {
        return wfUser;
    }

    /**
     * @param aWfUser the wfUser to set
     */
    public static void setWfUser( WorkflowUser aWfUser ) {
        wfUser = aWfUser;
    }

    /**
     * @return the submittedWork
     */
    public static ArrayList <Integer> getSubmittedWork() {
        // Returns the live list, not a copy.
        return submittedWork;
    }

    /**
     * @param aSubmittedWork the submittedWork to set
     */
    public static void setSubmittedWork( ArrayList <Integer> aSubmittedWork ) {
        // Replacing the list swaps the marks seen by every check and clear method.
        submittedWork = aSubmittedWork;
    }

    /**
     * Marks one item by id without consulting workList, then asks the source handler to refresh
     * that item's view. A refresh failure, including having no handler set, is only logged.
     */
    public static void addSubmittedWorkItem( WorkItem w ) {
        submittedWork.add( w.getId() );
        try {
            wfResourceHandler.refreshSource( w.getWorkProcess().getSource(), w.getWorkProcess().getSourceStringKey() );
        } catch (Exception e) {
            log.info( "ERROR - Attempting to refresh Workflow Source Handler View", e );
        }
    }

    /**
     * Marks every workList item whose process source matches ignoring case and whose key matches
     * exactly. Example: with items 7 ("daily", "A1") and 8 ("DAILY", "B2"), a call for ("DAILY",
     * "A1") adds only 7. Calling it twice adds the id twice, and the refresh runs even when
     * nothing matched.
     */
    public static void addSubmittedWorkItem( String source, String sourceKey ) {
        if (workList != null) {
            for (WorkItem workitem : workList) {
                WorkProcess wp = workitem.getWorkProcess();
                if (wp != null) {
                    String wiSource = wp.getSource();
                    String wiKey = wp.getSourceStringKey();
                    if (wiSource != null && wiSource.equalsIgnoreCase( source )) {
                        if (wiKey != null && wiKey.equals( sourceKey )) {
                            submittedWork.add( workitem.getId() );

                        }
                    }
                }
            }
        } else {
            log.info( "WORKLIST IS NULL IN WFCLIENT" );
        }
        try {
            wfResourceHandler.refreshSource( source, sourceKey );
        } catch (Exception e) {
            log.info( "ERROR - Attempting to refresh Workflow Source Handler View", e );
        }
    }

    /**
     * Reverse of the by-key marking: removes every copy of each matching item's id and returns
     * true if anything was removed. The refresh runs whether or not anything was removed.
     */
    public static boolean clearSubmittedWorkItem( String source, String sourceKey ) {
        boolean result = false;
        if (workList != null) {
            for (WorkItem workitem : workList) {
                if (workitem.getWorkProcess().getSource().equalsIgnoreCase( source )) {
                    if (workitem.getWorkProcess().getSourceStringKey().equals( sourceKey )) {
                        ListIterator<Integer> submittedIter = submittedWork.listIterator();
                        while (submittedIter.hasNext()) {
                            if (submittedIter.next().equals( workitem.getId() )) {
                                submittedIter.remove();
                                result = true;

                            }
                        }
                    }
                }
            }
        } else {
            log.debug( "WORKLIST IS NULL IN WFCLIENT" );
        }
        try {
            wfResourceHandler.refreshSource( source, sourceKey );
        } catch (Exception e) {
            log.info( "ERROR - Attempting to refresh Workflow Source Handler View", e );
        }
        return result;
    }

    /**
     * @return the workList
     */
    public static ArrayList<WorkItem> getWorkList() {
        // Returns the live list read by the marking methods.
        return workList;
    }

    /**
     * @param aWorkList the workList to set
     */
    public static void setWorkList( ArrayList<WorkItem> aWorkList ) {
        // The by-key mark, check and clear methods all read whatever list was set last; with null
        // they log and match nothing.
        workList = aWorkList;
    }

    /**
     * True when any workList item for the source, matched ignoring case, and the exact key has its
     * id marked. Returns false without scanning when nothing is marked, and treats any exception
     * during the scan as not submitted.
     */
    public static boolean isWorkSubmitted( String source, String sourceKey ) {
        try {
            if (workList != null && submittedWork != null && submittedWork.size()>0) {

                for (WorkItem w : workList){
                    if (w.getWorkProcess().getSource().equalsIgnoreCase( source )) {
                        if (w.getWorkProcess().getSourceStringKey().equals( sourceKey )) {
                            if (isWorkSubmitted( Integer.valueOf( w.getId() ) )) {
                                return true;
                            }
                        }
                    }
                }
               
            }
            return false;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Removes every copy of the id, so an id marked twice is fully cleared in one call. A null id,
     * an empty list or an unmarked id returns false, and any exception is logged and reported as
     * false.
     */
    public static boolean clearSubmittedWorkItem( Integer workid ) {
        boolean result = false;
        try {
            if (workid != null && submittedWork != null && submittedWork.size() > 0) {
                if (submittedWork.contains( workid )) {
                    ListIterator<Integer> submittediter = submittedWork.listIterator();
                    while (submittediter.hasNext()) {
                        if (submittediter.next().equals( workid )) {
                            submittediter.remove();
                            result = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            log.error( "error ", e );
        }
        return result;
    }

    /**
     * Any exception during this check is reported as submitted, the opposite of the by-key check.
     */
    public static boolean isWorkSubmitted( Integer workid ) {
        try {
            if (submittedWork == null | submittedWork.size() < 1) {
                return false;
            } else if (workid != null && submittedWork != null && submittedWork.size() > 0) {
                if (submittedWork.contains( workid )) {
                    return true;
                }
            }
        } catch (Exception e) {
            return true;
        }

        return false;
    }
}
