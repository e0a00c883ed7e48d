package com.search;

/**
 * A company from the company XML: the record fields plus its web site.
 */
public final class CompanyInfo extends CompanyRecord {
	public String site = "";
}
