package de.jallezo.xml.parser;

import de.jallezo.xml.parser.impl.FieldParserImpl;

import java.io.File;

public class FieldParserFactory {
	private File configDir;

	private FieldParserImpl m_fieldParser;

	/**
	 * Use this Factory to get an instance of the interface <code>FieldParser</code>.
	 * 
	 * @param configDir The directory with the configuration files
	 */
	public FieldParserFactory(File configDir){
		this.configDir = configDir;
	}

	/**
	 * Returns a <code>FieldParser</code> object for parsing XML files.
	 *
	 * @return the <code>FieldParser</code>
	 */
	public FieldParser getFieldParser() {
		// Created lazily and cached, so every call on this factory returns the same parser.
		if (m_fieldParser == null)
			m_fieldParser = new FieldParserImpl(this.configDir);
		return m_fieldParser;
	}
}
