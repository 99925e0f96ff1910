/*
 * Serializable holder for a URL, a year, a zero-based Calendar month and a selection flag. It
 * offers three orderings: the natural order and facebookComparator both compare year only, and
 * galleryComparator compares year and month together. Items with the same year compare as equal
 * under the first two, whatever their month.
 */
package com.dranevex.tme.utility;

import android.util.Log;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Comparator;

public class FacebookDto implements Comparable<FacebookDto>, Serializable {

	private String url;
	private int year;
	private int month;
	private boolean isSelected;

	public int getMonth() {
		return month;
	}

	public String getUrl() {
		return url;
	}

	public int getYear() {
		return year;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setYear(int year) {
		this.year = year;
	}

	@Override
	public int compareTo(FacebookDto facebookDto) {
		// Returns the year difference, so only the sign matters to callers; for example, 2 minus 5
		// gives -3.
		return this.year - facebookDto.getYear();
	}

	public static Comparator<FacebookDto> facebookComparator = new Comparator<FacebookDto>() {

		public int compare(FacebookDto dto1, FacebookDto dto2) {
			int year1 = dto1.getYear();
			int year2 = dto2.getYear();

			if (year1 < year2)
				return -1;
			else if (year1 > year2)
				return 1;
			else
				return 0;
		}
	};
	
	/**
	 * Turns year and month into epoch millis and compares those. Calendar is lenient by default,
	 * so month 12 of one year equals month 0 of the next and compares equal.
	 */
	public static Comparator<FacebookDto> galleryComparator = new Comparator<FacebookDto>() {

		public int compare(FacebookDto dto1, FacebookDto dto2) {
			int year1 = dto1.getYear();
			int year2 = dto2.getYear();
			
			int month1 = dto1.getMonth();
			int month2 = dto2.getMonth();
			long time1, time2;
			
			Calendar c1 = Calendar.getInstance(); 
			// Starting from epoch zero fixes every other field, so two items with the same year
			// and month give equal millis.
			c1.setTimeInMillis(0);
			c1.set(Calendar.YEAR, year1);
			c1.set(Calendar.MONTH, month1);
			time1 = c1.getTimeInMillis();

			Calendar c = Calendar.getInstance(); 
			c.setTimeInMillis(0);
			c.set(Calendar.YEAR, year2);
			c.set(Calendar.MONTH, month2);
			time2 = c.getTimeInMillis();
			
			Log.e("time", time1 + " " + time2);

			if (time1 < time2)
				return -1;
			else if (time1 > time2)
				return 1;
			else
				return 0;
		}
		
	};
}
