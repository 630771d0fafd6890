/*
 * Gathers the trimmed text of each element as it closes and appends the non-blank ones with no
 * separator, so an element holding " x " followed by one holding "y" gives "xy".
 */
package com.melvivio.nfilter;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 서버 설정 XML 파싱 Handler: NFAsyncTask가 받은 문서의 요소 값을 모음
 */
public class NFilterXmlHandler extends DefaultHandler {
	private StringBuilder text = new StringBuilder();
	private String parsedData = "";

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Clearing here drops any text an element holds before its first child.
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String value = text.toString().trim();
		if (value.length() > 0)
			parsedData = parsedData + value;
		text.setLength(0);
	}

	public String getParsedData() {
		return parsedData;
	}
}
