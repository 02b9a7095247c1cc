/*
 * Builds SQL text and a matching list of bind values for saved-dashboard maintenance and for
 * offense statistics counted over incidents. A caller first sets the inputs (table, column, IN
 * list, date range or period boundaries) through the setters, then calls one build method, then
 * reads getQuery and getParameters. Every build method replaces both query and parameters, so only
 * the last build's output is available. The agency value ori is read from the "configkey" system
 * property at construction and read again by the agency-scoped builders whenever it is still null
 * or empty, appending an ORI filter when it is non-empty.
 */
package com.garvilia.database;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Holds builder inputs and the last built query in fields, so one instance is configured and then
 * reused across build calls.
 */
public class TIMSQueryBuild implements Serializable
{

	/**
	 * Stays null until a build method runs.
	 */
	private String query;
	/**
	 * Placed in the FROM clause; the offense builders give it the alias O and join it to Incident
	 * I.
	 */
	private String fromTable;
	/**
	 * A column name spliced into the select list, the IN test and the group by clause.
	 */
	private String chosenSelect;
	private String whereParam;
	private String whereValue;
	/**
	 * Written as a quoted literal into the "between" range of countBuild and queryOffenses.
	 */
	private String timeFrom;
	private String timeTo;
	/**
	 * Period boundaries; sixPointOffensesQuery reads indexes 0 to 6 and twelvePointOffensesQuery
	 * reads 0 to 12, so a shorter list makes get throw IndexOutOfBoundsException.
	 */
	private List <String> timeSplit;
	/**
	 * Values bound to the IN placeholders that buildINString writes.
	 */
	private List <String> theInList;
	private String ori;
	//The values bound, in order, to the ? placeholders of the query.
	private List <Object> parameters;
	//This will be set if the query build is simple, false if complex.
	private boolean simpleQuery;

	/**
	 * Starts the IN list empty, so a build run before setTheInList gets "(NULL)" rather than
	 * failing.
	 */
	public TIMSQueryBuild()
	{
		this.query = null;
		this.whereParam = null;
		this.whereValue = null;
		this.timeFrom = null;
		this.timeTo = null;
		this.theInList = new ArrayList();
		this.timeSplit = new ArrayList();
		this.parameters = new ArrayList();
		//Default the from table to zero length string of "".
		this.fromTable="";
		//Default the chosenSelect to a zero length string of "".
		this.chosenSelect="";
		//Default to a simple query.
		this.simpleQuery=true;
		//Get the system's ori
		this.ori = System.getProperty( "configkey" );
	}

	public TIMSQueryBuild( String from, String whereP, String whereV )
	{
		// Runs the default constructor first so the lists and ori exist before the setters
		// overwrite the table and where fields.
		this();
		this.setFromTable( from );
		this.setWhereParam( whereP );
		this.setWhereValue( whereV );
		this.simpleQuery = true;

	}

	//Select the offense group codes and descriptions, scoped by agency if an ori is set.
	public void offenseGroupsBuild()
	{
		// Reading the property again here lets a value set after construction still scope the
		// query.
		if ( this.ori == null || this.ori.length() < 1 )
		{
			this.ori = System.getProperty( "configkey" );
		}

		// This query has no placeholders, so the parameter list is left empty.
		this.parameters = new ArrayList();
		this.query = "SELECT codeValue, description FROM ValidCode WHERE codeGroupId = 125 "
				       + "AND (deletedflag is null or deletedflag <> 'Y')";
		if ( this.ori != null && this.ori.length() > 0 )
		{
			this.query += ( " AND ORI = '" + this.ori + "'" );
		}
	}

	/**
	 * Only name, desc and xml are bound; the timestamp, creator, share flag and id are written
	 * into the text, and a null timeNow throws when toString is called.
	 */
	public void updateSavedDashboardBuild( String name, String desc, String xml, Timestamp timeNow, int creator, boolean share, int id )
	{

		String shareChar = "N";

		// Maps the boolean to the column's character form: true gives 'Y', false keeps 'N'.
		if ( share == true )
		{
			shareChar = "Y";
		}

		// The list order must match the order of the three ? marks in the SET clause.
		this.parameters = new ArrayList( Arrays.asList( name, desc, xml ) );
		this.query = "update Dashboard set name = ?, description = ?, xmldefinition = ?"
				         + ", lastupdated = '" + timeNow.toString() + "', createdby = " + creator + ", shareableflag = '" + shareChar + "' where id = "
				         + Integer.toString( id );
		this.simpleQuery = false;
	}

	public void deleteSavedDashboardBuild( int id )
	{
		// The row is marked deleted with the current time instead of being removed.
		Timestamp tStamp = new Timestamp( Calendar.getInstance().getTimeInMillis() );
		this.parameters = new ArrayList();
		this.query =
				"update Dashboard set deletedflag = 'Y', deleteddate = '" + tStamp.toString() + "' where id = " + Integer.toString( id );
		this.simpleQuery = false;
	}

	/**
	 * An admin sees every row not marked deleted; anyone else sees rows they created plus rows
	 * flagged shareable.
	 */
	public void selectSavedDashboardsBuild( boolean admin, String uid )
	{
		//Check to see if the queries need to be scoped by agency.
		if ( this.ori == null || this.ori.length() < 1 )
		{
			this.ori = System.getProperty( "configkey" );
		}

		this.parameters = new ArrayList();
		if ( admin == true )
		{
			this.query = "SELECT id, name, description, xmldefinition, createdby, shareableflag "
					             + "FROM Dashboard WHERE deletedflag <> 'Y' ";
		}
		else
		{
			this.query = "SELECT id, name, description, xmldefinition, createdby, shareableflag "
					             + "FROM Dashboard WHERE deletedflag <> 'Y' and (createdby = ?"
					             + " or shareableflag = 'Y' )";
			// Binds the single ? in "createdby = ?"; uid must parse as an int or Integer.valueOf
			// throws NumberFormatException.
			this.parameters.add( Integer.valueOf( uid ) );
		}
		if ( this.ori != null && this.ori.length() > 0 )
		{
			this.query += ( " AND ORI = '" + this.ori + "'" );
		}
		this.simpleQuery = true;
	}


	/**
	 * Each result row gives an upper-cased value of the chosen column and how many rows carry it
	 * within the date range.
	 */
	public void countBuild()
	{
		//Build the IN part of the WHERE clause.
		this.parameters = new ArrayList();
		// Called right after the reset so the parameters hold exactly the IN values, in
		// placeholder order.
		String offenses = this.buildINString( this.theInList );

		String groupBy = " group by " + this.chosenSelect;
		this.query = "select ucase(" + this.chosenSelect + "), count(" + this.chosenSelect + ") from " + this.fromTable + ", Incident I where "
				             + this.chosenSelect + " in " + offenses + " and reportDate between '" + this.timeFrom + "' and '"
				             + this.timeTo + "' and I.incidentId=O.incidentid ";

		//Check to see if the queries need to be scoped by agency.
		if ( this.ori == null || this.ori.length() < 1 )
		{
			this.ori = System.getProperty( "configkey" );
		}

		if ( this.ori != null && this.ori.length() > 0 )
		{
			this.query += ( " AND I.ORI = '" + this.ori + "'" );
		}
		// Appended last so the agency filter stays inside the WHERE clause, ahead of the grouping.
		this.query += groupBy;
	}

	/**
	 * Joins the offense table to Fileclass by code and to Incident by id, keeping only rows whose
	 * deletedflag is 'N', then counts per upper-cased class column value.
	 */
	public void queryOffenses()
	{
		this.parameters = new ArrayList();
		String offenses = this.buildINString( this.theInList );
		//grabbing the system's ori to use in the query, if needed while scoping by agency.
		if ( this.ori == null || this.ori.length() < 1 )
		{
			this.ori = System.getProperty( "configkey" );
		}

		// The IN test compares the upper-cased column, so IN list values only match when written
		// in upper case.
		this.query = "select ucase(F." + this.chosenSelect + "), count(F." + this.chosenSelect + ") from " + this.fromTable
				             + " O, Fileclass F, Incident I" + " where O.micrcode = F.offensecode and O.deletedflag = 'N' and I.incidentId=O.incidentid and ucase(F."
				             + this.chosenSelect + ") in " + offenses + " and reportDate between '" + this.timeFrom + "' and '" + this.timeTo + "'";

		//Check to see if the queries need to be scoped by agency.
		if ( this.ori != null && this.ori.length() > 0 )
		{
			this.query += ( " AND I.ORI = '" + this.ori + "'" );
		}

		this.query += ( " group by F." + this.chosenSelect );

	}

	/**
	 * Produces one row per class value with six conditional sums; sum k counts rows whose
	 * reportDate satisfies timeSplit[k-1] <= date < timeSplit[k]. With boundaries b0..b6, a date
	 * equal to b1 is counted in qtr2 only, because each range includes its start and excludes its
	 * end.
	 */
	public void sixPointOffensesQuery()
	{
		//Build the IN part of the WHERE clause.
		this.parameters = new ArrayList();
		String offenses = this.buildINString( this.theInList );

		//grabbing the system's ori to use in the query, if needed while scoping by agency.
		if ( this.ori == null || this.ori.length() < 1 )
		{
			this.ori = System.getProperty( "configkey" );
		}

		//Each consecutive pair of timeSplit entries bounds one period column.
		this.query =
				"select F." + this.chosenSelect + "," + " SUM(case when O.micrcode = F.offensecode and O.deletedflag = 'N' and I.reportDate >= '"
						+ this.timeSplit.get( 0 ) + "' and I.reportDate < '" + this.timeSplit.get( 1 ) + "' then 1 else 0 end) as qtr1,"
						+ " SUM(case when O.micrcode = F.offensecode and O.deletedflag = 'N' and I.reportDate >= '" + this.timeSplit.get( 1 )
						+ "' and I.reportDate < '" + this.timeSplit.get( 2 ) + "' then 1 else 0 end) as qtr2,"
						+ " SUM(case when O.micrcode = F.offensecode and O.deletedflag = 'N' and I.reportDate >= '" + this.timeSplit.get( 2 )
						+ "' and I.reportDate < '" + this.timeSplit.get( 3 ) + "' then 1 else 0 end) as qtr3,"
						+ " SUM(case when O.micrcode = F.offensecode and O.deletedflag = 'N' and I.reportDate >= '" + this.timeSplit.get( 3 )
						+ "' and I.reportDate < '" + this.timeSplit.get( 4 ) + "' then 1 else 0 end) as qtr4,"
						+ " SUM(case when O.micrcode = F.offensecode and O.deletedflag = 'N' and I.reportDate >= '" + this.timeSplit.get( 4 )
						+ "' and I.reportDate < '" + this.timeSplit.get( 5 ) + "' then 1 else 0 end) as qtr5,"
						+ " SUM(case when O.micrcode = F.offensecode and O.deletedflag = 'N' and I.reportDate >= '" + this.timeSplit.get( 5 )
						+ "' and I.reportDate < '" + this.timeSplit.get( 6 ) + "' then 1 else 0 end) as qtr6"
						+ " from Fileclass F, Incident I, " + this.fromTable + " O"
						+ " where F.offensecode = O.micrcode and I.incidentId=O.incidentid" + " and ucase(F." + this.chosenSelect + ") in "
						+ offenses;
		//Check to see if the queries need to be scoped by agency.
		if ( this.ori != null && this.ori.length() > 0 )
		{
			this.query += ( " AND I.ORI = '" + this.ori + "'" );
		}
		// The group by holds the same column as the select list, so each sum is computed per class
		// value.
		this.query += ( " group by F." + this.chosenSelect );
	}

	/**
	 * Same shape as sixPointOffensesQuery with twelve sums, so timeSplit must hold thirteen
	 * boundaries; sum k covers timeSplit[k-1] up to but not including timeSplit[k].
	 */
	public void twelvePointOffensesQuery()
	{
		//Build the IN part of the WHERE clause.
		this.parameters = new ArrayList();
		String offenses = this.buildINString( this.theInList );

		//grabbing the system's ori to use in the query, if needed while scoping by agency.
		if ( this.ori == null || this.ori.length() < 1 )
		{
			this.ori = System.getProperty( "configkey" );
		}

		this.query =
				"select F." + this.chosenSelect + "," + " SUM(case when O.micrcode = F.offensecode and O.deletedflag = 'N' and I.reportDate >= '"
						+ this.timeSplit.get( 0 ) + "' and I.reportDate < '" + this.timeSplit.get( 1 ) + "' then 1 else 0 end) as qtr1,"
						+ " SUM(case when O.micrcode = F.offensecode and O.deletedflag = 'N' and I.reportDate >= '" + this.timeSplit.get( 1 )
						+ "' and I.reportDate < '" + this.timeSplit.get( 2 ) + "' then 1 else 0 end) as qtr2,"
						+ " SUM(case when O.micrcode = F.offensecode and O.deletedflag = 'N' and I.reportDate >= '" + this.timeSplit.get( 2 )
						+ "' and I.reportDate < '" + this.timeSplit.get( 3 ) + "' then 1 else 0 end) as qtr3,"
						+ " SUM(case when O.micrcode = F.offensecode and O.deletedflag = 'N' and I.reportDate >= '" + this.timeSplit.get( 3 )
						+ "' and I.reportDate < '" + this.timeSplit.get( 4 ) + "' then 1 else 0 end) as qtr4,"
						+ " SUM(case when O.micrcode = F.offensecode and O.deletedflag = 'N' and I.reportDate >= '" + this.timeSplit.get( 4 )
						+ "' and I.reportDate < '" + this.timeSplit.get( 5 ) + "' then 1 else 0 end) as qtr5,"
						+ " SUM(case when O.micrcode = F.offensecode and O.deletedflag = 'N' and I.reportDate >= '" + this.timeSplit.get( 5 )
						+ "' and I.reportDate < '" + this.timeSplit.get( 6 ) + "' then 1 else 0 end) as qtr6,"
						+ " SUM(case when O.micrcode = F.offensecode and O.deletedflag = 'N' and I.reportDate >= '" + this.timeSplit.get( 6 )
						+ "' and I.reportDate < '" + this.timeSplit.get( 7 ) + "' then 1 else 0 end) as qtr7,"
						+ " SUM(case when O.micrcode = F.offensecode and O.deletedflag = 'N' and I.reportDate >= '" + this.timeSplit.get( 7 )
						+ "' and I.reportDate < '" + this.timeSplit.get( 8 ) + "' then 1 else 0 end) as qtr8,"
						+ " SUM(case when O.micrcode = F.offensecode and O.deletedflag = 'N' and I.reportDate >= '" + this.timeSplit.get( 8 )
						+ "' and I.reportDate < '" + this.timeSplit.get( 9 ) + "' then 1 else 0 end) as qtr9,"
						+ " SUM(case when O.micrcode = F.offensecode and O.deletedflag = 'N' and I.reportDate >= '" + this.timeSplit.get( 9 )
						+ "' and I.reportDate < '" + this.timeSplit.get( 10 ) + "' then 1 else 0 end) as qtr10,"
						+ " SUM(case when O.micrcode = F.offensecode and O.deletedflag = 'N' and I.reportDate >= '" + this.timeSplit.get( 10 )
						+ "' and I.reportDate < '" + this.timeSplit.get( 11 ) + "' then 1 else 0 end) as qtr11,"
						+ " SUM(case when O.micrcode = F.offensecode and O.deletedflag = 'N' and I.reportDate >= '" + this.timeSplit.get( 11 )
						+ "' and I.reportDate < '" + this.timeSplit.get( 12 ) + "' then 1 else 0 end) as qtr12" + " from Fileclass F, Incident I, "
						+ this.fromTable + " O" + " where F.offensecode = O.micrcode and I.incidentId=O.incidentid" + " and ucase(F."
						+ this.chosenSelect + ") in " + offenses;
		//Check to see if the queries need to be scoped by agency.
		if ( this.ori != null && this.ori.length() > 1 )
		{
			this.query += ( " AND I.ORI = '" + this.ori + "'" );
		}
		this.query += ( " group by F." + this.chosenSelect );
	}

	//Builds an IN list of placeholders and adds its values to the query's parameters.
	public String buildINString( List <String> inList )
	{
		// Example: ["A","B"] gives "(?,?)" and appends "A" then "B" to parameters; an empty list
		// gives "(NULL)". Values are appended without clearing, so the caller resets parameters
		// first, and a null list throws NullPointerException.
		String strBuild = "(";
		for ( int i = 0; i < inList.size(); i++ )
		{
			strBuild += "?,";
			// Adding in list order keeps each value aligned with its placeholder.
			this.parameters.add( inList.get( i ) );
		}
		//remove the ending ',', or match nothing when the list is empty.
		strBuild = inList.isEmpty() ? strBuild + "NULL" : strBuild.substring( 0, strBuild.length() - 1 );

		//add the closing ')'
		strBuild += ")";

		return strBuild;
	}

	/**
	 * Returns the upper-cased column for each row of the table, sorted by the column, with no
	 * placeholders.
	 */
	public void listDistinctFrom()
	{
		this.parameters = new ArrayList();
		this.query = "select ucase(" + this.chosenSelect + ") from " + this.fromTable + " order by " + this.chosenSelect;
		this.simpleQuery = true;
	}

	public String getQuery()
	{
		return query;
	}

	/**
	 * Returns the live list, so changes made by the caller alter what gets bound.
	 */
	public List <Object> getParameters()
	{
		return parameters;
	}

	public String getFromTable()
	{
		return fromTable;
	}

	public void setFromTable( String fromTable )
	{
		this.fromTable = fromTable;
	}

	public String getWhereParam()
	{
		return whereParam;
	}

	public void setWhereParam( String whereParam )
	{
		this.whereParam = whereParam;
	}

	public String getWhereValue()
	{
		return whereValue;
	}

	public void setWhereValue( String whereValue )
	{
		this.whereValue = whereValue;
	}

	public String getTimeFrom()
	{
		return timeFrom;
	}

	public void setTimeFrom( String timeFrom )
	{
		this.timeFrom = timeFrom;
	}

	public String getTimeTo()
	{
		return timeTo;
	}

	public void setTimeTo( String timeTo )
	{
		this.timeTo = timeTo;
	}

	public List <String> getTheInList()
	{
		return theInList;
	}

	/**
	 * Stored by reference; later edits to the caller's list show up in the next build.
	 */
	public void setTheInList( List <String> theInList )
	{
		this.theInList = theInList;
	}

	public String getChosenSelect()
	{
		return chosenSelect;
	}

	public void setChosenSelect( String chosenSelect )
	{
		this.chosenSelect = chosenSelect;
	}

	public List <String> getTimeSplit()
	{
		return timeSplit;
	}

	/**
	 * Stored by reference like the IN list; it must meet the size the chosen period builder reads.
	 */
	public void setTimeSplit( List <String> timeSplit )
	{
		this.timeSplit = timeSplit;
	}

	public boolean isSimpleQuery()
	{
		return simpleQuery;
	}

	public void setSimpleQuery( boolean simpleQuery )
	{
		this.simpleQuery = simpleQuery;
	}

}
