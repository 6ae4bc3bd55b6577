package de.landalin.jallezo.web.util;

import java.util.Locale;

/**
 * Context for thread specific locale.
 */
public class LocaleContext
{
	/**
	 * Each thread sees only the locale it set itself; get returns null before any set on that
	 * thread.
	 */
	private static final ThreadLocal<Locale> locale = new ThreadLocal<Locale>(); 
	
	/**Sets the thread local locale.
	 * @param l the Locale
	 */
	public static void setLocale(Locale l) 
	{
	  locale.set(l); 
	}

	/**
	 * Returns the locale
	 * 
	 * @return the locale
	 */
	public static Locale getLocale() 
	{
	  return locale.get(); 
	}
}
