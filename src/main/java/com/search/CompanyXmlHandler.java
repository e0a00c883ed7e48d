package com.search;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds one CompanyInfo per "company" element and adds it to the list passed to
 * the constructor.
 */
public final class CompanyXmlHandler extends DefaultHandler{
	private List companies;
	private String currentTag;
	private CompanyInfo currentCompany;
	
	public CompanyXmlHandler(List companies) {
		this.companies=companies;
	}
	
	public CompanyXmlHandler() {
	}
	
	@Override
	public final void characters(char[] chars, int start, int length)
			throws SAXException {
		// Text is routed by the last opened tag. A text may come in several chunks: each is
		// added to the field, which is trimmed when the company ends.
		if ("name".equals(currentTag)){
			String name=new String(chars,start,length);
			currentCompany .name+=name;
		}else if("speciality".equals(currentTag)){
			String spec=new String(chars,start,length);
			currentCompany.speciality+=spec;
		}else if("site".equals(currentTag)){
			String s=new String(chars,start,length);
			currentCompany.site+=s;
		}
		super.characters(chars, start, length);
	}

	@Override
	public final void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public final void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Clearing the tag keeps whitespace between elements out of the stored values.
		currentTag="";
		if ("company".equals(localName)){
			currentCompany.name=currentCompany.name.trim();
			currentCompany.speciality=currentCompany.speciality.trim();
			currentCompany.site=currentCompany.site.trim();
			companies.add(currentCompany);
		}
		super.endElement(uri, localName, qName);
	}

	@Override
	public final void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Matching uses localName, which SAX parsers fill in only when they are namespace-aware.
		currentTag=localName;
		if ("company".equals(localName)){
			currentCompany=new CompanyInfo();
			// The id comes from the first attribute by position, whatever its name.
			currentCompany.id=attributes.getValue(0);
			for(int i=0;i<attributes.getLength();i++){
			}
		}
		super.startElement(uri, localName, qName, attributes);
	}

	
}
