/*
 * Holds one company's id, name and speciality plus a char table; the empty constructor sets the
 * strings to empty and leaves the table null.
 */
package com.search;

public class CompanyRecord {
	public CompanyRecord(){
		id="";name="";speciality="";
	}
	
	public CompanyRecord(String id,String name,String speciality,char[][] table){
		this.id=id; this.name=name; this.speciality=speciality; this.table=table;
	}
	public String id;
	public String name;
	public String speciality;
	public char[][] table;
}
