/*
 * Walks an XML string with a StAX reader and hands each attribute value and text fragment, tagged
 * with a slash-separated path, to a FieldBuilder from the FieldBuilderFactory. Each public call
 * takes a fresh builder, runs parse and returns the builder's field map. During a parse only the
 * Path changes: it grows on each start element and shrinks on each end element, so it names the
 * element currently open.
 */
package de.jallezo.xml.parser.impl;

import de.jallezo.xml.field.FieldText;
import de.jallezo.xml.field.builder.FieldBuilder;
import de.jallezo.xml.field.builder.FieldBuilderFactory;
import de.jallezo.xml.parser.FieldParser;

import java.io.File;
import java.io.StringReader;
import java.util.Map;

import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class FieldParserImpl implements FieldParser {
	private XMLInputFactory m_factory;

	/* The FieldBuilderFactory that is used by this XMLParser. */
	private FieldBuilderFactory m_fieldBuilderFactory;

	/**
	 * Utility-class used in parse
	 *
	 */
	private static class Path {

		private static final char ELEMENT_SEPARATOR = '/';

		private static final char ATTRIBUTE_SEPARATOR = '@';

		private static final String ELEMENT_SEPARATOR_STRING = ELEMENT_SEPARATOR + "";

		private static final String ATTRIBUTE_SEPARATOR_STRING = ATTRIBUTE_SEPARATOR + "";

		StringBuffer m_path = new StringBuffer();

		public void addElement(String element) {
			m_path.append(ELEMENT_SEPARATOR).append(element);
		}

		public void addAttribute(String attribute) {
			m_path.append(ATTRIBUTE_SEPARATOR).append(attribute);
		}

		public void removeElement() {
			// Cuts from the last '/' to the end, so /a/b becomes /a; it must only run once any
			// attribute suffix is gone.
			m_path.delete(m_path.lastIndexOf(ELEMENT_SEPARATOR_STRING), m_path.length());
		}

		public void removeAttribute() {
			// Runs right after addAttribute, so the last '@' is the one just added: /a/b@id
			// reverts to /a/b.
			m_path.delete(m_path.lastIndexOf(ATTRIBUTE_SEPARATOR_STRING), m_path.length());
		}

		public String toString() {
			return m_path.toString();
		}
	}

	/**
	 * Creates a new field parser.
	 */
	public FieldParserImpl(FieldBuilderFactory fieldBuilderFactory) {
		m_fieldBuilderFactory = fieldBuilderFactory;
		init();
	}

	public FieldParserImpl(File configDir) {
		// The field configuration is read from fields.properties inside configDir.
		m_fieldBuilderFactory = new FieldBuilderFactory(new File(configDir, "fields.properties").getPath());
		init();
	}

	/**
	 * Prepares the StAX Parser.
	 *
	 */
	private void init() throws FactoryConfigurationError {
		//configure a StAX parser
		m_factory = XMLInputFactory.newInstance();
		m_factory.setProperty("javax.xml.stream.isNamespaceAware", Boolean.TRUE);
		m_factory.setProperty("javax.xml.stream.isValidating", Boolean.FALSE);
		// Without coalescing, one text node may arrive as several CHARACTERS events, each passed
		// to the builder with its own offset.
		m_factory.setProperty("javax.xml.stream.isCoalescing", Boolean.FALSE);
		m_factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
	}

	public Map<String, FieldText> getFieldTexts(String xml) {
		// This builder collects every configured field.
		FieldBuilder fieldBuilder = m_fieldBuilderFactory.getFieldBuilder();
		parse(fieldBuilder, xml);
		return fieldBuilder.getFieldTexts();
	}

	public FieldText getFieldText(String xml, String field) {
		// The builder is limited to the one field; get returns null when no entry for it was
		// produced.
		FieldBuilder fieldBuilder = m_fieldBuilderFactory.getFieldBuilder(field);
		parse(fieldBuilder, xml);
		return fieldBuilder.getFieldTexts().get(field);
	}

	private void parse(FieldBuilder fieldBuilder, String xml) {
		if (xml == null)
			throw new IllegalArgumentException("Parameter xml must not be null");

		try {
			StringReader reader = new StringReader(xml);
			// Each call gets its own reader from the shared factory, so the Path and reader state
			// never cross calls.
			XMLStreamReader parser = m_factory.createXMLStreamReader(reader);

			// define a path to the current XML-Tree Node
			Path path = new Path();

			// loop over all parsing events
			for (int event = parser.next(); event != XMLStreamConstants.END_DOCUMENT; event = parser.next()) {
				switch (event) {
					case XMLStreamConstants.START_ELEMENT:
						path.addElement(parser.getLocalName());

						if (parser.getAttributeCount() > 0) {
							for (int i = 0; i < parser.getAttributeCount(); i++) {
								path.addAttribute(parser.getAttributeLocalName(i));
								// Attributes are processed with paths like /item@id, and all
								// attributes of one element share the reader's offset at its start
								// tag.
								fieldBuilder.process(path.toString(), parser.getAttributeValue(i),
										parser.getLocation().getCharacterOffset());
								path.removeAttribute();
							}
						}
						break;
					case XMLStreamConstants.END_ELEMENT:
						path.removeElement();
						break;
					case XMLStreamConstants.CHARACTERS:

						// parse the current XML fragment
						fieldBuilder.process(path.toString(), parser.getText(), parser.getLocation().getCharacterOffset());

						break;
					case XMLStreamConstants.CDATA:
						// ignore CDATA sections
						break;
					// Comments, processing instructions and similar events are only logged and
					// never reach the builder.
					default:
						System.out.println("Unknown event: " + event);
				}
			}
			parser.close();
		} catch (XMLStreamException ex) {
			// After a malformed document, whatever the builder processed before the error is still
			// returned by the public methods.
			ex.printStackTrace();
		}
	}

}
