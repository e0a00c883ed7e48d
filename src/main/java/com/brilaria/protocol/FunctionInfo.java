package com.brilaria.protocol;

public final class FunctionInfo {
	public String functionId;
	public String description;
}
