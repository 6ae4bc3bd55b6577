/*
 * Builds a tooltip path for the thread's locale, e.g. prefix /t/ and tips.xml in German give
 * /t/tips_de.xml, falling back when that file is missing.
 */
package de.landalin.jallezo.web.util;

import java.io.File;
import java.util.Locale;

public class TooltipUtil
{
	public static String path(String prefix, String file)
	{
		Locale locale = LocaleContext.getLocale();
		// file must contain a dot, and LocaleContext must hold a locale.
		String extension = file.substring(file.lastIndexOf('.'));
		String name = file.substring(0, file.lastIndexOf('.'));
		String filePath = prefix + name + "_" + locale.getLanguage() + extension;
	
		// fall back to the file without language suffix, then to the Italian one
		if (filePath == null || !(new File(filePath)).exists())
				filePath = prefix + name + extension;
		
		if (filePath == null || !(new File(filePath)).exists())
			filePath = prefix + name + "_it" + extension;
		
		// The _it path is returned even if absent.
		return filePath;
	}
}
