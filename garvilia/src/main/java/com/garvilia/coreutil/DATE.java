package com.garvilia.coreutil;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Calendar date with a 1-based month, a full year and an optional time. Invalid fields are zeroed
 * and flagged rather than thrown.
 */
public class DATE
{
	/**
	 * Constants for the default (standard) interpretations of yy date format.
	 */
	public static final int DEFAULT=0, FUTURE=1, PAST=2, UNDEFINED=-1;
	private static final int YEAR_SHIFT=10000;
	private static final int MONTH_SHIFT=100;

	/**
	 * Indexed by month 1 to 12, with February always 28. Slot 0 holds 31, so a month reset to 0
	 * still indexes inside the array.
	 */
	private static final int[] NumDays={31,31,28,31,30,31,30,31,31,30,31,30,31};
	protected int Month, Day, Year, Hour, Minute, Second;
	protected boolean Valid=true;
	protected int Mode=DEFAULT;

	 //-- Constructors ------------------------

	/**
	 * Creates the current date.
	 */
	public DATE(){ SetToCurDate(); }
	/** initializes using the month/day/year of cal */
	public DATE(Calendar cal)
	{
		// Calendar months are 0-based; this class uses 1 to 12.
		this((cal.get(Calendar.MONTH)+1),cal.get(Calendar.DAY_OF_MONTH),cal.get(Calendar.YEAR));
	}
	public DATE(Date date)
	{
		// Read in the default time zone.
		this(date.getMonth()+1,date.getDate(),date.getYear()+1900);
	}
	/** creates the date based on m,d,y
	  * two digit years are resolved using the DEFAULT mode
	*/
	public DATE(int month, int day, int year){this (month,day,year,DEFAULT); }
	 /**
		* Creates based on mm,dd,yyyy and time hr:min:sec (24 hour)
	*/
	public DATE(int month, int day, int year, int hrs, int min, int sec, int mode)
	{
		// Mode must be set before FullYear, which reads it to place two-digit years.
		Month=month;
		Day=day;
		Mode=mode;
		Hour = hrs;
			Minute = min;
			Second = sec;

		Year=FullYear(year);
		CkValid();
	}
	public DATE(int month, int day, int year, int mode)
	{
		Month=month;
		Day=day;
		Mode=mode;
		Year=FullYear(year);
		CkValid();
	}
	/**
	  * Creates a Date based on the string. Assumes string contains
	  * three integers typically separated by / or dashes. If other
	  * characters are present they will be ignored. The first integer is
	  * assumed to be the month, then day and year.
	  */
	public DATE(String dateStr)
	{
		this(dateStr,DEFAULT);
	}
	/**
	 * Creates a Date based on the string. Assumes string contains
	 * three integers typically separated by / or dashes. If other
	 * characters are present they will be ignored. The first integer is
	 * assumed to be the month, then day and year; if that gives no valid
	 * date and the first integer is a year, year, month and day are used.
	 * Two digit years are resolved using the specified mode.
	 */
	public DATE (String dateStr,int mode)
	{
		Mode=mode;
		int MaxNums=3, len;
		int[] nums= new int[MaxNums];
		String year, mo, day;

		int num, offset=0;
		String temp;
	    dateStr=dateStr.trim();
		len=dateStr.length();

		// can be 8_digit String such as "20020128"
		if ((len == 8) && (CONVERT.StrToInt(dateStr,-1)>0)) {
			year=dateStr.substring(0,4);
			mo=dateStr.substring(4,6);
			day=dateStr.substring(6);
		    dateStr=mo+"/"+day+"/"+year;
			len=10;
		}

		// A missing number becomes -1, which CkValid rejects.
		for (num=0;num<MaxNums; num++)
		{
			while ((offset<len) && (!Character.isDigit(dateStr.charAt(offset)))) {
				offset++;
			}
			temp="";
			while ((offset<len) && (Character.isDigit(dateStr.charAt(offset)))) {
				temp+=dateStr.charAt(offset);
				offset++;
			}
			nums[num]= CONVERT.StrToInt(temp,-1);
	   }
	   Month=nums[0];
	   Day=nums[1];
	   Year=FullYear(nums[2]);
	   CkValid();
	   if (IsValid()) return;
	   // Reads the raw nums, since CkValid zeroed the invalid fields. "2002-01-28" fails
	   // month-first and is retried as year, month, day.
	   if (nums[0]>1000) {
		 Month=nums[1];
		 Day=nums[2];
		 Year=FullYear(nums[0]);
		 CkValid();
	   }
	}
	public DATE(long dateTimeMS)
	{
		Date d = new Date(dateTimeMS);
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		Month = c.get(Calendar.MONTH) + 1;
		Day = c.get(Calendar.DAY_OF_MONTH);
		Year = FullYear(c.get(Calendar.YEAR));
		Mode=DEFAULT;
		CkValid();
	}

	 //--------------------- Methods --------------------------
	 /**
		* Returns true if this date is after the specified one
	*/
	public boolean After(DATE d)
	{
		 // Compares only year, month and day; a null d gives false.
		 if (d!=null) {
		  if (Year > d.Year) return true;
		  if (Year==d.Year)
		   if (Month > d.Month) return true;
			else if (Month==d.Month)
			  if (Day > d.Day) return true;
		}
		return false;
	}

	public void AdjustYear(int numYear)
	{
		Year+=numYear;
	}
	/** Returns the number formatted with two digits
			*/
	public static String AssureTwoDigits(int num)
	{
		return STRUTIL.Formatnn(num);
	}
	/**
	* Returns true if this date is before the specified one
	*/
	public boolean Before(DATE d)
	{
			if (d!=null)
				return(d.After(this));

			return false;
	}

	protected void CkValid()
	{
		Valid=true;
		// Month is checked first so an invalid month becomes 0 before it indexes NumDays. February
		// 29 passes for any year.
		if (Month<1| Month>12) {
		  Valid=false;
		  Month=0;
		}
		if (((Day<1) || (Day>NumDays[Month])) && ((Month!=2) || (Day!=29))) {
		  Valid=false;
		  Day=0;
		}
		if (Year<0) {
		  Valid=false;
		  Year=0;
		}
	}

	// days from the start of startMonth to the start of endMonth (negative if endMonth is earlier)
	private int DaysBetweenMonths(int startMonth, int endMonth)
	{
		int i, days=0;

		if (startMonth <= endMonth) {
		  // Months 1 to 3 give 31 + 28 = 59 days.
		  for (i=startMonth; i<endMonth; i++) days += NumDays[i];
		}
		else  {
		 for (i=endMonth; i<startMonth; i++) days -= NumDays[i];
		}

		return days;
	}
	 public void DecDay()
	{
		Day--;
			if (Day==0)
		{
			DecMonth();
			// DecMonth runs first, so Day becomes the last day of the previous month.
			Day=NumDays[Month];
		}
	}
	public void DecDays(int numOfDays)
	{
		int i;
		// Steps one day at a time; a zero or negative count does nothing.
		for (i=0;i<numOfDays;i++) DecDay();
	}
	public void DecMonth()
	{
			Month--;
		if (Month==0)
		{
			Month=12;
			Year--;
		}
	}
	/** determines the # of days between this date and d
	  * @param d - the other date
	  * @return number of days between this & date
	*/
	public int Difference(DATE d)
	{
		int yearDif, monthDif, dayDif, dif=0;
		DATE after, before;

		// The later date is always the minuend, so the order of the two dates does not matter.
		if (After(d))
		  { after=this; before=d; }
		else
		  { after=d; before=this; }

		yearDif=after.GetYear()-before.GetYear();
		monthDif=DaysBetweenMonths(before.GetMonth(),after.GetMonth());
		dayDif=after.GetDay()-before.GetDay();

		// Every year counts as 365 days. 01/15 of one year to 03/01 of the next gives 365 + 59 -
		// 14 = 410.
		dif = yearDif*365+monthDif+dayDif;
		return dif;
	}

	public boolean equals(DATE d)
	{
		// Overloads rather than overrides Object.equals, so equals(Object) calls and hash-based
		// collections do not use it. d must not be null.
		if ((Year==d.Year) && (Month==d.Month) && (Day==d.Day)) return true;
		return false;
	}

	 protected int FullYear(int yy)
	{
			int cutoff, newCut, yr, currentCentury, nextCentury, lastCentury, dec, ovr;

		// Negative and four-digit years pass through. Values from 0 to 1000 go through the century
		// window below.
		if (yy<0) return yy;
		if (yy>1000) return yy;

		// A subclass fixes the year itself by returning anything other than -1.
		ovr=OverrideTwoDigitYear(yy);
	  if (ovr!=-1) return ovr;
		yr=Calendar.getInstance().get(Calendar.YEAR);
			currentCentury=(yr/100)*100;
			dec=yr%100;
			nextCentury=currentCentury + 100;
			lastCentury=currentCentury - 100;
		switch (Mode)
		{
			case FUTURE: //mainly used in applications could refer to upcoming years
				// With dec 24, FUTURE maps 30 to the current century and 10 to the next. PAST maps
				// 30 to the last century and 10 to the current one.
				if (yy>=dec) return(currentCentury+yy);
				return(nextCentury + yy);

			case PAST: //mainly used in applications could refer to past up to 100 years
				if (yy>dec) return(lastCentury+yy);
				return(currentCentury + yy);
		}

		// DEFAULT keeps the year within 50 before to 49 after the current year. With dec 24,
		// cutoff is 74, so 74 goes to the last century and 73 to the current one.
		cutoff=dec+50;
		if (cutoff>100) //adjust so gt currentCentury
		{
			newCut=cutoff-100;
			if (yy>=newCut) return(currentCentury + yy);
			return(nextCentury + yy);
		}
		else
		{
			if (yy>=cutoff) return(lastCentury + yy);
			return(currentCentury + yy);
		}
	}

	/**
	 * returns the age, as of this date, of someone born on birthdate
	 */
	public int GetAge(DATE birthdate)
	{
		int age = GetYear() - birthdate.Year;

		// Age drops by one until the birthday is reached. Month 6 day 14 against birth month 6 day
		// 15 gives one less than the year difference.
		if (GetMonth() < birthdate.Month)
		  age--;
		else if (GetMonth() == birthdate.Month)
		  if (GetDay() < birthdate.Day)
			  age--;

		return age;
	}
	/**
		* Returns the current date as a String -- mm/dd/yyyy
	*/
	static public String GetCurrentDate()
	{
	  return(new DATE().toString());
	}
	public static String GetCurrentTime()
	{
		return GetCurrentTime(false, false);
	}

	/** get the current time in hhmm (24 hr) format
	*/
	public static String GetCurrentTime(boolean seconds, boolean milliseconds)
	{
		return GetCurrentTime(Calendar.getInstance(), seconds, milliseconds, false);
	}

	/** get the current time in hhmm (24 hr) format
	*/
	public static String GetCurrentTime(boolean seconds, boolean milliseconds, boolean useDelimiter)
	{
		return GetCurrentTime(Calendar.getInstance(), seconds, milliseconds, useDelimiter);
	}

	/** returns the time of cal in hhmm (24 hr) format
	*/
	public static String GetCurrentTime(Calendar cal, boolean seconds, boolean milliseconds,
	  boolean useDelimiter)
	{
		StringBuffer time=new StringBuffer();
		time.append(STRUTIL.Formatnn(cal.get(Calendar.HOUR_OF_DAY)));
		if (useDelimiter)
		  time.append(":");
		time.append(STRUTIL.Formatnn(cal.get(Calendar.MINUTE)));
		if (seconds) {
		  if (useDelimiter)
			  time.append(":");
		  time.append(STRUTIL.Formatnn(cal.get(Calendar.SECOND)));
		}
		// Milliseconds are added only together with seconds.
		if (seconds && milliseconds) {
		  if (useDelimiter)
			  time.append(".");
		  time.append(STRUTIL.Pad(cal.get(Calendar.MILLISECOND), 3, '0'));
		}
		return time.toString();
	}

	 public static int GetCurYear() {return Calendar.getInstance().get(Calendar.YEAR);}

	public int GetDay() { return Day; }

	/** creates a String encoded (base 32) date and time
	  * Note: range of possible years is limited ( see GetSortableDate )
	  */
	public static String GetEncodedDateTime(boolean includeDate, boolean includeTime)
	{
			DATE cur=new DATE();
			long dateLong=cur.GetSortableDate();
			// Keeps the encoded date short; LongToStr32 gives the character mapping.
			dateLong-=20000000; // subtract years below 2000, so encoding starts at 2000

		  String date=(!includeDate) ? "" : STRUTIL.Pad(CONVERT.LongToStr32(dateLong),4,' ',STRUTIL.PAD_REAR);
			String time=(!includeTime) ? "" : STRUTIL.Pad(CONVERT.LongToStr32(GetSortableTime(false)),4,' ',STRUTIL.PAD_REAR);

		  return date + time;
	}

	public GregorianCalendar GetGregorianCalendar()
	{
		return(new GregorianCalendar(GetYear(), GetMonth() - 1, GetDay()));
	}
	public Date GetJavaDate()
	{
		return GetJavaDate(false);
	}
	public Date GetJavaDate(boolean includeTime)
	{
		// Hour, Minute and Second stay 0 unless set by the time constructor or the setters.
		if (includeTime)
		  return(new Date(GetYear() - 1900, GetMonth() - 1, GetDay(), Hour, Minute, Second));
		else
		  return(new Date(GetYear() - 1900, GetMonth() - 1, GetDay()));
	}

	public int GetMonth() { return Month; }

	public int GetSortableDate()
	{
			return ToYYYYMMDD();
	}

	public static String GetSortableDate(boolean includeTime)
	{
			return GetSortableDate(includeTime,false);
	}

	public static String GetSortableDate(boolean includeTime, boolean includeSecondsAndMS)
	{
		DATE date=new DATE();
			StringBuffer buf=new StringBuffer();
			buf.append(date.GetSortableDate());
			if (includeTime)
			{
				buf.append("_");
				buf.append(DATE.GetCurrentTime(includeSecondsAndMS,includeSecondsAndMS));
			}

			return buf.toString();
	}

	public static int GetSortableTime(boolean milliseconds)
	{
		Calendar cal = Calendar.getInstance();

		// Packs hhmmss into one int, so 13:45:07 gives 134507. With milliseconds it is 134507000
		// plus the millisecond, at most 235959999, which fits an int.
		int hourOffset = (YEAR_SHIFT);
		int minuteOffset = (MONTH_SHIFT);
		int secondOffset = 1;

		if (milliseconds)
		{
			hourOffset *= 1000;
			minuteOffset *= 1000;
			secondOffset *= 1000;
		}
		int time = 0;
		int hour = (cal.get(Calendar.HOUR_OF_DAY) * hourOffset);
		int minute = (cal.get(Calendar.MINUTE) * minuteOffset);
		int second = (cal.get(Calendar.SECOND) * secondOffset);
		int milli = milliseconds ? cal.get(Calendar.MILLISECOND) : 0;

		time = hour + minute + second + milli;
		return time;
	}

	public static Calendar GetTodayAtMidnight()
	{
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}

	 public int GetYear() { return Year; }

	public void IncDay()
	{
		Day++;
			if (Day>NumDays[Month])
		{
			Day=1;
			IncMonth();
		}
	}
	 public void IncDays(int numOfDays)
	{
		int i;
		for (i=0;i<numOfDays;i++) IncDay();
	}
	public void IncMonth()
	{
			Month++;
		if (Month>12)
		{
			Month=1;
			Year++;
		}
	}

	public boolean IsValid()
	{
		return(Valid);
	}

	protected int OverrideTwoDigitYear(int yy)
	{
		return(-1);
	}

	public void setHour(int hour)
	{
		Hour = hour;
	}

	public void setMinute(int minute)
	{
		Minute = minute;
	}

	public void setSecond(int second)
	{
		Second = second;
	}

	private void SetToCurDate()
	{
		Calendar cal = Calendar.getInstance();
		Day = cal.get(Calendar.DAY_OF_MONTH);
		Month = cal.get(Calendar.MONTH) + 1;
		Year = cal.get(Calendar.YEAR);
	}

	public static String TodayString()
	{
			return new DATE().toString();
	}

	@Override
	public String toString()
	{
		return(toString(false));
	}

	 /** returns mm/dd/yyyy or mm/dd/yy based on specified format
	 */
	 public String toString(boolean twoDigitYear)
	 {
		 String year="" + GetYear();

		 // Drops the first two characters, so a four-digit year keeps its last two digits.
		 if (twoDigitYear)  year=year.substring(2);
		return (STRUTIL.Formatnn(GetMonth()) + "/" + STRUTIL.Formatnn(GetDay()) + "/" + year);
	}
	public String ToStringMMDD()
	{
		return (STRUTIL.Formatnn(GetMonth()) + "/" + STRUTIL.Formatnn(GetDay()));
	}

	public String ToStringYYYYMMDD(String sep)
	{
		return (GetYear() + sep + STRUTIL.Formatnn(GetMonth()) + sep + STRUTIL.Formatnn(GetDay()));
	}
	public int ToYYYYMMDD()
	{
			// Month 1, day 28 of year 2002 gives 20020128, so the values sort in date order.
			return((YEAR_SHIFT * GetYear()) + (MONTH_SHIFT * GetMonth()) + GetDay());
	}

	/**
	 * returns a DATE based on yyyymmdd
	 */
	public static DATE YYYYMMDD(String date, int mode)
	{
			// An unparsable string becomes 0, which gives an invalid date.
			return YYYYMMDD(CONVERT.StrToInt(date,0),mode);
	}

	/**
	 * returns a DATE based on yyyymmdd
	 */
	public static DATE YYYYMMDD(int date, int mode)
	{
			// Inverse of ToYYYYMMDD: 20020128 gives year 2002, month 1, day 28.
			int year=date/YEAR_SHIFT;
			int month=(date % YEAR_SHIFT)/MONTH_SHIFT;
			int day=(date % MONTH_SHIFT);

			return(new DATE(month, day, year, mode));
	}
}
