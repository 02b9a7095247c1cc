/*
 * Holds fixed codes for three work sources, with their process names and integer process ids, plus
 * two task-creation labels, and builds a list of the source codes.
 */
package com.garvilia.workflow.domain.constants;

import java.util.ArrayList;

public class WFUtils {
  public WFUtils() {}

  public static final String SOURCE_DAILY = "DAILY";
  public static final String SOURCE_TIMS = "TIMS";
  public static final String SOURCE_TIMS_SUP = "SUPPLEMENTAL";

  public static final String PROCESS_NAME_DAILY = "SUPERVISORY REVIEW";
  public static final String PROCESS_NAME_TIMS = "TIMS REVIEW";
  public static final String PROCESS_NAME_TIMS_SUP = "TIMS SUPPLEMENTAL";

  /**
   * The integer ids follow the same order as the sources in getWorkSources: DAILY is 0, TIMS 1,
   * TIMS_SUP 2.
   */
  public static final int PROCESS_DAILY = 0;
  public static final int PROCESS_TIMS = 1;
  public static final int PROCESS_TIMS_SUP = 2;
  
  public static final String CREATE_WORK_GROUP = "Create Task for Group Supervisor";
  public static final String CREATE_WORK_INDIVIDUAL = "Create Task for Individual";  

  public static ArrayList<String> getWorkSources() {

    // A new ArrayList is built on each call, so callers may change it without affecting other
    // callers.
    ArrayList<String> sources = new ArrayList<String>();
    sources.add(SOURCE_DAILY);
    sources.add(SOURCE_TIMS);
    sources.add(SOURCE_TIMS_SUP);

    return sources;

  }


}
