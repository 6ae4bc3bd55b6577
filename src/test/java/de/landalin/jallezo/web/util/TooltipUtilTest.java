/*
 * Checks how TooltipUtil.path picks a tooltip file under a prefix for the language set in
 * LocaleContext.
 */
package de.landalin.jallezo.web.util;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TooltipUtilTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The file for the thread's language, else the one without suffix, else the Italian one.
	 */
	@Test
	public void resolvesLocalizedFileWithFallbacks() throws Exception
	{
		String prefix = folder.getRoot().getPath() + "/";
		LocaleContext.setLocale(Locale.GERMAN);
		// With no file present at all, the Italian name is returned even though that file does not
		// exist.
		assertEquals(prefix + "tips_it.xml", TooltipUtil.path(prefix, "tips.xml"));

		folder.newFile("tips.xml");
		assertEquals(prefix + "tips.xml", TooltipUtil.path(prefix, "tips.xml"));

		folder.newFile("tips_de.xml");
		assertEquals(prefix + "tips_de.xml", TooltipUtil.path(prefix, "tips.xml"));
	}
}
