package de.jallezo.xml.field.spi;

/**
 * The FieldTextBuilder is used to incrementally create an instance of 
 * FieldText.
 * 
 * @pattern Builder
 * @see FieldText
 * @see FieldBuilder
 */
public interface FieldTextBuilder {
	/**
	 * @return the last matching include index
	 */
	public int getLastMatchingInclude();
	
	/**
	 * @param i
	 * @see getLastMatchingInclude
	 */
	public void setLastMatchingInclude(int i);
	
	/**
	 * Appends text whose first character lies at source offset start; when separate is true and
	 * text already exists, a separator is inserted first.
	 */
	public void addText(String text, int start, boolean separate);
}
