/*
 * Turns an XML string into HTML with one XSLT stylesheet compiled in the constructor. Each
 * transform2HTML call sets caller-supplied string parameters and a tooltip-xml location, parses
 * the input through a SAX reader with external entities and external DTD loading off, and returns
 * the output buffer. The Transformer is an instance field reused across calls, so parameters from
 * an earlier call stay set and one instance must not run transforms concurrently.
 */
package de.jallezo.xml.transformer;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class HTMLTransformer {
	private StringWriter	writer	= null;

	private Transformer		transformer = null;

	private String baseDirectory = null;
	
	public HTMLTransformer(File xsltFile) throws TransformerConfigurationException {
		// The stylesheet's own directory is the tooltip-xml default when no system property is
		// set.
		baseDirectory = xsltFile.getAbsoluteFile().getParent();
		TransformerFactory tFactory = TransformerFactory.newInstance();
		transformer = tFactory.newTransformer(new StreamSource(xsltFile));
	}

	/**
	 * Transforms the given xml to html and returns the transformed document as
	 * a StringBuffer.
	 * @param xml
	 * @return the HTML document
	 * @throws TransformerException
	 */
	public StringBuffer transform2HTML(String xml, Map<String, String> languageDependendStrings) throws TransformerException {
		// A new writer per call means a returned buffer is not overwritten by later calls.
		writer = new StringWriter();
		StringReader reader = new StringReader(xml);

		if (languageDependendStrings != null) {
			for (String key : languageDependendStrings.keySet()) {
				// Each map key becomes a stylesheet parameter name with its value.
				transformer.setParameter(key, languageDependendStrings.get(key)); 
			}	
		}
			
		// location of tooltip-xml
		if (System.getProperty("jallezo.tooltips.location") != null)
			transformer.setParameter("tooltip-xml", System.getProperty("jallezo.tooltips.location"));
		else
			transformer.setParameter("tooltip-xml", baseDirectory + File.separatorChar);
			
		// Supplying the reader explicitly makes the input parse with the restricted features set
		// in createReader.
		transformer.transform(new SAXSource(createReader(), new InputSource(reader)), new StreamResult(writer));
		return writer.getBuffer();
	}

	private static XMLReader createReader() throws TransformerException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// A parser that does not recognise one of these features throws, and that is rethrown
			// as TransformerException.
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			return factory.newSAXParser().getXMLReader();
		} catch (ParserConfigurationException | SAXException e) {
			throw new TransformerException(e);
		}
	}
}
